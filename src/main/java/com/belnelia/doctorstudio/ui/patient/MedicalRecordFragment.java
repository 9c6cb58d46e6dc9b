/*
 * Shows one patient's medical record timeline: a header holds a filter tab strip, a grid of
 * per-type boxes with counts, date-range pickers and patient details, and the list of record
 * entries sits below it. initView reads the patient and optional user info from the host
 * activity's intent, and fetches the user info first when it is absent. initData then builds the
 * adapter and header, sets a default one-year date range and loads the list. Each change of tab,
 * box or date reloads the list through queryIllDetail, and each successful load then refreshes the
 * per-type counts through queryCount. Tapping an entry opens a screen chosen by its RecordType,
 * and the two action icons open record writing and prescribing.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.AttachmentResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IllDetailResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IllDetailResponse.IllDetail;
import com.belnelia.doctorstudio.model.wrapper.response.ListIntResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.MedicaRecordAdapter;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 病历
 *
 */
public class MedicalRecordFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    private static final double mItemRatio = 0.145;
    /**
     * The all box plus eight type boxes, each paired with a name and a count view in the matching
     * TextView fields below; typeColor highlights exactly one trio at a time, and llMoreAll is
     * shown or hidden by mSwitchBtnAll.
     */
    LinearLayout llAll, llZZFK, llBLZL, llYSJY, llSFGJ, llSFWJ, llBQZS, llJYGJ, llYSRZ, llMoreAll;
    TextView tvNameAll, tvNameZZFK, tvNameBLZL, tvNameYSJY, tvNameSFGJ, tvNameSFWJ,
            tvNameBQZS, tvNameJYGJ, tvNameYSRZ, tvCountAll, tvCountZZFK, tvCountBLZL,
            tvCountYSJY, tvCountSFGJ, tvCountSFWJ, tvCountBQZS, tvCountJYGJ, tvCountYSRZ;
    TabLayout mTabLayout;
    /**
     * mSwitchBtnAll shows or hides llMoreAll, and mSwitchBtnTime shows or hides llTime; both
     * listeners are attached in initHeaderInfo.
     */
    Switch mSwitchBtnAll, mSwitchBtnTime;
    /**
     * Each date appears in two text views; initDate and setDate always write both, so the pair
     * never shows different values.
     */
    TextView mStartEt, mEndEt, mStartEt2, mEndEt2;
    /**
     * Both calendars start at the instant the fragment is built; initDate moves mStartCalendar
     * back one year in place, so a second call would push it back another year.
     */
    Calendar mStartCalendar = Calendar.getInstance();
    Calendar mEndCalendar = Calendar.getInstance();
    /**
     * The same yyyy-MM-dd pattern that setDate uses to parse startTime and endTime, so formatted
     * and picked dates compare consistently.
     */
    SimpleDateFormat mFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");
    TimePickerView pvStartTime;
    TimePickerView pvEndTime;
    SwipyRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    MedicaRecordAdapter mAdapter;
    Context context;
    @Inject
    DoctorDataSource mDoctorDataSource;
    /**
     * The signed-in doctor's info from InfoProvider; its UserID is passed to the record editor and
     * to the image pager.
     */
    DocInfoResponse.DoctorInfo info;
    LinearLayout llTimeStart, llTimeEnd, llTime, llTimeClick;
    PatientInfoResponse.UserInfo mUserInfo;
    /**
     * Read from the intent extra "Patient"; its USERID keys fetchUserInfo, queryIllDetail and
     * queryCount, so it must be present before any of them runs.
     */
    MyPatient mPatient;
    /**
     * The last page loaded: reset to 1 by every plain query, and raised by one only after a
     * load-more succeeds.
     */
    private int mPageIndex = 1;
    /**
     * Current range bounds as yyyy-MM-dd strings, sent as dtStart and dtEnd by both the list query
     * and the count query.
     */
    private String endTime, startTime;
    /**
     * Current filter: -1 for all, otherwise 0 to 7, the same numbers the click switch reads from
     * RecordType.
     */
    private int mType = -1;
    /**
     * The adapter is built around this very list, so handleData and queryIllDetail change it in
     * place and then notify the adapter rather than replacing it.
     */
    List<IllDetail> mIllDetailList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order here matters: the layout is set before views are looked up, and injection
        // happens before any request.
        setContentView(R.layout.fragment_medical_record);
        context = getActivity();
        // Fills mDoctorDataSource; every request below depends on this injection having run first.
        App.getApp().getDoctorSourceComponent().inject(this);
        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        RxUtil.bindEvents((View) getViewById(R.id.iv_record), this);
        RxUtil.bindEvents((View) getViewById(R.id.iv_recipe), this);
        // The patient must be read before the branch below, because fetchUserInfo needs
        // mPatient.USERID.
        mPatient = (com.belnelia.doctorstudio.model.entities.MyPatient) this.getActivity().getIntent().getSerializableExtra("Patient");
        mUserInfo = (PatientInfoResponse.UserInfo) this.getActivity().getIntent().getSerializableExtra("DATA");
        info = InfoProvider.getDoctorInfo(App.getApp());
        // initHeaderInfo reads fields of mUserInfo, so initData runs only once user info exists,
        // either straight from the intent or after fetchUserInfo returns.
        if (mUserInfo != null) {
            initData();
        }else{
            fetchUserInfo();
        }
        // Builds both date pickers; it runs on every path, and the header's date rows open these
        // pickers through call.
        setTime();
    }

    private void fetchUserInfo() {
        // Requests the patient's "baseInfo" and, on success, stores it and continues with
        // initData, so the header and list appear only after this request succeeds.
        mDoctorDataSource.getPatientInfo("baseInfo", mPatient.USERID).subscribe(new ResponseObserver<PatientInfoResponse>(context) {
            @Override
            public void onSuccess(PatientInfoResponse t) {
                mUserInfo = t.Data;
                initData();
            }
        });
    }

    private void initData() {
        // The header is added to the adapter before the adapter is attached to the RecyclerView.
        mAdapter = new MedicaRecordAdapter(context, mIllDetailList);
        initHeader();
        mRecyclerView.setAdapter(mAdapter);
        // Opens a detail screen chosen by the entry's RecordType, numbered 0 to 7 like mType; any
        // other value does nothing. Inside this method, info is the tapped IllDetail and hides the
        // doctor info field.
        mAdapter.setOnclickMyItemListener(new MedicaRecordAdapter.OnclickMyItemListener() {
            @Override
            public void oncliItem(View v, IllDetail info) {
                Intent in;
                switch (info.RecordType) {
                    case 0: //症状反馈
                        Intent inte = new Intent(context, SymptomFeedbackActivity.class);
                        inte.putExtra("DATA", info.RecordID);
                        inte.putExtra("Patient", mPatient);
                        startActivity(inte);
                        break;
                    case 1: //病历资料
                        // Record type 1 loads its attachments first with type 2, then opens the
                        // image pager from getAttachmentFile's callback.
                        getAttachmentFile(info.RecordID, 2);
                        break;
                    case 2: //医生建议
                        // The suggestion screen gets the record ID as applyId and an empty
                        // eventId.
                        startActivity(new Intent(context, SuggestActivity.class)
                                .putExtra("applyId", info.RecordID)
                                .putExtra("eventId", ""));
                        break;
                    case 3: //随访问卷
                        in = new Intent(context, QAResultActivity.class);
                        in.putExtra("Patient", mPatient);
                        in.putExtra("DATA", info.RecordID);
                        startActivity(in);
                        break;
                    case 4: //病情自述
                        Intent intent = new Intent(context, IllDescActivity.class);
                        intent.putExtra("DATA", info.RecordID);
                        // The illness description screen gets RecordDescription under the key
                        // conditionId, next to the record ID.
                        intent.putExtra("conditionId", info.RecordDescription);
                        intent.putExtra("Patient", mPatient);
                        startActivity(intent);
                        break;
                    case 5: //检验告警
                        goAlert(info);
                        break;
                    case 6: //随访告警
                        goQAAlert(info);
                        break;
                    case 7: //医生日志
                        Intent doctorRecordIntent = new Intent(context, DoctorRecordActivity.class);
                        doctorRecordIntent.putExtra("DATA", info.RecordID);
                        doctorRecordIntent.putExtra("Patient", mPatient);
                        startActivity(doctorRecordIntent);
                        break;
                    default:
                        break;
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        // initDate writes into date views that exist only after initHeader has inflated the
        // header, and it must set startTime and endTime before the first query sends them.
        initDate();
        // First load: page 1, all types, over the default one-year range.
        queryIllDetail(false);
    }

    /**
     * Opens the follow-up alert screen for a RecordType 6 entry with the patient and record ID.
     */
    private void goQAAlert(IllDetail illDetail) {
        Intent intent = new Intent(context, QAAlertActivity.class);
        intent.putExtra("Patient", mPatient);
        intent.putExtra("DATA", illDetail.RecordID);
        startActivity(intent);
    }

    /**
     * Opens the alert info screen for a RecordType 5 entry with the patient and record ID.
     */
    private void goAlert(IllDetail illDetail) {
        Intent intent = new Intent(context, AlertInfoActivity.class);
        intent.putExtra("Patient", mPatient);
        intent.putExtra("DATA", illDetail.RecordID);
        startActivity(intent);
    }

    private void initDate() {
        // Default range is one year back from now up to now, both formatted as yyyy-MM-dd and
        // written to both copies of each date view.
        mStartCalendar.add(Calendar.YEAR, -1);
        startTime = mFormat.format(mStartCalendar.getTime());
        endTime = mFormat.format(mEndCalendar.getTime());
        mStartEt.setText(startTime);
        mStartEt2.setText(startTime);
        mEndEt.setText(endTime);
        mEndEt2.setText(endTime);
    }

    private void initHeader() {
        // Inflates the header layout, binds and fills its views, and adds it to the adapter as a
        // header view above the entries.
        View view = View.inflate(context, R.layout.layout_headerview_medical_record, null);
        UIUtil.configHeight(view, R.id.holder);
        initHeaderInfo(view);
        mAdapter.addHeaderView(view);
        mAdapter.notifyDataSetChanged();
    }

    private void initHeaderInfo(View view) {
        // Every header field is looked up here, so none of the header view fields is usable before
        // initHeader has run.
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mSwitchBtnAll = (Switch) view.findViewById(R.id.switch_btn_all);
        llMoreAll = (LinearLayout) view.findViewById(R.id.ll_more_all);
        llAll = (LinearLayout) view.findViewById(R.id.ll_all);
        tvNameAll = (TextView) view.findViewById(R.id.tv_name_all);
        tvCountAll = (TextView) view.findViewById(R.id.tv_count_all);
        llZZFK = (LinearLayout) view.findViewById(R.id.ll_zhengzhuangfankui);
        tvNameZZFK = (TextView) view.findViewById(R.id.tv_name_zhengzhuangfankui);
        tvCountZZFK = (TextView) view.findViewById(R.id.tv_count_zhengzhuangfankui);
        llBLZL = (LinearLayout) view.findViewById(R.id.ll_bingliziliao);
        tvNameBLZL = (TextView) view.findViewById(R.id.tv_name_bingliziliao);
        tvCountBLZL = (TextView) view.findViewById(R.id.tv_count_bingliziliao);
        llYSJY = (LinearLayout) view.findViewById(R.id.ll_yishengjianyi);
        tvNameYSJY = (TextView) view.findViewById(R.id.tv_name_yishengjianyi);
        tvCountYSJY = (TextView) view.findViewById(R.id.tv_count_yishengjianyi);
        llSFWJ = (LinearLayout) view.findViewById(R.id.ll_suifangwenjuan);
        tvNameSFWJ = (TextView) view.findViewById(R.id.tv_name_suifangwenjuan);
        tvCountSFWJ = (TextView) view.findViewById(R.id.tv_count_suifangwenjuan);
        llBQZS = (LinearLayout) view.findViewById(R.id.ll_bingqingzishu);
        tvNameBQZS = (TextView) view.findViewById(R.id.tv_name_bingqingzishu);
        tvCountBQZS = (TextView) view.findViewById(R.id.tv_count_bingqingzishu);
        llJYGJ = (LinearLayout) view.findViewById(R.id.ll_jianyangaojing);
        tvNameJYGJ = (TextView) view.findViewById(R.id.tv_name_jianyangaojing);
        tvCountJYGJ = (TextView) view.findViewById(R.id.tv_count_jianyangaojing);
        llSFGJ = (LinearLayout) view.findViewById(R.id.ll_suifanggaojing);
        tvNameSFGJ = (TextView) view.findViewById(R.id.tv_name_suifanggaojing);
        tvCountSFGJ = (TextView) view.findViewById(R.id.tv_count_suifanggaojing);
        llYSRZ = (LinearLayout) view.findViewById(R.id.ll_yishengrizhi);
        tvNameYSRZ = (TextView) view.findViewById(R.id.tv_name_yishengrizhi);
        tvCountYSRZ = (TextView) view.findViewById(R.id.tv_count_yishengrizhi);
        mSwitchBtnTime = (Switch) view.findViewById(R.id.switch_btn_time);
        mStartEt = (TextView) view.findViewById(R.id.tv_start);
        mEndEt = (TextView) view.findViewById(R.id.tv_end);
        llTimeClick = (LinearLayout) view.findViewById(R.id.ll_time_click);
        llTime = (LinearLayout) view.findViewById(R.id.ll_time);
        llTimeStart = (LinearLayout) view.findViewById(R.id.ll_time_start);
        llTimeEnd = (LinearLayout) view.findViewById(R.id.ll_time_end);
        mStartEt2 = (TextView) view.findViewById(R.id.tv_start_2);
        mEndEt2 = (TextView) view.findViewById(R.id.tv_end_2);
        // Marks the all box as selected; it must come after all the lookups because typeColor
        // touches all 27 box, name and count views.
        typeColor(llAll, tvNameAll, tvCountAll);
        StringBuilder builder = new StringBuilder();
        builder.append(mUserInfo.UserProvince).append(mUserInfo.City).append(mUserInfo.UserArea)
                .append(TextUtils.isEmpty(mUserInfo.UserTown) ? "" : mUserInfo.UserTown)
                .append(mUserInfo.AddressDetail);
        // Clicks on the two date rows go to call, which opens the start or end picker.
        RxUtil.bindEvents(llTimeStart, this);
        RxUtil.bindEvents(llTimeEnd, this);
        // Shows the patient's drug allergies, or the fallback text when the field is empty.
        setContent(view, R.id.tv_history, TextUtils.isEmpty(mUserInfo.DrugAllergy) ? "无" : mUserInfo.DrugAllergy);

        mSwitchBtnAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llMoreAll.setVisibility(View.VISIBLE);
                } else {
                    llMoreAll.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the row flips the time switch, and the switch's own listener below then shows or
        // hides llTime, so both paths behave the same.
        llTimeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mSwitchBtnTime.isChecked()) {
                    mSwitchBtnTime.setChecked(false);
                } else {
                    mSwitchBtnTime.setChecked(true);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mSwitchBtnTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llTime.setVisibility(View.VISIBLE);
                } else {
                    llTime.setVisibility(View.GONE);
                }
            }
        });

        // One tab per ill_type label; tab positions 0 to 8 line up with mType -1 to 7 and with the
        // nine header boxes.
        String tabS[] = getResources().getStringArray(R.array.ill_type);
        for (int i = 0; i < tabS.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabS[i]));
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is set after the tabs are added, so TabLayout's automatic selection of the
        // first added tab does not start a query.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab position to the type filter and highlights the matching box, for
                // example tab 4 gives mType 3 and highlights the llSFWJ box.
                if (tab == mTabLayout.getTabAt(0)) {
                    mType = -1;
                    typeColor(llAll, tvNameAll, tvCountAll);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    mType = 0;
                    typeColor(llZZFK, tvNameZZFK, tvCountZZFK);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    mType = 1;
                    typeColor(llBLZL, tvNameBLZL, tvCountBLZL);
                } else if (tab == mTabLayout.getTabAt(3)) {
                    mType = 2;
                    typeColor(llYSJY, tvNameYSJY, tvCountYSJY);
                } else if (tab == mTabLayout.getTabAt(4)) {
                    mType = 3;
                    typeColor(llSFWJ, tvNameSFWJ, tvCountSFWJ);
                } else if (tab == mTabLayout.getTabAt(5)) {
                    mType = 4;
                    typeColor(llBQZS, tvNameBQZS, tvCountBQZS);
                } else if (tab == mTabLayout.getTabAt(6)) {
                    mType = 5;
                    typeColor(llJYGJ, tvNameJYGJ, tvCountJYGJ);
                } else if (tab == mTabLayout.getTabAt(7)) {
                    mType = 6;
                    typeColor(llSFGJ, tvNameSFGJ, tvCountSFGJ);
                } else if (tab == mTabLayout.getTabAt(8)) {
                    mType = 7;
                    typeColor(llYSRZ, tvNameYSRZ, tvCountYSRZ);
                }
                // Every tab change reloads the list from scratch with the current date range.
                queryIllDetail(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Each header box selects the tab at the same position, and that tab's selection listener
        // then updates mType, the highlight and the list.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llZZFK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llBLZL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(2);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llYSJY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(3);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llSFWJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(4);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llBQZS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(5);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llJYGJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(6);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llSFGJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(7);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        llYSRZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(8);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Resets all nine boxes to the unselected background with grey name and count text, then
     * highlights only the given box with the selected background and green text.
     */
    private void typeColor(LinearLayout linearLayout, TextView tvName, TextView tvCount) {
        llAll.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llZZFK.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llBLZL.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llYSJY.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llSFWJ.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llBQZS.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llJYGJ.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llSFGJ.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llYSRZ.setBackgroundResource(R.drawable.bg_gridview_item_no);
        tvNameAll.setTextColor(0xff666666);
        tvNameZZFK.setTextColor(0xff666666);
        tvNameBLZL.setTextColor(0xff666666);
        tvNameYSJY.setTextColor(0xff666666);
        tvNameSFWJ.setTextColor(0xff666666);
        tvNameBQZS.setTextColor(0xff666666);
        tvNameJYGJ.setTextColor(0xff666666);
        tvNameSFGJ.setTextColor(0xff666666);
        tvNameYSRZ.setTextColor(0xff666666);
        tvCountAll.setTextColor(0xff999999);
        tvCountZZFK.setTextColor(0xff999999);
        tvCountBLZL.setTextColor(0xff999999);
        tvCountYSJY.setTextColor(0xff999999);
        tvCountSFWJ.setTextColor(0xff999999);
        tvCountBQZS.setTextColor(0xff999999);
        tvCountJYGJ.setTextColor(0xff999999);
        tvCountSFGJ.setTextColor(0xff999999);
        tvCountYSRZ.setTextColor(0xff999999);
        linearLayout.setBackgroundResource(R.drawable.bg_gridview_item);
        tvName.setTextColor(0xff61AF59);
        tvCount.setTextColor(0xff61AF59);
    }

    /**
     * Selecting an already selected tab reaches onTabReselected, which is empty, so clicking the
     * current box does not reload.
     */
    private void selectTab(int index) {
        if (mTabLayout.getTabAt(index) != null)
            mTabLayout.getTabAt(index).select();
        // The offset is estimated in dp and scaled by screen density; the scroll is posted so it
        // runs after the selection has been laid out.
        float density = context.getResources().getDisplayMetrics().density;
        final int width = (int) (getTablayoutOffsetWidth(index) * density);
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.smoothScrollTo(width, 0);
            }
        });
    }

    /**
     * Estimates the scroll position as 14 dp per character of the labels before index plus 12 dp
     * per preceding tab. For example, index 3 with labels of 2, 4 and 4 characters gives 10 * 14 +
     * 3 * 12 = 176 dp, or 352 px at density 2.
     */
    private int getTablayoutOffsetWidth(int index) {
        String[] tabS = getResources().getStringArray(R.array.ill_type);
        String tabText = "";
        for (int i = 0; i < index; i++) {
            tabText = tabText + tabS[i];
        }
        return tabText.length() * 14 + index * 12;
    }

    /**
     * Looks up a TextView under parent and sets its text through RxTextView's text action.
     */
    private void setContent(View parent, int view, String value) {
        TextView tv = ((TextView) parent.findViewById(view));
        RxTextView.text(tv).call(value);
    }


    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.iv_record://写病历
                Intent recordEditIntent = new Intent(context, DoctorRecordEditActivity.class);
                // The record editor gets the doctor's UserID as DATA, not the patient's ID; the
                // patient travels separately.
                recordEditIntent.putExtra("DATA", info.UserID);
                recordEditIntent.putExtra("Patient", mPatient);
                startActivity(recordEditIntent);
                break;
            case R.id.iv_recipe://开处方
                goGiveRecipe();
                break;
            case R.id.ll_time_start:
                pvStartTime.show();
                break;
            case R.id.ll_time_end:
                pvEndTime.show();
                break;
        }
    }

    /**
     * Opens the prescription screen with only the patient as an extra.
     */
    private void goGiveRecipe() {
        Intent intent = new Intent();
        intent.setClass(context, GivePrescriptionActivity.class);
        intent.putExtra("Patient", mPatient);
        startActivity(intent);
    }

    /**
     * Builds the start and end pickers with the same settings; each opens on today's date, not on
     * the current range bounds, and hands the picked date to setDate.
     */
    private void setTime() {
        //时间选择器
        pvStartTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        java.util.Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        //控制时间范围
        pvStartTime.setRange(1900, year);
        //设置时间
        pvStartTime.setTime(new Date(System.currentTimeMillis()));
        // 是否循环滚动
        pvStartTime.setCyclic(false);
        // 是否点击空白处取消弹窗  设置false，点击屏幕其它地方弹出框不消失
        pvStartTime.setCancelable(true);
        //设置监听事件
        pvStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // t is 0 here so setDate updates the start bound; the end picker below passes 1.
                // setDate parses the string with yyyy-MM-dd, so FormatterUtil.getTime must produce
                // that form.
                setDate(mStartEt, mStartEt2, 0, FormatterUtil.getTime(date));
            }
        });
        //时间选择器
        pvEndTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        java.util.Calendar calendar2 = Calendar.getInstance();
        int year2 = calendar2.get(Calendar.YEAR);
        //控制时间范围
        pvEndTime.setRange(1900, year2);
        //设置时间
        pvEndTime.setTime(new Date(System.currentTimeMillis()));
        // 是否循环滚动
        pvEndTime.setCyclic(false);
        // 是否点击空白处取消弹窗  设置false，点击屏幕其它地方弹出框不消失
        pvEndTime.setCancelable(true);
        //设置监听事件
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                setDate(mEndEt, mEndEt2, 1, FormatterUtil.getTime(date));
            }
        });
    }

    /**
     * Writes the picked date into both views and into the bound chosen by t, then checks the
     * range. Equal start and end are allowed and reload the list. If start is later than end, a
     * toast is shown and only the bound just changed is reset to the other one, with no reload.
     * For example, picking a start after the current end resets both start views and startTime to
     * endTime.
     */
    private void setDate(TextView et, TextView et2, int t, String s) {
        et.setText(s);
        et2.setText(s);
        if (t == 0) {
            startTime = s;
        } else {
            endTime = s;
        }
        long startTimes = FormatterUtil.getLongTime(startTime, "yyyy-MM-dd");
        long endTimes = FormatterUtil.getLongTime(endTime, "yyyy-MM-dd");
        if (startTimes > endTimes) {//开始时间大于结束时间
            Toast.makeText(context, "起始时间不能大于结束时间!", Toast.LENGTH_SHORT).show();

            if (t == 0) {
                startTime = endTime;
                mStartEt.setText(endTime);
                mStartEt2.setText(endTime);
            } else {
                endTime = startTime;
                mEndEt.setText(startTime);
                mEndEt2.setText(startTime);
            }
        } else {
            mPageIndex = 1;
            queryIllDetail(false);
        }
    }

    /**
     * pageSize 10000 asks for the whole date range in one page. type is the current tab filter,
     * with -1 for all. A plain query starts again at page 1; a load-more asks for the next page.
     */
    private void queryIllDetail(final boolean isLoadMore) {
        // A plain query always starts again at page 1, so a reload after a load-more shows the
        // first page only.
        if (!isLoadMore) {
            mPageIndex = 1;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mPatient.USERID);
        // A load-more asks for mPageIndex + 1 without changing mPageIndex yet; with mPageIndex at
        // 1 it asks for page 2, and the page is counted only when onSuccess runs.
        map.put("currentPage", String.valueOf(isLoadMore ? mPageIndex + 1 : mPageIndex));
        map.put("dtStart", startTime);
        map.put("dtEnd", endTime);
        map.put("type", String.valueOf(mType));
        map.put("pageSize", String.valueOf(10000));
        mDoctorDataSource.IllDetail(map).subscribe(new ResponseObserver<IllDetailResponse>(context) {
            @Override
            public void onSuccess(IllDetailResponse illDetailResponse) {
                // A plain query clears the list only when the response arrives, so the old entries
                // stay visible while the request is pending.
                if (!isLoadMore) {
                    mIllDetailList.clear();
                } else {
                    mPageIndex++;
                }
                // Appends the entries to the shared list and then triggers the count query.
                handleData(illDetailResponse.Data);
            }

            @Override
            public void onFinish() {
                // Stops the pull indicator if it is showing, for both pull directions.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Appends the new entries to the shared list, redraws, and then refreshes the counts, so
     * counts are fetched again after every successful list load.
     */
    private void handleData(List<IllDetail> data) {
        mIllDetailList.addAll(data);
        mAdapter.notifyDataSetChanged();
        queryCount();
    }

    /**
     * Counts are requested over the current date range with no type parameter, so the numbers do
     * not depend on the selected tab.
     */
    private void queryCount() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mPatient.USERID);
        map.put("dtStart", startTime);
        map.put("dtEnd", endTime);
        mDoctorDataSource.GetDetailForDoctorCount(map)
                .subscribe(new ResponseObserver<ListIntResponse>(context) {
                    @Override
                    public void onSuccess(ListIntResponse listIntResponse) {
                        // Index 0 is read as the total and indexes 1 to 8 as the types in tab
                        // order, each shown in parentheses on the box and on the tab.
                        if (listIntResponse != null && listIntResponse.Data != null && listIntResponse.Data.size() > 0) {
                            tvCountAll.setText("(" + String.valueOf(listIntResponse.Data.get(0)) + ")");
                            tvCountZZFK.setText("(" + String.valueOf(listIntResponse.Data.get(1)) + ")");
                            tvCountBLZL.setText("(" + String.valueOf(listIntResponse.Data.get(2)) + ")");
                            tvCountYSJY.setText("(" + String.valueOf(listIntResponse.Data.get(3)) + ")");
                            tvCountSFWJ.setText("(" + String.valueOf(listIntResponse.Data.get(4)) + ")");
                            tvCountBQZS.setText("(" + String.valueOf(listIntResponse.Data.get(5)) + ")");
                            tvCountJYGJ.setText("(" + String.valueOf(listIntResponse.Data.get(6)) + ")");
                            tvCountSFGJ.setText("(" + String.valueOf(listIntResponse.Data.get(7)) + ")");
                            tvCountYSRZ.setText("(" + String.valueOf(listIntResponse.Data.get(8)) + ")");
                            // Tab labels are rebuilt from the original ill_type strings each time,
                            // so counts replace the old ones instead of piling up.
                            String tabS[] = getResources().getStringArray(R.array.ill_type);
                            mTabLayout.getTabAt(0).setText(tabS[0] + "(" + String.valueOf(listIntResponse.Data.get(0)) + ")");
                            mTabLayout.getTabAt(1).setText(tabS[1] + "(" + String.valueOf(listIntResponse.Data.get(1)) + ")");
                            mTabLayout.getTabAt(2).setText(tabS[2] + "(" + String.valueOf(listIntResponse.Data.get(2)) + ")");
                            mTabLayout.getTabAt(3).setText(tabS[3] + "(" + String.valueOf(listIntResponse.Data.get(3)) + ")");
                            mTabLayout.getTabAt(4).setText(tabS[4] + "(" + String.valueOf(listIntResponse.Data.get(4)) + ")");
                            mTabLayout.getTabAt(5).setText(tabS[5] + "(" + String.valueOf(listIntResponse.Data.get(5)) + ")");
                            mTabLayout.getTabAt(6).setText(tabS[6] + "(" + String.valueOf(listIntResponse.Data.get(6)) + ")");
                            mTabLayout.getTabAt(7).setText(tabS[7] + "(" + String.valueOf(listIntResponse.Data.get(7)) + ")");
                            mTabLayout.getTabAt(8).setText(tabS[8] + "(" + String.valueOf(listIntResponse.Data.get(8)) + ")");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {//下拉刷新，上拉加载更多
        // BOTTOM appends; any other direction reloads the first page with a cleared list.
        queryIllDetail(direction == SwipyRefreshLayoutDirection.BOTTOM);
    }

    /**
     * Fetches the attachments for a record and opens the image pager with them; nothing opens
     * until this request succeeds.
     */
    private void getAttachmentFile(String formId, int type) {
        mDoctorDataSource.getAttachmentFile(formId, type).subscribe(new ResponseObserver<AttachmentResponse>() {
            @Override
            public void onSuccess(AttachmentResponse response) {
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                // The list is passed as a Serializable extra, so the pager receives it through the
                // intent together with the doctor ID, record ID and patient.
                intent.putExtra("attachmentList", (Serializable) response.Data);
                intent.putExtra("doctorId", info.UserID);
                intent.putExtra("recordId", formId);
                intent.putExtra("Patient", mPatient);
                startActivity(intent);
            }
        });
    }
}
