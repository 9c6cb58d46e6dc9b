/*
 * Tells ItemTouchHelper which gestures a row allows and forwards their results. onMove hands both
 * adapter positions to ItemTouchAdapter.onMove for each step of a drag, onSwiped hands over the
 * swiped position, and clearView, run when a row's gesture is over, notifies the OnDragListener.
 * The allowed directions are chosen from the RecyclerView's layout manager when the flags are
 * asked for.
 */
package com.belnelia.doctorstudio.ui.adapter.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to reorder (in all directions on a grid, up and down on a list) and swipe sideways to
 * remove; the adapter does the moving and removing, and the drag listener hears when a drag ends.
 */
public class FlexItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemTouchAdapter mItemTouchAdapter;
    private OnDragListener mOnDragListener;

    public FlexItemTouchCallback(ItemTouchAdapter itemTouchAdapter, OnDragListener onDragListener) {
        mItemTouchAdapter = itemTouchAdapter;
        mOnDragListener = onDragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // On a grid the swipe flags are 0, so rows there can only be dragged, never swiped away.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mItemTouchAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the item now sits at the target position, so the
        // next drag step starts from there; the adapter's onMove has to move the data to match.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mItemTouchAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // ItemTouchHelper also calls clearView after a swipe, so onFinishDrag is heard then as
        // well.
        if (mOnDragListener != null) {
            mOnDragListener.onFinishDrag();
        }
    }

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {
        void onFinishDrag();
    }
}
