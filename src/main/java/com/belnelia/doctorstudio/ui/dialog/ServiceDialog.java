/*
 * Lets the user pick a year from a wheel of five years around the current one, passes it to an
 * OnEnsureListener when submit is pressed, then closes. mYears and mYearStrs are filled in step,
 * so a wheel index maps to the same year in both. mSelectedYear starts at the current year and
 * changes only when a wheel scroll ends.
 */
package com.belnelia.doctorstudio.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.widget.WheelView;
import com.belnelia.doctorstudio.utils.RxUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class ServiceDialog extends BaseDialog {
    private Calendar mCalendar = Calendar.getInstance();
    WheelView mYearWheel;
    List<Integer> mYears = new ArrayList<>();
    ArrayList<String> mYearStrs = new ArrayList<>();
    int mSelectedYear;
    public ServiceDialog(){
    }


    OnEnsureListener mOnEnsureListener;
    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.mOnEnsureListener = onEnsureListener;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_year_picker);
        mYearWheel = (WheelView) getViewById(R.id.wheel);
        int currentYear = mCalendar.get(Calendar.YEAR);
        // For a current year Y the loop adds Y-3, Y-2, Y-1, Y and Y+1, because the upper bound is
        // exclusive.
        for(int index = currentYear - 3; index < currentYear + 2;index ++){
            mYears.add(index);
            mYearStrs.add(String.valueOf(index));
        }
        mYearWheel.setData(mYearStrs);
        // Index 3 is the current year, which matches the initial mSelectedYear set below.
        mYearWheel.setDefault(3);
        mSelectedYear = mYears.get(3);
        mYearWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Only a finished selection updates the year; positions passed while scrolling are
                // ignored.
                mSelectedYear = mYears.get(id);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        RxUtil.bindEvents((View)getViewById(R.id.btn_submit), new Action1<View>() {
            @Override
            public void call(View view) {
                if(mOnEnsureListener != null)
                    mOnEnsureListener.onEnsure(mSelectedYear);
                ServiceDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // 80% of the screen width by 60% of its height; for example a 1080×1920 screen gives an
        // 864×1152 window.
        int windowWidth = (int) (mScreenWidth * 0.8);
        int windowHeight = (int) (mScreenHeight * 0.6);
        window.setLayout(windowWidth, windowHeight);
        window.setGravity(Gravity.CENTER);
    }

    public interface OnEnsureListener{
        void onEnsure(int year);
    }
}
