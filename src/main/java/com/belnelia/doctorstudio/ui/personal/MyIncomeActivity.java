/*
 * Shows the doctor's income between two dates. initView wires the views, sets the range to run
 * from the first of the current month through today, and calls queryIncome. The reply's total goes
 * into the income text, and its per-product list goes into a new IncomeAdapter. Tapping either
 * date row calls setDate, which opens a picker that edits a copy of the chosen calendar and writes
 * it back only from the dialog's button callback. Both calendars are shared by the picker, the
 * query and the date fields, and every display or request formats them with mFormat as yyyy-MM-dd.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.InComeResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rey.material.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 *
 * 我的收入,以xx-xx-xx至xx-xx-xx形式
 *
 */
@NBSInstrumented
public class MyIncomeActivity extends BaseActivity {
    /**
     * Height ratio handed to IncomeAdapter for each row.
     */
    private static final double mItemRatio = 0.06552;
    private static final String ZERO = "0";
    @Inject DoctorDataSource mDoctorSource;
    TextView mStartEt, mEndEt;
    ListView mListView;
    TextView mTotalIncomeTv;
    IncomeAdapter mAdapter;
    private BaseDialog mProgressDialog;
    /**
     * Start and end of the queried range; queryIncome sends only their yyyy-MM-dd form but
     * compares their full times in milliseconds.
     */
    Calendar mStartCalendar = Calendar.getInstance();
    Calendar mEndCalendar = Calendar.getInstance();
    SimpleDateFormat mFormat =  FormatterUtil.getDateFormatter("yyyy-MM-dd");
    private DatePickerDialog mDatePickerDialog;
    @Override protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_income);
        // Injection must come before queryIncome below, which calls mDoctorSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        mStartEt = getViewById(R.id.et_start);
        mEndEt = getViewById(R.id.et_end);
        mListView = getViewById(R.id.listView);
        mTotalIncomeTv = getViewById(R.id.tv_income);
        initTitle();
        // initDate runs before the first query so that the first request already starts from day 1
        // of the month.
        initDate();
        queryIncome();
        RxUtil.bindEvents(getViewById(R.id.rl_start), this);
        RxUtil.bindEvents(getViewById(R.id.rl_end), this);
    }

    /**
     * Sends the current range and shows the result; if the end lies before the start, it only
     * shows a toast and sends nothing, while equal times pass the check.
     */
    public void queryIncome() {
        if (mEndCalendar.getTimeInMillis() < mStartCalendar.getTimeInMillis()) {
            TipUtils.toast(getApplicationContext(), "结束时间必须大于起始时间!").show();
            return;
      }
        // Stored before subscribing because onFinish dismisses this same dialog.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        mDoctorSource.queryDocIncomeAndPatientNum(
                mFormat.format(mStartCalendar.getTime()),
                mFormat.format(mEndCalendar.getTime())
        ).subscribe(new ResponseObserver<InComeResponse>() {
            @Override public void onSuccess(InComeResponse inComeResponse) {
                handleData(inComeResponse);
            }
            @Override public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }
    private void initDate() {
        mStartCalendar.add(Calendar.MONTH, 0);
        // Sets the start to day 1 of the current month and keeps the current time of day, so on
        // the 15th the range runs from the 1st through today.
        mStartCalendar.set(Calendar.DATE, 1);
        mStartEt.setText(mFormat.format(mStartCalendar.getTime()));
        mEndEt.setText(mFormat.format(mEndCalendar.getTime()));
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text(getViewById(R.id.tv_prior)).call("我的收入");
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
    }

    private void handleData(InComeResponse inComeResponse) {
        InComeResponse.IncomeData data = inComeResponse.Data;
        mTotalIncomeTv.setText(String.valueOf(data.IncomeCount));
        // A fresh adapter is built for every reply, so rows from an earlier query are never mixed
        // with new ones.
        mListView.setAdapter(mAdapter = new IncomeAdapter(this, data.DoctorServiceCount, R.layout.item_listview_income, mItemRatio, R.id.holder));
    }
    /**
     * Click handler for the two date rows and the back button registered through
     * RxUtil.bindEvents; tag 0 edits the start date and tag 1 the end date.
     */
    @Override public void call(View v) {
        switch (v.getId()) {
            case R.id.rl_start:
                setDate(mStartEt, 0);
                break;
            case R.id.rl_end:
                setDate(mEndEt, 1);
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * The picker offers dates from five years ago up to now and opens at the calendar being
     * edited.
     */
    private void setDate(TextView et, int tag) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -5);
        // Changes go to this copy, so the stored calendar keeps its value until the button
        // callback below copies picked back into it.
        Calendar picked = (Calendar) (tag == 0 ? mStartCalendar : mEndCalendar).clone();
        mDatePickerDialog = mDialogManager.showDatePickerDialog(this, c.getTimeInMillis(), Calendar.getInstance().getTimeInMillis(),
                tag == 0 ? mStartCalendar.getTime() : mEndCalendar.getTime(),
                (oldDay, oldMonth, oldYear, newDay, newMonth, newYear) -> {
                    picked.set(Calendar.YEAR, newYear);
                    // newMonth goes straight into Calendar.MONTH, which counts months from 0.
                    picked.set(Calendar.MONTH, newMonth);
                    picked.set(Calendar.DATE, newDay);
                    LogUtils.e("onDateChanged  " + newYear + "--" + newMonth + "--" + newDay);
                }
                , v -> {
                    // Only the end branch calls queryIncome; a new start date shows in its field
                    // and is used by the next query.
                    if (tag == 0) {
                        mStartCalendar.setTime(picked.getTime());
                        mStartEt.setText(mFormat.format(mStartCalendar.getTime()));
                    } else {
                        mEndCalendar.setTime(picked.getTime());
                        mEndEt.setText(mFormat.format(mEndCalendar.getTime()));
                        queryIncome();
                    }
                    mDatePickerDialog.dismiss();
                });
    }

    class IncomeAdapter extends CommonAdapter<InComeResponse.DoctorServiceCountData> {

        public IncomeAdapter(Context context, List<InComeResponse.DoctorServiceCountData> datas, int layoutId, double
                itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }
        /**
         * Each row shows the service's product name and its Account value as plain text.
         */
        @Override public void convert(ViewHolder holder, int position, InComeResponse.DoctorServiceCountData doctorServiceCountData) {
            holder.setText(R.id.tv_name, doctorServiceCountData.ProductName);
            holder.setText(R.id.tv_fee, String.valueOf( doctorServiceCountData.Account));
        }
    }
}
