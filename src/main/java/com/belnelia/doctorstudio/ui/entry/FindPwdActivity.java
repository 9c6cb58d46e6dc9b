/*
 * Lets a user reset, or in change-password mode change, a password by phone number. The code
 * button checks the phone locally, then asks ProfileDataSource whether it is registered. If it is,
 * a dialog opens whose WebView loads an image code from the server, and submitting that code
 * requests a verification code and closes the dialog. The submit button checks phone, password
 * length and confirmation, then posts a ResetPwdBody. The dialog and webView fields are shared by
 * popWindow, setWebView and sendCode, so popWindow must run before the other two. The lifecycle
 * overrides report each event to the tracing engine around the super call.
 */
package com.belnelia.doctorstudio.ui.entry;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.ProfileDataSource;
import com.belnelia.doctorstudio.model.wrapper.request.ResetPwdBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IsExistsPhoneResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.StringUtils;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import javax.inject.Inject;

import rx.functions.Action1;

@NBSInstrumented
public class FindPwdActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Set by the injection in initView; every click path that reaches the server goes through it.
     */
    @Inject
    ProfileDataSource mSource;

    private EditText mPhoneEt;
    private EditText mPwdEt;
    private EditText mRePwdEt;
    private EditText mCodeEt;
    TextView mLaterTv;
    /**
     * Read from the "title" intent extra and shown as the header. It is also compared with the
     * change-password title in isExitsPhone and resetPwd to switch behaviour.
     */
    String title;
    /**
     * Both webView and dialog are replaced on each popWindow call, so they always refer to the
     * most recently opened dialog.
     */
    private WebView webView;
    private Dialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_pwd);
        // Injection happens before any listener is bound below, so mSource is already set when the
        // first click arrives.
        App.getApp().getProfileSourceComponent().inject(this);

        mPhoneEt = getViewById(R.id.et_phone);
        mPwdEt = getViewById(R.id.et_password);
        mRePwdEt = getViewById(R.id.et_repassword);
        mCodeEt = getViewById(R.id.et_code);
        mLaterTv = getViewById(R.id.btn_later);

        title = getIntent().getStringExtra("title");

        // Passes this activity as the click handler, so these three views are routed into
        // call(View) by id.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(mLaterTv, this);
        RxUtil.bindEvents(getViewById(R.id.btn_code), this);

        // RxTextView.text returns an action, and invoking it sets the submit button's label.
        RxTextView.text(mLaterTv).call("确定");
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(title);

    }

    @Override
    public void call(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.btn_code://获取验证码
                sendCode();
                break;
            case R.id.btn_prior://返回
                FindPwdActivity.this.onBackPressed();
                break;
            case R.id.btn_later://提交
                resetPwd();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        String phone = ETool.getText(mPhoneEt);
        // An invalid number stops the flow with a toast before any network call.
        if (!StringUtils.isPhone(phone)) {
            TipUtils.toast(getApplicationContext(), "请输入正确的手机号码").show();
        } else {
            isExitsPhone(phone);
        }
    }

    private void popWindow() {
        // Builds and shows the image-code dialog and wires its commit, refresh and touch handlers
        // to the shared webView.
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.popopwindow_code);
        webView = (WebView) dialog.findViewById(R.id.web_view);
        final EditText etCode = (EditText) dialog.findViewById(R.id.et_code);
        Button btnCommit = (Button) dialog.findViewById(R.id.btn_commit);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window win = dialog.getWindow();
        // Window attributes are changed after show(). Full width with 40 px padding on each side
        // leaves the dialog 80 px narrower than the screen.
        win.getDecorView().setPadding(40, 0, 40, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Reads the main phone field at click time, so a number edited after the
                // registration check is the one sent.
                String phone = mPhoneEt.getText().toString();
                // An empty image code does nothing and the dialog stays open.
                if (!TextUtils.isEmpty(etCode.getText().toString())) {
                    sendCode(phone, etCode.getText().toString());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                setWebView();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the image reloads it; returning false still lets the WebView handle
                // the touch.
                setWebView();
                return false;
            }
        });
        setWebView();
    }

    private void isExitsPhone(final String phone) {
        // In change-password mode, the entered phone must equal the MobilePhone of the doctor info
        // stored by InfoProvider.
        if (title.equals("修改密码") && !(InfoProvider.getDoctorInfo(FindPwdActivity.this).MobilePhone.equals(phone))) {
            TipUtils.toast(getApplicationContext(), "请输入本账号绑定的号码").show();
        } else {
            mSource.getIsExists(phone).subscribe(new ResponseObserver<IsExistsPhoneResponse>() {
                @Override
                public void onSuccess(IsExistsPhoneResponse response) {
                    // Status 1 is treated as not registered; any other status opens the image-code
                    // dialog.
                    if (response.Status == 1) {
                        TipUtils.toast(getApplicationContext(), "该手机未注册").show();
                    } else {
                        popWindow();
                    }
                }
            });
        }
    }

    /**
     * Sends the phone plus image code. On success it shows the server's ErrorMsg as a toast and
     * dismisses the dialog that popWindow last created.
     */
    private void sendCode(String phone, String vercode) {
        mSource.getForgetVerifyCode(phone, vercode).subscribe(new ResponseObserver<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                TipUtils.toast(getApplicationContext(), response.ErrorMsg).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Reapplies settings and reloads the page on every call, including refresh and touch.
     * LOAD_NO_CACHE makes each load fetch from the network, so a reload gets a new image.
     */
    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView是否支持JavaScript，默认是不支持的。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // The address is the current base URL from App with the auth-code path appended.
        webView.loadUrl(App.currentUrl() + "/Common/GetAuthCode");
        WebView webView = this.webView;
        NBSWebViewClient webViewClient = new NBSWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // An SSL error cancels the load, so the image does not appear on a bad
                // certificate.
                handler.cancel();
            }

            // 断网或者网络连接超时
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };
        if (!(webView instanceof WebView)) {
            // A fresh client is built and attached on every call, replacing the previous one.
            webView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        // Only the phone is trimmed here; the other fields come from ETool.getText.
        String phone = mPhoneEt.getText().toString().trim();
        String pwd = ETool.getText(mPwdEt);
        String rePwd = ETool.getText(mRePwdEt);
        String code = ETool.getText(mCodeEt);
        // Checks run in order and the first failure toasts and stops. For example, "abc12" is 5
        // characters and fails the 6–16 length rule before the match check. The code field is not
        // checked locally.
        if (TextUtils.isEmpty(phone)) {
            TipUtils.toast(getApplicationContext(), "手机号码不能为空").show();
        } else if (!(pwd.length() >= 6 && pwd.length() <= 16)) {
            TipUtils.toast(getApplicationContext(), "密码长度为6-16位").show();
        } else if (TextUtils.isEmpty(pwd) || !pwd.equals(rePwd)) {
            TipUtils.toast(getApplicationContext(), "密码不一致,请重新输入").show();
        } else {
            // Both the password and its confirmation are sent in the body.
            mSource.resetPassword(new ResetPwdBody(phone, code, pwd, rePwd)).subscribe(new ResponseObserver<StringResponse>(this) {
                @Override
                public void onSuccess(StringResponse stringResponse) {
                    if (stringResponse.IsSuccess) {
                        // In change-password mode the login screen is opened before this activity
                        // finishes.
                        if (title.equals("修改密码")) {
                            mNavigator.navigateTo(FindPwdActivity.this, LoginActivity.class);
                        }
                        TipUtils.toast(getApplicationContext(), "重置密码成功").show();
                        FindPwdActivity.this.finish();
                    } else {
                        // A response with IsSuccess false shows the server's ErrorMsg, and the
                        // form stays open for another try.
                        TipUtils.toast(getApplicationContext(), stringResponse.ErrorMsg).show();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // A failed request shows a generic failure toast, and the activity stays open.
                    TipUtils.toast(getApplicationContext(), "重置密码失败").show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing for this activity starts only after super.onCreate has returned.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the app state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
