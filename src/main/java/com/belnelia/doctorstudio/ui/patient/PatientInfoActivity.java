/*
 * Shows one patient's basic details, lets the doctor change the patient's groups, and lets the
 * doctor delete the patient. initView binds clicks to call(View), then fills the views from a
 * "DATA" extra or, if there is none, from a server fetch keyed by the "Patient" extra's USERID;
 * both paths end in handleData. mGroupList holds the group names that setGroupLabels draws. A
 * group picker's result replaces mGroupList only after the server accepts the new IDs.
 * mHasChangedGroup records that change so that onBackPressed can report it to the caller.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.event.PageEvent;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatient2MultiGroupBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 患者信息页
 */
@NBSInstrumented
public class PatientInfoActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Request code passed to startActivityForResult in goAddGroup and checked in onActivityResult,
     * so results from any other screen are ignored.
     */
    private static int REQUEST_GROUP = 888;
    @Inject
    PatientDataSource mPatientDataSource;
    PatientInfoResponse.UserInfo mUserInfo;
    MyPatient mPatient;
    TextView mAddGroupTv, mLabelsTv;
    /**
     * Groups returned by the picker; only their PatientGroupID values are sent to the server.
     */
    List<GroupResponse.Group> mChosenGroup;
    /**
     * Group names drawn by setGroupLabels; starts empty, is filled by handleData and is swapped
     * for the picker's names after a successful save.
     */
    List<String> mGroupList = new ArrayList<>();
    /**
     * Set only after the server confirms a group change; onBackPressed then returns RESULT_OK with
     * "DATA" = true instead of a plain back.
     */
    boolean mHasChangedGroup = false;
    /**
     * Read from the "FLAG" extra (default 0); the value 2 hides the delete button.
     */
    int mFlag = 0;
    private BaseDialog mProgressDialog;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_info);
        // Injection must happen before anything below uses mPatientDataSource.
        App.getApp().getPatientSourceComponent()
                .inject(this);
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("患者基本信息");
        RxTextView.text((TextView) getViewById(R.id.btn_later)).call("删除患者");
        mAddGroupTv = getViewById(R.id.tv_add);
        mLabelsTv = getViewById(R.id.tv_label);
        RxUtil.bindEvents(mAddGroupTv, this);
        RxUtil.bindEvents(mLabelsTv, this);
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);
        mFlag = getIntent().getIntExtra("FLAG",0);
        if(mFlag == 2){
            RxView.visibility(getViewById(R.id.btn_later)).call(false);
        }
        // The "Patient" extra is needed on the fetch path and by the group save and delete calls,
        // which all use its USERID.
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mUserInfo = (PatientInfoResponse.UserInfo) getIntent().getSerializableExtra("DATA");

        // A caller that already holds the user info passes it as "DATA" and skips the network
        // request.
        if (null != mUserInfo) {
            handleData(mUserInfo);
        } else {
            // Kept in a field so that onFinish can dismiss it.
            mProgressDialog = mDialogManager.showProgressDialog(this, "");
            mPatientDataSource
                    .getPatientInfo("baseInfo", mPatient.USERID)
                    .subscribe(new ResponseObserver<PatientInfoResponse>() {
                        @Override
                        public void onSuccess(PatientInfoResponse patientInfoResponse) {
                            handleData(patientInfoResponse.Data);
                        }

                        @Override
                        public void onFinish() {
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Writes each detail into its TextView, keeps the data for goAddGroup, appends each
     * PatientGroupName to mGroupList and then redraws the group labels.
     */
    private void handleData(PatientInfoResponse.UserInfo data) {
        setText(R.id.tv_name,data.UserName);
        setText(R.id.tv_gender, data.getSex());
        setText(R.id.tv_age, data.getAge());
        setText(R.id.tv_phone, data.MobilePhone);
        setText(R.id.tv_pregnant, data.IsPregnant ? "是" : "否");
        setText(R.id.tv_married,data.getMarriedStatus());
        // TextUtils.isEmpty is true for both null and "", so either one shows the fixed
        // placeholder.
        setText(R.id.tv_history,TextUtils.isEmpty(data.DrugAllergy) ? "无" : data.DrugAllergy);
        // The pregnancy row shows only when getSex() equals the female literal; equals is called
        // on the literal, so a null sex hides the row.
        RxView.visibility(getViewById(R.id.rl_pregnant)).call("女".equals(data.getSex()));
        mUserInfo = data;
        if(data.PatientGroups != null && data.PatientGroups.size() > 0){
            for(int i = 0 ; i < data.PatientGroups.size() ; i++){
                mGroupList.add(data.PatientGroups.get(i).PatientGroupName);
            }
        }
        setGroupLabels();
    }

    private void setText(int viewId,String content){
        RxTextView.text((TextView) getViewById(viewId)).call(content);
    }

    /**
     * The label click passes the current names, so the picker also gets them and mUserInfo; the
     * add click passes null, and an empty list acts the same, so then only the entry flag 2 is
     * sent.
     */
    private void goAddGroup(ArrayList<String> list) {
        Intent intent = new Intent(this, AddGroupActivity.class);
        intent.putExtra("IS_ENTER_FROM_HOME", 2);
        if (null != list && list.size() > 0) {
            intent.putStringArrayListExtra("DATA", list);
            intent.putExtra("userInfo", mUserInfo);
        }
        startActivityForResult(intent, REQUEST_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, because a cancelled picker or another request code must not
        // start a save.
        if (RESULT_OK == resultCode && REQUEST_GROUP == requestCode) {
            // The picker's "DATA" names replace mGroupList once IsSuccess comes back true. The IDs
            // from its "group" list are what the server receives. The labels are redrawn then too.
            final ArrayList<String> chosenNames = data.getStringArrayListExtra("DATA");
            mChosenGroup = (List<GroupResponse.Group>) data.getSerializableExtra("group");
            // Builds the ID list sent to the server; for example, chosen groups with IDs "a" and
            // "b" send ["a","b"] with the patient's USERID.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mChosenGroup.size(); i++) {
                list.add(mChosenGroup.get(i).PatientGroupID);
            }
            /**
             * 在患者信息页，添加分组
             */
            mProgressDialog = mDialogManager.showProgressDialog(this, "");
            mPatientDataSource
                    .addPatient2MultiGroup(new AddPatient2MultiGroupBody(new AddPatient2MultiGroupBody.AddPatient2Multi(mPatient.USERID, list)))
                    .subscribe(new ResponseObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if (baseResponse.IsSuccess) {
                                mHasChangedGroup = true;
                                // chosenNames is final so that this callback can use it; the list
                                // replaces the old names rather than adding to them.
                                mGroupList = chosenNames;
                                setGroupLabels();
                            } else {
                                // A response with IsSuccess false shows the same failure toast as
                                // a request error.
                                onFailure(null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            TipUtils.toast(getApplicationContext(),"添加分组失败").show();
                        }

                        @Override
                        public void onFinish() {
                            // Runs after both success and failure, so the progress dialog opened
                            // above always closes.
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }
    @Override
    public void onBackPressed() {
        // Without a confirmed group change, the default back behaviour runs and no result is set.
        if (mHasChangedGroup) {
            Intent intent = new Intent();
            intent.putExtra("DATA", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Joins the names with commas and no spaces; for example, ["A","B","C"] becomes "A,B,C". A
     * non-empty list shows the label and hides the add button, and an empty list clears the label
     * and does the reverse.
     */
    private void setGroupLabels() {
        if (mGroupList.size() > 0) {
            mLabelsTv.setVisibility(View.VISIBLE);
            mAddGroupTv.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mGroupList.size(); i++) {
                if (i == 0) {
                    builder.append(mGroupList.get(i));
                } else {
                    builder.append(",").append(mGroupList.get(i));
                }
            }
            mLabelsTv.setText(builder.toString());
        }else {
            mLabelsTv.setText("");
            mLabelsTv.setVisibility(View.GONE);
            mAddGroupTv.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void call(View v) {
        // Receives the clicks bound through RxUtil.bindEvents in initView and routes each one by
        // view ID.
        switch (v.getId()) {
            case R.id.tv_label:
                // This cast holds because mGroupList starts as an ArrayList and is only replaced
                // by the ArrayList taken from the picker's result.
                goAddGroup((ArrayList<String>)mGroupList);
                break;
            case R.id.tv_add:
                goAddGroup(null);
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                deletePatient();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the patient only after the user confirms. On success it shows a toast, posts a
     * refresh MessageEvent and a PageEvent so that other screens can react, and closes this page.
     */
    private void deletePatient(){
        mDialogManager.showConfirmDialog(this, "是否确定删除患者?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPatientDataSource.deletePatient(mPatient.USERID).subscribe(new ResponseObserver<BaseResponse>(PatientInfoActivity.this) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        TipUtils.toast(mApp,"删除成功").show();
                        EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                        EventBus.getDefault().post( new PageEvent());
                        finish();
                    }
                });
            }
        });
    }
    /**
     * Each lifecycle override below reports the class name to the tracing agent; onCreate reports
     * after its super call, and the other overrides report before theirs.
     */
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
