/*
 * Edits the doctor's contact phone. The incoming "DATA" extra is shown only as the field's hint,
 * so the field starts empty. Pressing the right title button checks that the field is not empty,
 * then sends the doctor id and the phone through DoctorDataSource.modifyContact. On success the
 * screen shows a toast, returns the new phone as the "DATA" extra with RESULT_OK, and finishes.
 * The lifecycle overrides only report events to the tracing engine.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.request.ContactBody;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import javax.inject.Inject;

@NBSInstrumented
public class ModifyProfileActivity extends BaseActivity implements TraceFieldInterface {

    EditText mPhoneEt;
    @Inject
    DoctorDataSource mDoctorDataSource;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_profile);
        // Fills mDoctorDataSource, which modifyProfile uses without a null check.
        App.getApp().getDoctorSourceComponent().inject(this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("常用联系方式");
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.btn_later)).call("修改");
        // Both title buttons route their clicks to call(View).
        RxUtil.bindEvents((View) getViewById(R.id.btn_later), this);

        mPhoneEt = (EditText) getViewById(R.id.et_phone);
        // Because the old phone is only a hint, the user must retype a number. Submitting
        // unchanged reads empty text and triggers the "please fill in" toast.
        String phone = getIntent().getStringExtra("DATA");
        if (TextUtils.isEmpty(phone)) {
            // Clears any hint the layout sets when no phone was passed.
            mPhoneEt.setHint("");
        } else {
            mPhoneEt.setHint(phone);
        }
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                modifyProfile();
                break;
        }
    }

    /**
     * 修改常用联系方式
     */
    private void modifyProfile() {
        // Reads the typed text, not the hint.
        String phone = ETool.getText(mPhoneEt);
        // Only the empty case is rejected before sending. The text is not checked as a phone
        // number.
        if (TextUtils.isEmpty(phone)) {
            TipUtils.toast(mApp, "请填写联系方式").show();
        } else {
            mDoctorDataSource
                    .modifyContact(new ContactBody(new ContactBody.ChangeContact(InfoProvider
                                    .getDoctorId(this), phone)))
                    .subscribe(
                            new ResponseObserver<StringResponse>(this) {
                                @Override
                                public void onSuccess(StringResponse stringResponse) {
                                    TipUtils.toast(mApp, "修改成功").show();
                                    Intent data = new Intent();
                                    // The caller gets the phone that was sent, i.e. the value
                                    // captured when the button was pressed.
                                    data.putExtra("DATA", phone);
                                    setResult(RESULT_OK, data);
                                    // Finishing right after setResult delivers RESULT_OK and the
                                    // new phone to the caller's onActivityResult.
                                    finish();
                                }
                            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, while the other hooks report before calling super.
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
