/*
 * Shows one doctor's log entry for a patient. initView inflates the screen, injects the
 * DoctorDataSource, reads the patient and the record id from the launching intent, and fetches the
 * entry at once. When the request succeeds, its content, doctor name and formatted creation time
 * fill three text views. The title bar's back button is the only click handled, and the remaining
 * overrides report lifecycle events to the NBS tracing agent around the framework call.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.RecordRemarkResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import javax.inject.Inject;

//医生在此查看记录
@NBSInstrumented
public class DoctorRecordActivity extends BaseActivity {

    @Inject
    DoctorDataSource mDoctorDataSource;
    private TextView tvContent;
    private TextView tvName;
    private TextView tvTime;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_doctor_record);
        // Injection must happen before getRecordRemark runs, because that call uses
        // mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("医生日志");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);

        tvContent = getViewById(R.id.tv_content);
        tvName = getViewById(R.id.tv_name);
        tvTime = getViewById(R.id.tv_time);
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        // The "DATA" extra holds the record id. If it is absent, recordId is null and is passed to
        // getRecordRemark unchanged.
        recordId = getIntent().getStringExtra("DATA");
        getRecordRemark();
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    MyPatient mPatient;
    String recordId;

    /**
     * Fetches the remark for recordId and writes it into the views. The three TextView fields are
     * assigned in initView before this call, so the success callback can use them.
     */
    void getRecordRemark() {
        mDoctorDataSource.getRecordRemark(recordId)
                .subscribe(new ResponseObserver<RecordRemarkResponse>() {
                    @Override
                    public void onSuccess(RecordRemarkResponse response) {
                        tvContent.setText(response.Data.RemarkContent);
                        tvName.setText(response.Data.DoctorName);
                        tvTime.setText(ETool.getTime(response.Data.CreateDateTime));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getClass().getName() tags each tracing event with this activity's class name, the same
        // name used by the other lifecycle hooks.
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
