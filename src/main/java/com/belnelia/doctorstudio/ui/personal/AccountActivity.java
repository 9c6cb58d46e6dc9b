/*
 * Shows the doctor's account figures and links to the income, record, patient-count and withdrawal
 * screens. initView injects the DoctorDataSource, binds views and click handlers, registers with
 * the default EventBus and loads the account. Every AccountEvent received reloads it, and
 * onDestroy unregisters. handleData writes the three figures into their text views. The lifecycle
 * overrides report to the NBS trace classes around their super calls.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.event.AccountEvent;
import com.belnelia.doctorstudio.model.wrapper.response.AccountResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Action1;

/*
*账户信息页
*/

@NBSInstrumented
public class AccountActivity extends BaseActivity implements TraceFieldInterface{

    /**
     * Null until inject runs in initView; fetchAccount depends on it.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;

    TextView mTotalTv;/*账户资金总额*/
    TextView mAvailableTv;/*可提额度*/
    TextView mCountTv;/*服务人次信息*/

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before fetchAccount at the end of initView, which dereferences
        // mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_account);
        //资金总额
        mTotalTv = (TextView) getViewById(R.id.tv_total);
        //可提额度
        mAvailableTv = (TextView) getViewById(R.id.tv_available);
        //服务信息
        mCountTv = (TextView) getViewById(R.id.tv_count);
        //标题
        Observable.just((TextView)findViewById(R.id.tv_prior)).subscribe(new Action1<TextView>() {
            @Override
            public void call(TextView tv) {
                tv.setText("我的账户");
            }
        });

        //返回键
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        //屏蔽保存
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
        //收入详情
        RxUtil.bindEvents((View) getViewById(R.id.rl_income), this);
        //流水记录
        RxUtil.bindEvents((View) getViewById(R.id.rl_record), this);
        //服务人次
        RxUtil.bindEvents((View) getViewById(R.id.rl_count), this);
        //提现
        RxUtil.bindEvents((View) getViewById(R.id.btn_submit), this);
        //从网络获取账户数据
        EventBus.getDefault().register(this);
        fetchAccount();

    }

    private void fetchAccount() {
        mDoctorDataSource.getDocAccount().subscribe(new ResponseObserver<AccountResponse>(this) {
            @Override
            public void onSuccess(AccountResponse accountResponse) {
                // Views are filled only on success; error handling is left to ResponseObserver.
                handleData(accountResponse.Data);
            }
        });
    }

    private void handleData(AccountResponse.DocAccount data) {
        // An AccountBalance of 120.5 shows as "¥ 120.5". The other two figures go through
        // String.valueOf with no prefix.
        mTotalTv.setText("¥ "+data.AccountBalance);
        mAvailableTv.setText(String.valueOf(data.CanUserAccount));
        mCountTv.setText(String.valueOf(data.CustomerCount));
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops onEvent from starting requests for an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(AccountEvent event) {
        // Every AccountEvent, whatever its content, triggers a fresh request; the event itself is
        // only logged.
        LogUtils.i("event:"+event);
        fetchAccount();
    }

    @Override
    public void call(View view) {
        // Each view bound with RxUtil.bindEvents in initView has one case here, and clicks with
        // any other id are ignored.
        switch (view.getId()) {
            case R.id.rl_income:/*收入详情*/
                mNavigator.navigateTo(this, MyIncomeActivity.class);
                break;

            case R.id.rl_record:/*流水记录*/
                mNavigator.navigateTo(this, CashRecordActivity.class);
                break;

            case R.id.rl_count:/*服务人次*/
                mNavigator.navigateTo(this, ConsultPatientActivity.class);
                break;

            case R.id.btn_submit:/*提现*/
                mNavigator.navigateTo(this, CashLookupOrderActivity.class);
                break;

            case R.id.btn_prior:
                onBackPressed();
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
