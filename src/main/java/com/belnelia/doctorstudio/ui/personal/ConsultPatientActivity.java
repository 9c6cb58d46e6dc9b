/*
 * Shows, for a chosen date range, each customer's consultation count with per-product entries
 * beneath it. initView injects the data source, wires clicks to call(), sets the default range and
 * runs the first query. The query sends both dates as yyyy-MM-dd strings, and handleData turns the
 * reply into an expandable list: one group per customer (UserName, ExpenseCount) whose children
 * are that customer's ExpenseCountList entries (ProductName, Account). Date pickers edit the
 * range. Confirming the end date re-queries, while confirming the start date only updates its
 * label. Each group's expanded flag lives on its wrapper and selects the arrow image.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultPatientResponse;
import com.belnelia.doctorstudio.ui.adapter.SimpleExpandableAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rey.material.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Receives the clicks bound with RxUtil.bindEvents through call(View) and dispatches them by view
 * id.
 */
@NBSInstrumented
public class ConsultPatientActivity extends BaseActivity implements Action1<View> {

    @Inject
    DoctorDataSource mDoctorSource;

    SimpleDateFormat mFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");
    /**
     * Both calendars start at the current instant; initDate then moves only the start back to the
     * first of the month, keeping the time of day.
     */
    Calendar mStartCalendar = Calendar.getInstance();
    Calendar mEndCalendar = Calendar.getInstance();

    TextView mStartEt;
    TextView mEndEt;

    ExpandableListView mExpandableListView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consult_patient);
        // Must run before queryConsultPatient at the end of this method, which uses mDoctorSource.
        App.getApp().getDoctorSourceComponent().inject(this);

        mStartEt = (TextView) getViewById(R.id.et_start);
        mEndEt = (TextView) getViewById(R.id.et_end);

        mExpandableListView = (ExpandableListView) getViewById(R.id.expandableListView);

        TextView tvPrior = (TextView) getViewById(R.id.tv_prior);
        RxTextView.text(tvPrior).call("看诊人数");
        View btnPrior = getViewById(R.id.btn_prior);
        RxUtil.bindEvents(btnPrior, this);
        View btnLater = getViewById(R.id.btn_later);
        // A false value hides the later button, so only the back button stays in the header.
        RxView.visibility(btnLater).call(false);

        View rlStart = getViewById(R.id.rl_start);
        RxUtil.bindEvents(rlStart, this);
        View rlEnd = getViewById(R.id.rl_end);
        RxUtil.bindEvents(rlEnd, this);

        // Runs after both date labels are found because it writes to them, and before the query so
        // the first request covers the month-to-date range.
        initDate();
        queryConsultPatient();
    }

    private BaseDialog mProgressDialog;

    private void queryConsultPatient() {
        // Compares full timestamps, so equal start and end pass; when the end is earlier, only a
        // toast is shown and no request is sent.
        if (mEndCalendar.getTimeInMillis() < mStartCalendar.getTimeInMillis()) {
            TipUtils.toast(getApplicationContext(), "结束时间必须大于起始时间!").show();
        } else {
            mProgressDialog = mDialogManager.showProgressDialog(this, "");
            mDoctorSource.queryConsultPatient(mFormat.format(mStartCalendar.getTime()),
                    mFormat.format(mEndCalendar.getTime()))
                    .subscribe(new ResponseObserver<ConsultPatientResponse>() {
                        @Override
                        public void onSuccess(ConsultPatientResponse consultPatientResponse) {
                            // The reply's Data rebuilds the whole list through handleData.
                            handleData(consultPatientResponse.Data);
                        }

                        @Override
                        public void onFinish() {
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    ConsultPatientAdapter mAdapter;

    /**
     * Builds two parallel lists from CustomerExpenseCount in the same order, so group i pairs with
     * child list i. A fresh adapter and fresh wrappers are made per reply, so every group flag
     * starts collapsed.
     */
    private void handleData(ConsultPatientResponse.ConsultPatientEntity data) {
        List<CustomerExpenseCountDataWrapper> group = new ArrayList<>();
        for (ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData c : data.CustomerExpenseCount) {
            group.add(new CustomerExpenseCountDataWrapper(c));
        }

        List<List<ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData.ExpenseCountListData>> child
                = new ArrayList<>();
        for (ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData g : data.CustomerExpenseCount) {
            child.add(g.ExpenseCountList);
        }

        mExpandableListView.setAdapter(mAdapter = new ConsultPatientAdapter(group, child));
        // Expands the first group only when its child list is non-null and non-empty; a child list
        // may be null.
        if (child.size() > 0) {
            if (child.get(0) != null && child.get(0).size() > 0) {
                mExpandableListView.expandGroup(0);
            }
        }

        // Keeps the wrapper's flag in step with the view, then redraws so getGroupView picks the
        // matching arrow.
        mExpandableListView.setOnGroupExpandListener(groupPosition -> {
            mAdapter.onGroupExpanded(groupPosition);
            mAdapter.notifyDataSetChanged();
        });

        mExpandableListView.setOnGroupCollapseListener(groupPosition -> {
            mAdapter.onGroupCollapsed(groupPosition);
            mAdapter.notifyDataSetChanged();
        });

    }

    private void initDate() {
        // Adding zero months leaves the month as is. Setting the day to 1 keeps the time of day,
        // so on the 17th the range becomes the 1st to the 17th of this month.
        mStartCalendar.add(Calendar.MONTH, 0);
        mStartCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mStartEt.setText(mFormat.format(mStartCalendar.getTime()));
        mEndEt.setText(mFormat.format(mEndCalendar.getTime()));
    }

    private DatePickerDialog mDatePickerDialog;

    // tag 0 edits the start date, any other value the end date
    private void setDate(TextView et, int tag) {
        // The picker allows dates from ten years ago up to now. It opens on the date it edits.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -10);
        // Working on a copy leaves mStartCalendar untouched when the picker is closed without
        // confirming.
        final Calendar pickedStart = (Calendar) mStartCalendar.clone();

        // Kept in a field so the confirm handler can dismiss the dialog it belongs to.
        mDatePickerDialog = mDialogManager
                .showDatePickerDialog(this,
                c.getTimeInMillis(),
                Calendar.getInstance().getTimeInMillis(),
                tag == 0 ? mStartCalendar.getTime() : mEndCalendar.getTime(),
                (oldDay, oldMonth, oldYear, newDay, newMonth, newYear) -> {
                    // The end calendar changes on every picker change, not only on confirm; the
                    // start is held in pickedStart until confirmed.
                    if (tag == 0) {
                        pickedStart.set(Calendar.YEAR, newYear);
                        // newMonth is stored in Calendar.MONTH without adjustment, so it is taken
                        // as zero-based.
                        pickedStart.set(Calendar.MONTH, newMonth);
                        pickedStart.set(Calendar.DAY_OF_MONTH, newDay);
                    } else {
                        mEndCalendar.set(Calendar.YEAR, newYear);
                        mEndCalendar.set(Calendar.MONTH, newMonth);
                        mEndCalendar.set(Calendar.DAY_OF_MONTH, newDay);
                    }

                    LogUtils.e("onDateChanged  " + newYear + "--" + newMonth + "--" + newDay);
                }, view -> {
                    if (tag == 0) {
                        // The new start date only takes effect in the next query, which runs when
                        // an end date is confirmed.
                        mStartCalendar.setTimeInMillis(pickedStart.getTimeInMillis());
                        mStartEt.setText(mFormat.format(mStartCalendar.getTime()));
                    } else {
                        mEndEt.setText(mFormat.format(mEndCalendar.getTime()));
                        // Re-checks the order of the dates inside queryConsultPatient before any
                        // request is sent.
                        queryConsultPatient();
                    }
                    mDatePickerDialog.dismiss();
                });
    }

    @Override
    public void call(View v) {
        // Ids not listed here are ignored. Tag 0 makes setDate edit the start date and tag 1 the
        // end date.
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
            default:
                break;
        }
    }

    /**
     * Groups are wrappers so each can carry its expanded flag, and children are the raw entries;
     * both lists come from handleData.
     */
    class ConsultPatientAdapter extends SimpleExpandableAdapter<CustomerExpenseCountDataWrapper,
            ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData.ExpenseCountListData> {

        /**
         * Height ratios given to UIUtil.configHeight, applied only when a row is first inflated;
         * recycled rows keep their height.
         */
        private static final double mGroupRatio = 0.0657D;
        private static final double mChildRatio = 0.06552D;

        /**
         * Each field holds the holder of the row most recently bound and is read only inside the
         * same getGroupView or getChildView call.
         */
        ConsultPatientHolder mGroupHolder;
        ConsultPatientHolder mChildHolder;
        /**
         * Index 0 is shown for a collapsed group, index 1 for an expanded one.
         */
        int[] arrows = new int[]{R.mipmap.ic_arrow_right, R.mipmap.ic_arrow_down};

        public ConsultPatientAdapter(List<CustomerExpenseCountDataWrapper> groupList,
                                     List<List<ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData.ExpenseCountListData>> childList) {
            super(groupList, childList);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            CustomerExpenseCountDataWrapper group = getGroup(groupPosition);
            ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData data = group.mCustomerExpenseCountData;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_expandablelistview_consult_patient_group, parent, false);
                UIUtil.configHeight(parent.getContext(), convertView, mGroupRatio, R.id.holder);
                mGroupHolder = new ConsultPatientHolder(convertView);
                convertView.setTag(mGroupHolder);
            } else {
                mGroupHolder = (ConsultPatientHolder) convertView.getTag();
            }

            mGroupHolder.mLabelTv.setText(data.UserName);
            mGroupHolder.mIncomeTv.setText(String.valueOf(data.ExpenseCount));
            // The arrow follows the wrapper's flag rather than the isExpanded argument.
            mGroupHolder.mArrowIv.setImageResource(arrows[group.isExpanded ? 1 : 0]);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData.ExpenseCountListData child = getChild(groupPosition, childPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_listview_income, parent, false);
                UIUtil.configHeight(parent.getContext(), convertView, mChildRatio, R.id.holder);
                mChildHolder = new ConsultPatientHolder(convertView);
                convertView.setTag(mChildHolder);
            } else {
                mChildHolder = (ConsultPatientHolder) convertView.getTag();
            }

            mChildHolder.mLabelTv.setText(child.ProductName);
            mChildHolder.mIncomeTv.setText(String.valueOf(child.Account));

            return convertView;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Indexes the group list passed in through the constructor; the matching listener in
            // handleData calls this before redrawing.
            mGroupList.get(groupPosition).isExpanded = true;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            mGroupList.get(groupPosition).isExpanded = false;
        }
    }

    /**
     * Looks up the row's three views once per inflated row, so recycled rows skip the lookups.
     */
    static class ConsultPatientHolder {
        public TextView mLabelTv;
        public TextView mIncomeTv;
        public ImageView mArrowIv;

        public ConsultPatientHolder(View v) {
            mLabelTv = (TextView) v.findViewById(R.id.tv_name);
            mIncomeTv = (TextView) v.findViewById(R.id.tv_fee);
            mArrowIv = (ImageView) v.findViewById(R.id.iv_arrow);
        }
    }

    static class CustomerExpenseCountDataWrapper {
        public ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData mCustomerExpenseCountData;
        /**
         * Starts false, so every group of a newly built adapter begins with the collapsed arrow.
         */
        public boolean isExpanded = false;

        public CustomerExpenseCountDataWrapper(ConsultPatientResponse.ConsultPatientEntity.CustomerExpenseCountData data) {
            this.mCustomerExpenseCountData = data;
        }
    }

}
