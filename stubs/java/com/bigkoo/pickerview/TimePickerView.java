// Stand-in for Android-PickerView's TimePickerView: a date or time picker dialog that hands on the picked Date.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    private final Context mContext;
    private final Type mType;
    private Date mTime = new Date();
    private int mStartYear;
    private int mEndYear;
    private boolean mCancelable = true;
    private OnTimeSelectListener mTimeSelectListener;
    private Dialog mDialog;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mType = type;
    }

    // Years the date picker offers, from the first of January of startYear to the last of December of endYear.
    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
    }

    // The time the picker opens on.
    public void setTime(Date date) {
        mTime = date == null ? new Date() : date;
    }

    // The platform pickers this stands on don't wrap around, so there is nothing to set.
    public void setCyclic(boolean cyclic) {
    }

    // Whether a tap outside the picker (or Back) closes it without picking.
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mTimeSelectListener = listener;
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTime);
        if (mType == Type.HOURS_MINS) {
            mDialog = new TimePickerDialog(mContext, (view, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                select(calendar.getTime());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(mContext));
        } else {
            DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
                calendar.set(year, month, dayOfMonth);
                select(calendar.getTime());
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (mStartYear > 0 && mEndYear >= mStartYear) {
                Calendar min = Calendar.getInstance();
                min.clear();
                min.set(mStartYear, Calendar.JANUARY, 1);
                Calendar max = Calendar.getInstance();
                max.clear();
                max.set(mEndYear, Calendar.DECEMBER, 31, 23, 59, 59);
                dialog.getDatePicker().setMinDate(min.getTimeInMillis());
                dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
            }
            mDialog = dialog;
        }
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCancelable);
        mDialog.show();
    }

    private void select(Date date) {
        mTime = date;
        if (mTimeSelectListener != null) {
            mTimeSelectListener.onTimeSelect(date);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
