/*
 * Shows a calendar widget in a dialog and relays each date selection from it to a listener the
 * caller sets, so the caller never touches the widget itself. The dialog registers itself as the
 * widget's listener in initView and passes every event through unchanged.
 */
package com.belnelia.doctorstudio.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

public class CalendarDialog extends BaseDialog implements OnDateSelectedListener {
    /**
     * Receives the forwarded selections; it may stay null, in which case selections are simply
     * dropped.
     */
    OnDateSelectedListener mListener;
    public CalendarDialog(){

    }

    public void setListener(OnDateSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_calendar);
        MaterialCalendarView widget = (MaterialCalendarView) getViewById(R.id.calendar);
        widget.setOnDateChangedListener(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (mListener != null) {
            mListener.onDateSelected(widget, date, selected);
        }
    }
}
