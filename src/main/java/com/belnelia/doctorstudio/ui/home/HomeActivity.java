package com.belnelia.doctorstudio.ui.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.event.UnReadStEvent;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatientViaScanBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.service.ForegroundService;
import com.belnelia.doctorstudio.ui.Listener.OnMsgCountListener;
import com.belnelia.doctorstudio.ui.adapter.FragmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.widget.StillViewPager;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 首页: the four tabs 诊室, 患者, 助手 and 我的 over one pager. Loads and keeps the doctor's info,
 * counts unread messages for the badges and adds a patient from a scanned QR code.
 */
public class HomeActivity extends BaseActivity implements OnMsgCountListener {
    @Inject
    DoctorDataSource mDoctorDataSource;

    StillViewPager mViewPager;
    TextView mConsultCountTv;
    /**
     * Tab views in page order, so index i selects page i.
     */
    List<TextView> mTabs = new ArrayList<>();
    List<BaseFragment> mFragments = new ArrayList<>();

    ConsultingRoomFragment mConsultingRoomFragment;
    MyPatientFragment mMyPatientFragment;
    InfoCenterFragment mInfoCenterFragment;
    PersonalConfigFragment mPersonalConfigFragment;

    private boolean mServiceBound;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.i("foreground service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        App.getApp().getDoctorSourceComponent().inject(this);

        mViewPager = getViewById(R.id.viewPager);
        mConsultCountTv = getViewById(R.id.tv_count);
        mTabs.add(getViewById(R.id.tab_consulting));
        mTabs.add(getViewById(R.id.tab_patient));
        mTabs.add(getViewById(R.id.tab_info));
        mTabs.add(getViewById(R.id.tab_personal));
        for (View tab : mTabs) {
            RxUtil.bindEvents(tab, this);
        }

        initPages();
        EventBus.getDefault().register(this);
        // Keeps the app in the foreground while the home screen lives.
        mServiceBound = bindService(new Intent(this, ForegroundService.class), mConnection, BIND_AUTO_CREATE);
        // Posted to the pager, so it runs after the first layout has created every tab's views.
        mViewPager.post(this::loadDoctorInfo);
    }

    private void initPages() {
        mConsultingRoomFragment = new ConsultingRoomFragment();
        // The consulting room passes on the unread count of its online consults.
        mConsultingRoomFragment.setMsgCount(this);
        mMyPatientFragment = new MyPatientFragment();
        mInfoCenterFragment = new InfoCenterFragment();
        mPersonalConfigFragment = new PersonalConfigFragment();
        mFragments.add(mConsultingRoomFragment);
        mFragments.add(mMyPatientFragment);
        mFragments.add(mInfoCenterFragment);
        mFragments.add(mPersonalConfigFragment);

        // All pages stay alive, so every tab can be refreshed from here.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragments));
        showTab(0);
    }

    private void showTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(this, i == position ? R.color.colorPrimaryBlue : R.color.text_gray));
        }
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Switches to the tab and refreshes what it shows.
     */
    private void selectTab(int position) {
        showTab(position);
        switch (position) {
            case 0:
                mConsultingRoomFragment.refresh();
                break;
            case 1:
                // Loads only the first time, or again after a failed load.
                mMyPatientFragment.initData();
                break;
            case 2:
                mInfoCenterFragment.refreshConversation();
                break;
            case 3:
                mPersonalConfigFragment.setInfo(true);
                break;
        }
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.tab_consulting:
                selectTab(0);
                break;
            case R.id.tab_patient:
                selectTab(1);
                break;
            case R.id.tab_info:
                selectTab(2);
                break;
            case R.id.tab_personal:
                selectTab(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a chat: the consult list and the unread counts may have changed.
        mConsultingRoomFragment.refresh();
        postServiceUnreadCount();
    }

    /**
     * Fetches the doctor's info, keeps it in InfoProvider and shows it on the tabs that use it.
     */
    private void loadDoctorInfo() {
        mDoctorDataSource.getDoctorInfo(InfoProvider.getDoctorId(mApp))
                .subscribe(new ResponseObserver<DocInfoResponse>() {
                    @Override
                    public void onSuccess(DocInfoResponse docInfoResponse) {
                        InfoProvider.saveDoctorInfo(mApp, docInfoResponse.Data);
                        if (mPersonalConfigFragment.getView() != null) {
                            mPersonalConfigFragment.setInfo(false);
                        }
                        if (mInfoCenterFragment.getView() != null && docInfoResponse.Data != null) {
                            mInfoCenterFragment.setDoctorOnlineStatus(docInfoResponse.Data.OnlineStatus);
                        }
                    }
                });
    }

    /**
     * Unread messages from customer service; InfoCenterFragment shows them on its badge.
     */
    private void postServiceUnreadCount() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(Constant.CUSTOMER_SERVICE_LOGINNAME);
        int count = conversation == null ? 0 : conversation.getUnreadMsgCount();
        EventBus.getDefault().postSticky(new UnReadStEvent(count));
    }

    /**
     * Badge of the consulting room tab: 0 or less hides it, more than 99 shows "..".
     */
    @Override
    public void Count(int count) {
        mHandler.post(() -> {
            if (count <= 0) {
                mConsultCountTv.setVisibility(View.GONE);
            } else {
                mConsultCountTv.setVisibility(View.VISIBLE);
                mConsultCountTv.setText(count <= 99 ? String.valueOf(count) : "..");
            }
        });
    }

    /**
     * 101: patients or groups changed; 102: the doctor's stored info changed.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.what) {
            case Constant.EVENT_REFRESH_MYPATIENT:
                if (mMyPatientFragment.getView() != null) {
                    mMyPatientFragment.loadData();
                }
                break;
            case Constant.EVENT_REFRESH_DOC_INFO:
                if (mPersonalConfigFragment.getView() != null) {
                    mPersonalConfigFragment.setInfo(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tabs start the scanner from this activity, so its result arrives here. Any other
        // result goes on to the fragment that asked for it.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Contents are null when the scan was cancelled.
            if (result.getContents() != null) {
                addPatientViaScan(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A patient's code reads "belnelia://...=userId[&...]"; a web link is opened in the browser instead.
     */
    private void addPatientViaScan(String rawUrl) {
        String userId = "";
        LogUtils.i("Scanned: " + rawUrl);
        try {
            if (!rawUrl.startsWith("http")) {
                userId = rawUrl.substring(Constant.URL_PREFIX.length()).split("=")[1].split("&")[0];
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rawUrl)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            TipUtils.toast(this, "无法识别该二维码").show();
        }
        if (!TextUtils.isEmpty(userId)) {
            mDoctorDataSource.addPatientViaScan(new AddPatientViaScanBody(userId), userId)
                    .subscribe(new ResponseObserver<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            TipUtils.toast(mApp, "添加成功").show();
                            EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mServiceBound) {
            unbindService(mConnection);
        }
        super.onDestroy();
    }
}
