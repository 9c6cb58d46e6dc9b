/*
 * Lets the user pick a start and an end value for a period: tapping either row or the OK or cancel
 * button runs a callback the caller set, and the caller writes the chosen text back with setStart
 * and setEnd. The dialog holds no period state beyond the two text views. Only cancel closes the
 * dialog by itself; closing after OK is left to the OK callback.
 */
package com.belnelia.doctorstudio.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.RxUtil;

import rx.functions.Action1;

public class PeriodDialog extends BaseDialog {
    TextView mStartEt,mEndEt;
    public PeriodDialog(){
    }

    /**
     * Each action is optional; a null action turns its tap into a no-op, except on cancel, which
     * still dismisses.
     */
    Action1<View> mStartAction,mEndAction,mOkAction,mCancelAction;

    public void setStartAction(Action1<View> startAction) {
        this.mStartAction = startAction;
    }

    public void setEndAction(Action1<View> endAction) {
        this.mEndAction = endAction;
    }

    public void setOkAction(Action1<View> okAction) {
        this.mOkAction = okAction;
    }

    public void setCancelAction(Action1<View> cancelAction) {
        this.mCancelAction = cancelAction;
    }
    /**
     * Needs initView to have run first, since the text views are assigned there.
     */
    public void setStart(String start){
        mStartEt.setText(start);
    }
    public void setEnd(String end){
        mEndEt.setText(end);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_period);
        mStartEt = (TextView) getViewById(R.id.et_start);
        mEndEt = (TextView) getViewById(R.id.et_end);
        RxUtil.bindEvents((View)getViewById(R.id.rl_start), new Action1<View>() {
            @Override
            public void call(View v) {
                if(mStartAction != null)
                    mStartAction.call(v);
            }
        });
        RxUtil.bindEvents((View)getViewById(R.id.rl_end), new Action1<View>() {
            @Override
            public void call(View v) {
                if(mEndAction != null)
                    mEndAction.call(v);
            }
        });
        RxUtil.bindEvents((View)getViewById(R.id.btn_ok), new Action1<View>() {
            @Override
            public void call(View v) {
                if(mOkAction != null)
                    mOkAction.call(v);
            }
        });
        RxUtil.bindEvents((View)getViewById(R.id.btn_cancel), new Action1<View>() {
            @Override
            public void call(View v) {
                if(mCancelAction != null)
                    mCancelAction.call(v);
                PeriodDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Full screen width and 60% of its height, centred; for example a 1080×1920 screen gives a
        // 1080×1152 window.
        int windowWidth = (int) (mScreenWidth * 1.0);
        int windowHeight = (int) (mScreenHeight * 0.6);
        window.setLayout(windowWidth, windowHeight);
        window.setGravity(Gravity.CENTER);
    }
}
