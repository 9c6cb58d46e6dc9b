/*
 * Screen for switching the server the app talks to: the user picks a stored address from a spinner
 * or types a new base address and upload address. The address lists are read from ACache, or from
 * resource arrays when nothing is cached, and are held in two list fields. Both the spinner and
 * the submit button end the same way: initializeInjector with the address, save it under
 * DEVELOP_ADDRESS, show a toast, and schedule jump2Relogin. A switch also stores a boolean chat
 * preference. The remaining overrides report lifecycle events to the NBS tracing agent.
 */
package com.belnelia.doctorstudio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.PreferenceUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.im.DemoHelper;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.Switch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class DevelopActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Prefixes that both entered addresses must start with in changeDevelopAddress.
     */
    String   HTTP_SUFFIX  = "http://";
    String   HTTPS_SUFFIX = "https://";
    EditText mDevelopAddressEt;
    EditText         mUploadAddressEt;
    Spinner          mSpinner;
    Switch mSwitch;
    /**
     * Spinner's backing list; it grows when a new address is submitted and is then written back to
     * ACache in full.
     */
    List<String> mDevelopAddressList = new ArrayList<>();
    /**
     * Upload addresses kept alongside; one is appended only when its develop address is new.
     */
    List<String> mUploadAddressList  = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_develop);

        mSwitch = getViewById(R.id.switch_btn);
        // Defaults to off when nothing is stored; each toggle writes the new state straight back.
        mSwitch.setChecked(PreferenceUtils.getBoolean(this, Constant.IS_POSITIVE_CHAT_ENABLE, false));
        mSwitch.setOnCheckedChangeListener((v, isChecked) ->
                PreferenceUtils.putBoolean(mApp, Constant.IS_POSITIVE_CHAT_ENABLE, isChecked));

        // cached address lists, falling back to the built-in resource lists
        List<String> list = (List<String>) ACache.get(this).getAsObject(Constant
                .DEVELOP_ADDRESS_LIST);
        List<String> list1 = (List<String>) ACache.get(this).getAsObject(Constant
                .UPLOAD_ADDRESS_LIST);
        // Only the develop list decides the fallback; when it is null, both lists are reloaded
        // from resources.
        if (list == null) {
            // Arrays.asList returns fixed-size lists, but they are copied into the ArrayList
            // fields below, so later add calls work.
            list = Arrays.asList(getResources().getStringArray(R.array.base_url));
            list1 = Arrays.asList(getResources().getStringArray(R.array.upload_url));
        }
        mDevelopAddressList.addAll(list);
        mUploadAddressList.addAll(list1);

        String str = PreferenceUtils.getString(this, Constant.DEVELOP_ADDRESS,
                "https://www.health-portal.example");
        int position = 0;
        // No break, so if the saved address appears twice the last index wins; if it is absent,
        // position stays 0 and the first entry is selected.
        for (int i = 0; i < mDevelopAddressList.size(); i++) {
            if (mDevelopAddressList.get(i).equals(str)) {
                position = i;
            }
        }

        mDevelopAddressEt = getViewById(R.id.et_address);
        mUploadAddressEt = getViewById(R.id.et_upload);
        // Submit clicks are delivered to call(View).
        RxUtil.bindEvents((View) getViewById(R.id.btn_submit), this);
        mSpinner = getViewById(R.id.spinner);
        mSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.row_spn_dropdown,
                mDevelopAddressList));
        mSpinner.setSelection(position);
        // Picking an entry applies it at once, in the same sequence changeDevelopAddress uses.
        mSpinner.setOnItemSelectedListener((parent, view, position1, id) -> {
            LogUtils.i("position:" + position1);
            String address = mDevelopAddressList.get(position1);
            App.getApp().initializeInjector(address);
            PreferenceUtils.putString(getApplicationContext(), Constant.DEVELOP_ADDRESS, address);
            TipUtils.toast(getApplicationContext(), "重新登录开启测试", Toast.LENGTH_LONG).show();
            // The re-login starts 200 ms later, after the toast has been shown.
            mHandler.postDelayed(() -> jump2Relogin(), 200);
        });
    }

    final void jump2Relogin() {
        DemoHelper.getInstance().jump2ReLogin(null);
    }

    @Override
    public void call(View v) {
        // Only btn_submit is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.btn_submit:
                changeDevelopAddress();
                break;
        }
    }

    private void changeDevelopAddress() {
        String address = ETool.getText(mDevelopAddressEt);
        String upload = ETool.getText(mUploadAddressEt);

        // Both fields are required; this runs first, so empty text never reaches the prefix check.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(upload)) {
            TipUtils.toast(this, "开发和文件地址不能为空").show();
            return;
        }
        if ((!address.startsWith(HTTP_SUFFIX) && !address.startsWith(HTTPS_SUFFIX)) || (!upload
                .startsWith(HTTP_SUFFIX) && !upload.startsWith(HTTPS_SUFFIX))) {
            TipUtils.toast(mApp, "请输入完整地址(如http://192.168.1.0)").show();
            return;
        }
        // Already-listed addresses are not added again; each list is re-cached right after it
        // changes.
        if (!mDevelopAddressList.contains(address)) {
            mDevelopAddressList.add(address);
            ACache.get(this).put(Constant.DEVELOP_ADDRESS_LIST, (Serializable) mDevelopAddressList);

            mUploadAddressList.add(upload);
            ACache.get(this).put(Constant.UPLOAD_ADDRESS_LIST, (Serializable) mUploadAddressList);
        }

        // Only the develop address reaches the injector and the preference; the upload address is
        // only cached.
        App.getApp().initializeInjector(address);
        PreferenceUtils.putString(this, Constant.DEVELOP_ADDRESS, address);
        TipUtils.toast(getApplicationContext(), "重新登录开启测试", Toast.LENGTH_LONG).show();
        mHandler.postDelayed(() -> jump2Relogin(), 200);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, while the overrides below report before calling
        // super.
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
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
