/*
 * Lets the doctor view and edit an introduction text. initView shows the text passed as "DATA" and
 * relabels btn_later as the modify button, and call(View) routes back and modify clicks.
 * modifyProfile rejects empty text with a toast, or otherwise sends the text with the doctor id.
 * On success it returns the text to the caller under "DATA" with RESULT_OK and finishes. The
 * lifecycle overrides report to the NBS trace classes around their super calls.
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
import com.belnelia.doctorstudio.model.wrapper.request.IntroBody;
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

/*
*专家简介
*/
@NBSInstrumented
public class BriefIntroActivity extends BaseActivity implements TraceFieldInterface{

    @Inject
    DoctorDataSource mDoctorDataSource;

    EditText mIntroEt;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brief_intro);
        // Injection comes after setContentView here, but still before any click can reach
        // modifyProfile, the only user of mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        //标题
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("专家简介");
        //返回键
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        //保存键
        RxTextView.text((TextView) getViewById(R.id.btn_later)).call("修改");
        // Clicks on btn_later reach modifyProfile through call(View).
        RxUtil.bindEvents((View) getViewById(R.id.btn_later), this);
        //显示数据
        mIntroEt = (EditText) getViewById(R.id.et_desc);
        String intro = getIntent().getStringExtra("DATA");
        // A missing extra shows as an empty field rather than the text "null".
        mIntroEt.setText(intro == null ? "" : intro);
    }

    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                modifyProfile();
                break;
        }
    }

    private void modifyProfile() {
        // Declared final so the success callback can put the submitted text into the result
        // intent.
        final String intro = ETool.getText(mIntroEt);
        // TextUtils.isEmpty is true only for null or a zero-length string, so empty input never
        // reaches the network call.
        if (TextUtils.isEmpty(intro)) {
            TipUtils.toast(mApp, "请填写专家简介").show();
        } else {
            // The request body pairs the doctor id from InfoProvider with the edited text.
            mDoctorDataSource.modifyIntro(
                    new IntroBody(
                            new IntroBody.IntroData(InfoProvider.getDoctorId(this), intro)))
                    .subscribe(new ResponseObserver<StringResponse>(this) {
                        @Override
                        public void onSuccess(StringResponse stringResponse) {
                            TipUtils.toast(mApp, "修改成功").show();
                            Intent data = new Intent();
                            // Uses the same "DATA" key this activity reads its starting text from,
                            // so the caller receives the saved text under a key it already uses.
                            data.putExtra("DATA", intro);
                            // setResult must come before finish for the result to reach the
                            // caller; on failure neither runs and the screen stays open.
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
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
