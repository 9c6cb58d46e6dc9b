/*
 * A check-box-like cell that shows a date and a weekday, with an optional divider line. The
 * checked state is not stored in a field: setChecked, isChecked and toggle all read or write the
 * selected flag of the inner view with id parent, so styling tied to the selected state follows
 * the check state. The setters return the view itself so calls can be chained.
 */
package com.belnelia.doctorstudio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;

/**
 * Function: 多选框
 */
public class CooperationScheduleView extends LinearLayout implements Checkable {

    private Context mContext;
    private TextView mDateTv, mWeekdayTv;
    private View mParent, mLine;

    public CooperationScheduleView(Context context) {
        super(context);
        init(context);
    }

    public CooperationScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CooperationScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CooperationScheduleView setDate(String date) {
        mDateTv.setText(date);
        return this;
    }

    public CooperationScheduleView setWeekday(String weekday) {
        mWeekdayTv.setText(weekday);
        return this;
    }

    public CooperationScheduleView setLineVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden line also gives up its space in the layout.
        mLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    private void init(Context context) {
        mContext = context;
        // Inflation must come first, since the lookups below search the inflated children.
        inflate(context, R.layout.widget_cooperation_team_schedule, this);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mWeekdayTv = (TextView) findViewById(R.id.tv_weekday);
        mParent = findViewById(R.id.parent);
        mLine = findViewById(R.id.line);
    }

    @Override
    public void setChecked(boolean checked) {
        mParent.setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return mParent.isSelected();
    }

    @Override
    public void toggle() {
        mParent.setSelected(!mParent.isSelected());
    }
}
