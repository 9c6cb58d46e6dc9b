/*
 * Shows a patient's follow-up plan as a list that stays expanded. The MyPatient from the "Patient"
 * extra supplies USERID for getSolutionInfo. handleData turns each step of the response into one
 * group, titled by StepDesc, that holds exactly one child, which is the whole step. mGroupList and
 * mChildList are parallel lists shared with QASolutionAdapter, which reads titles from mGroupList
 * directly and children through getChild. Groups are expanded after the adapter is set, and group
 * clicks are consumed so the groups cannot collapse.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.SolutionResponse;
import com.belnelia.doctorstudio.ui.adapter.SimpleExpandableAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 随访计划
 */

@NBSInstrumented
public class QASolutionActivity extends BaseActivity implements TraceFieldInterface {

    @Inject
    PatientDataSource mPatientDataSource;

    ExpandableListView mExpandableListView;

    /**
     * Index i of mGroupList pairs with index i of mChildList. Both lists only grow, by one entry
     * each per step, in handleData.
     */
    List<QASolutionGroup> mGroupList = new ArrayList<QASolutionGroup>();
    List<List<QASolutionChild>> mChildList = new ArrayList<List<QASolutionChild>>();

    QASolutionAdapter mAdapter;

    MyPatient mPatient;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qa_solution);
        // Runs after setContentView but before initData, which needs mPatientDataSource.
        App.getApp().getPatientSourceComponent().inject(this);

        // The intent must carry a MyPatient under "Patient", because initData reads its USERID.
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mExpandableListView = (ExpandableListView) getViewById(R.id.expandableListView);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("随访问卷");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);

        initData();
    }

    private void initData() {
        mPatientDataSource.getSolutionInfo(mPatient.USERID)
                .subscribe(new ResponseObserver<SolutionResponse>() {
                    @Override
                    public void onSuccess(SolutionResponse response) {
                        handleData(response.Data);
                    }
                });
    }

    /**
     * Each step yields one group and a child list with a single element; three steps give three
     * groups, each with one child. The lists are appended to, not cleared, before the adapter is
     * built.
     */
    private void handleData(SolutionResponse.QASolution data) {
        List<SolutionResponse.QASolution.StepListData> stepList = data.StepList;

        for (SolutionResponse.QASolution.StepListData step : stepList) {
            mGroupList.add(new QASolutionGroup(step.StepDesc));

            List<QASolutionChild> list = new ArrayList<>();
            list.add(new QASolutionChild(step));
            mChildList.add(list);
        }

        // expandGroup needs the adapter in place, so expansion only happens after setAdapter.
        mExpandableListView.setAdapter(mAdapter = new QASolutionAdapter(mGroupList, mChildList));
        for (int i = 0; i < mGroupList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
        // Groups stay expanded: swallow group clicks
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the list never toggles the group.
                return true;
            }
        });
        // Both sizes equal the number of steps, because each step adds one group and one child
        // list.
        LogUtils.i("groupsize:" + mGroupList.size() + "----childsize:" + mChildList.size());
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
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

    /**
     * Adapter over the parallel group and child lists. A row is inflated only when no recycled
     * view is supplied, and its tv_label text is overwritten on every bind.
     */
    class QASolutionAdapter extends SimpleExpandableAdapter<QASolutionGroup, QASolutionChild> {
        public QASolutionAdapter(List<QASolutionGroup> groupList, List<List<QASolutionChild>> childList) {
            super(groupList, childList);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_expandablelistview_group_qasolution, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_label);
            // Reads the activity's mGroupList rather than the list given to the constructor; here
            // both are the same object.
            tv.setText(mGroupList.get(groupPosition).mTitle);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_expandablelistview_child_qasolution, null);
            }

            // getChild is inherited from SimpleExpandableAdapter, and the cast expects the
            // QASolutionChild stored at this position.
            QASolutionChild child = (QASolutionChild) getChild(groupPosition, childPosition);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_label);
            String content;
            SolutionResponse.QASolution.QAResult qaResult = null;
            // Only the first entry of DocQATResults is shown; a null or empty list leaves qaResult
            // null.
            List<SolutionResponse.QASolution.QAResult> docQATResults = child.mData.DocQATResults;
            if (null != docQATResults && docQATResults.size() > 0)
                qaResult = docQATResults.get(0);
            // With a result, the text is the step name, its score label and TotolScore, then the
            // result on a new line. A step "A" with score 8 and result "B" becomes "A", the label,
            // 8, a newline, the result label and "B". Without a result, only the step name is
            // shown.
            if (qaResult != null) {
                content = child.mData.StepName + " 测试得分 " + qaResult.TotolScore +
                        "\n结果:" + qaResult.Result;
            } else {
                content = child.mData.StepName;
            }
            tv.setText(content);
            return convertView;
        }
    }

    /**
     * One group header. Only mTitle is set, from the step's StepDesc.
     */
    static class QASolutionGroup {
        public String mTitle;
        public String mTime;

        public QASolutionGroup(String title) {
            this.mTitle = title;
        }
    }

    /**
     * Holds the whole step so that getChildView can read StepName and DocQATResults.
     */
    static class QASolutionChild {
        public SolutionResponse.QASolution.StepListData mData;

        public QASolutionChild(SolutionResponse.QASolution.StepListData data) {
            this.mData = data;
        }
    }
}
