/*
 * Draws strings as rows mItemHeight apart, shifted by mScrollY, which moveTo clamps to [0, (n-1) ×
 * mItemHeight]. A drag moves mScrollY directly. On release, a fast enough motion starts an
 * OverScroller fling; otherwise settle slides to the nearest row. computeScroll drives both
 * animations through moveTo, and uses mFlinging and mSettling to tell which one just ended: a
 * finished fling leads to settle, and a finished settle leads to finishSettle. setData, setDefault
 * and a touch down each stop any running animation first.
 */
package com.belnelia.doctorstudio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.belnelia.database.District;
import com.belnelia.database.Province;
import com.belnelia.database.Town;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the texts scroll under a fixed centre band, and the one that settles in
 * the band is the selection. Drag or fling it; OnSelectListener.selecting follows the text under
 * the band while it moves, and endSelect reports where it stopped.
 */
public class WheelView extends View {

    /** Rows shown at once; the middle one is the selection. */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Replaced by a copy in setData, so later changes to the caller's list don't reach the wheel.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * The last row reported or set. moveTo compares against it so that selecting fires only when
     * the row under the band changes.
     */
    private int mSelected = 0;
    /** Scroll position in pixels; row i sits in the centre band when it equals i * mItemHeight. */
    private int mScrollY = 0;
    /**
     * 2.4 times the text size. For example, at density 3, 16sp is 48px text, giving 115px rows
     * (115.2 truncated).
     */
    private int mItemHeight;

    private Paint mTextPaint;
    private Paint mSelectedPaint;
    private Paint mLinePaint;

    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * Y of the previous touch event, so each move applies only the distance since then.
     */
    private float mLastY;
    /**
     * Set while a fling runs, so computeScroll knows to snap once it ends.
     */
    private boolean mFlinging = false;
    /**
     * Set while the snap animation runs, so computeScroll knows to report endSelect once it ends.
     */
    private boolean mSettling = false;

    private OnSelectListener mOnSelectListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mItemHeight = (int) (textSize * 2.4f);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The selected row is drawn 15% larger than the others.
        mSelectedPaint.setTextSize(textSize * 1.15f);
        mSelectedPaint.setColor(Color.BLACK);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setData(List<String> data) {
        mData = new ArrayList<>(data);
        // New data always starts at row 0 without telling the listener.
        resetPosition();
    }

    public void setProvinceData(List<Province> provinces) {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            // Only the area names are kept, in list order, so a row index matches the index in the
            // given list.
            names.add(province.getAreaName());
        }
        setData(names);
    }

    public void setDistrictData(List<District> districts) {
        List<String> names = new ArrayList<>();
        for (District district : districts) {
            names.add(district.getAreaName());
        }
        setData(names);
    }

    public void setTownData(List<Town> towns) {
        List<String> names = new ArrayList<>();
        for (Town town : towns) {
            names.add(town.getAreaName());
        }
        setData(names);
    }

    /**
     * Puts row index in the centre band without telling the listener.
     */
    public void setDefault(int index) {
        if (mData.isEmpty()) {
            return;
        }
        mScroller.forceFinished(true);
        mFlinging = false;
        mSettling = false;
        // The index is clamped; for example, 9 on five rows becomes 4, and -1 becomes 0.
        mSelected = Math.max(0, Math.min(index, mData.size() - 1));
        mScrollY = mSelected * mItemHeight;
        invalidate();
    }

    private void resetPosition() {
        mScroller.forceFinished(true);
        mFlinging = false;
        mSettling = false;
        mSelected = 0;
        mScrollY = 0;
        invalidate();
    }

    private int maxScroll() {
        // Math.max keeps an empty list at 0, since (0 - 1) × height is negative.
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view asks for room for five rows plus padding; resolveSize lets an exact or smaller
        // parent limit win.
        int wanted = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The band is one row tall and centred vertically in the view.
        float bandTop = centerY - mItemHeight / 2f;
        float bandBottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, mLinePaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, mLinePaint);

        int current = currentIndex();
        for (int i = 0; i < mData.size(); i++) {
            // For example, with 100px rows, centerY 250 and mScrollY 100, row 1 is centred at 250,
            // row 0 at 150 and row 2 at 350.
            float itemCenter = centerY + i * mItemHeight - mScrollY;
            // Rows more than a row's height outside the view are skipped.
            if (itemCenter < -mItemHeight || itemCenter > getHeight() + mItemHeight) {
                continue;
            }
            Paint paint = i == current ? mSelectedPaint : mTextPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so this puts the middle of the glyphs on itemCenter rather than
            // the baseline.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mData.get(i), centerX, baseline, paint);
        }
    }

    private int currentIndex() {
        if (mData.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row; with 100px rows, 149 gives row 1 and 150 gives row 2.
        int index = Math.round((float) mScrollY / mItemHeight);
        return Math.max(0, Math.min(index, mData.size() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // An empty wheel returns false, so its touches go to other views.
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mFlinging = false;
                mSettling = false;
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // A finger moving down (dy > 0) lowers mScrollY, bringing earlier rows into the
                // band.
                moveTo((int) (mScrollY - dy));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mFlinging = true;
                    // The velocity is negated because a finger moving up scrolls to later rows.
                    // The Y bounds 0 to maxScroll stop the fling at either end.
                    mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScroll());
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    // A slow release goes straight to snapping.
                    settle();
                }
                break;
        }
        return true;
    }

    private void moveTo(int y) {
        // Every position change passes through here, including each fling and snap frame, so
        // selecting fires during animations too.
        mScrollY = Math.max(0, Math.min(y, maxScroll()));
        int index = currentIndex();
        if (index != mSelected) {
            mSelected = index;
            if (mOnSelectListener != null) {
                mOnSelectListener.selecting(mSelected, mData.get(mSelected));
            }
        }
        invalidate();
    }

    /**
     * Slides the nearest row into the centre band; endSelect follows when it gets there.
     */
    private void settle() {
        // The target is the row nearest the band, at its exact offset.
        int target = currentIndex() * mItemHeight;
        mSettling = true;
        // When already aligned, the view finishes at once, so endSelect still fires without an
        // animation.
        if (target == mScrollY) {
            finishSettle();
        } else {
            // The snap takes 200 ms.
            mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void finishSettle() {
        mSettling = false;
        mSelected = currentIndex();
        invalidate();
        if (mOnSelectListener != null) {
            mOnSelectListener.endSelect(mSelected, mData.get(mSelected));
        }
    }

    @Override
    public void computeScroll() {
        // While either animation runs, each frame applies the scroller's position and asks for
        // another frame.
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mFlinging) {
            mFlinging = false;
            settle();
        } else if (mSettling) {
            finishSettle();
        }
    }

    public interface OnSelectListener {
        /**
         * id is the row index in the current data.
         */
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
