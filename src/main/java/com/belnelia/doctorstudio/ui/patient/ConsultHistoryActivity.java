/*
 * Displays one patient's consultation records as a paged list, filtered by year and by
 * consultation type, under a header with the patient's portrait, a type spinner and a year
 * selector. The patient arrives in two intent extras: the query entity under "DATA", whose UserId
 * drives every request, and the display entity under "Patient". Every load goes through
 * getHistory. The initial load, a spinner pick, a year pick and a top pull each reset pageIndex to
 * 0 and replace the list, while a bottom pull appends the next page. handleData writes each result
 * into mRecordList for the adapter, and a tap on a row opens OrderDetailActivity for that record's
 * order.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.ConsultRecord;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecordResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * 问诊记录
 */
@NBSInstrumented
public class ConsultHistoryActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    // 头部高度
    private static final double mHeaderRatio = 0.19;

    // item高度
    private static final double mItemRatio = 0.1134;

    /**
     * Number of records asked for per page, sent with every getHistory request.
     */
    private static final int PAGESIZE = 10;

    @Inject
    DoctorDataSource mDoctorDataSource;

    SwipyRefreshLayout mRefreshLayout;

    ListView mListView;

    /**
     * Index of the next page to request. getHistory sends the current value and then advances
     * it once that page arrives, so it is 1 after the first load. Every full reload sets it back to 0 first.
     */
    int pageIndex = 0;

    List<ConsultRecord> mRecordList = new ArrayList<>();

    ConsultHistoryAdapter mAdapter;

    Spinner mSpinner;

    TextView mYearTv;

    // 查询用的用户实体
    PatientInfoResponse.UserInfo mUserInfo;

    // 展示用的用户实体
    MyPatient mPatient;

    private BaseDialog mYearPickerDialog;
    private BaseDialog mProgressDialog;

    /**
     * Year filter sent with each request; starts as the device's current calendar year and changes
     * only through the year picker in call(View).
     */
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Type filter sent with each request; it holds the spinner position, so 0 selects the first
     * entry of types.
     */
    private int mType = 0;

    private View mTimeLine;

    /**
     * Shared by the spinner and by getRequestType: an index is both a spinner position and a
     * record's numeric RequestType, so both uses depend on this order.
     */
    String[] types = {"全部", "图文咨询", "语音咨询", "视频咨询", "面诊预约", "处方服务", "药品服务"};
    /**
     * Copied from the DATA extra's UserId; identifies the patient in every history request.
     */
    String mPatientUserId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consult_history);
        // Fills mDoctorDataSource, which the getHistory call at the end of initView needs.
        App.getApp().getDoctorSourceComponent().inject(this);

        // Both extras are required: mUserInfo is dereferenced on the next line, and initBlocks
        // reads mPatient for the portrait.
        mUserInfo = (PatientInfoResponse.UserInfo) getIntent().getSerializableExtra("DATA");
        mPatientUserId = mUserInfo.UserId;
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");

        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        mListView = (ListView) getViewById(R.id.listView);
        // Pulls from either edge of the list arrive in onRefresh.
        mRefreshLayout.setOnRefreshListener(this);

        LogUtils.e("year:" + mYear);
        initTitle();
        // Runs before setAdapter so the header is already in the list and mTimeLine is set before
        // handleData uses it.
        initBlocks();

        mListView.setAdapter(mAdapter = new ConsultHistoryAdapter(this, mRecordList, R.layout.item_listview_consult_history, mItemRatio, R.id.holder));

        // 列表第一项是头部，position需减一
        RxUtil.bindEvents(mListView, (AdapterViewItemClickEvent event) -> {
            // Position 0 is the header, so a tap on the first record arrives as 1 and maps to
            // index 0; a tap on the header gives -1 and is ignored.
            int position = event.position() - 1;
            if (position >= 0) {
                String orderId = mRecordList.get(position).OrderID;
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("DATA", orderId);
                // getType turns the record's numeric request type into the detail screen's mode,
                // e.g. "4" becomes TYPE_OFFLINE.
                intent.putExtra("type", getType(mRecordList.get(position).RequestType));
                intent.putExtra("Patient", mPatient);
                startActivity(intent);
                LogUtils.e("position " + position + " clicked");
            }
        });

        // Initial load: page 0, replacing the still empty list.
        getHistory(false);
    }

    /**
     * 问诊类型
     */
    private String getRequestType(String type) {
        // A non-numeric or out-of-range type falls back to 1, so "abc" shows types[1] and "3" shows types[3].
        int temp = 1;
        try {
            temp = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return temp >= 0 && temp < types.length ? types[temp] : types[1];
    }

    /**
     * 获取问诊服务类型
     */
    private int getType(String requestType) {
        // A parse failure leaves 1, which maps to TYPE_ADVICE; any code outside 1 to 6, such as
        // "0" or "7", falls through and returns -1.
        int temp = 1;
        try {
            temp = Integer.parseInt(requestType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int type = -1;
        switch (temp) {
            case 1:
            case 2:
            case 3:
                type = OrderDetailActivity.TYPE_ADVICE;
                break;
            case 4:
                type = OrderDetailActivity.TYPE_OFFLINE;
                break;
            case 5:
            case 6:
                type = OrderDetailActivity.TYPE_RECIPE;
                break;
            default:
                break;
        }
        return type;
    }

    private void initBlocks() {
        View header = View.inflate(this, R.layout.header_consult_history, null);
        UIUtil.configHeight(this, header, mHeaderRatio, R.id.holder);
        ImageView portraitIv = (ImageView) header.findViewById(R.id.iv_portrait);
        RxUtil.bindEvents(portraitIv, (View view) -> {
            // Reuses this activity's own intent, so the DATA and Patient extras pass unchanged to
            // PatientInfoActivity; setClass retargets that same intent object, so getIntent
            // returns it retargeted afterwards.
            Intent intent = getIntent();
            intent.setClass(this, PatientInfoActivity.class);
            startActivity(intent);
        });
        // Loads the patient's icon cropped to a circle, with the default portrait shown until the
        // image arrives.
        Glide.with(this).load(mPatient.IconPath).placeholder(R.mipmap.ic_default_portrait).transform(new GlideCircleTransform(this)).into(portraitIv);

        mSpinner = (Spinner) header.findViewById(R.id.spinner);
        mYearTv = (TextView) header.findViewById(R.id.tv_time);
        mTimeLine = header.findViewById(R.id.iv_icon);

        mYearTv.setText(String.valueOf(mYear));
        // Taps on the year label go to call(View), case tv_time.
        RxUtil.bindEvents(mYearTv, this);
        mSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.row_spn_dropdown, types));
        // Picking a type restarts paging at page 0 and replaces the list with that type's records.
        mSpinner.setOnItemSelectedListener((Spinner parent, View view, int position, long id) -> {
            mType = position;
            pageIndex = 0;
            getHistory(false);
        });

        mListView.addHeaderView(header);
    }

    private void initTitle() {
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("就诊记录");
        // The back button is handled by call(View), case btn_prior; the right-hand title button is
        // hidden.
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
    }

    /**
     * Shows a progress dialog and requests page pageIndex. isLoadMore chooses append or replace.
     * pageIndex advances when the request succeeds, so a failed page is requested again.
     */
    private void getHistory(boolean isLoadMore) {
        // Each call replaces mProgressDialog, and onFinish dismisses whichever dialog that field
        // holds.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        // The requested page is fixed here so the callback advances from the page actually
        // fetched; requesting page 1 leaves pageIndex at 2 on success.
        final int page = pageIndex;
        mDoctorDataSource.getConsultHistory(page, PAGESIZE, mPatientUserId, mYear, mType)
                .subscribe(new ResponseObserver<ConsultRecordResponse>() {

                    @Override
                    public void onSuccess(ConsultRecordResponse consultRecordResponse) {
                        pageIndex = page + 1;
                        handleData(consultRecordResponse.Data, isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog and, if a pull gesture started the load,
                        // stops the layout's refreshing indicator.
                        mProgressDialog.dismiss();
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void handleData(List<ConsultRecord> data, boolean isLoadMore) {
        // A full reload drops the old rows, while load-more keeps them and appends, so two pages
        // of 10 give 20 rows; data must not be null, since addAll throws on null.
        if (!isLoadMore) {
            mRecordList.clear();
        }
        mRecordList.addAll(data);
        // The timeline icon shows only while at least one record is listed; INVISIBLE keeps its
        // space in the header layout.
        mTimeLine.setVisibility(mRecordList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads page 0 in place of the list; a bottom pull appends page pageIndex,
        // which is 1 after the first load.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageIndex = 0;
            getHistory(false);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            getHistory(true);
        }
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // The chosen year updates the label and the filter, then paging restarts at page 0
                // with a replacing load.
                mYearPickerDialog = mDialogManager.showYearPickerDialog(this, (int year) -> {
                    mYearTv.setText(String.valueOf(year));
                    mYear = year;
                    pageIndex = 0;
                    getHistory(false);
                });
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    // listView适配器
    class ConsultHistoryAdapter extends CommonAdapter<ConsultRecord> {

        /**
         * Formats each time on two lines, month-day above hour:minute, with no year shown.
         */
        private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd\nHH:mm");

        public ConsultHistoryAdapter(Context context, List<ConsultRecord> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, ConsultRecord record) {
            // StartDate is parsed with the full year-to-seconds pattern, then reformatted with
            // mFormat for the row.
            Date date = ETool.parseDate(record.StartDate, FormatterUtil.getDateFormatter("yyyy-MM-dd HH:mm:ss"));
            holder.setText(R.id.tv_time, mFormat.format(date));
            // The label comes from getRequestType, so a non-numeric or out-of-range code shows the
            // types[1] label.
            holder.setText(R.id.tv_type, getRequestType(record.RequestType));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts tracing after the base onCreate has run; the lifecycle hooks below report their
        // event to the tracing agent before calling through to super.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
