/*
 * Shows a fixed list of three labels, and tapping row i navigates to the screen at the same index
 * in mClasses. The title bar's back button goes back and 完成 finishes the activity; nothing is
 * loaded or saved here.
 */
package com.belnelia.doctorstudio.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访跟踪: the step after 选择随访方案. Lists what the follow-up sends to the patients (测评表单,
 * 患教内容, 群发通知), each opening its own screen; 完成 closes it.
 */
public class FollowupTraceActivity extends BaseActivity {

    /**
     * Labels and screens are parallel: row i opens mClasses[i].
     */
    private static final String[] mLabels = new String[]{"测评表单", "患教内容", "群发通知"};
    /**
     * Must match mLabels in length and order; otherwise a row opens the wrong screen or indexes
     * past the end.
     */
    private static final Class[] mClasses = new Class[]{EvaluationFormActivity.class,
            KnowledgeRepoActivity.class, MultiNotifyActivity.class};

    ListView mListView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_followup_trace);
        mListView = getViewById(R.id.listView);

        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("随访跟踪");
        RxTextView.text((TextView) getViewById(R.id.btn_later)).call("完成");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);

        // The labels are copied into a new list, so the ArrayAdapter is never handed the static
        // array.
        List<String> labels = new ArrayList<>();
        for (String label : mLabels) {
            labels.add(label);
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // event.position() is the row index, and the rows hold the labels in array order, so it
        // indexes mClasses directly.
        RxUtil.bindEvents(mListView, (AdapterViewItemClickEvent event) ->
                mNavigator.navigateTo(this, mClasses[event.position()]));
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                finish();
                break;
        }
    }
}
