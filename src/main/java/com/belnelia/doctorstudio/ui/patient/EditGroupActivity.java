/*
 * Renames a patient group. initView injects the DoctorDataSource, takes the group from the
 * launching intent's "DATA" extra and fills the text box with its current name. Tapping the title
 * bar's right-hand button either closes the screen when the name is unchanged or sends an edit
 * request while a progress dialog shows. On success it broadcasts a refresh event, returns the new
 * name to the caller and finishes. Leaving with back also broadcasts the refresh event, and the
 * lifecycle overrides report to the NBS tracing agent.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.wrapper.request.AddGroupBody;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.Dialog;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class EditGroupActivity extends BaseActivity {

    public static final String GROUP = "group";
    public static final String IS_ENTER_FROM_HOME = "IS_ENTER_FROM_HOME";
    public static final String USERINFO = "userInfo";

    private static final int MAX_LABELS_EACH = 5;
    private static final String EMPTY = "";

    /**
     * Holds the group being edited, read from the intent. initTitle and call dereference it, so
     * the activity must be launched with a Group under "DATA".
     */
    private GroupResponse.Group mGroup;

    private Dialog mConfirmDialog;


    @Inject
    DoctorDataSource mDoctorDataSource;
    PercentLinearLayout mLabelsGroup;
    EditText mLabelEt;
    List<String> mAllLabels = new ArrayList<>();
    TextView mLaterTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_group);
        App.getApp().getDoctorSourceComponent().inject(this);
        this.mLabelsGroup = getViewById(R.id.holder);
        this.mLabelEt = getViewById(R.id.et_label);
        this.mLaterTv = getViewById(R.id.btn_later);
        mGroup = (GroupResponse.Group) getIntent().getSerializableExtra("DATA");
        // initTitle runs after mGroup and mLabelEt are assigned, because it writes the group's
        // name into that box.
        initTitle();
    }

    private void addLabel(int position, String label) {
        final View view = View.inflate(this, R.layout.layout_label, null);
        final View holder = view.findViewById(R.id.holder);
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.setLayoutParams(params);
        RxTextView.text((TextView) view.findViewById(R.id.tv_label)).call(label);
        mLabelsGroup.addView(view, position);
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("编辑分组名称");
        // The btn_later view is relabelled and bound as the done button, and call treats a click
        // on it as the save action.
        RxTextView.text(mLaterTv).call("完成");
        RxUtil.bindEvents(mLaterTv, this);
        mLabelEt.setText(mGroup.PatientGroupName);

    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;

            case R.id.btn_later: {
                String patientGroupName = mLabelEt.getText().toString();
                // The comparison is exact. For a group named "Ward A", the text "Ward A" just
                // finishes with no request and no result set, while "Ward A " with a trailing
                // space is submitted as a new name.
                if (mGroup.PatientGroupName.equals(patientGroupName)) {
                    finish();
                    return;
                }
                submit(patientGroupName);
                break;
            }
        }
    }

    /**
     * Kept in a field so the observer's onFinish can dismiss the dialog that submit opened.
     */
    private BaseDialog mProgressDialog;

    private void submit(String patientGroupName) {
        mProgressDialog = mDialogManager.showProgressDialog(this, EMPTY);
        // The request carries the new name together with the group's existing PatientGroupID.
        mDoctorDataSource.editGroup(new AddGroupBody(patientGroupName, mGroup.PatientGroupID))
                .subscribe(new ResponseObserver<BooleanResponse>() {
                    @Override
                    public void onSuccess(BooleanResponse booleanResponse) {
                        TipUtils.toast(EditGroupActivity.this, "编辑成功").show();
                        // Listeners for EVENT_REFRESH_MYPATIENT are told to reload before this
                        // screen finishes.
                        EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                        Intent data = new Intent();
                        data.putExtra("patientGroupName", patientGroupName);
                        // The caller receives RESULT_OK with the new name under
                        // "patientGroupName". The unchanged-name path in call sets no result.
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Dismissing the dialog is done in onFinish, apart from the success
                        // handling, after the base observer's own finish step.
                        mProgressDialog.dismiss();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Back posts the same refresh event as a successful save, so listeners reload even when
        // nothing was changed.
        EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
        super.onBackPressed();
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
