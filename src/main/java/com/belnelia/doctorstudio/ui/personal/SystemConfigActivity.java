/*
 * Settings screen that shows the app version and routes row taps. The about, manual and video rows
 * open ManualActivity with a title, the version row reports the app as current, and the logout row
 * runs a confirmed IM logout. Logout first tries with push unbinding and falls back to a logout
 * without it. Either success clears the IM user and stored info and finishes with RESULT_OK. A
 * second failure reaches the handler, which shows an error toast. The lifecycle overrides report
 * events to the tracing agent.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.SystemUtils;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.im.DemoHelper;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.Dialog;

@NBSInstrumented
public class SystemConfigActivity extends BaseActivity implements TraceFieldInterface {

    View mAbout;
    TextView mVersionTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_config);
        mVersionTv = getViewById(R.id.tv_version);
        mAbout = getViewById(R.id.rl_about);
        mVersionTv.setText("v" + SystemUtils.getAppVersionName(this));
        initTitle();
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.rl_about), this);
        RxUtil.bindEvents(getViewById(R.id.rl_logout), this);
        RxUtil.bindEvents(getViewById(R.id.rl_version), this);
        RxUtil.bindEvents(getViewById(R.id.rl_manual), this);
        RxUtil.bindEvents(getViewById(R.id.rl_video), this);
        RxUtil.bindEvents(mAbout, this);
        RxTextView.text(getViewById(R.id.tv_prior)).call("系统设置");
        // The right title button is hidden, and call has no case for it.
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
    }

    /**
     * Dispatches clicks by view id. The three content rows share openManual and differ only in the
     * title they pass.
     */
    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.rl_logout:
                logout();
                break;
            case R.id.rl_about:
                openManual("关于");
                break;
            case R.id.rl_version:
                checkUpdate();
                break;
            case R.id.rl_manual:
                openManual("用户手册");
                break;
            case R.id.rl_video:
                openManual("操作视频");
                break;
        }
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW. Any exception, such as no app matching the
     * intent, is printed and swallowed.
     */
    private void openOfficialWebsite(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openManual(String name) {
        Intent intent = new Intent(this, ManualActivity.class);
        intent.putExtra("title", name);
        startActivity(intent);
    }

    private void checkUpdate() {
        // Only shows a fixed toast; no update request is made here.
        TipUtils.toast(mApp, "已是最新版本").show();
    }

    /**
     * Held so the logout callbacks and the handler can dismiss the dialog that logout shows.
     */
    private Dialog mConfirmDialog;

    private void logout() {
        // The IM logout only starts once the user confirms in the dialog. true also unbinds the
        // push ID, the opposite of the false used in LoginOutAgain.
        mConfirmDialog = mDialogManager.showConfirmDialog(this, "是否退出登录?", v -> {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    mConfirmDialog.dismiss();
                    DemoHelper.getInstance().setCurrentUserName(null);//清除IM帐号数据

                    // Stored login data is cleared after the IM user name, and RESULT_OK is set
                    // for the starting activity before finish.
                    InfoProvider.clear(getApplicationContext());
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int i, String s) {//退出登陆失败
                    LoginOutAgain();
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        });
    }
    /**
     * Created without a Looper argument, so it posts to the thread that built the activity. what 0
     * is the only message handled, and it means both logout attempts failed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                TipUtils.toast(mApp, "登出失败").show();
                mConfirmDialog.dismiss();
            }
        }
    };

    /**
     * Second logout attempt after the first one fails. On success it clears the same state as
     * logout. On failure it posts message 0, so the error toast and the dismiss run through the
     * handler.
     */
    private void LoginOutAgain() {
        EMClient.getInstance().logout(false, new EMCallBack() {//false表示不解绑推送ID
            @Override
            public void onSuccess() {
                mConfirmDialog.dismiss();

                DemoHelper.getInstance().setCurrentUserName(null);//清除IM帐号数据

                InfoProvider.clear(getApplicationContext());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int i, String s) {//退出登陆失败
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Like the other lifecycle overrides here, these only add tracing calls keyed by the class
     * name around the super calls.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
