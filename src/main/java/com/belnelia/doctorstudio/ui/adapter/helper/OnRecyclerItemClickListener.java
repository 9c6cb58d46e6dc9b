/*
 * Passes every touch the RecyclerView offers its item-touch listeners to a GestureDetector. The
 * detector's tap and long-press callbacks look up the row under the finger and hand its ViewHolder
 * to onItemClick, which a subclass supplies, or to onLongClick.
 */
package com.belnelia.doctorstudio.ui.adapter.helper;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item taps and long presses for a RecyclerView, found from the touch position through a
 * GestureDetector. Touches are only watched, never consumed.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    private RecyclerView mRecyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the touch to the RecyclerView and its children, so scrolling and
        // buttons inside rows keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    /**
     * Empty by default, so a subclass need only handle taps.
     */
    public void onLongClick(RecyclerView.ViewHolder vh) {
    }

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The event's coordinates are relative to the RecyclerView; a tap on empty space finds
            // no child and is dropped.
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemClick(mRecyclerView.getChildViewHolder(child));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Same lookup as for a tap; a long press outside any row is ignored.
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onLongClick(mRecyclerView.getChildViewHolder(child));
            }
        }
    }
}
