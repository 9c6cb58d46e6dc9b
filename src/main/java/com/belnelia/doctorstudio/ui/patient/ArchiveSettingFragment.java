/*
 * Shows and changes a patient's alarm setting with a single switch. initView finds the switch,
 * then loads the patient's base info. Once that arrives, the switch is set to ReceiveMsgStatus and
 * only then gets its listener, so toggles made before loading send nothing. A user toggle sends 1
 * or 0 for the patient: success records the new state in mUserInfo, and failure flips the switch
 * back.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.os.Bundle;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.rey.material.widget.Switch;

import javax.inject.Inject;

/**
 * 设置预警提醒
 */
public class ArchiveSettingFragment extends BaseFragment {

    Switch mSwitch;

    @Inject
    PatientDataSource mPatientDataSource;

    MyPatient mPatient;

    PatientInfoResponse.UserInfo mUserInfo;

    // false while the switch is being reset in code, so the listener does not send a request
    private boolean isManipulate = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_archive_setting);
        App.getApp().getPatientSourceComponent().inject(this);
        // The patient comes from the host activity's Patient extra, and its USERID keys both
        // requests.
        mPatient = (MyPatient) getActivity().getIntent().getSerializableExtra("Patient");
        init();
        loadUserInfo();
    }

    private void loadUserInfo() {
        mPatientDataSource.getPatientInfo("baseInfo",mPatient.USERID).subscribe(new ResponseObserver<PatientInfoResponse>(getActivity()) {
            @Override
            public void onSuccess(PatientInfoResponse patientInfoResponse) {
                handleData(patientInfoResponse.Data);
            }

            // Overridden with an empty body, so the base class's onFinish does not run here.
            @Override
            public void onFinish() {
            }
        });
    }


    private void handleData(PatientInfoResponse.UserInfo data) {
        mUserInfo = data;
        // The initial state is set through switchCheck, so the guard is off while it changes.
        switchCheck(mUserInfo.ReceiveMsgStatus);
        mSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (isManipulate) {
                mPatientDataSource.alarmSwitch(mPatient.USERID, checked ? "1" : "0")
                        .subscribe(new ResponseObserver<BaseResponse>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        mUserInfo.ReceiveMsgStatus = checked;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The revert goes through switchCheck, so the listener sees isManipulate
                        // as false and sends nothing. For example, if turning on fails, the switch
                        // goes back to off without a second request.
                        switchCheck(!checked);
                    }
                });
            }
        });
    }

    /**
     * The guard is off only for the duration of setChecked.
     */
    private void switchCheck(boolean checked) {
        isManipulate = false;
        mSwitch.setChecked(checked);
        isManipulate = true;
    }


    private void init() {
        mSwitch = (Switch) getViewById(R.id.switch_btn);

    }
}
