/*
 * A screen with no fields, listeners or requests: initView only inflates activity_multi_notify.
 * The remaining overrides report onCreate, post-create, post-resume, start and stop to the tracing
 * agent under the class name, then defer to BaseActivity. onCreate is the only one that reports
 * after the superclass call rather than before it.
 */
package com.belnelia.doctorstudio.ui.info;

import android.os.Bundle;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class MultiNotifyActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Inflating the layout is the only setup, so whatever the layout declares is all the screen
     * shows.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multi_notify);
    }

    /**
     * Tracing starts after super.onCreate, unlike the other overrides here, which report before
     * calling the superclass.
     */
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
