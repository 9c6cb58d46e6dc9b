/*
 * Collects the payee's name, bank, branch and card account for a cash withdrawal and sends them
 * with the order ids and total handed over by the order-selection screen. initView reads the
 * intent extras, wires the back and submit buttons to call, and shows the total. submit checks
 * that every field is filled and posts the request through the injected DoctorDataSource; on
 * success it shows a toast, broadcasts an AccountEvent and closes. The remaining overrides only
 * report lifecycle events to the tracing agent around the normal superclass calls.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.library.BandCardEditText;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.event.AccountEvent;
import com.belnelia.doctorstudio.model.wrapper.request.RequestCashBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现
 */
@NBSInstrumented
public class CashGetActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Filled through App's doctor-source component in initView, and must be set before submit can
     * send anything.
     */
    @Inject
    DoctorDataSource mDoctorSource;

    EditText mNameEt;
    EditText mBankEt;
    EditText mBankBranchEt;
    BandCardEditText mAccountEt;
    TextView mTotalTv;

    /**
     * Order ids chosen on the previous screen, read from the DATA extra and sent unchanged as the
     * order list of the request.
     */
    ArrayList<String> mSelectedOrderList;
    /**
     * Total read from the FLAG extra; it is only displayed here and is not part of the request
     * body.
     */
    double mTotal;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_get);
        // Injection happens after the layout is set but before any button can be pressed, so
        // mDoctorSource is ready by the time submit runs.
        App.getApp().getDoctorSourceComponent().inject(this);

        mSelectedOrderList = getIntent().getStringArrayListExtra("DATA");
        // Defaults to 0.00 when the FLAG extra is absent, which the total view then shows as 0.0.
        mTotal = getIntent().getDoubleExtra("FLAG", 0.00);

        // Clicks on this button, like the submit button below, are routed to call(View), which
        // picks the action by view id.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("提现信息输入");

        RxUtil.bindEvents(getViewById(R.id.btn_submit), this);

        mNameEt = (EditText) getViewById(R.id.et_name);
        mBankEt = (EditText) getViewById(R.id.et_bank);
        mBankBranchEt = (EditText) getViewById(R.id.et_bank_branch);
        mAccountEt = (BandCardEditText) getViewById(R.id.et_account);

        mTotalTv = (TextView) getViewById(R.id.tv_total);
        mTotalTv.setText(String.valueOf(mTotal));
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    private void submit() {
        String name = ETool.getText(mNameEt);
        String bank = ETool.getText(mBankEt);
        String branch = ETool.getText(mBankBranchEt);
        String account = ETool.getText(mAccountEt);
        // TextUtils.isEmpty is true for null or zero-length text, so any blank field stops the
        // request and only shows a toast asking for all fields.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bank) || TextUtils.isEmpty(branch) || TextUtils.isEmpty(account)) {
            TipUtils.toast(mApp, "请填写完整!").show();
        } else {
            // AskForCash takes name, bank, branch, account and order ids in that order.
            mDoctorSource.cashRequest(new RequestCashBody(
                            new RequestCashBody.AskForCash(name, bank, branch, account, mSelectedOrderList))
            ).subscribe(new ResponseObserver<BaseResponse>(this) {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    TipUtils.toast(mApp, "操作成功").show();
                    // Posted before finish so screens listening for AccountEvent can refresh
                    // account data after the withdrawal is accepted.
                    EventBus.getDefault().post(new AccountEvent());
                    CashGetActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate returns, while the other lifecycle overrides report
        // to the agent before calling super.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume()
    {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
