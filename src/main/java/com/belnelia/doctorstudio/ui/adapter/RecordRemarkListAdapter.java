/*
 * Shows each medical record comment with its content, the doctor's name and the formatted creation
 * time, always using the item_listview_record_remark layout.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.RecordRemark;
import com.belnelia.doctorstudio.utils.ETool;

import java.util.List;

/**
 * 病历评论
 */
public class RecordRemarkListAdapter extends CommonAdapter<RecordRemark> {

    public RecordRemarkListAdapter(Context context, List<RecordRemark> datas) {
        super(context, datas, R.layout.item_listview_record_remark);
    }

    @Override
    public void convert(ViewHolder holder, int position, RecordRemark recordRemark) {
        holder.setText(R.id.tv_content, recordRemark.RemarkContent);
        holder.setText(R.id.tv_name, recordRemark.DoctorName);
        // ETool.getTime turns the raw CreateDateTime into the text shown.
        holder.setText(R.id.tv_time, ETool.getTime(recordRemark.CreateDateTime));
    }
}
