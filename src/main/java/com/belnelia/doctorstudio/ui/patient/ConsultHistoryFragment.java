/*
 * Shows one patient's past consult records as a list, with a header that filters by seven record
 * types and by a date range. initView reads the patient from the host activity's intent, builds
 * the header, and sets the default range to the past year. If the user info is missing it fetches
 * it first, then loads records. Every successful load in queryRecord goes through handleData into
 * queryCount, which refreshes the per-type counts in the header cells and tab titles. Tab taps,
 * cell taps and date picks all change the shared state (mType, startTime, endTime, mPageIndex) and
 * reload from page 1. mRecordList is shared with the adapter by reference.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.ConsultRecord;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecordResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.ListIntResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.ui.adapter.ConsultHistoryAdapter;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 历史咨询记录
 */
public class ConsultHistoryFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    private static final int PAGESIZE = 10;
    Context context;
    /**
     * Comes from the intent extra "DATA" or, failing that, from fetchUserInfo. Its UserId fills
     * mPatientUserId.
     */
    PatientInfoResponse.UserInfo mUserInfo;
    /**
     * Read from the intent extra "Patient". Its USERID is sent with every record, count and
     * user-info request and is passed on to the order detail screen, so this must not be null.
     */
    MyPatient mPatient;
    String mPatientUserId;
    @Inject
    DoctorDataSource mDoctorDataSource;
    /**
     * Set to 0 on a top refresh. The page numbers actually sent come from mPageIndex.
     */
    int pageIndex = 0;
    TabLayout mTabLayout;
    Switch mSwitchBtnAll;
    LinearLayout llMoreAll;
    LinearLayout llAll;
    TextView tvNameAll;
    TextView tvCountAll;
    LinearLayout llTWZX;
    TextView tvNameTWZX;
    TextView tvCountTWZX;
    LinearLayout llYYZX;
    TextView tvNameYYZX;
    TextView tvCountYYZX;
    LinearLayout llSPZX;
    TextView tvNameSPZX;
    TextView tvCountSPZX;
    LinearLayout llMZYY;
    TextView tvNameMZYY;
    TextView tvCountMZYY;
    LinearLayout llCFFW;
    TextView tvNameCFFW;
    TextView tvCountCFFW;
    LinearLayout llYPFW;
    TextView tvNameYPFW;
    TextView tvCountYPFW;
    Switch mSwitchBtnTime;
    TextView mStartEt;
    TextView mEndEt;
    private LinearLayout llTimeClick;
    private LinearLayout llTime;
    private LinearLayout llTimeStart;
    private LinearLayout llTimeEnd;
    TextView mStartEt2;
    TextView mEndEt2;
    RecyclerView mRecyclerView;

    SwipyRefreshLayout mRefreshLayout;
    ConsultHistoryAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is cleared and appended in place and then followed
     * by notifyDataSetChanged rather than replaced.
     */
    List<ConsultRecord> mRecordList = new ArrayList<>();
    /**
     * Both range ends are "yyyy-MM-dd" strings sent as dtStart and dtEnd. initDate sets them first
     * and setDate changes them later.
     */
    private String startTime;
    private String endTime;
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Index of the selected type, 0 to 6. It matches the tab position, the index in types and the
     * index in the count list, and is sent as the "type" parameter.
     */
    private int mType = 0;
    /**
     * The order here fixes the tab order and the order in which queryCount reads the seven counts.
     */
    String[] types = {"全部咨询", "图文咨询", "语音咨询", "视频咨询", "面诊预约", "处方服务", "药品服务"};
    TimePickerView pvStartTime;
    TimePickerView pvEndTime;
    /**
     * initDate moves this back one year to form the default start date.
     */
    Calendar mStartCalendar = Calendar.getInstance();
    Calendar mEndCalendar = Calendar.getInstance();
    /**
     * Same pattern that setDate uses when it compares the two range ends.
     */
    SimpleDateFormat mFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");
    /**
     * Page numbers start at 1. A plain load resets this, and only a successful load-more advances
     * it.
     */
    private int mPageIndex = 1;
    private BaseDialog mProgressDialog;

    DocInfoResponse.DoctorInfo info;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_consult_history);
        context = getActivity();
        // Injection must happen before any request, because fetchUserInfo, queryRecord and
        // queryCount all use mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        mUserInfo = (PatientInfoResponse.UserInfo) getActivity().getIntent().getSerializableExtra("DATA");
        mPatient = (MyPatient) getActivity().getIntent().getSerializableExtra("Patient");
        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.setOnRefreshListener(this);
        LogUtils.e("year:" + mYear);
        // The adapter has to exist before initHeader, which ends by calling
        // mAdapter.addHeaderView.
        mAdapter = new ConsultHistoryAdapter(context, mRecordList);
        initHeader();
        // A tapped record opens its order detail. The order code goes in "DATA", the type that
        // getType derives from RequestType goes in "type", and the patient is passed along.
        mAdapter.setOnclickMyItemListener(new ConsultHistoryAdapter.OnclickMyItemListener() {
            @Override
            public void oncliItem(View v, ConsultRecord info) {
                String RequestType = info.OrderID;
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("DATA", info.OrderCode);
                intent.putExtra("type", getType(info.RequestType));
                intent.putExtra("Patient", mPatient);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Must run after initHeader, because it writes into the four date labels that initHeader
        // looks up.
        initDate();
        // When the intent already carried the user info, the records load at once. Otherwise one
        // user-info request runs first and its success starts the load.
        if (mUserInfo != null) {
            mPatientUserId = mUserInfo.UserId;
            queryRecord(false);
        } else {
            fetchUserInfo();
        }
        // Builds the two date pickers. They are only shown when a date row is tapped, which
        // happens after this has run.
        setTime();
    }


    /**
     * Moves mStartCalendar back one year while mEndCalendar stays at now. For any day D, the
     * default range therefore runs from the same day one year earlier through D. Both label pairs
     * show it.
     */
    private void initDate() {
        mStartCalendar.add(Calendar.YEAR, -1);
        startTime = mFormat.format(mStartCalendar.getTime());
        endTime = mFormat.format(mEndCalendar.getTime());
        mStartEt.setText(startTime);
        mStartEt2.setText(startTime);
        mEndEt.setText(endTime);
        mEndEt2.setText(endTime);
    }

    private void fetchUserInfo() {
        // Asks for "baseInfo" of the patient's USERID. On success it stores the user info and then
        // does the first record load, the same load initView does directly when the intent
        // supplied it.
        mDoctorDataSource.getPatientInfo("baseInfo", mPatient.USERID).subscribe(new ResponseObserver<PatientInfoResponse>(context) {
            @Override
            public void onSuccess(PatientInfoResponse patientInfoResponse) {
                mUserInfo = patientInfoResponse.Data;
                mPatientUserId = mUserInfo.UserId;
                queryRecord(false);
            }
        });
    }

    /**
     * Maps a record's RequestType text to an order detail type. Values 1, 2 and 3 give
     * TYPE_ADVICE, 4 gives TYPE_OFFLINE, and 5 and 6 give TYPE_RECIPE. Any other number, such as
     * "0" or "7", gives -1. Text that fails to parse, including null, keeps the default 1 and so
     * yields TYPE_ADVICE.
     */
    private int getType(String s) {
        int i = 1;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int type = -1;
        switch (i) {
            case 4:
                type = OrderDetailActivity.TYPE_OFFLINE;
                break;
            case 5:
            case 6:
                type = OrderDetailActivity.TYPE_RECIPE;
                break;
            case 1:
            case 2:
            case 3:
                type = OrderDetailActivity.TYPE_ADVICE;
                break;
        }
        return type;
    }

    private void initHeader() {
        // Inflated without a parent because it becomes the adapter's header view at the end of
        // this method, not a child of the fragment's layout.
        View view = View.inflate(context, R.layout.header_consult_history, null);
        UIUtil.configHeight(view,R.id.holder);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mSwitchBtnAll = (Switch) view.findViewById(R.id.switch_btn_all);
        llMoreAll = (LinearLayout) view.findViewById(R.id.ll_more_all);
        llAll = (LinearLayout) view.findViewById(R.id.ll_all);
        tvNameAll = (TextView) view.findViewById(R.id.tv_name_all);
        tvCountAll = (TextView) view.findViewById(R.id.tv_count_all);
        llTWZX = (LinearLayout) view.findViewById(R.id.ll_tuwenzixun);
        tvNameTWZX = (TextView) view.findViewById(R.id.tv_name_tuwenzixun);
        tvCountTWZX = (TextView) view.findViewById(R.id.tv_count_tuwenzixun);
        llYYZX = (LinearLayout) view.findViewById(R.id.ll_yuyinzixun);
        tvNameYYZX = (TextView) view.findViewById(R.id.tv_name_yuyinzixun);
        tvCountYYZX = (TextView) view.findViewById(R.id.tv_count_yuyinzixun);
        llSPZX = (LinearLayout) view.findViewById(R.id.ll_shipinzixun);
        tvNameSPZX = (TextView) view.findViewById(R.id.tv_name_shipinzixun);
        tvCountSPZX = (TextView) view.findViewById(R.id.tv_count_shipinzixun);
        llMZYY = (LinearLayout) view.findViewById(R.id.ll_mianzhenyuyue);
        tvNameMZYY = (TextView) view.findViewById(R.id.tv_name_mianzhenyuyue);
        tvCountMZYY = (TextView) view.findViewById(R.id.tv_count_mianzhenyuyue);
        llCFFW = (LinearLayout) view.findViewById(R.id.ll_chufangfuwu);
        tvNameCFFW = (TextView) view.findViewById(R.id.tv_name_chufangfuwu);
        tvCountCFFW = (TextView) view.findViewById(R.id.tv_count_chufangfuwu);
        llYPFW = (LinearLayout) view.findViewById(R.id.ll_yaopinfuwu);
        tvNameYPFW = (TextView) view.findViewById(R.id.tv_name_yaopinfuwu);
        tvCountYPFW = (TextView) view.findViewById(R.id.tv_count_yaopinfuwu);


        mSwitchBtnTime = (Switch) view.findViewById(R.id.switch_btn_time);
        mStartEt = (TextView) view.findViewById(R.id.tv_start);
        mEndEt = (TextView) view.findViewById(R.id.tv_end);

        llTimeClick = (LinearLayout) view.findViewById(R.id.ll_time_click);
        llTime = (LinearLayout) view.findViewById(R.id.ll_time);
        llTimeStart = (LinearLayout) view.findViewById(R.id.ll_time_start);
        llTimeEnd = (LinearLayout) view.findViewById(R.id.ll_time_end);

        mStartEt2 = (TextView) view.findViewById(R.id.tv_start_2);
        mEndEt2 = (TextView) view.findViewById(R.id.tv_end_2);


        // Highlights the "all" cell to match the starting mType of 0.
        typeColor(llAll, tvNameAll, tvCountAll);
        // Taps on the two date rows reach call below, which switches on these two ids to open the
        // matching picker.
        RxUtil.bindEvents(llTimeStart, this);
        RxUtil.bindEvents(llTimeEnd, this);
        // Shows the block of type cells only while this switch is on.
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
        // Tapping the row flips the time switch. The switch's own listener then shows or hides the
        // date rows, so both paths end in one place.
        llTimeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchBtnTime.isChecked()) {
                    mSwitchBtnTime.setChecked(false);
                } else {
                    mSwitchBtnTime.setChecked(true);
                }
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
        // Tab i gets the title types[i], so a tab's position equals its mType value. Tabs are
        // added before the listener is set, so the first tab's initial selection does not trigger
        // a query.
        for (int i = 0; i < types.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(types[i]));
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Finds the selected tab's position by identity, stores it in mType, highlights the
        // matching cell and reloads from page 1. Reselecting the current tab fires only
        // onTabReselected, which does nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == mTabLayout.getTabAt(0)) {
                    mType = 0;
                    typeColor(llAll, tvNameAll, tvCountAll);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    mType = 1;
                    typeColor(llTWZX, tvNameTWZX, tvCountTWZX);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    mType = 2;
                    typeColor(llYYZX, tvNameYYZX, tvCountYYZX);
                } else if (tab == mTabLayout.getTabAt(3)) {
                    mType = 3;
                    typeColor(llSPZX, tvNameSPZX, tvCountSPZX);
                } else if (tab == mTabLayout.getTabAt(4)) {
                    mType = 4;
                    typeColor(llMZYY, tvNameMZYY, tvCountMZYY);
                } else if (tab == mTabLayout.getTabAt(5)) {
                    mType = 5;
                    typeColor(llCFFW, tvNameCFFW, tvCountCFFW);
                } else if (tab == mTabLayout.getTabAt(6)) {
                    mType = 6;
                    typeColor(llYPFW, tvNameYPFW, tvCountYPFW);
                }
                queryRecord(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each cell selects the tab at its own index, so cell taps and tab taps both change state
        // through the tab listener alone.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        llTWZX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        llYYZX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        llSPZX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });
        llMZYY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(4);
            }
        });
        llCFFW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(5);
            }
        });
        llYPFW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(6);
            }
        });
        mAdapter.addHeaderView(view);
    }


    /**
     * Resets all seven cells to the plain background and colors, then highlights the given cell.
     * Exactly one cell stays highlighted after each call.
     */
    private void typeColor(LinearLayout llType, TextView tvName, TextView tvCount) {
        llAll.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llTWZX.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llYYZX.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llSPZX.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llMZYY.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llCFFW.setBackgroundResource(R.drawable.bg_gridview_item_no);
        llYPFW.setBackgroundResource(R.drawable.bg_gridview_item_no);

        tvNameAll.setTextColor(0xff666666);
        tvNameTWZX.setTextColor(0xff666666);
        tvNameYYZX.setTextColor(0xff666666);
        tvNameSPZX.setTextColor(0xff666666);
        tvNameMZYY.setTextColor(0xff666666);
        tvNameCFFW.setTextColor(0xff666666);
        tvNameYPFW.setTextColor(0xff666666);

        tvCountAll.setTextColor(0xff999999);
        tvCountTWZX.setTextColor(0xff999999);
        tvCountYYZX.setTextColor(0xff999999);
        tvCountSPZX.setTextColor(0xff999999);
        tvCountMZYY.setTextColor(0xff999999);
        tvCountCFFW.setTextColor(0xff999999);
        tvCountYPFW.setTextColor(0xff999999);

        llType.setBackgroundResource(R.drawable.bg_gridview_item);
        tvName.setTextColor(0xff61af59);
        tvCount.setTextColor(0xff61af59);
    }


    /**
     * Selecting the tab fires the tab listener, which updates mType and reloads. The tab strip is
     * then scrolled so the chosen tab comes into view.
     */
    private void selectTab(int index) {
        if (mTabLayout.getTabAt(index)!=null) {
            mTabLayout.getTabAt(index).select();
        }

        // The width estimate is in dp and is scaled by screen density to pixels. For index 3 at
        // density 2.0 this gives 204 * 2 = 408.
        final int xOffset = (int) (getTablayoutOffsetWidth(index) * context.getResources().getDisplayMetrics().density);
        // Posted, so the scroll runs on a later pass of the UI thread, after the selection change
        // has been handled.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.smoothScrollTo(xOffset,0);
            }
        });
    }

    /**
     * Estimates the dp offset of a tab from the lengths of the plain titles before it, not from
     * the shown titles that carry counts. Each title in types is four characters, so position 3
     * gives 12 * 14 + 3 * 12 = 204. Position 0 gives 0.
     */
    private int getTablayoutOffsetWidth(int position) {
        String s = "";
        for (int i = 0; i < position; i++) {
            s += types[i];
        }
        return s.length() * 14 + position*12;
    }


    /**
     * Asks for page 1 (a load-more: the page after mPageIndex) with a page size of 10000, filtered
     * by patient, date range and the current mType. A plain load clears the list before adding
     * results. A load-more keeps the list and advances mPageIndex after a successful response.
     */
    private void queryRecord(final boolean isLoadMore) {
        if (!isLoadMore) {
            mPageIndex = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", mPatient.USERID);
        params.put("dtStart", startTime);
        params.put("dtEnd", endTime);
        params.put("type", String.valueOf(mType));
        // A load-more asks for the page after mPageIndex without changing it yet. A failed
        // load-more therefore asks for the same page again next time.
        params.put("pageIndex", String.valueOf(isLoadMore ? mPageIndex + 1 : mPageIndex));
        params.put("pageSize", String.valueOf(10000));
        mDoctorDataSource.GetRecord(params).subscribe(new ResponseObserver<ConsultRecordResponse>(context) {
            @Override
            public void onSuccess(ConsultRecordResponse consultRecordResponse) {
                // A plain load drops the old rows before handleData adds the new ones. A load-more
                // moves the counter onto the page just received.
                if (!isLoadMore) {
                    mRecordList.clear();
                } else {
                    mPageIndex++;
                }
                handleData(consultRecordResponse.Data, isLoadMore);
            }

            @Override
            public void onFinish() {
                // Stops the pull spinner whether the request succeeded or failed. It is checked
                // for null and for the refreshing state because plain loads also come from tabs
                // and date picks, not only from pulls.
                if (mRefreshLayout!=null&&mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Appends the page to the shared list and refreshes the adapter. It then requests the counts
     * again, so every successful load also updates the header numbers for the current date range.
     */
    private void handleData(List<ConsultRecord> data, boolean isLoadMore) {
        if (!isLoadMore) {
            mRecordList.clear();
        }
        mRecordList.addAll(data);
        mAdapter.notifyDataSetChanged();
        queryCount();
    }

    /**
     * Sends no type, so one response carries the counts for all seven types. Index i of the list
     * belongs to types[i], cell i and tab i.
     */
    private void queryCount() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mPatient.USERID);
        params.put("dtStart", startTime);
        params.put("dtEnd", endTime);
        mDoctorDataSource.GetRecordCount(params).subscribe(new ResponseObserver<ListIntResponse>(context) {
            @Override
            public void onSuccess(ListIntResponse listIntResponse) {
                // Counts are written only when the list is present and non-empty. Otherwise the
                // previous numbers stay on screen.
                if (listIntResponse != null && listIntResponse.Data != null && listIntResponse.Data.size() > 0) {
                    tvCountAll.setText("(" + String.valueOf(listIntResponse.Data.get(0)) + ")");
                    tvCountTWZX.setText("(" + String.valueOf(listIntResponse.Data.get(1)) + ")");
                    tvCountYYZX.setText("(" + String.valueOf(listIntResponse.Data.get(2)) + ")");
                    tvCountSPZX.setText("(" + String.valueOf(listIntResponse.Data.get(3)) + ")");
                    tvCountMZYY.setText("(" + String.valueOf(listIntResponse.Data.get(4)) + ")");
                    tvCountCFFW.setText("(" + String.valueOf(listIntResponse.Data.get(5)) + ")");
                    tvCountYPFW.setText("(" + String.valueOf(listIntResponse.Data.get(6)) + ")");

                    // Each title is rebuilt from the plain types entry, so repeated count updates
                    // replace the number rather than stacking it. A count of 3 at index 0 gives
                    // types[0] followed by "(3)".
                    mTabLayout.getTabAt(0).setText(types[0] + "(" + String.valueOf(listIntResponse.Data.get(0)) + ")");
                    mTabLayout.getTabAt(1).setText(types[1] + "(" + String.valueOf(listIntResponse.Data.get(1)) + ")");
                    mTabLayout.getTabAt(2).setText(types[2] + "(" + String.valueOf(listIntResponse.Data.get(2)) + ")");
                    mTabLayout.getTabAt(3).setText(types[3] + "(" + String.valueOf(listIntResponse.Data.get(3)) + ")");
                    mTabLayout.getTabAt(4).setText(types[4] + "(" + String.valueOf(listIntResponse.Data.get(4)) + ")");
                    mTabLayout.getTabAt(5).setText(types[5] + "(" + String.valueOf(listIntResponse.Data.get(5)) + ")");
                    mTabLayout.getTabAt(6).setText(types[6] + "(" + String.valueOf(listIntResponse.Data.get(6)) + ")");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top reloads page 1 with the current filters. A pull from the bottom
        // loads the next page and appends it.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageIndex = 0;
            queryRecord(false);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            queryRecord(true);
        }
    }


    /**
     * Receives the clicks bound in initHeader and opens the start or end picker for the tapped
     * row.
     */
    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.ll_time_start:
                pvStartTime.show();
                break;
            case R.id.ll_time_end:
                pvEndTime.show();
                break;
        }
    }

    /**
     * Both pickers allow years from 1900 to the current year, open on today, do not wrap around
     * and can be dismissed. A pick goes to setDate with flag 0 for the start date or 1 for the end
     * date, formatted by FormatterUtil.getTime.
     */
    private void setTime() {
        //时间选择器
        pvStartTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar c = Calendar.getInstance();
        pvStartTime.setRange(1900, c.get(Calendar.YEAR));
        pvStartTime.setTime(new Date());
        pvStartTime.setCyclic(false);
        pvStartTime.setCancelable(true);
        pvStartTime.setOnTimeSelectListener((Date date) -> setDate(mStartEt, mStartEt2, 0, FormatterUtil.getTime(date)));


        //时间选择器
        pvEndTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar c2 = Calendar.getInstance();
        pvEndTime.setRange(1900, c2.get(Calendar.YEAR));
        pvEndTime.setTime(new Date());
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);
        pvEndTime.setOnTimeSelectListener((Date date) -> setDate(mEndEt, mEndEt2, 1, FormatterUtil.getTime(date)));
    }

    /**
     * Writes the picked date to both labels of its pair and to startTime or endTime. If the start
     * then falls after the end, it shows a toast, moves the side just picked back onto the other
     * side and does not reload. For example, picking a start later than the end makes the start
     * equal the end. Otherwise it reloads from page 1 with the new range.
     */
    private void setDate(TextView et, TextView et2, int flag, String date) {
        et.setText(date);
        et2.setText(date);
        if (flag == 0) {
            startTime = date;
        } else {
            endTime = date;
        }
        // Both ends are parsed with the same "yyyy-MM-dd" pattern, so equal dates pass and lead to
        // a reload.
        if (FormatterUtil.getLongTime(startTime, "yyyy-MM-dd") > FormatterUtil.getLongTime(endTime, "yyyy-MM-dd")) {
            Toast.makeText(context, "起始时间不能大于结束时间!", Toast.LENGTH_SHORT).show();
            if (flag == 0) {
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
            queryRecord(false);
        }
    }

}
