/*
 * Shows a list of evaluation forms under a title bar. initView sets the title and right-hand
 * button text, sends clicks to call and fills the list through fake, which builds six identical
 * entries. FormAdapter writes each entry's label into the cb_form view of its row, and FormItem
 * holds a label and a day count.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
public class EvaluationFormActivity extends BaseActivity implements TraceFieldInterface {
    private TextView mTitleTv;
    private TextView mLaterTv;

    ListView mListView;

    FormAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_form);

        // The title bar's tv_prior view carries this screen's heading.
        mTitleTv = (TextView) getViewById(R.id.tv_prior);
        mLaterTv = (TextView) getViewById(R.id.btn_later);
        mListView = (ListView) getViewById(R.id.listView);

        RxTextView.text(mTitleTv).call("测评表单");
        RxTextView.text(mLaterTv).call("选择");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        // Both views send their clicks to call.
        RxUtil.bindEvents(mLaterTv, this);

        fake();
    }

    private void fake() {
        List<FormItem> items = new ArrayList<>();
        // Six entries, each with the same label and a day count of 5.
        for (int i = 0; i < 6; i++) {
            items.add(new FormItem("不良反应观察表", 5));
        }

        // The adapter is created once here and holds the only reference to the item list.
        mListView.setAdapter(mAdapter = new FormAdapter(EvaluationFormActivity.this, items,
                R.layout.item_listview_evaluation_form));
    }

    @Override
    public void call(View v) {
        // Only btn_prior is handled, as a back press; other ids fall through.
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
     * Binds FormItem rows; fake uses the three-argument constructor.
     */
    class FormAdapter extends CommonAdapter<FormItem> {
        public FormAdapter(Context context, List<FormItem> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        public FormAdapter(Context context, List<FormItem> datas, int layoutId, float itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, FormItem formItem) {
            // Only the label is written to the row.
            holder.setText(R.id.cb_form, formItem.label);
        }
    }

    /**
     * Holds one form row: its label and a day count.
     */
    static class FormItem {
        public String label;
        public int days;

        public FormItem(String label, int days) {
            this.label = label;
            this.days = days;
        }
    }
}
