/*
 * Lets a doctor write a log entry about a patient and submit it. initView injects the
 * DoctorDataSource, binds the back and commit buttons, and reads the patient and a doctor id from
 * the launching intent. A commit click takes the typed text and sends it as a RecordRemarkBody. On
 * success the screen closes and a short confirmation toast appears, while the remaining overrides
 * report lifecycle events to the NBS tracing agent.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.entities.RecordRemark;
import com.belnelia.doctorstudio.model.wrapper.request.RecordRemarkBody;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import javax.inject.Inject;

//编辑医生日志
@NBSInstrumented
public class DoctorRecordEditActivity extends BaseActivity {

    private EditText etRecord;
    String doctorId;
    @Inject
    DoctorDataSource mDoctorDataSource;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_doctor_record_edit);
        App.getApp().getDoctorSourceComponent().inject(this);
        etRecord = getViewById(R.id.et_record);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("医生日志");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.btn_commit), this);
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        // Here the "DATA" extra is read as the doctor id, which commit places in the remark next
        // to the patient's USERID.
        doctorId = getIntent().getStringExtra("DATA");
    }


    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The text is sent exactly as typed, so an empty box produces a request with an
                // empty content string.
                String content = etRecord.getText().toString();
                commit(content);
                break;

            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    MyPatient mPatient;

    /**
     * Requires mPatient to be non-null, because its USERID is read while the request is built. A
     * launch without the "Patient" extra fails here with a NullPointerException. The other
     * RecordRemark arguments are fixed literals, so only the two ids and the content vary.
     */
    void commit(String content) {
        mDoctorDataSource.addRecordRemark(
                new RecordRemarkBody(new RecordRemark("", mPatient.USERID, doctorId, 0, "", content)))
                .subscribe(new ResponseObserver<BooleanResponse>() {
                    @Override
                    public void onSuccess(BooleanResponse booleanResponse) {
                        // The screen closes only from onSuccess, which is the only callback
                        // overridden here.
                        finish();
                        Toast.makeText(DoctorRecordEditActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    }
                });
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
