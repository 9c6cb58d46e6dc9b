/*
 * Loads the patient's course records once, when the view is built, keeps them in mRecordList and
 * lists them through CheckAdapter. mRecordList is shared: the adapter reads it, onSuccess replaces
 * its contents, and the click listener indexes it by row position. A tap gathers that record's
 * picture URLs into one list and opens the image viewer, or shows a toast when there are none.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.MedicalRecordResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.hyphenate.easeui.ui.ShowImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查项走势: the patient's courses (MedicalRecord "courses"), one row each with its laboratory and
 * imaging check pictures; a tap opens those pictures in order.
 */
public class CheckListFragment extends BaseFragment {

    PatientDataSource mPatientDataSource;
    ListView mListView;
    MyPatient mPatient;
    List<MedicalRecordResponse.MedicalRecord> mRecordList = new ArrayList<>();
    CheckAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_check_list);
        // Taken from the component by a direct call, since nothing injects this fragment's fields.
        mPatientDataSource = App.getApp().getPatientSourceComponent().patientDataSource();
        // Like the other patient pages, the patient comes from the hosting activity's "Patient" extra.
        mPatient = (MyPatient) getActivity().getIntent().getSerializableExtra("Patient");
        mListView = getViewById(R.id.listView);
        // Shown in place of the list while mRecordList is empty: before the response arrives, and
        // after an empty or null Data.
        mListView.setEmptyView(getViewById(R.id.tv_content));
        mListView.setAdapter(mAdapter = new CheckAdapter(getActivity(), mRecordList));
        // position indexes mRecordList, the same list the adapter shows, so a row and its record
        // match.
        mListView.setOnItemClickListener((parent, view, position, id) -> showPics(mRecordList.get(position)));
        loadRecords();
    }

    private void loadRecords() {
        mPatientDataSource.getMedicalRecord("courses", mPatient.USERID)
                .subscribe(new ResponseObserver<MedicalRecordResponse>() {
                    @Override
                    public void onSuccess(MedicalRecordResponse medicalRecordResponse) {
                        // Cleared first, so a repeat load replaces the rows instead of appending;
                        // a null Data leaves the list empty.
                        mRecordList.clear();
                        if (medicalRecordResponse.Data != null) {
                            mRecordList.addAll(medicalRecordResponse.Data);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void showPics(MedicalRecordResponse.MedicalRecord record) {
        // Laboratory pictures go in first and then imaging, so the viewer shows them in that
        // order.
        ArrayList<String> urlList = new ArrayList<>();
        if (record.LaboratoryPics != null) {
            for (MedicalRecordResponse.MedicalRecord.LaboratoryPicsData pic : record.LaboratoryPics) {
                urlList.add(pic.Url);
            }
        }
        if (record.ImageExaminPics != null) {
            for (MedicalRecordResponse.MedicalRecord.ImageExaminPicsData pic : record.ImageExaminPics) {
                urlList.add(pic.Url);
            }
        }
        if (urlList.isEmpty()) {
            TipUtils.toast(mApp, "暂无检查图片").show();
        } else {
            // Opens at index 0, the first laboratory picture if there is one.
            ShowImageActivity.start(getActivity(), urlList, 0);
        }
    }

    class CheckAdapter extends CommonAdapter<MedicalRecordResponse.MedicalRecord> {

        public CheckAdapter(Context context, List<MedicalRecordResponse.MedicalRecord> datas) {
            super(context, datas, android.R.layout.simple_list_item_2);
        }

        @Override
        public void convert(ViewHolder holder, int position, MedicalRecordResponse.MedicalRecord record) {
            // A null picture list counts as zero pictures.
            int labs = record.LaboratoryPics == null ? 0 : record.LaboratoryPics.size();
            int images = record.ImageExaminPics == null ? 0 : record.ImageExaminPics.size();
            // Example: DiagnosisTime "T1", MainDisease "M", two laboratory and one imaging picture
            // and an empty Hospital give text1 "T1 M" and text2 "化验单2张  影像检查1张".
            holder.setText(android.R.id.text1, (TextUtils.isEmpty(record.DiagnosisTime) ? "" : record.DiagnosisTime + " ")
                    + (TextUtils.isEmpty(record.MainDisease) ? "" : record.MainDisease))
                    .setText(android.R.id.text2, "化验单" + labs + "张  影像检查" + images + "张"
                            + (TextUtils.isEmpty(record.Hospital) ? "" : "  " + record.Hospital));
        }
    }
}
