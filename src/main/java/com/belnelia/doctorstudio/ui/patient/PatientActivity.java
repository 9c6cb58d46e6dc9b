/*
 * Shows one patient's profile screen. The patient passed in the launching intent fills the header,
 * and a server call for base info fills the disease, step, location, gender, age and message-alarm
 * switch. A tabbed pager hosts three fragments. Clicks on header views arrive in call and branch
 * to chat, history, record and consult screens, deletion, or a more-menu; chat first checks the
 * doctor's service list, then a consult check, before opening the chat screen. EventBus
 * registration in initView is paired with unregistration in onDestroy, and a CLOSE page event
 * finishes the screen.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.config.EventType;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.event.PageEvent;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DoctorServiceResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.ui.adapter.PatientFragmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.home.PatientTitleBarPresenter;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.PreferenceUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.im.ui.ChatActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class PatientActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    /**
     * Anchor for the more-menu popup; it is also bound to click handling in init.
     */
    View mAddView;
    private View mChatBtn;

    private TextView mTypeTv, mStepTv;
    Switch mSwitch;
    ImageView mPortraitIv;
    @Inject
    PatientDataSource mPatientDataSource;
    Dialog mConfirmDialog;
    /**
     * Taken from the "Patient" intent extra in init; its USERID keys every server call here, so
     * init must run before any request.
     */
    MyPatient mPatient;
    PatientTitleBarPresenter mPatientPresenter;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    int mFlag = 0;
    /**
     * Stays null until the base-info request succeeds; screens and fragments built from it get
     * whatever value it holds at that moment.
     */
    PatientInfoResponse.UserInfo mUserInfo;
    /**
     * The order must match the tab order built in new_tab, since tab index N selects page N.
     */
    List<BaseFragment> mFragmentList = new ArrayList<>();


    /**
     * Cleared by switchCheck while the switch is set from code, so the change listener skips the
     * server call for those changes.
     */
    private boolean isManipulate = true;
    /**
     * A result with this code and RESULT_OK triggers a fresh loadUserInfo.
     */
    private static final int REQUEST_INFO = 107;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient);
        // Injection fills mPatientDataSource, which loadUserInfo needs a few lines below.
        App.getApp().getPatientSourceComponent().inject(this);
        mPatientPresenter = new PatientTitleBarPresenter(this, mDialogManager);
        EventBus.getDefault().register(this); //事件处理注册
        mTabLayout = (TabLayout) getViewById(R.id.tabLayout);
        mViewPager = (ViewPager) getViewById(R.id.viewPager);
        // init reads mPatient from the intent, and loadUserInfo dereferences mPatient.USERID, so
        // these two calls cannot be swapped.
        init();
        loadUserInfo();//请求后台接口，获得信息
        // The pages are built while the info request is still pending, so the fragments receive
        // mUserInfo as it stands at this call, not the later response.
        initPages();//数据部分
    }

    @Subscribe
    public void onEvent(PageEvent event) {
        LogUtils.i("event:" + event);
        // Only CLOSE is handled; other event types are ignored.
        switch (event.what) {
            case EventType.CLOSE:
                finish();
                break;
        }
    }

    private void initPages() {
        setArguments2Fragment();  //传入信息
        mViewPager.setAdapter(new PatientFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        new_tab();

    }

    private void new_tab() {
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("档案详情", R.mipmap.icon_medical_deatil)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("就诊记录", R.mipmap.icon_medical_record)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("检查项走势", R.mipmap.icon_medical_check_list)));
        // Pager swipes update the selected tab through this listener, and the tab listener below
        // drives the pager the other way, keeping both in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs are compared by identity against positions 0 to 2; a tab at any other index
                // changes nothing.
                if (tab == mTabLayout.getTabAt(0)) {
                    mViewPager.setCurrentItem(0);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    mViewPager.setCurrentItem(1);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    mViewPager.setCurrentItem(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Inflates with a null parent, so the layout root's own layout params are not applied before
     * the view becomes the tab's custom view.
     */
    private View tab_icon(String name, int iconID) {
        View newtab = LayoutInflater.from(this).inflate(R.layout.tab_item, null);//解析布局
        TextView tv = (TextView) newtab.findViewById(R.id.textView);//获取布局上的View
        tv.setTextSize(14);
        tv.setText(name);

        ImageView im = (ImageView) newtab.findViewById(R.id.imageView);
        im.setImageResource(iconID);

        return newtab;
    }

    private void setArguments2Fragment() {

        MedicalRecordFragment medicalRecordFragment = new MedicalRecordFragment();
        ConsultHistoryFragment consultHistoryFragment = new ConsultHistoryFragment();
        CheckListFragment checkListFragment = new CheckListFragment();

        // One Bundle instance is shared by all three fragments, each reading mUserInfo under
        // "DATA".
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", mUserInfo);
        medicalRecordFragment.setArguments(bundle);
        consultHistoryFragment.setArguments(bundle);
        checkListFragment.setArguments(bundle);

        mFragmentList.add(medicalRecordFragment);
        mFragmentList.add(consultHistoryFragment);
        mFragmentList.add(checkListFragment);

    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no PageEvent is delivered to the activity
        // after that point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Requests the patient's info with the "baseInfo" argument; on success handleData
        // refreshes the header from the response.
        mPatientDataSource.getPatientInfo("baseInfo", mPatient.USERID)
                .subscribe(new ResponseObserver<PatientInfoResponse>(this) {
                    @Override
                    public void onSuccess(PatientInfoResponse patientInfoResponse) {
                        handleData(patientInfoResponse.Data);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void handleData(PatientInfoResponse.UserInfo data) {
        // Replaces the stored info, so later navigations pass the newest response.
        mUserInfo = data;
        // The portrait comes from the patient passed in the intent, not from the response; it is
        // cropped to a circle, with a placeholder shown while loading.
        Glide.with(mApp)
                .load(mPatient.IconPath)
                .placeholder(R.mipmap.ic_default_portrait)
                .transform(new GlideCircleTransform(mApp))
                .into(mPortraitIv);

        mTypeTv.setText(TextUtils.isEmpty(mUserInfo.Disease) ? "" : mUserInfo.Disease);
        // An empty or null step shows blank; otherwise FormatterUtil.step formats it.
        mStepTv.setText(TextUtils.isEmpty(mUserInfo.CurrentStep) ? "" : FormatterUtil.step(mUserInfo.CurrentStep));
        // The initial state is set before the listener is attached, so it sends no request.
        switchCheck(mUserInfo.ReceiveMsgStatus);
        mSwitch.setOnCheckedChangeListener((view, checked) -> {
            // isManipulate is false while the switch is being reverted programmatically
            if (isManipulate) {
                // Example: the user switches on, so "1" is sent; on success the cached status
                // becomes true, and on failure switchCheck(false) puts the switch back without
                // sending "0".
                mPatientDataSource.alarmSwitch(mPatient.USERID, checked ? "1" : "0")
                        .subscribe(new ResponseObserver<BaseResponse>(this) {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                mUserInfo.ReceiveMsgStatus = checked;
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                switchCheck(!checked);
                            }
                        });
            }
        });

        // An empty province gives a blank location; otherwise province and city are joined with no
        // separator.
        setValue(R.id.tv_location, TextUtils.isEmpty(mUserInfo.UserProvince) ? "" :
                mUserInfo.UserProvince + mUserInfo.City);
        setValue(R.id.tv_gender, mUserInfo.getSex());
        setValue(R.id.tv_age, mUserInfo.getAge());

    }

    /**
     * Sets the switch from code with the guard cleared so the listener does not echo the change to
     * the server; the flag is restored right after.
     */
    private void switchCheck(boolean checked) {
        isManipulate = false;
        mSwitch.setChecked(checked);
        isManipulate = true;
    }

    private void setValue(int id, String content) {
        try {
            // Any exception, such as the view not being a TextView, is printed and the text is
            // left unchanged.
            RxTextView.text((TextView) getViewById(id)).call(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK; any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INFO) {
            loadUserInfo();
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            String name = data.getStringExtra("remarkName");
            RxTextView.text((TextView) getViewById(R.id.tv_name)).call(name);
            RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(name);
        }
    }

    private void init() {
        PreferenceUtils.getBoolean(this, "IS_POSITIVE_CHAT_ENABLE", false);//是否开启聊天
        Intent intent = getIntent();
        // "Patient" must hold a MyPatient, since UserName, PHONENUM and USERID are read from it
        // right below and in every request.
        mPatient = (MyPatient) intent.getSerializableExtra("Patient");
        mFlag = intent.getIntExtra("FLAG", 0);
        mChatBtn = getViewById(R.id.btn_chat);//开始聊天
        mTypeTv = (TextView) getViewById(R.id.tv_disease);//疾病
        mStepTv = (TextView) getViewById(R.id.tv_step);//期数
        mSwitch = (Switch) getViewById(R.id.switch_btn);
        mPortraitIv = (ImageView) getViewById(R.id.iv_portrait);//图片
        // The views bound here with this activity are the ones call(View) switches on by id.
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior),// 返回键
                this);
        RxTextView.text(((TextView) getViewById(R.id.tv_prior))).call(//最上角患者的昵称
                mPatient.UserName);
        RxTextView.text((TextView) getViewById(R.id.tv_name)).//姓名
                call(mPatient.UserName);
        RxTextView.text((TextView) getViewById(R.id.tv_phone)).//电话
                call(mPatient.PHONENUM);

        RxUtil.bindEvents((View) getViewById(R.id.rl_record_detail), this);//点击进入病历详情
        RxUtil.bindEvents((View) getViewById(R.id.tv_history), this);//点击进入聊天记录
        RxUtil.bindEvents((View) getViewById(R.id.rl_consult_record), this);//点击进入咨询记录
        RxUtil.bindEvents((View) getViewById(R.id.rl_person), this);
        RxUtil.bindEvents((View) getViewById(R.id.btn_submit), this);//删除
        RxUtil.bindEvents(mChatBtn, this);
        mAddView = getViewById(R.id.btn_later);//更多菜单
        RxUtil.bindEvents(mAddView, this);
    }


    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://删除
                deletePatient();
                break;
            case R.id.btn_chat: //接下来是跟患者聊天了
                goChat();
                break;
            case R.id.tv_history: //点击进入聊天记录
                goChatHistory();
                break;
            case R.id.rl_record_detail://跳转到MedicalRecordActivity
               goRecord();
                break;
            case R.id.rl_consult_record://跳转到ConsultHistoryActivity
                // The consult screen receives both the patient and the current mUserInfo.
                Intent intent = new Intent(this, ConsultHistoryActivity.class);
                intent.putExtra("Patient", mPatient);
                intent.putExtra("DATA", mUserInfo);
                mNavigator.navigateTo(this, intent);
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                // 弹出更多菜单
                showAddMenu();
                break;

        }
    }

    private void deletePatient() {
        // The delete request runs only after the user confirms the dialog.
        mDialogManager.showConfirmDialog(this, "是否确定删除患者?", v -> {
            mPatientDataSource.deletePatient(mPatient.USERID)
                    .subscribe(new ResponseObserver<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            TipUtils.toast(mApp, "删除成功")
                                    .show();
                            // Tells the patient list to refresh before this screen closes.
                            EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                            PatientActivity.this.finish();
                        }
                    });
        });
    }

    private void goChatHistory() {
        // Reuses this activity's own intent, retargeted, so its extras such as "Patient" and
        // "FLAG" go along to the history screen.
        final Intent intent = getIntent();
        intent.setClass(this, ChatHistoryActivity.class);
        mNavigator.navigateTo(this, intent);
    }

    private void goGiveRecipe() {
        Intent intent = getIntent();
        intent.setClass(this, GivePrescriptionActivity.class);
        mNavigator.navigateTo(this, intent);
    }


    private void goChat() { //准备和患者聊天
        mPatientDataSource.getServiceFee()
                .subscribe(new ResponseObserver<DoctorServiceResponse>() {
                    @Override
                    public void onSuccess(DoctorServiceResponse doctorServiceResponse) {
                        boolean open = false;
                        // Chat is allowed once any service that is open has the product name
                        // matched below; the loop stops at the first match, and an empty list
                        // leaves open false.
                        for (int i = 0; i < doctorServiceResponse.Data.size(); i++) {
                            if (doctorServiceResponse.Data.get(i).IsOpen && doctorServiceResponse.Data.get(i).ProductName.equals("图文咨询")) {
                                open = true;
                                break;
                            }
                        }
                        if (open) {
                            checkConsult(mPatient.USERID); //和患者聊天或则跳转准备咨询界面
                        } else {
                            // Kept in a field so the confirm handler can dismiss the dialog after
                            // navigating to service settings.
                            mConfirmDialog = mDialogManager.showConfirmDialog(PatientActivity.this,
                                    "您需要开启图文咨询,患者才能与您沟通", v -> {
                                        Intent intent = getIntent();
                                        intent.setClass(PatientActivity.this, ServiceConfigActivity.class);
                                        mNavigator.navigateTo(PatientActivity.this, intent);
                                        mConfirmDialog.dismiss();
                                    });
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Every successful check opens the chat screen, addressed by the patient's LoginName. A
     * non-empty Data also starts the text consult as a separate request, whose result is not
     * awaited before the chat opens.
     */
    final void checkConsult(String userId) {
        mPatientDataSource.checkConsult(userId)
                .subscribe(new ResponseObserver<StringResponse>() {
                    @Override
                    public void onSuccess(StringResponse stringResponse) {
                        if (!TextUtils.isEmpty(stringResponse.Data)) {
                            goService(stringResponse.Data);
                        }
                        // The retargeted intent carries the original extras plus "userId".
                        Intent intent = getIntent();
                        intent.setClass(PatientActivity.this, ChatActivity.class);
                        intent.putExtra("userId", mPatient.LoginName);
                        startActivity(intent);
                    }
                });
    }

    private void goService(String recordId) { //开始图文咨询
        mPatientDataSource.startTxtAdvice(recordId)
                .subscribe(new ResponseObserver<StringResponse>(this) {
                    @Override
                    public void onSuccess(StringResponse stringResponse) {
                    }
                });
    }

    private void goRecord() {    //跳转到病历详情
        Intent intent = new Intent(this, MedicalRecordActivity.class);
        intent.putExtra("DATA", mUserInfo);
        intent.putExtra("Patient", mPatient);
        mNavigator.navigateTo(this, intent);

    }


    private void showAddMenu() {
        // The menu callback receives an item-click event: position 0 opens the remark-name screen
        // for result code 1, position 1 asks to delete, and other positions do nothing.
        mPatientPresenter.showAddMenu(mAddView, o -> {
            AdapterViewItemClickEvent adapterViewItemClickEvent = (AdapterViewItemClickEvent) o;
            switch (adapterViewItemClickEvent.position()) {
                case 0:
                    Intent i = new Intent(this, PatientSignNameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DATA", mUserInfo);
                    i.putExtras(bundle);
                    i.putExtra("USERNAME", mPatient.UserName);
                    // Code 1 is matched in onActivityResult to update the displayed name.
                    startActivityForResult(i, 1);
                    break;

                case 1:
                    deletePatient();
                    break;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
