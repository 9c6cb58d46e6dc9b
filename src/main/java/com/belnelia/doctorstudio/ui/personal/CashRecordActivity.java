/*
 * Shows withdrawal records for a date range that the user picks. initView wires the views and sets
 * the range from the first day of the current month to today. It then runs the first query. Clicks
 * reach call, which either opens a date picker through setDate or goes back. Confirming an end
 * date reruns queryRecord, which sends both dates as yyyy-MM-dd text; on success, handleData
 * refills the list shown by CashRecordAdapter.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.CashRecordResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.rey.material.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 提现记录
 */
public class CashRecordActivity extends BaseActivity{
    /**
     * Both calendars are created with the activity. Later code changes only their year, month and
     * day, so each keeps its time of day from construction.
     */
    Calendar mStartCalendar = Calendar.getInstance();
    Calendar mEndCalendar = Calendar.getInstance();
    /**
     * Every date text field and both query parameters use this one pattern, so what is shown
     * matches what is sent.
     */
    SimpleDateFormat mFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");
    /**
     * handleData changes this list in place and then notifies mAdapter, which was built with this
     * same list.
     */
    List<CashRecordResponse.AskingOrders.WithdrawListData> mAskingOrderList = new ArrayList<>();
    CashRecordAdapter mAdapter;
    private SimpleDateFormat mDateFormat = FormatterUtil.getDateFormatter("MM-dd HH:mm:ss");
    /**
     * Passed to CommonAdapter as the height ratio for each row.
     */
    private static final double mItemRatio = 0.068;
    private DatePickerDialog mDatePickerDialog;
    TextView mStartEt;
    TextView mEndEt;
    ListView mListView;
    @Inject
    DoctorDataSource mDoctorSource;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_record);
        // Injection must run before queryRecord, which uses mDoctorSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        mStartEt = getViewById(R.id.et_start);
        mEndEt = getViewById(R.id.et_end);
        mListView = getViewById(R.id.listView);
        initTitle();
        // initDate writes into mStartEt and mEndEt, so it must follow their lookup.
        initDate();
        RxUtil.bindEvents(getViewById(R.id.rl_start), this);
        RxUtil.bindEvents(getViewById(R.id.rl_end), this);
        // The adapter must exist before queryRecord, because handleData calls notifyDataSetChanged
        // on it.
        mListView.setAdapter(mAdapter = new CashRecordAdapter(this, mAskingOrderList, R.layout.item_listview_cash_record, mItemRatio, R.id.holder));
        queryRecord();
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("提现记录");
    }

    private void initDate() {
        // Adding zero months changes nothing; setting DATE to 1 moves the start to day 1 of the
        // current month. For example, opening on day 17 gives a start of day 1 and an end of day
        // 17 of that month.
        mStartCalendar.add(mStartCalendar.MONTH, 0);
        mStartCalendar.set(mStartCalendar.DATE, 1);
        mStartEt.setText(mFormat.format(mStartCalendar.getTime()));
        mEndEt.setText(mFormat.format(mEndCalendar.getTime()));
    }

    /**
     * A tag of 0 edits the start date; any other value edits the end date.
     */
    private void setDate(final TextView et, final int tag) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -5);
        // The clone means an unconfirmed pick never touches mStartCalendar; the clone is dropped
        // with the dialog.
        final Calendar pickedStart = (Calendar) mStartCalendar.clone();
        // Dates can be picked from five years ago up to now. The picker opens at the date it edits.
        mDatePickerDialog = mDialogManager.showDatePickerDialog
                (this,
                        c.getTimeInMillis(),
                        Calendar.getInstance().getTimeInMillis(),
                        tag == 0 ? mStartCalendar.getTime() : mEndCalendar.getTime(),
                        (oldDay, oldMonth, oldYear, newDay, newMonth, newYear) -> {
                            // The end calendar changes as soon as the picked day changes; the start
                            // is held in pickedStart until confirmed. The text
                            // field is updated only when the second handler runs.
                            if (tag == 0) {
                                pickedStart.set(Calendar.YEAR, newYear);
                                pickedStart.set(Calendar.MONTH, newMonth);
                                pickedStart.set(Calendar.DATE, newDay);

                            } else {
                                mEndCalendar.set(Calendar.YEAR, newYear);
                                mEndCalendar.set(Calendar.MONTH, newMonth);
                                mEndCalendar.set(Calendar.DATE, newDay);
                            }
                            LogUtils.e("onDateChanged  " + newYear + "--" + newMonth + "--" + newDay);
                        },
                        (v) -> {
                            if (tag == 0) {
                                // Confirming a start date runs no query, so the new start only
                                // takes effect at the next end-date confirmation.
                                mStartCalendar.setTimeInMillis(pickedStart.getTimeInMillis());
                                mStartEt.setText(mFormat.format(mStartCalendar.getTime()));
                            } else {
                                mEndEt.setText(mFormat.format(mEndCalendar.getTime()));
                                // Only a confirmed end date triggers a new query.
                                queryRecord();

                            }
                            // mDatePickerDialog refers to the most recently opened picker, which
                            // is the one this handler belongs to.
                            mDatePickerDialog.dismiss();
                        });
    }

    @Override
    public void call(View view) {
        // Handles clicks on views registered through RxUtil.bindEvents. Ids without a case are
        // ignored.
        switch (view.getId()) {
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

    private void queryRecord() {
        // Compares full timestamps, but both times of day come from construction and the start was
        // created first. So a start and end on the same day pass, while an end day earlier than
        // the start shows the toast and skips the request.
        if (mEndCalendar.getTimeInMillis() < mStartCalendar.getTimeInMillis()) {
            TipUtils.toast(getApplicationContext(), "结束时间必须大于起始时间!").show();
            return;
        }
        mDoctorSource.cashRecord(mFormat.format(mStartCalendar.getTime()), mFormat.format(mEndCalendar.getTime()))
                .subscribe(new ResponseObserver<CashRecordResponse>(this) {
                    @Override
                    public void onSuccess(CashRecordResponse cashRecordResponse) {
                        // Only the success path updates the list; other outcomes are left to
                        // ResponseObserver.
                        handleData(cashRecordResponse.Data);
                    }
                });
    }

    private void handleData(CashRecordResponse.AskingOrders data) {
        // Replaces the rows instead of appending, so each query shows only its own range.
        mAskingOrderList.clear();
        mAskingOrderList.addAll(data.WithdrawList);
        mAdapter.notifyDataSetChanged();
    }

    class CashRecordAdapter extends CommonAdapter<CashRecordResponse.AskingOrders.WithdrawListData> {
        public CashRecordAdapter(Context context, List<CashRecordResponse.AskingOrders.WithdrawListData> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, CashRecordResponse.AskingOrders.WithdrawListData withdrawListData) {
            // The amount is shown with String.valueOf. The first five characters of the
            // ETool.getTime text are cut off before display.
            holder.setText(R.id.tv_price, String.valueOf(withdrawListData.SubmitMoney))
                    .setText(R.id.tv_status, withdrawListData.CheckStatusName)
                    .setText(R.id.tv_time, ETool.getTime(withdrawListData.SubmitDate).substring(5))
                    .setTextColorRes(R.id.tv_status, getStatusColor(withdrawListData.CheckStatus));
        }

        /**
         * Maps a status code to a color resource. Null or empty input, and any code other than
         * "0", "1" or "4", gets text_personal.
         */
        public int getStatusColor(String status) {
            int color = R.color.text_personal;
            if (TextUtils.isEmpty(status))
                return color;
            switch (status) {
                case "0":
                    color = R.color.colorPrimaryOrange;
                    break;
                case "1":
                    color = R.color.colorAccent;
                    break;
                case "4":
                    color = R.color.colorPrimaryBlue;
                    break;
            }
            return color;
        }
    }
}
