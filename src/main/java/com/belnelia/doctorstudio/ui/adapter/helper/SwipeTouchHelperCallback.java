/*
 * Gives ItemTouchHelper swipe-only flags and passes the swiped row's adapter position to the same
 * ItemTouchAdapter interface that FlexItemTouchCallback uses.
 */
package com.belnelia.doctorstudio.ui.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swipe a row sideways to hand its position to the adapter's onSwiped; no dragging.
 */
public class SwipeTouchHelperCallback extends ItemTouchHelper.Callback {

    private FlexItemTouchCallback.ItemTouchAdapter mItemTouchAdapter;

    public SwipeTouchHelperCallback(FlexItemTouchCallback.ItemTouchAdapter itemTouchAdapter) {
        mItemTouchAdapter = itemTouchAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The drag flags are 0, so no drag can start even from code, and onMove below is never
        // asked to move anything.
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the position is passed on; direction, START or END, is ignored, so a swipe to
        // either side has the same effect.
        mItemTouchAdapter.onSwiped(viewHolder.getAdapterPosition());
    }
}
