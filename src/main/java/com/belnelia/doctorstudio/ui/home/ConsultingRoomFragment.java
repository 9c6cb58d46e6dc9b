/*
 * Runs the consulting room screen. It shows a title bar with an add button, and a tab pager with
 * an online consultation page and a same-day in-person page. initView inflates the layout, builds
 * the title-bar presenter and looks up the views, then calls initTitle and initPages; both rely on
 * those views already being found. The fragment registers itself as the online page's
 * message-count listener and passes each count on to an outer listener, if one was set through
 * setMsgCount. Clicks on the add button arrive in call and open a popup menu, whose item position
 * picks a screen to open or starts a QR scan.
 */
package com.belnelia.doctorstudio.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.Listener.OnMsgCountListener;
import com.belnelia.doctorstudio.ui.adapter.FragmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.consulting.OfflineConsultFragment;
import com.belnelia.doctorstudio.ui.consulting.OnlineConsultNewFragment;
import com.belnelia.doctorstudio.ui.info.CameraActivity;
import com.belnelia.doctorstudio.ui.patient.AddGroupActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity;
import com.belnelia.doctorstudio.ui.widget.StillViewPager;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.rey.material.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊室页面
 */
public class ConsultingRoomFragment extends BaseFragment implements OnMsgCountListener {

    HomeTitleBarPresenter mBarPresenter;

    View mAddView;

    TabPageIndicator mIndicator;
    StillViewPager mViewPager;
    FragmentAdapter mAdapter;
    /**
     * mFragmentList and mLabels are parallel lists: entry i of each describes the same tab, and
     * the order they are filled in is the tab order.
     */
    List<BaseFragment> mFragmentList = new ArrayList<>();
    List<String> mLabels = new ArrayList<>();

    private OnlineConsultNewFragment mOnlineConsultFragment;
    private OfflineConsultFragment mOfflineConsultFragment;

    private OnMsgCountListener msgCount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_consulting_room);
        mBarPresenter = new HomeTitleBarPresenter(getActivity(), mDialogManager);
        mAddView = getViewById(R.id.rl_add);
        mIndicator = (TabPageIndicator) getViewById(R.id.indicator);
        mViewPager = (StillViewPager) getViewById(R.id.viewPager);

        initTitle();
        initPages();
    }

    private void initTitle() {
        RxTextView.text((TextView) getViewById(R.id.title)).call("我的诊室");
        RxUtil.bindEvents(mAddView, this);
        // The add button gets its click binding first and is then hidden, so the binding already
        // exists if the view is later made visible.
        RxView.visibility(mAddView).call(false);
    }

    private void initPages() {
        mOnlineConsultFragment = new OnlineConsultNewFragment();
        // Hooking this fragment in as the online page's listener is what lets counts reach Count
        // below.
        mOnlineConsultFragment.setMsgCount(this);
        mFragmentList.add(mOnlineConsultFragment);

        mOfflineConsultFragment = new OfflineConsultFragment();
        mFragmentList.add(mOfflineConsultFragment);

        mLabels.add("线上咨询");
        mLabels.add("当日面诊");
        // The adapter is set before the indicator is attached, so the pager already has its pages
        // when the indicator is bound to it.
        mViewPager.setAdapter(mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mLabels));

        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.rl_add://更多
                showAddMenu();
                break;
        }
    }

    /**
     * The null check lets refresh be called safely before initView has created the online page.
     */
    public void refresh() {
        if (mOnlineConsultFragment != null) {
            mOnlineConsultFragment.onRefresh();
        }
    }

    private void showAddMenu() {
        // The menu position selects the action: 0 opens add group, 1 opens add patient, 2 starts a
        // scan. Any other position does nothing.
        mBarPresenter.showAddMenu(mAddView, adapterViewItemClickEvent -> {
            switch (adapterViewItemClickEvent.position()) {
                case 0://添加分组
                    mNavigator.navigateTo(getActivity(), AddGroupActivity.class);
                    break;
                case 1://添加患者
                    mNavigator.navigateTo(getActivity(), AddPatientActivity.class);
                    break;
                case 2://扫一扫
                    // The scan uses CameraActivity as the capture screen with the orientation
                    // locked. ZXing delivers the result to the host activity's onActivityResult,
                    // not to this fragment.
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.setOrientationLocked(true);
                    integrator.setCaptureActivity(CameraActivity.class);
                    integrator.initiateScan();
                    break;
            }
        });
    }

    /**
     * Unlike refresh, this has no null check, so initPages must already have run.
     */
    public void refreshConversation() {
        mOnlineConsultFragment.onRefresh();
    }

    @Override
    public void Count(int num) {
        if (msgCount != null)
            msgCount.Count(num);
    }

    public void setMsgCount(OnMsgCountListener msgCount) {
        this.msgCount = msgCount;
    }
}
