/*
 * Shows one follow-up alert for a patient. initView reads the patient, an alert id and an optional
 * event id from the launching intent, then requests the alert from the doctor data source and
 * fills in the score and suggestion when the response arrives. Every button tap goes through
 * call(View): submit opens the paper screen with the result id once the alert has loaded, the
 * close text asks for confirmation before closing the event and finishing the activity, and the
 * back button acts as a back press. The lifecycle overrides report each stage to the tracing
 * agent.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.AlertResponse;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.DialogUtil;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import javax.inject.Inject;

@NBSInstrumented
public class QAAlertActivity extends BaseActivity implements TraceFieldInterface {
    @Inject
    DoctorDataSource mDoctorDataSource;
    MyPatient mPatient;
    String mId;
    String mEventId;

    TextView mScoreTv;
    TextView mSuggestionTv;
    TextView mTvClose;

    AlertResponse.AlertEntity mAlertEntity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection has to come first: mDoctorDataSource is null until this runs, and the alert
        // request below uses it.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_qaalert);

        mScoreTv = getViewById(R.id.tv_score);
        mSuggestionTv = getViewById(R.id.tv_result);
        mTvClose = getViewById(R.id.tv_close);
        // Only a message's alert has an event to close.
        mTvClose.setVisibility(TextUtils.isEmpty(getIntent().getStringExtra("EventID")) ? View.GONE : View.VISIBLE);

        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("随访告警");
        // RxUtil.bindEvents routes clicks on these views to call(View), which tells them apart by
        // view id.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.btn_submit), this);
        RxUtil.bindEvents(mTvClose, this);

        // The intent must carry a MyPatient under "Patient", because its UserName is read a few
        // lines below with no null check.
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mId = getIntent().getStringExtra("DATA");
        mEventId = getIntent().getStringExtra("EventID");

        RxTextView.text((TextView) getViewById(R.id.tv_result_text)).call(mPatient.UserName +"的结果说明:");

        // The alert arrives asynchronously. Until onSuccess hands it to handle, mAlertEntity stays
        // null and the submit button does nothing.
        mDoctorDataSource
                .alert(mId)
                .subscribe(new ResponseObserver<AlertResponse>(this) {
                    @Override
                    public void onSuccess(AlertResponse alertResponse) {
                        handle(alertResponse.Data);
                    }
                });
    }

    /**
     * mAlertEntity is set before the views are filled, so the paper can still be opened if filling
     * them throws. If TestPaperResult is null, the exception is caught here and the score and
     * suggestion keep their previous text.
     */
    private void handle(AlertResponse.AlertEntity entity){
        try {
            mAlertEntity = entity;
            mScoreTv.setText(String.valueOf(entity.TestPaperResult.TestScore));
            String suggestion = entity.SuggestToDoc;
            mSuggestionTv.setText(suggestion);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void call(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                if (mAlertEntity == null || mAlertEntity.TestPaperResult == null) {
                    break;
                }
                Intent intent = new Intent(this, QAPaperActivity.class);
                // QAPaperActivity reads this result id back from "DATA" as the id of the paper it
                // requests.
                intent.putExtra("DATA", mAlertEntity.TestPaperResult.ResultID);
                startActivity(intent);
                break;
            case R.id.tv_close:
                // The event is closed only after the user confirms in this dialog, and the
                // activity finishes only when the close request succeeds.
                new DialogUtil(this, "", "关闭后，该消息将不会在首页消息列表展示，是否关闭？", "关闭", "取消", new DialogUtil.DialogClick() {
                    @Override
                    public void click() {
                        mDoctorDataSource
                                .closeEvent(mEventId)
                                .subscribe(new ResponseObserver<BaseResponse>(QAAlertActivity.this) {
                                    @Override
                                    public void onSuccess(BaseResponse baseResponse) {
                                        TipUtils.toast(mApp, "关闭成功").show();
                                        finish();
                                    }
                                });
                    }
                });
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * These lifecycle overrides report each stage to the NBS tracing agent and otherwise only
     * delegate to BaseActivity.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle paramBundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(paramBundle);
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
