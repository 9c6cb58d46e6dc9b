/*
 * Shows a fixed screen with a title and a back button, and hides the shared next button. initView
 * sets the layout, puts the title text into tv_prior, sends back-button clicks to call(View) and
 * hides btn_later. The lifecycle overrides report create, resume, start and stop to a tracing
 * agent.
 */
package com.belnelia.doctorstudio.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class KnowledgeRepoActivity extends BaseActivity implements TraceFieldInterface {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_repo);
        (RxTextView.text(((TextView) getViewById(R.id.tv_prior)))).call("患教内容");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        // RxView.visibility's action turns false into View.GONE, so the hidden button takes up no
        // space.
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
    }


    @Override
    public void call(View v) {
        // Only the back button is bound, so it is the only id handled here.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These hooks report to the tracing agent before calling super, using the class name as
        // the key.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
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
