/*
 * Shows a doctor group's screen: a header with the group's name, company and department, above a
 * ViewPager with a schedule fragment and a detail fragment. initView reads the group from the
 * "DATA" intent extra and passes the whole extras bundle to both fragments, so they read the same
 * group. Tab changes go through selectTab, which recolors the tab's view and moves the pager. The
 * back button reaches call and leaves the screen, and the lifecycle overrides report to the
 * tracing agent.
 */
package com.belnelia.doctorstudio.ui.info;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationTeamResponse;
import com.belnelia.doctorstudio.ui.adapter.FragmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

@NBSInstrumented
public class CooperationTeamActivity extends BaseActivity implements TraceFieldInterface {
    TabLayout mTabLayout;
    ViewPager mViewPager;

    ImageView mGroupPortraitIv;

    TextView mGroupNameTv;
    TextView mGroupDepartTv;

    Calendar mCalendar;
    SimpleDateFormat mFormat;

    /**
     * Tab titles, matched by index to mFragmentList; FragmentAdapter receives both lists.
     */
    List<String> mTabs;
    List<BaseFragment> mFragmentList;

    @Inject
    DoctorDataSource mDoctorDataSource;

    CooperationTeamResponse.DoctorGroup mDoctorGroup;

    public CooperationTeamActivity() {
        mCalendar = Calendar.getInstance();
        mFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");
        mTabs = new ArrayList<>();
        mFragmentList = new ArrayList<>();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs before the layout is set and before the extras are read.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_cooperation_team);

        // The group must be present under "DATA", because it is dereferenced just below.
        mDoctorGroup = (CooperationTeamResponse.DoctorGroup) getIntent().getSerializableExtra("DATA");

        mTabLayout = (TabLayout) getViewById(R.id.tabLayout);
        mViewPager = (ViewPager) getViewById(R.id.viewPager);
        mGroupNameTv = (TextView) getViewById(R.id.tv_name);
        mGroupDepartTv = (TextView) getViewById(R.id.tv_title);
        mGroupPortraitIv = (ImageView) getViewById(R.id.iv_portrait);

        mGroupNameTv.setText(mDoctorGroup.GroupName);
        // Joins the company and department names with a space into one line.
        ETool.setText(mGroupDepartTv, mDoctorGroup.OwnerCompanyName, " ", mDoctorGroup.OwnerDepartmentName);
        Glide.with(this).load(mDoctorGroup.GroupIcon).placeholder(R.mipmap.ic_coor_team_avatar).into(mGroupPortraitIv);

        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        // Sets the title bar text to the group name.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(mDoctorGroup.GroupName);

        // The titles must stay in the same order as the fragments added below.
        mTabs.add("排班");
        mTabs.add("详情");

        CooperationScheduleFragment cooperationScheduleFragment = new CooperationScheduleFragment();
        // Both fragments get the same extras bundle, so each reads the group under "DATA" just as
        // this activity does.
        cooperationScheduleFragment.setArguments(getIntent().getExtras());
        mFragmentList.add(cooperationScheduleFragment);

        CooperationDetailFragment cooperationDetailFragment = new CooperationDetailFragment();
        cooperationDetailFragment.setArguments(getIntent().getExtras());
        mFragmentList.add(cooperationDetailFragment);

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList, mTabs));

        mTabLayout.setupWithViewPager(mViewPager);

        // Reselecting a tab does nothing; select and unselect recolor the tab, and select also
        // moves the pager.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The starting colors are set by hand, tab 0 as selected and tab 1 as unselected; getTabAt
        // returns null for a missing index, which selectTab ignores.
        selectTab(mTabLayout.getTabAt(0), true);
        selectTab(mTabLayout.getTabAt(1), false);
    }

    /**
     * Scans every declared field of the tab's class for one named "view"; if none exists, nothing
     * changes, not even the pager position.
     */
    private void selectTab(TabLayout.Tab tab, boolean select) {
        if (tab != null) {
            // the tab's view is only reachable through its "view" field (support library 28)
            Field[] declaredFields = tab.getClass().getDeclaredFields();
            for (Field f : declaredFields) {
                if (f.getName().equals("view")) {
                    LogUtils.i("" + f.getType());
                    try {
                        f.setAccessible(true);
                        View tabView = (View) f.get(tab);
                        // A blue background marks the selected tab and a green one the unselected
                        // tab.
                        tabView.setBackgroundResource(select ? R.color.colorPrimaryBlue : R.color.colorPrimaryGreen);
                        if (select) {
                            int position = tab.getPosition();
                            // Moving the pager here keeps the shown page in step with the tab the
                            // user chose.
                            mViewPager.setCurrentItem(position);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void call(View v) {
        // Only the back button is handled, and it acts as a system back press.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
}
