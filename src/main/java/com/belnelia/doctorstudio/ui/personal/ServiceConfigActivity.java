/*
 * Lets the doctor view and edit five paid services, each with a fee, a unit and an on/off switch.
 * initView injects the data source, binds the views and fetches the services. handleData then puts
 * each known service into a fixed slot of mDoctorServiceList, and setValue fills and wires that
 * service's row. Flipping a switch saves that one service's open state at once. The right title
 * button runs submit, which writes every fee back into the shared list and saves the whole list in
 * one request. The lifecycle overrides report events to the tracing agent.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.request.SetDocServiceBody;
import com.belnelia.doctorstudio.model.wrapper.response.DoctorServiceResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 服务设置界面
 */
@NBSInstrumented
public class ServiceConfigActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Set by the injection call in initView. Every server request on this screen goes through it,
     * so injection must happen before the fetch at the end of initView.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;

    private ResponseObserver<DoctorServiceResponse> mObserver;

    /**
     * Slots are positional: 0 appointment, 1 text, 2 voice, 3 video, 4 personal doctor. submit
     * pairs each slot with the fee at the same index, so this order must match the fees array there.
     */
    List<DoctorServiceResponse.DoctorService> mDoctorServiceList;

    /**
     * Each service row is a fee field, a unit label, a switch and a row view. findViews looks them
     * up, and setValue fills them using that service's slot index.
     */
    EditText mServiceEt;
    View mServiceRl;
    TextView mServiceTv;
    Switch mServiceSwitch;

    EditText mTxtEt;
    View mTxtRl;
    TextView mTxtTv;
    Switch mTxtSwitch;

    EditText mVideoEt;
    View mVideoRl;
    TextView mVideoTv;
    Switch mVideoSwitch;

    EditText mAudioEt;
    View mAudioRl;
    TextView mAudioTv;
    Switch mAudioSwitch;

    EditText mPersonalEt;
    View mPersonRl;
    TextView mPersonalTv;
    Switch mPersonalSwitch;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_config);
        // Injection has to come before the fetch below, which reads mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        initTitle();
        findViews();
        // Stays empty until the fetch succeeds. submit treats an empty list as data not yet loaded
        // and refuses to save.
        mDoctorServiceList = new ArrayList<>();
        mObserver = new ResponseObserver<DoctorServiceResponse>(this) {
            @Override
            public void onSuccess(DoctorServiceResponse doctorServiceResponse) {
                handleData(doctorServiceResponse.Data);
            }

            @Override
            public void onFinish() {

            }
        };
        mDoctorDataSource.getServiceFee().subscribe(mObserver);

    }

    private void findViews() {
        mServiceEt = getViewById(R.id.et_service_fee);
        mServiceSwitch = getViewById(R.id.switch_service_fee);
        mServiceTv = getViewById(R.id.tv_service_spec);
        mServiceRl = getViewById(R.id.rl_service);
        mTxtEt = getViewById(R.id.et_txt_fee);
        mTxtSwitch = getViewById(R.id.switch_txt);
        mTxtTv = getViewById(R.id.tv_txt_spec);
        mTxtRl = getViewById(R.id.rl_txt);
        mAudioEt = getViewById(R.id.et_voice_fee);
        mAudioSwitch = getViewById(R.id.switch_voice);
        mAudioTv = getViewById(R.id.tv_voice_spec);
        mAudioRl = getViewById(R.id.rl_voice);
        mVideoEt = getViewById(R.id.et_video_fee);
        mVideoSwitch = getViewById(R.id.switch_video);
        mVideoTv = getViewById(R.id.tv_video_spec);
        mVideoRl = getViewById(R.id.rl_video);
        mPersonalEt = getViewById(R.id.et_personal_fee);
        mPersonalSwitch = getViewById(R.id.switch_personal);
        mPersonalTv = getViewById(R.id.tv_personal_spec);
        mPersonRl = getViewById(R.id.rl_person);
    }

    /**
     * Five null slots are added first because List.set throws IndexOutOfBoundsException for an
     * index at or past the size. A service missing from the response leaves its slot null, and
     * submit later rejects that.
     */
    private void handleData(List<DoctorServiceResponse.DoctorService> data) {
        for (int i = 0; i < 5; i++) {
            mDoctorServiceList.add(null);
        }
        for (DoctorServiceResponse.DoctorService service : data) {
            // Services are matched by product name only. A name outside the five cases is skipped,
            // and a repeated name overwrites its slot and binds its row a second time.
            switch (service.ProductName) {
                case "预约服务":
                    mDoctorServiceList.set(0, service);
                    setValue(mServiceEt, mServiceTv, mServiceSwitch, service, 0, mServiceRl);
                    break;
                case "图文咨询":
                    mDoctorServiceList.set(1, service);
                    setValue(mTxtEt, mTxtTv, mTxtSwitch, service, 1, mTxtRl);
                    break;
                case "语音咨询":
                    mDoctorServiceList.set(2, service);
                    setValue(mAudioEt, mAudioTv, mAudioSwitch, service, 2, mAudioRl);
                    break;
                case "视频咨询":
                    mDoctorServiceList.set(3, service);
                    setValue(mVideoEt, mVideoTv, mVideoSwitch, service, 3, mVideoRl);
                    break;
                case "私人医生":
                    mDoctorServiceList.set(4, service);
                    setValue(mPersonalEt, mPersonalTv, mPersonalSwitch, service, 4, mPersonRl);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds one row to one service: a fee cap on the input, the switch state and its
     * save-on-toggle listener, then the fee and unit text. index is the slot the listener reads.
     */
    private void setValue(EditText price, TextView unit, Switch s, DoctorServiceResponse.DoctorService service, int index, View group) {
        RxTextView.textChanges(price).subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                charSequence -> {
                    // Caps the fee at 99999. Typing 100000 resets the text to 99999 and shows a
                    // toast. That reset fires this check again with 99999, which is not above the
                    // cap, so it stops there.
                    if (ETool.getDouble(charSequence) > 99999) {
                        price.setText("99999");
                        TipUtils.toast(getApplicationContext(), "最高输入99999").show();
                    }
                }
        );
        // The initial state is set before the listener is attached, so loading the row does not
        // send a save request.
        s.setChecked(service.IsOpen);
        s.setOnCheckedChangeListener((sw, checked) -> {
            // The slot's IsOpen changes before the request goes out, so submit later checks fees
            // against the new state.
            mDoctorServiceList.get(index).IsOpen = checked;
            mDoctorDataSource.setOpenSet(mDoctorServiceList.get(index).DoctorServiceID, mDoctorServiceList.get(index).IsOpen).subscribe(new ResponseObserver<StringResponse>(this) {
                @Override
                public void onSuccess(StringResponse stringResponse) {
                    TipUtils.toast(getApplicationContext(), "修改成功").show();
                }

                @Override
                public void onFinish() {

                }
            });
        });
        // Set after the cap is subscribed, so a loaded price above 99999 is cut down just like
        // typed text. A SalePrice of 50.0 shows as 50.0.
        price.setText(String.valueOf(service.SalePrice));
        unit.setText(service.ProductUnitName);
        if (service.IsOpen) {
        }
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        ((TextView) getViewById(R.id.btn_later)).setText("");
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);
        RxTextView.text(getViewById(R.id.tv_prior)).call("服务设置");
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                submit();
                break;
        }
    }

    /**
     * Parses the field's text as a double and falls back to 0 when it is not a number. For
     * example, "abc" gives 0 and "12.5" gives 12.5.
     */
    private double getFee(EditText et) {
        double fee = 0;
        try {
            fee = Double.parseDouble(ETool.getText(et));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return fee;
    }

    /**
     * Copies every fee into its slot and saves the whole list, finishing the screen on success.
     * Validation stops at the first bad slot with a toast. Slots before it already hold their new
     * SalePrice in memory, but nothing is sent.
     */
    private void submit() {
        double service = getFee(mServiceEt);
        double txt = getFee(mTxtEt);
        double video = getFee(mVideoEt);
        double audio = getFee(mAudioEt);
        // Same order as the mDoctorServiceList slots: appointment, text, voice, video, personal doctor.
        double[] fees = new double[]{service, txt, audio, video, getFee(mPersonalEt)};
        DoctorServiceResponse.DoctorService s;
        if (mDoctorServiceList.isEmpty()) {
            TipUtils.toast(this, "数据异常,请稍后再试").show();
            return;
        }
        for (int i = 0; i < mDoctorServiceList.size(); i++) {
            s = mDoctorServiceList.get(i);
            // A null slot means the response lacked one of the five services, so the save is
            // refused instead of sending a partial list.
            if (s == null) {
                TipUtils.toast(this, "数据异常,请稍后再试").show();
                return;
            }
            // Only open services need a fee of at least 1. An open service at 0.5 stops the save,
            // while a closed service at 0 passes.
            if (s.IsOpen && fees[i] < 1) {
                TipUtils.toast(this, "费用最低设置为1元").show();
                return;
            }
            s.SalePrice = fees[i];
        }
        mDoctorDataSource.setServiceFee(new SetDocServiceBody(mDoctorServiceList)).subscribe(new ResponseObserver<StringResponse>(this) {
            @Override
            public void onSuccess(StringResponse stringResponse) {
                TipUtils.toast(getApplicationContext(), "修改成功").show();
                finish();
            }

            @Override
            public void onFinish() {
                mTxtRl.requestFocus();
            }
        });
    }

    /**
     * These lifecycle overrides only add tracing calls with the class name. Tracing starts after
     * super.onCreate, while the other events are reported before their super call.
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
