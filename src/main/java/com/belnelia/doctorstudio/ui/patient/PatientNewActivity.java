/*
 * Shows one patient's profile screen: reads the patient passed in the launching intent, fetches
 * the patient's record from the data source, and fills the header with disease, age, sex icon,
 * portrait and a message-alert switch. Three fragments sit in a pager kept in step with three
 * tabs, and each fragment gets the same record bundle. A menu lets the doctor edit the patient's
 * remark name or delete the patient through a reason dialog. Chat first checks that the doctor's
 * text-and-image consultation service is open. initView must run init() before loadUserInfo() and
 * handleData(), since both read mPatient and views that init() assigns.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.belnelia.doctorstudio.ui.widget.BanViewPager;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.StatusBarUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.im.ui.ChatActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * Activity behind the patient profile screen; it listens on the event bus for a close request and
 * on its own views through the click callback.
 */
@NBSInstrumented
public class PatientNewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TraceFieldInterface {

    TabLayout mTabLayout;
    BanViewPager mViewPager;
    /**
     * Holds the pages in tab order: record details, visit records, check item trends; index i here
     * must match tab i.
     */
    List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Request code for a result that reloads the patient record; the remark editor uses request
     * code 1 instead.
     */
    private static final int REQUEST_INFO = 107;
    /**
     * Read from the "Patient" extra in init(); the data-source calls, title texts and dialogs all
     * assume it is non-null.
     */
    MyPatient mPatient;
    int mFlag = 0;
    @Inject
    PatientDataSource mPatientDataSource;
    PatientTitleBarPresenter mPatientPresenter;
    Dialog mConfirmDialog;
    private View mChatLL;
    private TextView mTypeTv;
    Switch mSwitch;
    /**
     * True while the user, not code, changes the switch; switchCheck clears it around programmatic
     * changes so the listener sends no request.
     */
    private boolean isManipulate = true;
    ImageView mPortraitIv;
    /**
     * Record from the last successful load; null until the first response arrives.
     */
    PatientInfoResponse.UserInfo mUserInfo;
    ImageView mAddView;
    private LinearLayout ll_title;
    private TextView tvSex;
    /**
     * This field lives on the activity, not the dialog. It starts as "1" (other), so confirming
     * without touching the radio group sends the typed remark. Each new dialog resets it to "1".
     */
    private String ReasonType = "1";

    /**
     * Entry point for other screens: packs the patient under "Patient" and the id under "userId",
     * then starts this activity from the given context.
     */
    public static void start(Context context,MyPatient patient,String userId) {
        Intent starter = new Intent(context, PatientNewActivity.class);
        starter.putExtra("Patient",patient);
        starter.putExtra("userId",userId);
        context.startActivity(starter);
    }

    /**
     * Order matters: views are looked up before floatStatusBar and init use them, and init reads
     * mPatient before loadUserInfo sends its id.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_new);
        App.getApp().getPatientSourceComponent().inject(this);
        mPatientPresenter = new PatientTitleBarPresenter(this, mDialogManager, this);
        // Registration here is paired with unregister in onDestroy; without it onEvent never
        // receives the close request.
        EventBus.getDefault().register(this);
        ll_title = (LinearLayout) getViewById(R.id.ll_title);
        tvSex = (TextView) getViewById(R.id.tv_sex);
        mTabLayout = (TabLayout) getViewById(R.id.tabLayout);
        mViewPager = (BanViewPager) getViewById(R.id.viewPager);
        floatStatusBar();
        init();
        loadUserInfo();
        initPages();
    }

    /**
     * A CLOSE page event from anywhere in the app ends this screen; other event types are ignored.
     */
    @Subscribe
    public void onEvent(PageEvent event) {
        LogUtils.i("event:" + event);
        switch (event.what) {
            case EventType.CLOSE:
                finish();
                break;
        }
    }

    /**
     * The fragment list must be filled before the adapter is built, because the adapter is given
     * the list to page over.
     */
    private void initPages() {
        setArguments2Fragment();
        mViewPager.setAdapter(new PatientFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        new_tab();
    }

    /**
     * Tab titles are record details, visit records and check item trends, in the same order as the
     * fragments.
     */
    private void new_tab() {
        mTabLayout.addTab(mTabLayout.newTab().setText("档案详情"));
        mTabLayout.addTab(mTabLayout.newTab().setText("就诊记录"));
        mTabLayout.addTab(mTabLayout.newTab().setText("检查项走势"));
        // Pager swipes move the tab indicator; the listener below sends tab taps back to the
        // pager, so the two stay in step both ways.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Compares tab objects, not titles: tab 0 shows page 0, and so on; a tab outside
                // the first three changes nothing.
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
     * One shared Bundle carries mUserInfo under "DATA" to all three fragments, holding whatever
     * mUserInfo is at the time the pages are built.
     */
    private void setArguments2Fragment() {
        MedicalRecordFragment medicalRecordFragment = new MedicalRecordFragment();
        ConsultHistoryFragment consultHistoryFragment = new ConsultHistoryFragment();
        CheckListFragment checkListFragment = new CheckListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA",mUserInfo);
        medicalRecordFragment.setArguments(bundle);
        consultHistoryFragment.setArguments(bundle);
        checkListFragment.setArguments(bundle);

        mFragmentList.add(medicalRecordFragment);
        mFragmentList.add(consultHistoryFragment);
        mFragmentList.add(checkListFragment);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加载档案信息
     */
    private void loadUserInfo() {
        // Asks for the "baseInfo" part of the record by patient id; only a successful response
        // changes the screen, through handleData.
        mPatientDataSource.getPatientInfo("baseInfo",mPatient.USERID)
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

    /**
     * Stores the new record, then refreshes header views; the listener is set up again on each
     * load, for example after a REQUEST_INFO result.
     */
    private void handleData(PatientInfoResponse.UserInfo data) {
        mUserInfo = data;
        // A null or empty disease shows as blank text rather than "null".
        mTypeTv.setText(TextUtils.isEmpty(mUserInfo.Disease) ? "" : mUserInfo.Disease);
        // Sets the saved alert state before the listener is attached and with the guard off, so
        // loading never sends a toggle request.
        switchCheck(mUserInfo.ReceiveMsgStatus);
        mSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, final boolean checked) {
                // Only user taps reach the server: checked true sends "1", false sends "0".
                if (isManipulate) {
                    mPatientDataSource.alarmSwitch(mPatient.USERID, checked ? "1" : "0")
                            .subscribe(new ResponseObserver<BaseResponse>(PatientNewActivity.this) {
                                @Override
                                public void onSuccess(BaseResponse baseResponse) {
                                    // The local record follows the server only after success, so a
                                    // later read sees the confirmed state.
                                    mUserInfo.ReceiveMsgStatus = checked;
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // On failure the switch is put back to its previous value
                                    // through switchCheck, so the revert does not send another
                                    // request.
                                    switchCheck(!checked);
                                }
                            });
                }
            }
        });
        // The age follows a leading space, which separates it from the sex icon drawn at its left.
        tvSex.setText(" " + mUserInfo.getAge());
        // "男" (male) gets the male icon and placeholder, "女" (female) the female ones; an empty or
        // other value gets no icon and the female placeholder.
        if (!TextUtils.isEmpty(mUserInfo.getSex()) && mUserInfo.getSex().equals("男")){
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.sex_man);
            tvSex.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            Glide.with(mApp).load(mPatient.IconPath).placeholder(R.mipmap.tou_men)
                    .transform(new GlideCircleTransform(mApp)).into(mPortraitIv);
        }else if (!TextUtils.isEmpty(mUserInfo.getSex()) && mUserInfo.getSex().equals("女")){
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.sex_woman);
            tvSex.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            Glide.with(mApp).load(mPatient.IconPath).placeholder(R.mipmap.tou_women)
                    .transform(new GlideCircleTransform(mApp)).into(mPortraitIv);
        }else{
            Glide.with(mApp).load(mPatient.IconPath).placeholder(R.mipmap.tou_women)
                    .transform(new GlideCircleTransform(mApp)).into(mPortraitIv);
        }
    }

    /**
     * Clearing the flag before setChecked and restoring it after keeps the change listener from
     * treating this as a user action.
     */
    private void switchCheck(boolean checked) {
        isManipulate = false;
        mSwitch.setChecked(checked);
        isManipulate = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the remark editor (code 1) carries "remarkName", which replaces both the
        // title bar and the header name; REQUEST_INFO just reloads the record.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INFO) {
            loadUserInfo();
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            String name = data.getStringExtra("remarkName");
            RxTextView.text((TextView) getViewById(R.id.tv_name)).call(name);
            RxTextView.text((TextView) getViewById(R.id.tv_title)).call(name);
        }
    }

    /**
     * FLAG defaults to 0 when the extra is absent. Every clickable view bound here is handled in
     * call(View), dispatched by view id.
     */
    private void init() {
        Intent intent = getIntent();
        mPatient = (MyPatient) intent.getSerializableExtra("Patient");
        mFlag = intent.getIntExtra("FLAG", 0);
        mChatLL = getViewById(R.id.ll_chat);
        mTypeTv = (TextView) getViewById(R.id.tv_disease);
        mSwitch = (Switch) getViewById(R.id.switch_btn);
        mPortraitIv = (ImageView) getViewById(R.id.iv_portrait);
        RxUtil.bindEvents((View) getViewById(R.id.iv_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_title)).call(mPatient.UserName);
        RxTextView.text((TextView) getViewById(R.id.tv_name)).call(mPatient.UserName);
        RxUtil.bindEvents((View) getViewById(R.id.ll_history), this);
        RxUtil.bindEvents(mChatLL, this);
        mAddView = (ImageView) getViewById(R.id.ic_navi_more);
        RxUtil.bindEvents(mAddView, this);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.ll_history:
                goChatHistory();
                break;
            case R.id.ll_chat:
                goChat();
                break;
            case R.id.iv_prior:
                onBackPressed();
                break;
            case R.id.ic_navi_more:
                showAddMenu();
                break;
        }
    }

    /**
     * 删除患者
     */
    private void deletePatient() {
        deleteDialog();
    }

    /**
     * Reuses the launching intent, so the history screen gets the same "Patient" extra; setClass
     * changes that intent object itself.
     */
    private void goChatHistory() {
        final Intent intent = getIntent();
        intent.setClass(this, ChatHistoryActivity.class);
        mNavigator.navigateTo(this, intent);
    }

    /**
     * Scans the doctor's services for an open one named "图文咨询" (text-and-image consultation); an
     * empty list counts as closed and shows the prompt.
     */
    private void goChat() {
        mPatientDataSource.getServiceFee().subscribe(new ResponseObserver<DoctorServiceResponse>() {
            @Override
            public void onSuccess(DoctorServiceResponse doctorServiceResponse) {
                boolean open = false;
                for (int i = 0; i < doctorServiceResponse.Data.size(); i++) {
                    if (doctorServiceResponse.Data.get(i).IsOpen && doctorServiceResponse.Data.get(i).ProductName.equals("图文咨询")) {
                        open = true;
                        break;
                    }
                }

                if (open) {
                    checkConsult(mPatient.USERID);
                } else {
                    // The confirm button sends the doctor to service configuration with this
                    // screen's intent and extras, then dismisses the prompt.
                    mConfirmDialog = mDialogManager.showConfirmDialog(PatientNewActivity.this, "您需要开启图文咨询,患者才能与您沟通", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            final Intent intent = getIntent();
                            intent.setClass(PatientNewActivity.this, ServiceConfigActivity.class);
                            mNavigator.navigateTo(PatientNewActivity.this, intent);
                            mConfirmDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A non-empty Data string is treated as a consult record id and starts that consult; the chat
     * opens whether Data is empty or not.
     */
    final void checkConsult(final String userId) {
        mPatientDataSource.checkConsult(userId)
                .subscribe(new ResponseObserver<StringResponse>() {
                    @Override
                    public void onSuccess(StringResponse stringResponse) {
                        if (!TextUtils.isEmpty(stringResponse.Data)) {
                            // The start request is not awaited, so the chat screen opens while it
                            // may still be running.
                            goService(stringResponse.Data);
                        }
                        Intent intent = getIntent();
                        intent.setClass(PatientNewActivity.this, ChatActivity.class);
                        // Overwrites "userId" on the activity's own intent with the login name,
                        // since the chat screen is handed that same intent object.
                        intent.putExtra("userId", mPatient.LoginName);
                        startActivity(intent);
                    }
                });

    }

    /**
     * Starts the text consult for the given record id; the success handler does nothing with the
     * response.
     */
    final void goService(String recordId) {
        mPatientDataSource.startTxtAdvice(recordId).subscribe(new ResponseObserver<StringResponse>(PatientNewActivity.this) {
            @Override
            public void onSuccess(StringResponse stringResponse) {
            }
        });
    }

    private void showAddMenu() {
        mPatientPresenter.showAddMenu(mAddView, new Action1() {
            @Override
            public void call(Object o) {
                onAddMenuItemClicked((AdapterViewItemClickEvent) o);
            }
        });
    }

    /**
     * Menu position 0 opens the remark editor for result code 1, which onActivityResult handles;
     * position 1 opens the delete dialog.
     */
    final void onAddMenuItemClicked(AdapterViewItemClickEvent item) {
        switch (item.position()) {
            case 0: // 编辑备注
                Intent intent = new Intent(this, PatientSignNameActivity.class);
                intent.putExtra("DATA",mUserInfo);
                intent.putExtra("USERNAME",mPatient.UserName);
                startActivityForResult(intent, 1);
                break;
            case 1: // 删除患者
                deletePatient();
                break;
        }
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
    public void onPageScrollStateChanged(int i) {

    }

    /*        *
     * 透明状态栏
     */
    private void floatStatusBar() {
        // On KitKat and later the title row is pushed down by the status bar height, so it is not
        // drawn under the full-screen status bar.
        StatusBarUtil.fullScreen(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取LinearLayout布局的布局参数对象
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title.getLayoutParams();
            //顶部边距设为状态栏高度
            params.topMargin = StatusBarUtil.getStatusBarHeight(this);
            ll_title.setLayoutParams(params);
        }
    }

    private void deleteDialog() {

        // Resets the reason so a new dialog never keeps the choice from an earlier one.
        ReasonType = "1";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.update_manage_dialog, null);
        final EditText editText = (EditText) v.findViewById(R.id.et_dialog_content);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
        RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup_gender);

        content.setText("注：删除患者" + mPatient.UserName + ("，" + mPatient.UserName + "将不会在我的患者列表中出现"));
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its window content is replaced by the custom view, and the
        // input-method flag is cleared so the remark field can bring up the keyboard.
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Death (reason "0") hides the remark field and keyboard; other (reason "1") shows
                // the field and toggles the keyboard.
                switch (checkedId) {
                    case R.id.radioButton_death:
                        editText.setVisibility(View.GONE);
                        //隐藏输入法
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        ReasonType = "0";
                        break;
                    case R.id.radioButton_other:
                        editText.setVisibility(View.VISIBLE);
                        //显示输入法
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        ReasonType = "1";
                        break;
                }
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                // The remark is sent only for reason "1"; reason "0" sends an empty string. For
                // example, other plus "  moved  " sends "moved".
                String remark = "";
                if (ReasonType.equals("1")) {
                    remark = editText.getText().toString().trim();
                }
                mPatientDataSource.deletePatient(mPatient.USERID, ReasonType, remark)
                        .subscribe(new ResponseObserver<BaseResponse>(PatientNewActivity.this) {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                TipUtils.toast(mApp, "删除成功").show();
                                // Tells patient lists to refresh, then closes this screen, since
                                // the deleted patient's profile no longer applies.
                                EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                                finish();
                            }
                        });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each lifecycle override from here on reports the class name to the tracing engine
        // alongside the normal super call.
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
