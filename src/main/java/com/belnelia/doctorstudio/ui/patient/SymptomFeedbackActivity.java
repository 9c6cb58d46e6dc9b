/*
 * Shows one patient's symptom feedback as a list. initView injects the data source, reads the
 * patient and the "DATA" id from the intent, and binds the title and back button. It then attaches
 * the adapter to the still-empty mFeedbackList and requests the feedback for that id. On success,
 * handle refills that same list and notifies the adapter, which draws each entry as a label and a
 * slider. The lifecycle overrides report to the NBS trace classes around their super calls.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.SymptomFeedbackResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.widget.Slider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/*
*病人的症状反馈
*/
@NBSInstrumented
public class SymptomFeedbackActivity extends BaseActivity implements TraceFieldInterface{

    /**
     * Passed to the adapter as its itemHeightRatio; CommonAdapter decides how it is applied to
     * each row.
     */
    private static final double mItemRatio = 0.087;/*mListView每项的高度*/

    ListView mListView;
    @Inject
    PatientDataSource mPatientDataSource;/*病人数据提供者*/

    /**
     * Shared by reference with mAdapter, so it must be changed in place and never reassigned, or
     * the adapter would keep drawing the old list.
     */
    List<SymptomFeedbackResponse.SymptomFeedback> mFeedbackList = new ArrayList<>();
    SymptomFeedbackAdapter mAdapter;

    MyPatient mPatient;/*传递来的病人实体*/
    String mId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before the request at the end of initView, because mPatientDataSource stays
        // null until inject fills it.
        mApp.getPatientSourceComponent().inject(this);
        setContentView(R.layout.activity_symptom_feedback);
        mListView = (ListView) getViewById(R.id.listView);
        //noinspection deprecation
        //接收到病人信息
        mPatient = ((MyPatient) getIntent().getSerializableExtra("Patient"));
        // This id is what gets sent to symptomFeedback; from mPatient, only UserName is used, for
        // the title.
        mId= getIntent().getStringExtra("DATA");
        //标题
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(mPatient.UserName+"的症状反馈");
        //返回键
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        //准备listView
        mAdapter=new SymptomFeedbackAdapter(this, mFeedbackList, R.layout.item_listview_symptom_feedback,
                mItemRatio, R.id.holder);
        // The adapter is attached while the list is still empty, so rows appear only once the
        // response arrives.
        mListView.setAdapter(mAdapter);
        //请求数据
        mPatientDataSource.symptomFeedback(mId).subscribe(new ResponseObserver<SymptomFeedbackResponse>(this) {
            @Override
            public void onSuccess(SymptomFeedbackResponse symptomFeedbackResponse) {
                // 获取到数据
                handle(symptomFeedbackResponse.Data);
            }
        });
    }

    private void handle(List<SymptomFeedbackResponse.SymptomFeedback> data) {
        // Clearing before addAll replaces any earlier result instead of appending to it.
        // notifyDataSetChanged then makes the ListView redraw from the shared list.
        mFeedbackList.clear();
        mFeedbackList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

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

    class SymptomFeedbackAdapter extends CommonAdapter<SymptomFeedbackResponse.SymptomFeedback> {

        public SymptomFeedbackAdapter(Context context, List<SymptomFeedbackResponse.SymptomFeedback> datas, int layoutId,
                                      double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, SymptomFeedbackResponse.SymptomFeedback symptomFeedback) {
            // A SymptomLevel that is null, empty or not an integer, such as "3.5", has its stack
            // trace printed and leaves the slider at 0; "4" sets it to 4.
            int progress = 0;
            try {
                progress = Integer.parseInt(symptomFeedback.SymptomLevel);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            /*症状等级*/
            Slider slider = (Slider) holder.getView(R.id.slider);
            // ListView reuses row views, so the value is set on every bind; otherwise a recycled
            // row could show another symptom's level.
            slider.setValue(progress, true);
            /*名称*/
            holder.setText(R.id.tv_label, symptomFeedback.SymptomName);
        }
    }
}
