/*
 * Lets the user pick patients to add to the group passed in the intent. initView injects
 * mPatientSource, reads the group and the patient list passed as DATA, then requests every
 * patient. handleData marks fetched patients found in that list as checked and builds the adapter
 * over the full list. Tapping a row toggles its check state through the adapter. The add button
 * sends the chosen ids with the group id, then opens SpecificGroupActivity for the group and
 * closes this screen.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatient2GroupBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientListResponse;
import com.belnelia.doctorstudio.ui.adapter.MyPatientRecyclerStatusAdapter;
import com.belnelia.doctorstudio.ui.adapter.helper.OnRecyclerItemClickListener;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.TransformUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 添加成员到分组
 */

public class AddPatients2GroupActivity extends BaseActivity {

    /**
     * Filled by the component's inject call at the start of initView, which must come before
     * getPatients is called.
     */
    @Inject
    PatientDataSource mPatientSource;

    /**
     * Stays null until the patient list arrives, and addPatients2Group checks for that.
     */
    MyPatientRecyclerStatusAdapter mAdapter;

    /**
     * The adapter is built over this same list, so isChecked values set here are what it receives.
     */
    List<MyPatient> mAllPatientList = new ArrayList<>();
    /**
     * Any fetched patient that this list contains starts out checked.
     */
    List<MyPatient> mSpecificPatientList;

    TextView mAddView;
    RecyclerView mRecyclerView;
    GroupResponse.Group mGroup;

    @Override
    protected void initView(Bundle savedInstanceState) {
        App.getApp().getPatientSourceComponent().inject(this);
        setContentView(R.layout.activity_add_patients_2_group);
        mGroup = (GroupResponse.Group) getIntent().getSerializableExtra("group");
        mSpecificPatientList = (List<MyPatient>) getIntent().getSerializableExtra("DATA");
        mAddView = (TextView) getViewById(R.id.btn_later);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        RxUtil.bindEvents(getViewById(R.id.btn_prior),this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("添加分组成员");
        // Only btn_later is relabelled and wired here, and call(View) routes it to
        // addPatients2Group.
        Observable.just(mAddView).subscribe((textView) -> {
            textView.setText("添加");
            RxUtil.bindEvents(textView, this);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPatientSource.getPatients().subscribe(new ResponseObserver<PatientListResponse>(this) {
            @Override
            public void onSuccess(PatientListResponse patientListResponse) {
                handleData(patientListResponse.Data);
            }
        });
    }

    private void handleData(List<MyPatient> data) {
        mAllPatientList.addAll(data);
        for(MyPatient patient:mAllPatientList){
            // The match uses contains, so it depends on how MyPatient defines equality. A patient
            // not found keeps the isChecked value it arrived with.
            if(mSpecificPatientList.contains(patient)){
                patient.isChecked = true;
            }
        }
        mRecyclerView.setAdapter(mAdapter = new MyPatientRecyclerStatusAdapter(mAllPatientList));
        // Each tap flips the check state at the tapped adapter position, and addPatients2Group
        // later reads the selection back through getChosenList.
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition() ;
                mAdapter.changeCheckStatus(position);
            }
        });
    }


    private void addPatients2Group() {
        // With no adapter yet the id list is empty, so tapping add before the list loads only
        // shows the no-selection toast.
        List<String> patientIdList = mAdapter == null ? new ArrayList<String>()
            : TransformUtil.toPatientIdList(mAdapter.getChosenList());
        if(patientIdList.size()<=0) {
            TipUtils.toast(mApp, "未选择对象").show();
            return;
        }
        // One request carries the group id with all chosen ids. On success it confirms, opens the
        // group screen with the group as DATA, and finishes so that back does not return here.
        mPatientSource.addPatientInGroup(
            new AddPatient2GroupBody(new AddPatient2GroupBody.UpdateGroupData(mGroup.PatientGroupID, patientIdList)))
            .subscribe(new ResponseObserver<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                TipUtils.toast(mApp,"添加成功").show();
                Intent intent = new Intent(AddPatients2GroupActivity.this,SpecificGroupActivity.class);
                intent.putExtra("DATA",mGroup);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                addPatients2Group();
                break;
        }
    }

}
