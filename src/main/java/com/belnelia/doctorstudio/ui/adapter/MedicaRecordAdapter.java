/*
 * RecyclerView adapter for past medical record entries, framed by an optional header at position 0
 * and an optional footer at the last position. Adapter positions become list indexes by
 * subtracting one when a header is present; header and footer rows are never bound.
 * onCreateViewHolder sets tagType right before creating MyItemHolder, whose constructor uses it to
 * decide whether to find child views and wire the click handler. Each bound record row shows a
 * title, a date and an icon chosen by RecordType, and clicks reach the listener given to
 * setOnclickMyItemListener.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.IllDetailResponse;
import com.belnelia.doctorstudio.utils.ETool;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 这是添加了头布局和脚布局的适配器
 * 此适配器是为了显示历史病历
 * 添加头布局和脚布局仅仅不会添加任何具体测试数据
 */
public class MedicaRecordAdapter extends RecyclerView.Adapter{
    public OnclickMyItemListener mListener;
    /**
     * Null counts as no records in getItemCount; otherwise onBindViewHolder reads it by index, so
     * its size must match the record rows.
     */
    public List<IllDetailResponse.IllDetail> datas = null;
    private Context mContext;
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;
    /**
     * Set just before each MyItemHolder is created and read inside its constructor, so it is
     * meaningful only for the holder being built.
     */
    private int tagType = TYPE_NORMAL;
    private View VIEW_HEADER;
    private View VIEW_FOOTER;
    public MedicaRecordAdapter(Context context, List<IllDetailResponse.IllDetail> data){
        this.datas = data;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyItemHolder holder = null;
        // The type must be recorded in tagType before the holder is constructed; header and footer
        // types make the constructor skip child lookups.
        if (viewType == TYPE_FOOTER) {
            tagType = TYPE_FOOTER;
            holder = new MyItemHolder(VIEW_FOOTER);
        } else if (viewType == TYPE_HEADER) {
            tagType = TYPE_HEADER;
            holder = new MyItemHolder(VIEW_HEADER);
        } else {
            tagType = TYPE_NORMAL;
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_medical_record_img,parent,false);
            holder = new MyItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderView(position) && !isFooterView(position)) {
            // Example: with a header, 2 records and a footer, positions 1 and 2 map to records 0
            // and 1, and position 3 is the footer.
            int pos = haveHeaderView() ? position - 1 : position;
            MyItemHolder viewHolder = (MyItemHolder)holder;
            final IllDetailResponse.IllDetail mInfo = datas.get(pos);
            setData(viewHolder,mInfo);
        }
    }
    @Override
    public int getItemCount() {
        // Header and footer each add one; e.g. 5 records with only a header gives 6.
        int skuNum = (datas == null ? 0 : datas.size());
        if (VIEW_FOOTER != null)
            skuNum++;
        if(VIEW_HEADER != null)
            skuNum++;
        return skuNum;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so when both exist with no records, position 0 is the
        // header and position 1 the footer.
        return isHeaderView(position) ? TYPE_HEADER : isFooterView(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * 添加头布局
     * @param headerView
     */
    public void addHeaderView(View headerView){
        if (haveHeaderView())
            throw new IllegalStateException("hearview has already exists!");
        // A second header throws; adding one shifts every existing row down by one, hence the
        // insert at position 0.
        VIEW_HEADER = headerView;
        notifyItemInserted(0);
    }

    /**
     * 添加脚布局
     * @param footerView
     */
    public void addFooterView(View footerView){
        if (haveFooterView())
            throw new IllegalStateException("footerView has already exists!");
        // The footer is forced to full width and content height before it is stored.
        ViewGroup.LayoutParams  params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        VIEW_FOOTER = footerView;
        // The count already includes the new footer here, so the reported insert lands on the last
        // position.
        notifyItemInserted(getItemCount()-1);
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }
    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean isFooterView(int position) {
        // Computed from the current count, so the footer remains last as records change.
        return haveFooterView() && position == getItemCount() - 1;
    }
    /**
     * 设置数据
     * @param viewHolder
     * @param mInfo
     */
    private void setData(MyItemHolder viewHolder,IllDetailResponse.IllDetail mInfo){
        // Skips work when the holder already shows this exact object; a different object with
        // equal contents is still redrawn.
        if(mInfo != null && mInfo != viewHolder.tagInfo){
            viewHolder.tagInfo = mInfo;
            // A follow-up questionnaire entry is titled with its description followed by its type,
            // and gets an empty title when the description is empty; every other entry shows only
            // its type.
            if ("随访问卷".equals(mInfo.getType())) {
                viewHolder.tvName.setText(TextUtils.isEmpty(mInfo.RecordDescription) ? "" : mInfo.RecordDescription+mInfo.getType());
            } else {
                viewHolder.tvName.setText(mInfo.getType());
            }

            // Only the part before the first space of the formatted record date is shown.
            viewHolder.tvTime.setText(ETool.getTime(mInfo.RecordDate).split(" ")[0]);
            // Values 0 to 8 each set an icon, with 5 and 6 sharing one and 8 reusing the icon for
            // 0.
            switch (mInfo.RecordType){
                case 0:
                    viewHolder.ivIcon.setImageResource(R.mipmap.zhengzhuangfankui);
                    break;
                case 1:
                    viewHolder.ivIcon.setImageResource(R.mipmap.bingliziliao);
                    break;
                case 2:
                    viewHolder.ivIcon.setImageResource(R.mipmap.zhenliaojianyi);
                    break;
                case 3:
                    viewHolder.ivIcon.setImageResource(R.mipmap.zhengzhangfankuibiao);
                    break;
                case 4:
                    viewHolder.ivIcon.setImageResource(R.mipmap.bingqingzishu);
                    break;
                case 5:
                    viewHolder.ivIcon.setImageResource(R.mipmap.gaojing);
                    break;
                case 6:
                    viewHolder.ivIcon.setImageResource(R.mipmap.gaojing);
                    break;
                case 7:
                    viewHolder.ivIcon.setImageResource(R.mipmap.yishengrizhi);
                    break;
                case 8:
                    viewHolder.ivIcon.setImageResource(R.mipmap.zhengzhuangfankui);
                    break;
            }
        }
    }

    class MyItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivIcon;
        private LinearLayout llClick;
        private IllDetailResponse.IllDetail tagInfo;
        public MyItemHolder(final View itemView) {
            super(itemView);
            // Header and footer holders skip this block, leaving the view fields and click handler
            // unset.
            if(tagType == TYPE_NORMAL){
                tvName = (TextView)itemView.findViewById(R.id.tv_name);
                tvTime = (TextView)itemView.findViewById(R.id.tv_time);
                ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
                llClick = (LinearLayout)itemView.findViewById(R.id.ll_click);
                llClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if(mListener != null){
                            // tagInfo is read when the click happens, so the listener gets the
                            // record last bound to this holder.
                            mListener.oncliItem(itemView, tagInfo);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

        }
    }

    public void setOnclickMyItemListener(OnclickMyItemListener l){
        mListener = l;
    }

    public interface OnclickMyItemListener{
        void oncliItem(View v,IllDetailResponse.IllDetail info);
    }
}
