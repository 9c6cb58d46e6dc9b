/*
 * Fills label, content and status text from each ListItem2, coloring content and status from the
 * entry's color values.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.ListItem2;

import java.util.List;

public class ListItem2Adapter extends CommonAdapter<ListItem2> {

    public ListItem2Adapter(Context context, List<ListItem2> datas, int layoutId, double itemHeightRatio, int holderId) {
        super(context, datas, layoutId, itemHeightRatio, holderId);
    }

    @Override
    public void convert(ViewHolder holder, int position, ListItem2 listItem2) {
        holder.setText(R.id.tv_label, listItem2.mLabel)
                .setText(R.id.tv_content, listItem2.mContent).setTextColorRes(R.id.tv_content, listItem2.mContentColor)
                .setText(R.id.tv_status, listItem2.mStatus).setTextColorRes(R.id.tv_status, listItem2.mStatusColor);
        // Only the last row shows the long divider; e.g. with 4 items position 3 gets the long
        // line and positions 0 to 2 the short one.
        holder.setVisible(R.id.line_long, position == getCount() - 1);
        holder.setVisible(R.id.line_short, position != getCount() - 1);
    }
}
