/*
 * Lists message templates in one of two modes fixed at construction: with state 0 a row tap opens
 * the template, and with any other state the row works as a checkbox. Selection lives in
 * isSelected, which is keyed by list position and starts as false for every index of the initial
 * list. Each check change writes into that map and hands the whole map to the listener's
 * onItemCheck, so the owner reads the chosen positions from the map rather than from the views.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.MsgTemplateListResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;

/**
 * 消息模板管理
 */
public class MsgTemplateManagmentAdapter extends RecyclerView.Adapter {
    private List<MsgTemplateListResponse.MsgTemplate> datas;
    private Context mContext;
    //0 正常模式   1编辑模式
    private int state = 0;

    public MsgTemplateManagmentAdapter(List<MsgTemplateListResponse.MsgTemplate> datas, Context context, int state) {
        this.datas = datas;
        mContext = context;
        // Only positions present at construction get an entry; binding reads any missing key as
        // unchecked.
        isSelected = new HashMap<Integer, Boolean>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                isSelected.put(i, false);
            }
        }
        this.state = state;
    }

    public void setOnItemClickLitener(MsgTemplateManagmentAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private MsgTemplateManagmentAdapter.OnItemClickLitener mOnItemClickLitener;
    private HashMap<Integer, Boolean> isSelected;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemCheck(HashMap<Integer, Boolean> isSelected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_template_managment, parent, false);
        return new SingleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MsgTemplateManagmentAdapter.SingleViewHolder) {
            final MsgTemplateManagmentAdapter.SingleViewHolder viewHolder = (MsgTemplateManagmentAdapter.SingleViewHolder) holder;
            MsgTemplateListResponse.MsgTemplate msgTemplate = datas.get(position);
            viewHolder.tvContent.setText(msgTemplate.Content);
            // In normal mode the checkbox is hidden; in any other mode the arrow icon is hidden
            // instead.
            if (state == 0) {
                viewHolder.ivGou.setVisibility(View.GONE);
            } else {
                viewHolder.ivJiantou.setVisibility(View.GONE);
            }
            // Attached before setChecked below, so when the restored state differs from what the
            // recycled view shows, the listener fires, writes that same value back into isSelected
            // and reports the map through onItemCheck.
            viewHolder.ivGou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isSelected.put(position, isChecked);
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemCheck(isSelected);
                    }
                }
            });
            // Boolean.TRUE.equals turns a missing or null entry into false; position 7 in a map
            // built for 5 templates shows as unchecked.
            viewHolder.ivGou.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (state == 0) { //正常模式
                            // Normal mode passes the tap on with the holder's current adapter
                            // position.
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        } else {//编辑模式
                            // Edit mode toggles the box on a row tap: the map is updated first,
                            // then setChecked also fires the change listener above, which reports
                            // the map as well before the onItemCheck call below.
                            if (viewHolder.ivGou.isChecked()) {
                                isSelected.put(position, false);
                                viewHolder.ivGou.setChecked(false);
                            } else {
                                isSelected.put(position, true);
                                viewHolder.ivGou.setChecked(true);
                            }
                            mOnItemClickLitener.onItemCheck(isSelected);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not tied to a template and change when
        // items move.
        return position;
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        CheckBox ivGou;
        TextView tvContent;
        ImageView ivJiantou;

        public SingleViewHolder(View itemView) {
            super(itemView);
            ivGou = (CheckBox) itemView.findViewById(R.id.check_gou);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivJiantou = (ImageView) itemView.findViewById(R.id.iv_jiantou);
        }
    }
}
