/*
 * Shows a follow-up plan picker: a list whose whole content is two header grids of checkable
 * disease items, one with eleven entries of the same name and one with disease stages read from a
 * string array resource. initView finds the views, sets the title and next-button text, sends back
 * and next clicks to call(View), then builds both grids in fake(). Each grid is a
 * DiseaseChooseView wrapping a GridView fed by a DiseaseAdapter, which copies each DiseaseItem's
 * name and checked flag into a checkbox. The lifecycle overrides report create, resume, start and
 * stop to a tracing agent.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FollowupSolutionActivity extends BaseActivity implements TraceFieldInterface {

    ListView mListView;

    private TextView mTitleTv;
    private TextView mLaterTv;
    /**
     * Backs the first grid, and the adapter is handed this same list object.
     */
    List<DiseaseItem> mDiseaseList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_followup_solution);
        mTitleTv = (TextView) getViewById(R.id.tv_prior);
        mLaterTv = (TextView) getViewById(R.id.btn_later);
        mListView = (ListView) getViewById(R.id.listView);

        (RxTextView.text(mTitleTv)).call("选择随访方案");
        (RxTextView.text(mLaterTv)).call("下一步");
        // Clicks on both buttons arrive in call(View), which tells them apart by view id.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(mLaterTv, this);
        // Runs last, after mListView has been found, because it adds the grids to that list as
        // headers.
        fake();
    }

    private void fake() {
        // Eleven rows with the same name, all unchecked at the start.
        for (int i = 0;
             i < 11;
             i++)
            mDiseaseList.add(new DiseaseItem("肺癌"));
        List<DiseaseItem> options = new ArrayList<>();
        // One stage item for each array entry, in array order.
        String[] stages = getResources().getStringArray(R.array.disease_by_stages);
        for (int i = 0;
             i < stages.length;
             i++) options.add(new DiseaseItem(stages[i]));

        DiseaseChooseView chooseStages = new DiseaseChooseView(this);
        // Only the stage grid sets a column count and a title; the disease grid keeps whatever its
        // layout gives.
        chooseStages.setNumColumns(3);
        chooseStages.setTitle("疾病分期");
        chooseStages.setAdapter(new DiseaseAdapter(this, options, R.layout
                .item_gridview_disease));

        DiseaseChooseView disease = new DiseaseChooseView(this);
        disease.setAdapter(new DiseaseAdapter(this, mDiseaseList, R.layout
                .item_gridview_disease));

        // Headers show in the order they are added, so the disease grid sits above the stage grid.
        mListView.addHeaderView(disease);
        mListView.addHeaderView(chooseStages);
        // With no row adapter, the two headers are the list's whole content.
        mListView.setAdapter(null);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void call(View v) {
        switch (v.getId()) {

            case R.id.btn_prior:
                onBackPressed();
                break;

            case R.id.btn_later:
                // Calling finish() right after navigating drops this screen, so going back from
                // the next screen skips it.
                mNavigator.navigateTo(this, FollowupTraceActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Tracing starts only after super.onCreate has returned.
        NBSTraceEngine.startTracing(getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each of these hooks reports to the tracing agent first and then calls super, keyed by
        // the class name.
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


    /**
     * One checkable grid entry. isChecked stays false until something sets it, and convert reads
     * both fields on every bind.
     */
    static class DiseaseItem {
        public String diseaseName;
        public boolean isChecked = false;

        public DiseaseItem(String diseaseName) {
            this.diseaseName = diseaseName;
        }
    }

    /**
     * A titled GridView block used as a list header. It is an inner class, so each instance keeps
     * a reference to the activity.
     */
    class DiseaseChooseView extends LinearLayout {

        TextView mViewLabelTv;
        GridView mGridView;

        public DiseaseChooseView(Context context) {
            super(context);
            // init must run here, because every setter below dereferences the views that init
            // looks up.
            init(context);
        }

        public void setNumColumns(int numColumns) {
            mGridView.setNumColumns(numColumns);
        }

        public void setAdapter(ListAdapter adapter) {
            mGridView.setAdapter(adapter);
        }

        public void setTitle(CharSequence title) {
            mViewLabelTv.setText(title);
        }

        private void init(Context ctx) {
            // Inflating with this as the root attaches the layout's views to this LinearLayout
            // before findViewById looks them up.
            inflate(ctx, R.layout.layout_disease_view, this);
            mGridView = (GridView) findViewById(R.id.gridView);
            mViewLabelTv = (TextView) findViewById(R.id.tv_label);
        }
    }

    class DiseaseAdapter extends CommonAdapter<DiseaseItem> {

        public DiseaseAdapter(Context context, List<DiseaseItem> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        public DiseaseAdapter(Context context, List<DiseaseItem> datas, int layoutId, float itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, DiseaseItem diseaseItem) {
            // The same checkbox id gets the name as its text and isChecked as its state, so
            // whatever state a reused view had is overwritten on each bind.
            holder.setText(R.id.cb_disease, diseaseItem.diseaseName);
            holder.setChecked(R.id.cb_disease, diseaseItem.isChecked);
        }
    }
}
