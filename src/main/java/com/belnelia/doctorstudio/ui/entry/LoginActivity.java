/*
 * Shows a login screen that fills in saved credentials, checks an optional update payload from the
 * launching intent, and signs the user in in two stages: a REST login through the injected
 * ProfileDataSource, then a chat-server login through EMClient. mLoginObserver is shared by both
 * stages, and its progress indicator is dismissed only when the chat login ends or either stage
 * fails. initView must inject dependencies before the submit button can use mSource. Seven quick
 * taps on the logo open a developer page, and the lifecycle overrides report each event to the NBS
 * tracing classes.
 */
package com.belnelia.doctorstudio.ui.entry;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.DevelopActivity;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.ProfileDataSource;
import com.belnelia.doctorstudio.model.wrapper.request.LoginBody;
import com.belnelia.doctorstudio.model.wrapper.response.LoginResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UpdateResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.security.MD5Encrypt;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.utils.LogUtils;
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

import javax.inject.Inject;

@NBSInstrumented
public class LoginActivity extends BaseActivity implements TraceFieldInterface {
    private EditText mUsernameEt, mPasswordEt;
    private Dialog mUpdateDialog;
    View mTestEntry;
    View mAccountDel, mPwdDel;
    private boolean mForceUpdate = false;
    // timestamps of the most recent logo taps, used to open the developer page
    long[] hits = new long[7];

    /**
     * Filled by LoginActivity_MembersInjector during the inject call in initView, and null before
     * that call.
     */
    @Inject ProfileDataSource mSource;
    /**
     * Rebuilt on every valid submit; the chat-login callbacks dismiss its progress indicator, so
     * it must be assigned before loginHx runs.
     */
    ResponseObserver<LoginResponse> mLoginObserver;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Injection has to come before any use of mSource, so it runs right after the layout is
        // set.
        App.getApp()
            .getProfileSourceComponent()
            .inject(this);

        mTestEntry = getViewById(R.id.iv_logo);
        mUsernameEt = (EditText) getViewById(R.id.et_account);
        mPasswordEt = (EditText) getViewById(R.id.et_pwd);
        mAccountDel = getViewById(R.id.del_account);
        mPwdDel = getViewById(R.id.del_pwd);

        RxView.clicks(mTestEntry)
              .subscribe(aVoid -> {
                  LogUtils.i("hit");
                  // Shifts the timestamps left by one and drops the oldest, so after the newest is
                  // stored, hits[0] holds the tap made six taps earlier.
                  System.arraycopy(hits, 1, hits, 0, hits.length - 1);
                  hits[hits.length - 1] = SystemClock.uptimeMillis();
                  // Passes only when seven taps fall within 2000 ms, e.g. taps from 10000 to 11200
                  // ms give 11200 - 10000 = 1200. Slots start at zero, so until seven taps are
                  // recorded the difference is the whole uptime.
                  if (SystemClock.uptimeMillis() - hits[0] <= 2000) {
                      TipUtils.toast(mApp, "进入开发者页面")
                              .show();
                      mNavigator.navigateTo(this, DevelopActivity.class);
                  }
              });

        RxTextView.textChanges(mUsernameEt)
                  .subscribe(charSequence -> mAccountDel.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE));
        RxTextView.textChanges(mPasswordEt)
                  .subscribe(charSequence -> mPwdDel.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE));
        RxUtil.bindEvents(mAccountDel, view -> mUsernameEt.setText(""));
        RxUtil.bindEvents(mPwdDel, view -> mPasswordEt.setText(""));

        // The activity itself is the click handler for all three views, and call picks the action
        // by view id.
        RxUtil.bindEvents((View) getViewById(R.id.btn_submit), this);
        RxUtil.bindEvents((View) getViewById(R.id.tv_register), this);
        RxUtil.bindEvents((View) getViewById(R.id.tv_forget), this);
        setCache();
        judgeUpdate();
    }

    private void judgeUpdate() {
        // The "DATA" extra is optional; when it is missing, no version check happens.
        UpdateResponse.UpdateData update = (UpdateResponse.UpdateData) getIntent().getSerializableExtra("DATA");
        if (update != null) {
            // Wraps the installed version name in UpdateData so compareTo can rank it; a negative
            // result means the installed version is older than the offered one.
            UpdateResponse.UpdateData current = new UpdateResponse.UpdateData(SystemUtils.getAppVersionName(this));
            LogUtils.e("version compare result:" + current.compareTo(update));
            if (current.compareTo(update) < 0) {
                StringBuilder builder = new StringBuilder(update.VersionDesc);
                // NeedUpdate == 1 marks a mandatory update: the message is extended, and the
                // dismiss button then finishes this activity.
                if (update.NeedUpdate == 1) {
                    builder.append("(需要更新以正常使用,点击忽略退出应用)");
                    mForceUpdate = true;
                }
                mUpdateDialog = mDialogManager.showUpdateDialog(this, "发现新版本 v" + update.VersionNumber,
                        builder.toString(),
                        (v) -> {
                            // Opens DownloadUrl with a VIEW intent; any exception, such as no app
                            // being able to handle the URI, is caught and printed so the dialog
                            // click cannot crash the screen.
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(update.DownloadUrl);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, (v) -> {
                            // For an optional update, dismissing only closes the dialog and keeps
                            // the login screen open.
                            if (update.NeedUpdate == 1){
                                finish();
                            }

                        });
            }
        }
    }

    private void setCache() {
        mUsernameEt.setText(InfoProvider.getUsername(this));
        // Restores the plain password saved by the last successful REST login.
        mPasswordEt.setText(InfoProvider.getRawPassword(this));
    }

    @Override
    public void call(View v) {
        // Receives the clicks routed through RxUtil.bindEvents; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_submit:
                login();
                break;
            case R.id.tv_forget:
                goFindPwd();
                break;
            case R.id.tv_register:
                goRegister();
                break;
            default:
                break;
        }
    }

    private void goFindPwd() {
        Intent intent = new Intent(this, FindPwdActivity.class);
        intent.putExtra("title", "找回密码");
        startActivity(intent);
    }

    private void goRegister() {
    }

    private void login() {
        final String username = mUsernameEt.getText()
                                           .toString()
                                           .trim();
        final String password = mPasswordEt.getText()
                                           .toString()
                                           .trim();
        // Both values are trimmed first, so a field holding only spaces counts as empty and shows
        // the prompt toast instead.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            mLoginObserver = new ResponseObserver<LoginResponse>(this, false) {
                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    // The id and credentials are saved before the chat login starts, so they stay
                    // stored even if the chat stage then fails.
                    InfoProvider.saveDoctorId(LoginActivity.this.getApplicationContext(), loginResponse.Data.UserId);
                    InfoProvider.setUsername(LoginActivity.this.getApplicationContext(), username);
                    InfoProvider.setRawPassword(LoginActivity.this.getApplicationContext(), password);
                    InfoProvider.setIsSuper(LoginActivity.this.mApp, loginResponse.Data.IsPrescription);
                    // The chat account uses LoginName as its user name and the MD5 hash of that
                    // name as its password.
                    String hxUserId = loginResponse.Data.LoginName;
                    loginHx(hxUserId, MD5Encrypt.encryptMD5(hxUserId));
                }

                @Override
                public void onFailure(Throwable e) {
                    mLoginObserver.dismiss();
                }
            };
            // The server receives the MD5 hash of the password, while the copy saved on success is
            // the plain text.
            mSource.loginAndGetToken(new LoginBody(username, MD5Encrypt.encryptMD5(password)))
                   .subscribe(mLoginObserver);
        }
        else {
            TipUtils.toast(getApplicationContext(), "请输入用户名和密码")
                    .show();
        }
    }

    private void loginHx(final String username, String password) {
        // 调用sdk登陆方法登陆聊天服务器
        LogUtils.i("Hx username:" + username);
        // The current user name is set on DemoHelper before the login attempt, whatever its
        // result.
        DemoHelper.getInstance()
                  .setCurrentUserName(username);
        EMClient.getInstance()
                .login(username, password, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // ** manually load all local conversations
                        EMClient.getInstance()
                                .chatManager()
                                .loadAllConversations();
                        LogUtils.e("环信登录成功");
                        // UI updates are posted through mHandler instead of being run inside the
                        // SDK callback.
                        mHandler.post(() -> {
                            mLoginObserver.dismiss();
                            // The logged-in flag is set only after both the REST and chat stages
                            // have succeeded.
                            InfoProvider.setHasLogin(mApp, true);
                            TipUtils.toast(getApplicationContext(), "登录成功")
                                    .show();
                            mNavigator.navigateTo(LoginActivity.this, HomeActivity.class);
                            // Finishing removes the login screen, so Back from the home screen
                            // does not return here.
                            finish();
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        // ** Something wrong with login server.
                        mHandler.post(() -> {
                            // The REST stage has already stored the doctor id and credentials;
                            // only the logged-in flag stays unset, and the user stays on this
                            // screen.
                            mLoginObserver.dismiss();
                            LogUtils.e("环信登录失败" + message);
                            TipUtils.toast(getApplicationContext(), "聊天登录失败")
                                    .show();
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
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
        // The trace events are sent before the matching super call, while in onCreate tracing
        // starts after it.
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
        // Start and stop are reported to the state monitor before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
