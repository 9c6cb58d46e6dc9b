/*
 * Shows message templates in a RecyclerView with at most one row marked as selected. The owner
 * supplies the list and context and registers a click listener. Clicks change nothing here, so
 * after a click the owner calls setSelection with the chosen index. setSelection stores that index
 * and rebinds every row, and each bind compares its own position with it to set the collapsible
 * text's checked state and the tick icon.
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
import com.belnelia.doctorstudio.model.wrapper.response.MsgTemplateListResponse;
import com.belnelia.doctorstudio.ui.widget.CollapsibleTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MsgTemplateAdapter extends RecyclerView.Adapter {
    private List<MsgTemplateListResponse.MsgTemplate> datas;
    private Context mContext;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is selected until
     * setSelection is called.
     */
    private int selected = -1;

    public MsgTemplateAdapter(List<MsgTemplateListResponse.MsgTemplate> datas, Context context) {
        this.datas = datas;
        mContext = context;
    }

    /**
     * Set this before rows are bound: onBindViewHolder attaches a click handler only when a
     * listener is present.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private MsgTemplateAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setSelection(int position) {
        selected = position;
        // Rebinds all rows rather than just the old and new ones, so the previous highlight is
        // cleared without tracking it; going from 2 to 5 rebinds row 2 without the tick and row 5
        // with it.
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_template, parent, false);
        return new SingleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MsgTemplateAdapter.SingleViewHolder) {
            final MsgTemplateAdapter.SingleViewHolder viewHolder = (MsgTemplateAdapter.SingleViewHolder) holder;
            MsgTemplateListResponse.MsgTemplate msgTemplate = datas.get(position);
            viewHolder.ctv.setDesc(msgTemplate.Content, TextView.BufferType.NORMAL);
            // Both branches set the checked state and the visibility, so a recycled holder never
            // keeps the tick of the row it showed before.
            if (selected == position) {
                viewHolder.ctv.check(mContext, true);
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ctv.check(mContext, false);
                viewHolder.ivCheck.setVisibility(View.GONE);
            }
            if (mOnItemClickLitener != null) {
                viewHolder.llCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Reports the holder's current adapter position rather than the bound one,
                        // so the index stays right if rows shift after binding; only the llCheck
                        // area reacts, not the whole row.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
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
        return position;
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        CollapsibleTextView ctv;
        LinearLayout llCheck;
        ImageView ivCheck;

        public SingleViewHolder(View itemView) {
            super(itemView);
            ctv = (CollapsibleTextView) itemView.findViewById(R.id.desc_collapse_tv);
            llCheck = (LinearLayout) itemView.findViewById(R.id.ll_click);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
