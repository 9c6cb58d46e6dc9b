/*
 * Shows one patient's medical records as a list, with a header holding the patient's basic
 * details, a start and end date and a record type filter. initView reads the patient and, if
 * supplied, the user info from the intent; without user info it fetches it first, because initData
 * builds the header from it. initData then sets up the header, the adapter, the tap routing, a
 * default one-year range and the first query. Changing a filter or pulling the list calls
 * queryIllDetail, which clears or appends to mIllDetailList, the list the adapter also holds. The
 * lifecycle overrides pass each event and the class name to the NBS tracing classes.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.DoctorServiceResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IllDetailResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.belnelia.im.ui.ChatActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * @Description:病历详情
 */
@NBSInstrumented
public class MedicalRecordActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * 聊天
     */
    ImageView mChatMessageIv;
    /**
     * 刷新控件
     */
    SwipyRefreshLayout mRefreshLayout;
    /**
     * App Data Source
     */
    @Inject
    DoctorDataSource mDoctorDataSource;
    /**
     * 开始时间
     */
    Calendar mStartCalendar = Calendar.getInstance();
    /**
     * 结束时间
     */
    Calendar mEndCalendar = Calendar.getInstance();
    /**
     * 日期格式
     */
    SimpleDateFormat mFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");

    /**
     * 列表
     */
    ListView mListView;
    /**
     * 开始时间view
     */
    TextView mStartEt;
    /**
     * 结束时间Tv
     */
    TextView mEndEt;
    /**
     * 类型
     */
    Spinner mSpinner;
    /**
     * Built in initData around mIllDetailList, so any change to that list must be followed by
     * mAdapter.notifyDataSetChanged.
     */
    RecordAdapter mAdapter;
    /**
     * Patient
     */
    MyPatient mPatient;
    /**
     * 用户基本信息
     */
    PatientInfoResponse.UserInfo mUserInfo;

    /**
     * Both hold "yyyy-MM-dd" strings that are sent as dtStart and dtEnd. setDate parses them back
     * with the same pattern to compare them.
     */
    private String startTime;
    private String endTime;

    /**
     * The last page loaded. A load-more asks for mPageIndex + 1 and only stores it once the call
     * succeeds.
     */
    private int mPageIndex = 1;
    /**
     * With a page size of 10000, any range of up to 10000 records comes back in page 1.
     */
    private static final int mSize = 10000;

    /**
     * 日期选择器
     */
    TimePickerView pvStartTime;
    TimePickerView pvEndTime;
    Dialog mConfirmDialog;
    /**
     * Passed to RecordAdapter as its item height ratio.
     */
    private static final double mItemRatio = .175;

    /**
     * 病历类型
     */
    private int mType = -1;

    /**
     * Shared with mAdapter. queryIllDetail clears it for a fresh query and appends to it on
     * load-more. Taps index into it as position - 1 because the header takes list position 0.
     */
    List<IllDetailResponse.IllDetail> mIllDetailList = new ArrayList<>();

    @Override protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medical_record);
        // Injection must happen before fetchUserInfo or initData use mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        mListView = (ListView) getViewById(R.id.listView);
        initTitle();
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mUserInfo = (PatientInfoResponse.UserInfo) getIntent().getSerializableExtra("DATA");
        // The header needs mUserInfo, so when the intent has none, initData waits for
        // fetchUserInfo's response.
        if (mUserInfo != null) {
            initData();
        } else {
            fetchUserInfo();
        }
        // The pickers' listeners read mStartEt and mEndEt only when a date is picked. Those views
        // are set later, in initData, when user info is fetched.
        setTime();
    }

    /**
     * 获取病历基本信息
     */
    private void fetchUserInfo() {
        // mPatient must already be read from the intent, since its USERID keys the request.
        // initData runs only on success, so a failed call leaves the list empty.
        mDoctorDataSource.getPatientInfo("baseInfo", mPatient.USERID).subscribe(new ResponseObserver<PatientInfoResponse>(this) {
            @Override public void onSuccess(PatientInfoResponse patientInfoResponse) {
                mUserInfo = patientInfoResponse.Data;
                initData();
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mRefreshLayout.setOnRefreshListener(this);
        // Must run before initDate, because initBasicInfo is what assigns mStartEt and mEndEt,
        // which initDate writes to.
        initBlock();
        mListView.setAdapter(mAdapter = new RecordAdapter(this, mIllDetailList, R.layout.item_medical_record_img, mItemRatio, R.id.holder));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the header view added in initBlock, so taps on it are ignored and the
            // list index is shifted by one.
            if (position !=0){
                IllDetailResponse.IllDetail illDetail = mIllDetailList.get(position - 1);
                switch (illDetail.RecordType) {//记录类型：0症状反馈，1上传，2随访，3问卷，4，健康档案，5,紧急联系人告警，6，问卷告警
                    case 0:
                        Intent inte = new Intent(MedicalRecordActivity.this, SymptomFeedbackActivity.class);
                        inte.putExtra("DATA", illDetail.RecordID);
                        inte.putExtra("Patient", mPatient);
                        startActivity(inte);
                        break;
                    case 1:
                        Intent i = new Intent(MedicalRecordActivity.this, BigImgActivity.class);
                        i.putExtra("DATA", illDetail.RecordImgUrl);
                        i.putExtra("Patient", mPatient);
                        i.putExtra("doctorId", InfoProvider.getDoctorInfo(mApp).UserID);
                        i.putExtra("recordId", illDetail.RecordID);
                        startActivity(i);
                        break;
                    case 2:
                        // Follow-up records open SuggestActivity with the record ID as applyId and
                        // an empty eventId, without the patient.
                        startActivity(new Intent(MedicalRecordActivity.this, SuggestActivity.class)
                                .putExtra("applyId", illDetail.RecordID).putExtra("eventId", ""));
                        break;
                    case 3:
                        Intent in = new Intent(MedicalRecordActivity.this, QAResultActivity.class);
                        in.putExtra("Patient", mPatient);
                        in.putExtra("DATA", illDetail.RecordID);
                        startActivity(in);
                        break;
                    case 4:
                        Intent intent = new Intent(MedicalRecordActivity.this, IllDescActivity.class);
                        intent.putExtra("DATA",illDetail.RecordID);
                        intent.putExtra("Patient",mPatient);
                        startActivity(intent);
                        break;
                    case 5:
                        goAlert(illDetail);
                        break;
                    case 6:
                        goQAAlert(illDetail);
                        break;
                }
            }
        });
        // Sets the default range before the first query so dtStart and dtEnd are never null in the
        // request.
        initDate();
        queryIllDetail(false);
    }

    private void goQAAlert(IllDetailResponse.IllDetail illDetail) {
        Intent intent = new Intent(this,QAAlertActivity.class);
        intent.putExtra("Patient", mPatient);
        intent.putExtra("DATA", illDetail.RecordID);
        startActivity(intent);
    }

    private void goAlert(IllDetailResponse.IllDetail illDetail) {
        Intent intent = new Intent(this,AlertInfoActivity.class);
        intent.putExtra("Patient", mPatient);
        intent.putExtra("DATA", illDetail.RecordID);
        startActivity(intent);
    }

    private void initDate() {
        // This changes the field itself, so the default range runs from one year before today to
        // today. Running it again would push the start back another year.
        mStartCalendar.add(Calendar.YEAR, -1);
        startTime = mFormat.format(mStartCalendar.getTime());
        endTime = mFormat.format(mEndCalendar.getTime());
        mStartEt.setText(startTime);
        mEndEt.setText(endTime);
    }

    private void initBlock() {
        View view = View.inflate(this, R.layout.layout_headerview_medical_record, null);
        // The header is sized through UIUtil.configHeight on its holder view before it is filled
        // and added.
        UIUtil.configHeight(view, R.id.holder);
        initBasicInfo(view);
        mListView.addHeaderView(view);
    }

    private void initBasicInfo(View view) {
        mStartEt = (TextView) view.findViewById(R.id.tv_start);
        mEndEt = (TextView) view.findViewById(R.id.tv_end);
        mSpinner = (Spinner) view.findViewById(R.id.spinner);
        mSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.row_spn_dropdown, getResources().getStringArray(R.array.ill_type)));
        mSpinner.setOnItemSelectedListener((spinner, itemView, position, id) -> {
            // Spinner position 0 gives -1, the same value mType starts with. Position 1 gives type
            // 0, and so on. Each selection re-queries from page 1.
            mType = position - 1;
            queryIllDetail(false);
        });
        setContent(view, R.id.tv_name, mPatient.UserName);
        setContent(view, R.id.tv_gender, mUserInfo.getSex());
        setContent(view, R.id.tv_age, mUserInfo.getAge());
        setContent(view, R.id.tv_married, mUserInfo.getMarriedStatus());
        setContent(view, R.id.tv_history, mUserInfo.getDrugAllergy());
        StringBuilder builder = new StringBuilder();
        // Each part is checked because StringBuilder.append(null) would add the text "null" to
        // the address.
        builder.append(TextUtils.isEmpty(mUserInfo.UserProvince) ? "" : mUserInfo.UserProvince)
                .append(TextUtils.isEmpty(mUserInfo.City) ? "" : mUserInfo.City)
                .append(TextUtils.isEmpty(mUserInfo.UserArea) ? "" : mUserInfo.UserArea)
                .append(TextUtils.isEmpty(mUserInfo.UserTown) ? "" : mUserInfo.UserTown)
                .append(TextUtils.isEmpty(mUserInfo.AddressDetail) ? "" : mUserInfo.AddressDetail);
        setContent(view, R.id.tv_address, builder.toString());
        //订阅开始/结束事件
        RxUtil.bindEvents(mStartEt, MedicalRecordActivity.this);
        RxUtil.bindEvents(mEndEt, MedicalRecordActivity.this);
    }

    private void setContent(View view, int id, String content) {
        // Calls the RxBinding text action directly to set the view's text.
        RxTextView.text((TextView) view.findViewById(id)).call(content);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // call(View) below switches on the ids of the views bound here and in initBasicInfo
        // through RxUtil.bindEvents.
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents((View) getViewById(R.id.iv_chat_message), this);
        // The title bar's right-hand button is hidden on this screen.
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("病历详情");
    }

    @Override public void call(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_message://聊天
                goChat();
                break;
            case R.id.tv_start://开始时间
                pvStartTime.show();
                break;
            case R.id.tv_end://结束时间
                pvEndTime.show();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * 时间对话框
     */
    private void setTime() {
        // Both pickers accept years from 1900 to the current year and open on today's date, not on
        // the date shown in the field.
        pvStartTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvStartTime.setRange(1900, calendar.get(Calendar.YEAR));
        pvStartTime.setTime(new Date());
        pvStartTime.setCyclic(false);
        pvStartTime.setCancelable(true);
        // Tag 0 marks the start field and tag 1 the end field in setDate.
        pvStartTime.setOnTimeSelectListener(date -> setDate(mStartEt, 0, FormatterUtil.getTime(date)));
        pvEndTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar1 = Calendar.getInstance();
        pvEndTime.setRange(1900, calendar1.get(Calendar.YEAR));
        pvEndTime.setTime(new Date());
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);
        pvEndTime.setOnTimeSelectListener(date -> setDate(mEndEt, 1, FormatterUtil.getTime(date)));
    }

    /**
     * 时间设置Listener
     */
    private void setDate(TextView textView, int tag, String time) {
        textView.setText(time);
        if (tag == 0) {
            startTime = time;
        } else {
            endTime = time;
        }
        // Both strings are parsed as "yyyy-MM-dd" so the comparison is by day. Equal dates count
        // as valid.
        long startTimes = FormatterUtil.getLongTime(startTime, "yyyy-MM-dd");
        long endTimes = FormatterUtil.getLongTime(endTime, "yyyy-MM-dd");
        // When the new range is reversed, the value just picked is replaced by the other end and
        // no query runs. For example, picking a start later than the end sets the start equal to
        // the end.
        if (startTimes > endTimes) {
            Toast.makeText(MedicalRecordActivity.this, "起始时间不能大于结束时间!", Toast.LENGTH_LONG).show();
            if (tag == 0) {
                startTime = endTime;
                mStartEt.setText(endTime);
            } else {
                endTime = startTime;
                mEndEt.setText(startTime);
            }
        } else {
            // queryIllDetail(false) resets the page itself as well, so the list always reloads
            // from page 1 for the new range.
            mPageIndex = 1;
            queryIllDetail(false);
        }
    }


    private DatePickerDialog mDatePickerDialog;

    /**
     * 查询病历
     */
    private void queryIllDetail(boolean isLoadMore) {
        // A plain query starts again at page 1; a load-more asks for the page after the last one.
        if (!isLoadMore) {
            mPageIndex = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", mPatient.USERID);
        // Example: after the first load mPageIndex is 1, so a bottom pull asks for page 2 and, on
        // success, mPageIndex becomes 2. If the call fails, the index stays at 1 and the next pull
        // asks for page 2 again.
        map.put("currentPage", String.valueOf(isLoadMore ? mPageIndex + 1 : mPageIndex));
        map.put("dtStart", startTime);
        map.put("dtEnd", endTime);
        // -1 is sent when the first spinner entry is chosen or nothing has been chosen yet.
        map.put("type", String.valueOf(mType));
        map.put("pageSize", String.valueOf(mSize));
        mDoctorDataSource.IllDetail(map).subscribe(new ResponseObserver<IllDetailResponse>(this) {
            @Override public void onSuccess(IllDetailResponse illDetailResponse) {
                // The list is cleared only when the response arrives, so the old rows stay visible
                // until the new ones replace them.
                if (!isLoadMore) {
                    mIllDetailList.clear();
                } else {
                    mPageIndex++;
                }
                handleData(illDetailResponse.Data);
            }

            @Override public void onFinish() {
                // onFinish stops the pull indicator once the call ends. The null check covers a
                // call that ends when the layout field is unset.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void handleData(List<IllDetailResponse.IllDetail> data) {
        // Appends, so a load-more adds after the rows already shown. The header is not part of
        // this list.
        mIllDetailList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A bottom pull appends the next page. A top pull reloads the current range from page 1.
     */
    @Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the bottom loads more. Pulling from the top reloads the range from page 1.
        queryIllDetail(direction == SwipyRefreshLayoutDirection.BOTTOM);
    }

    /**
     * 聊天
     */
    private void goChat() {
        //检查是否开启图文咨询
        mDoctorDataSource.getServiceFee().subscribe(new ResponseObserver<DoctorServiceResponse>() {
            @Override public void onSuccess(DoctorServiceResponse doctorServiceResponse) {
                boolean f = false;
                // Scans the doctor's services for an open entry named "图文咨询". Chat opens only if
                // one is found.
                for (int i = 0; i < doctorServiceResponse.Data.size(); i++) {
                    if (doctorServiceResponse.Data.get(i).IsOpen && doctorServiceResponse.Data.get(i).ProductName
                            .equals("图文咨询")) {
                        f = true;
                        break;
                    }
                }
                if (f) {
                    checkConsult(mPatient.USERID);
                } else {
                    // Stored in a field so the button's lambda can dismiss it after navigating.
                    mConfirmDialog =
                            mDialogManager.showConfirmDialog(MedicalRecordActivity.this, "您需要开启图文咨询,患者才能与您沟通", v -> {
                                // Reuses this screen's own intent, so its Patient and DATA extras
                                // go along to ServiceConfigActivity.
                                Intent intent = getIntent();
                                intent.setClass(MedicalRecordActivity.this, ServiceConfigActivity.class);
                                mNavigator.navigateTo(MedicalRecordActivity.this, intent);
                                mConfirmDialog.dismiss();
                            });
                }
            }

            @Override public void onFinish() {
            }
        });
    }

    /**
     * 检测预约咨询,图文咨询
     */
    final void checkConsult(String userId) {
        mDoctorDataSource.checkConsult(userId).subscribe(new ResponseObserver<StringResponse>() {
            @Override public void onSuccess(StringResponse stringResponse) {
                // A non-empty Data value is used as a record ID to start the text consult. That
                // call is not awaited, and chat opens in either case.
                if (!TextUtils.isEmpty(stringResponse.Data)) {
                    goService(stringResponse.Data);
                }
                Intent i = new Intent(MedicalRecordActivity.this, ChatActivity.class);
                i.putExtra("Patient", mPatient);//Serializable
                // The chat is addressed by the patient's LoginName, while the other requests use
                // USERID.
                i.putExtra("userId", mPatient.LoginName);
                startActivity(i);
            }
        });
    }

    /**
     * 发送咨询消息添加咨询服务
     */
    private void goService(String recordId) {
        // The response is ignored. Passing this activity to ResponseObserver is the only
        // difference from the observers in goChat and checkConsult.
        mDoctorDataSource.startTxtAdvice(recordId).subscribe(new ResponseObserver<StringResponse>(this) {
            @Override public void onSuccess(StringResponse stringResponse) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each lifecycle override below passes the class name to the NBS tracing classes. The
        // start, post-create and resume events are sent before super, and onCreate sends its event
        // after super.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * 病历适配器
     */
    class RecordAdapter extends CommonAdapter<IllDetailResponse.IllDetail> {

        /**
         * Passes the item layout, height ratio and holder id to CommonAdapter, which is presumably
         * where rows are sized by mItemRatio.
         */
        public RecordAdapter(Context context, List<IllDetailResponse.IllDetail> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override public void convert(ViewHolder holder, int position, IllDetailResponse.IllDetail detail) {
            // A missing description shows as blank. The date column keeps only the text before the
            // first space of the formatted RecordDate.
            holder.setText(R.id.tv_name, TextUtils.isEmpty(detail.RecordDescription) ? "" : detail.RecordDescription)
                    .setText(R.id.tv_type, detail.getType())
                    .setText(R.id.tv_time, ETool.getTime(detail.RecordDate).split(" ")[0]);
            // getImg() returning -1 means the row shows the remote RecordImgUrl, with a
            // placeholder while it loads. Any other value is loaded as a local resource id.
            if (detail.getImg() == -1) {
                Glide.with(MedicalRecordActivity.this)
                        .load(detail.RecordImgUrl)
                        .placeholder(R.mipmap.ic_img_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) holder.getView(R.id.iv_icon));
            } else {
                Glide.with(MedicalRecordActivity.this)
                        .load(Integer.valueOf(detail.getImg()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) holder.getView(R.id.iv_icon));
            }
        }
    }
}
