/*
 * Sets the header text from the "title" extra, wires the back button to this activity's
 * call(View), and loads the manual into the WebView. The manual address is found by resolving the
 * Urls.MANUAL path against the base returned by App.currentUrl().
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.Urls;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;

import okhttp3.HttpUrl;

/**
 * 关于/用户手册/操作视频: SystemConfigActivity opens it with the entry's name under "title"; it
 * shows the manual page the server serves.
 */
public class ManualActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manual);
        // RxTextView.text gives an action that sets a TextView's text, and call runs it at once
        // with the extra. If the extra is absent, the text is set to null, which leaves the header
        // empty.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(getIntent().getStringExtra("title"));
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        ((WebView) getViewById(R.id.web_view)).loadUrl(HttpUrl.parse(App.currentUrl()).resolve(Urls.MANUAL).toString());
    }

    @Override
    public void call(View v) {
        // Only btn_prior is handled, and it leaves the screen as the system back key would. Clicks
        // from any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }
}
