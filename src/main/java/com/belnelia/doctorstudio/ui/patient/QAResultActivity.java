/*
 * Shows the result of one questionnaire. The id from the "DATA" extra is sent to
 * PatientDataSource.qaResult, and on success handle fills in the paper name, the score and the
 * suggestion views. Injection has to run in initView before mPatientDataSource is used, and the
 * two view fields are bound before the request is sent because handle writes to them. The two
 * buttons go through call, which either goes back or opens QAPaperActivity with the same id. The
 * lifecycle overrides only report events to the NBS trace engine and state monitor around the
 * superclass calls.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.QAResultResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import javax.inject.Inject;

/**
 * 问卷结果
 */

@NBSInstrumented
public class QAResultActivity extends BaseActivity implements TraceFieldInterface {

    @Inject
    PatientDataSource mPatientDataSource;

    TextView mScoreTv;
    TextView mSuggestionTv;

    /**
     * Questionnaire id read from the "DATA" extra. It is the key for the result request and is
     * also forwarded unchanged to QAPaperActivity, so both screens work on the same id.
     */
    String mId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Has to come before the qaResult call below, because mPatientDataSource is only assigned
        // here.
        App.getApp().getPatientSourceComponent().inject(this);

        setContentView(R.layout.activity_qaresult);

        mId = getIntent().getStringExtra("DATA");
        mScoreTv = (TextView) getViewById(R.id.tv_score);
        mSuggestionTv = (TextView) getViewById(R.id.tv_result);

        // Both buttons are routed to call(View), which branches on the clicked view's id.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.btn_submit), this);

        mPatientDataSource.qaResult(mId)
                .subscribe(new ResponseObserver<QAResultResponse>(this) {
                    @Override
                    public void onSuccess(QAResultResponse qaResultResponse) {
                        // Only the Data part of the response is passed on; handle reads the paper
                        // name, score and result text from it.
                        QAResultActivity.this.handle(qaResultResponse.Data);
                    }
                });
    }

    private void handle(QAResultResponse.QASingleResult data) {
        // The title view is set through RxTextView's text action rather than through a stored
        // field.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(data.TestPaperName);
        // The score is concatenated with a fixed suffix, so a TestScore of 12 shows "12" followed
        // by that suffix.
        mScoreTv.setText(data.TestScore + "分");
        mSuggestionTv.setText(data.TestResult);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // Reopens the questionnaire paper, passing the same id under the same "DATA" key
                // that this screen was started with.
                Intent intent = new Intent(this, QAPaperActivity.class);
                intent.putExtra("DATA", mId);
                startActivity(intent);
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
