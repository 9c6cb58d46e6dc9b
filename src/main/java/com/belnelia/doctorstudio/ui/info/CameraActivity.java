/*
 * Runs a barcode scanning screen. initView inflates the layout and wraps the scanner view in the
 * barcode library's CaptureManager. The manager takes its scan options from the launching intent
 * and any restored state, then starts decoding at once. Each lifecycle callback is passed on to
 * that manager, so the camera follows the activity through resume, pause, destroy and state
 * saving. Two buttons reach call through RxUtil: one leaves the screen and the other toggles the
 * torch. The remaining overrides report lifecycle events to the tracing engine and the state
 * monitor.
 */
package com.belnelia.doctorstudio.ui.info;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 二维码扫描
 */
@NBSInstrumented
public class CameraActivity extends BaseActivity implements TraceFieldInterface {

    private CompoundBarcodeView mBarcodeScannerView;
    private CaptureManager mCaptureManager;
    /**
     * Torch state as last set by this screen. It starts false, so the first press turns the torch
     * on.
     */
    private boolean mTorchOn;

    @Override
    protected void initView(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);

        mBarcodeScannerView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // The manager drives the view found above, so that view must exist first.
        // initializeFromIntent must run before decode() so the scan starts with the intent's
        // options.
        mCaptureManager = new CaptureManager(this, mBarcodeScannerView);
        mCaptureManager.initializeFromIntent(getIntent(), savedInstanceState);
        mCaptureManager.decode();
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;

            case R.id.btn_later:
                // The assignment flips mTorchOn and the if then tests the new value. From false it
                // becomes true and the torch goes on; the next press sets it to false and turns
                // the torch off.
                if (mTorchOn = !mTorchOn) mBarcodeScannerView.setTorchOn();
                else mBarcodeScannerView.setTorchOff();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is resumed only after the activity itself has resumed. In onPause and
        // onDestroy below the manager is called first, so the camera stops before the activity
        // goes down.
        mCaptureManager.onResume();
    }

    @Override
    protected void onPause() {
        mCaptureManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mCaptureManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager writes its own state into the same bundle, which initializeFromIntent
        // receives again when the activity is re-created.
        mCaptureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at every key. Only keys it does not consume fall
        // through to the default handling.
        return mBarcodeScannerView.onKeyDown(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

     @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The trace is named after the runtime class rather than a fixed string.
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
        // Start and stop are reported to the state monitor before delegating to the superclass.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop(); 
    }

}
