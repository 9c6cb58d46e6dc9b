/*
 * Shows the details of one consultation recipe, passed in the DATA extra, as a list titled with
 * the recipe's name, with a footer that holds a submit button. Submitting hands the recipe's
 * Details list back to the calling screen as a RESULT_OK result under "DATA" and closes this
 * screen. The back button calls onBackPressed instead and sets no result here.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.model.entities.ConsultRecipe;
import com.belnelia.doctorstudio.ui.adapter.RecipeDetailAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.Serializable;

import javax.inject.Inject;

@NBSInstrumented
public class ConsultPrescriptionDetailActivity extends BaseActivity {

    // 底部高度
    private static final double mFooterRatio = 0.117;

    // item 高度
    private static final double mItemRatio = 0.0675;

    @Inject
    RecipeDataSource mRecipeDataSource;

    ListView mListView;

    RecipeDetailAdapter mAdapter;

    ConsultRecipe mRecipe;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills mRecipeDataSource from the recipe component before the layout is set.
        App.getApp().getRecipeSourceComponent().inject(this);
        setContentView(R.layout.activity_consult_prescription);
        // The DATA extra must hold a ConsultRecipe, because init reads its RecName and Details.
        mRecipe = (ConsultRecipe) getIntent().getSerializableExtra("DATA");
        mListView = (ListView) getViewById(R.id.listView);
        init();
    }

    private void init() {
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(mRecipe.RecName);
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
        // Runs before setAdapter, so the footer is in the list before the adapter is set.
        initBlocks();
        // The adapter renders mRecipe.Details, with each row's height taken from mItemRatio.
        mListView.setAdapter(mAdapter = new RecipeDetailAdapter(this, mRecipe.Details, R.layout.item_listview_consult_detail, mItemRatio, R.id.holder));
    }

    private void initBlocks() {
        View footer = View.inflate(this, R.layout.layout_footer_consult_recipe_detail, null);
        // The footer height comes from mFooterRatio, applied by UIUtil.configHeight to the
        // footer's holder view.
        UIUtil.configHeight(this, footer, mFooterRatio, R.id.holder);
        // Submit taps reach call(View), case btn_submit.
        RxUtil.bindEvents(footer.findViewById(R.id.btn_submit), this);
        mListView.addFooterView(footer);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void submit() {
        Intent data = new Intent();
        // The cast requires Details to be Serializable at runtime; otherwise it throws
        // ClassCastException before any result is set.
        data.putExtra("DATA", (Serializable) mRecipe.Details);
        // The caller reads the details from the DATA extra of this RESULT_OK result; finish then
        // returns control to it.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after the base onCreate has finished.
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
