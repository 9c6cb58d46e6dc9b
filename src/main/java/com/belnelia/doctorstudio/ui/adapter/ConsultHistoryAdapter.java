/*
 * RecyclerView adapter that lists consult records, with an optional header view at position 0 and
 * footer view at the last position. Positions become list indexes by subtracting one when a header
 * exists, and getItemViewType tells header, footer and record rows apart. onCreateViewHolder
 * stores the row type in tagType before building MyItemHolder, whose constructor reads it to
 * decide whether to find the child views and attach the click handler. Record-row clicks go to the
 * listener set through setOnclickMyItemListener.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.ConsultRecord;
import com.belnelia.doctorstudio.utils.ETool;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 这是添加了头布局和脚布局的适配器
 * 此适配器是为了显示咨询记录
 * 添加头布局和脚布局仅仅不会添加任何具体测试数据
 */
public class ConsultHistoryAdapter extends RecyclerView.Adapter{
    public OnclickMyItemListener mListener;
    /**
     * May be null, which getItemCount treats as zero records; onBindViewHolder indexes it
     * directly, so it must hold every record row the count reports.
     */
    public List<ConsultRecord> datas = null;
    private Context mContext;
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;
    /**
     * Written by onCreateViewHolder just before each holder is built and read only by the
     * MyItemHolder constructor, so its value matters only during that call.
     */
    private int tagType = TYPE_NORMAL;
    private View VIEW_HEADER;
    private View VIEW_FOOTER;
    /**
     * Labels indexed by the numeric request type, from 0 to 6.
     */
    String[] types = new String[]{"全部","图文咨询","语音咨询","视频咨询","面诊预约","处方服务","药品服务"};
    public ConsultHistoryAdapter(Context context, List<ConsultRecord> data){
        this.datas = data;
        mContext = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyItemHolder holder = null;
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
            // With a header, position 1 is record 0; e.g. header, 3 records and a footer give
            // positions 0 to 4, and positions 1 to 3 map to records 0 to 2.
            int pos = haveHeaderView() ? position - 1 : position;
            MyItemHolder viewHolder = (MyItemHolder)holder;
            final ConsultRecord mInfo = datas.get(pos);
            setData(viewHolder,mInfo);
        }
    }
    @Override
    public int getItemCount() {
        // Example: 3 records plus header and footer give 5; no records with only a footer gives 1.
        int skuNum = (datas == null ? 0 : datas.size());
        if (VIEW_FOOTER != null)
            skuNum++;
        if(VIEW_HEADER != null)
            skuNum++;
        return skuNum;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with a header and no records the single position 0 is
        // the header.
        return isHeaderView(position) ? TYPE_HEADER : isFooterView(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * 添加头布局
     * @param headerView
     */
    public void addHeaderView(View headerView){
        if (haveHeaderView())
            throw new IllegalStateException("hearview has already exists!");
        // A second call throws; the header pushes every record down one position, which is why the
        // insert is reported at 0.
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
        ViewGroup.LayoutParams  params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        VIEW_FOOTER = footerView;
        // VIEW_FOOTER is already set here, so getItemCount includes the footer and the insert is
        // reported at the last position.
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
        // Uses the live count, so the footer stays last whatever the number of records.
        return haveFooterView() && position == getItemCount() - 1;
    }
    /**
     * 设置数据
     * @param viewHolder
     * @param mInfo
     */
    private void setData(MyItemHolder viewHolder,ConsultRecord mInfo){
        // Rebinding the same record object to a holder already showing it does nothing; a
        // different object, even with equal contents, is redrawn.
        if(mInfo != null && mInfo != viewHolder.tagInfo){
            viewHolder.tagInfo = mInfo;
            viewHolder.tvName.setText(getRequestType(mInfo.RequestType));
            // Only the text before the first space of the formatted time is shown.
            viewHolder.tvTime.setText(ETool.getTime(mInfo.StartDate).split(" ")[0]);
            // Only types "1" to "3" set an icon; any other type clears the icon the recycled row
            // already had.
            switch (mInfo.RequestType){
                case "1":
                    viewHolder.ivIcon.setImageResource(R.mipmap.online_type_tu);
                    break;
                case "2":
                    viewHolder.ivIcon.setImageResource(R.mipmap.online_type_voice);
                    break;
                case "3":
                    viewHolder.ivIcon.setImageResource(R.mipmap.online_type_video);
                    break;
                default:
                    viewHolder.ivIcon.setImageDrawable(null);
                    break;
            }
        }
    }

    private String getRequestType(String type){
        int requestType = 1;
        try {
            // Example: "4" parses to 4 and shows "面诊预约"; a parse failure prints the stack trace
            // and keeps the default 1.
            requestType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A non-numeric or out-of-range type falls back to 1, which shows "图文咨询".
        return requestType >= 0 && requestType < types.length ? types[requestType] : types[1];
    }

    class MyItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivIcon;
        private LinearLayout llClick;
        private ConsultRecord tagInfo;
        public MyItemHolder(final View itemView) {
            super(itemView);
            // Only record rows find their child views; header and footer holders leave all four
            // view fields null.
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
                            // Reads tagInfo at click time, so it reports the record this holder
                            // was most recently bound to.
                            mListener.oncliItem(itemView,tagInfo);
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
        void oncliItem(View v,ConsultRecord info);
    }
}
