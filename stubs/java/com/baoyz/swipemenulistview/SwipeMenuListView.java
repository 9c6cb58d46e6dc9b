// Stand-in for baoyz's SwipeMenuListView: a ListView whose rows swipe left to show menu buttons that call the listener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mMeasure;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    private int mStartOffset;
    private SwipeMenuLayout mTouchView;
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenView = null;
        mTouchView = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    // true: the list measures itself tall enough for all its rows (for use inside a scrolling parent).
    public void setMeasure(boolean measure) {
        mMeasure = measure;
        requestLayout();
    }

    void createMenu(SwipeMenu menu) {
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
    }

    // A menu button was tapped; the menu closes unless the listener returns true.
    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        if (!keepOpen) {
            layout.close();
            if (mOpenView == layout) {
                mOpenView = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMeasure) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Lets a horizontally scrolling parent (a ViewPager) leave the swipe to the row that has a menu.
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mTouchView != null && mTouchView.getMenuWidth() > 0) {
            return direction > 0 ? mTouchView.getOffset() < mTouchView.getMenuWidth() : mTouchView.isOpen();
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkSwipeStart(ev);
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchView.setOffset(mStartOffset + Math.round(mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    // Only the release point decides: with a 200 px menu, an offset of 101 opens
                    // and 100 closes, however fast the finger moved, whereas the library also
                    // opens the menu on a fling.
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.open();
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.close();
                        mOpenView = null;
                    }
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTouchState == TOUCH_STATE_NONE
                        && mTouchView != null && mTouchView.isOpen()) {
                    // A tap on the content of an open row closes it instead of clicking the row.
                    cancelListTouch(ev);
                    mTouchView.close();
                    mOpenView = null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        if (mOpenView != null && mOpenView != mTouchView) {
            mOpenView.close();
            mOpenView = null;
        }
        mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
    }

    // Decides, once the finger has moved past the touch slop, whether this gesture swipes a row or scrolls the list.
    private boolean checkSwipeStart(MotionEvent ev) {
        if (mTouchState != TOUCH_STATE_NONE) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dx > mTouchSlop && dx > dy && mTouchView != null && mTouchView.getMenuWidth() > 0) {
            mTouchState = TOUCH_STATE_X;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            cancelListTouch(ev);
            return true;
        }
        if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_Y;
        }
        return false;
    }

    // Ends the list's own handling of this touch (pressed state, pending click) without a click.
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
