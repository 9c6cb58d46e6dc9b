/*
 * RecyclerView adapter for icon-and-label items that can be reordered and removed by touch. A
 * touch callback calls onMove and onSwiped, which edit the shared list in place and then notify
 * the view. onCreateViewHolder stores the parent's context before creating FlexViewHolder, because
 * that constructor needs it to size the row.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.ListItem;
import com.belnelia.doctorstudio.ui.adapter.helper.FlexItemTouchCallback;
import com.belnelia.doctorstudio.utils.UIUtil;

import java.util.Collections;
import java.util.List;

public class FlexRecyclerAdapter extends RecyclerView.Adapter<FlexRecyclerAdapter.FlexViewHolder> implements FlexItemTouchCallback.ItemTouchAdapter {

    int mResId;
    /**
     * The caller's list itself; moves and swipes change it in place.
     */
    List<ListItem> mList;
    Context mContext;

    public FlexRecyclerAdapter(int resId, List<ListItem> list) {
        mResId = resId;
        mList = list;
    }

    @Override
    public FlexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be set before the holder is built, since FlexViewHolder's constructor reads it for
        // the screen size.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mResId, parent, false);
        return new FlexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FlexViewHolder holder, int position) {
        holder.imageView.setImageResource(mList.get(position).mIconId);
        holder.textView.setText(mList.get(position).mLabel);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Example: moving 1 to 3 swaps (1,2) then (2,3), so the item at 1 ends at 3 and the items
        // at 2 and 3 shift up one; a move from or to the last position is ignored entirely.
        if (fromPosition != mList.size() - 1 && toPosition != mList.size() - 1) { // 最后一个不允许其他元素挪动
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mList, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onSwiped(int position) {
        // The list shrinks before the removal is reported, so getItemCount already matches the new
        // size.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public class FlexViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;


        public FlexViewHolder(View itemView) {
            super(itemView);
            int[] screenSize = UIUtil.getScreenSize(mContext);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Row height is 12 percent of screen height, truncated; e.g. 1920 gives 230.
            layoutParams.height = (int) (screenSize[1] * 0.12);
            itemView.setLayoutParams(layoutParams);   // 适配

            textView = (TextView) itemView.findViewById(R.id.tv_label);
            imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

    }

}
