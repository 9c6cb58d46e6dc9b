/*
 * Hosts the order management screen: a title bar with back and search buttons over a tab strip
 * bound to a ViewPager of five OrderFragment pages, one per order type. initView injects
 * dependencies, inflates the layout, wires the title, then builds the pages. The tab labels and
 * the fragments are added in the same order, so index i of each list describes the same tab. Each
 * fragment learns its type only from the "DATA" argument set here. The lifecycle overrides and
 * onPageSelected report to the NBS trace engine around the superclass calls.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.adapter.FragmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 订单管理
 */
@NBSInstrumented
public class OrderManipulateActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TraceFieldInterface {

    /**
     * Codes sent to the server as order types and matched by OrderFragment.getType; ORDER_TYPE_ALL
     * is null, so the all tab sends a null type.
     */
    public static final String ORDER_TYPE_OFFLINE = "CTMS_SUP_OPDREGISTERS"; // 预约订单
    public static final String ORDER_TYPE_RECIPE = "CTMS_SUP_RECIPEFILES"; // 处方订单
    public static final String ORDER_TYPE_CONSULTATION = "CTMS_SUP_CONSULTATION";
    public static final String CTMS_MYPRODUCT = "CTMS_MYPRODUCT";
    public static final String ORDER_TYPE_ADVICE = "CTMS_SUP_DOCTORSERVICE"; //咨询订单
    public static final String ORDER_TYPE_ALL = null;
    TabLayout mTabLayout;
    List<BaseFragment> mFragmentList = new ArrayList<>();
    List<String> mTabs = new ArrayList<>();
    @Inject
    DoctorDataSource mDoctorDataSource;
    ViewPager mViewPager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        App.getApp().getDoctorSourceComponent().inject(this);

        setContentView(R.layout.activity_manipulate_order);
        initTitle();
        mTabLayout = (TabLayout) getViewById(R.id.tabLayout);
        mViewPager = (ViewPager) getViewById(R.id.viewPager);

        initPages();
    }

    /**
     * Creates one OrderFragment per call and appends it, so the call order sets the tab order and
     * must match mTabs.
     */
    private void setArguments2Fragment(String req) {
        OrderFragment fragment = new OrderFragment();

        Bundle bundle = new Bundle();
        bundle.putString("DATA", req); // 标识相应订单
        fragment.setArguments(bundle);
        mFragmentList.add(fragment);
    }

    private void initPages() {
        mTabs.add("全部");
        mTabs.add("咨询");
        mTabs.add("会诊");
        mTabs.add("预约");
        mTabs.add("处方");

        // Same order as the labels above: all, advice, CTMS_MYPRODUCT (会诊), offline (预约), recipe.
        setArguments2Fragment(ORDER_TYPE_ALL);
        setArguments2Fragment(ORDER_TYPE_ADVICE);
        setArguments2Fragment(CTMS_MYPRODUCT);
        setArguments2Fragment(ORDER_TYPE_OFFLINE);
        setArguments2Fragment(ORDER_TYPE_RECIPE);

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList, mTabs));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(this);

        // Opens on the all tab.
        mViewPager.setCurrentItem(0);
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        // Observable.just with no scheduler runs the map and the subscriber at once on this
        // thread, so the search icon is set before initTitle returns.
        Observable.just(findViewById(R.id.iv_later)).map(new Func1<Object, ImageView>() {
            @Override
            public ImageView call(Object o) {
                return (ImageView) o;
            }
        }).subscribe(new Action1<ImageView>() {
            @Override
            public void call(ImageView o) {
                o.setImageResource(R.mipmap.ic_navi_search);
            }
        });
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);
        // RxTextView.text returns an action that sets the text, and calling it directly writes the
        // title.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("订单管理");
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;

            case R.id.btn_later:
                search();
                break;

            default:
                break;
        }
    }

    private void search() {
        mNavigator.navigateTo(this, OrderQueryActivity.class);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // Enter and exit are paired with no work between them, so only the selection itself is
        // traced.
        NBSEventTraceEngine.onPageSelectedEnter(i, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing is keyed by the runtime class name, so a subclass would be traced under its own
        // name.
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
        // Start and stop are reported to the state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
