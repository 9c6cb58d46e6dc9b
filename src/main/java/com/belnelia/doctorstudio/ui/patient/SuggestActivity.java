/*
 * Shows a doctor's suggestion for the "applyId" intent extra. initView binds the back button and
 * hides the more icon, then initData picks one of two requests. With no "eventId" extra, the
 * suggestion comes back as plain text and only the text view is filled. With an eventId, the
 * response also carries products, which fill the list through ProductListAdapter.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.Suggest;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.model.wrapper.response.SuggestResponse;
import com.belnelia.doctorstudio.ui.adapter.ProductListAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import javax.inject.Inject;

/**
 * 查看医生建议
 */
@NBSInstrumented
public class SuggestActivity extends BaseActivity implements TraceFieldInterface {
    @Inject
    PatientDataSource mPatientDataSource;

    private TextView textSuggest;
    private ImageView icNaviMore;
    private ListView listProduct;
    /**
     * Filled only on the eventId path, from the suggestion's products, and handed to the adapter.
     */
    private List<Suggest.ProductEntity> productList;
    private ProductListAdapter adapter;
    private String applyId;
    private String eventId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_suggest);
        // Must run before initData, which calls mPatientDataSource.
        App.getApp().getPatientSourceComponent().inject(this);
        TextView tvTitle = (TextView) getViewById(R.id.tv_title);
        tvTitle.setText("建议");
        tvTitle.setGravity(Gravity.LEFT);

        RxUtil.bindEvents(getViewById(R.id.iv_prior), this);
        textSuggest = (TextView) getViewById(R.id.text_suggest);
        icNaviMore = (ImageView) getViewById(R.id.ic_navi_more);
        listProduct = (ListView) getViewById(R.id.list_product);
        // INVISIBLE keeps the icon's space in the layout while hiding it.
        icNaviMore.setVisibility(View.INVISIBLE);
        initData();
    }

    protected void initData() {
        Intent intent = getIntent();
        applyId = intent.getStringExtra("applyId");
        eventId = intent.getStringExtra("eventId");
        // TextUtils.isEmpty is true for both null and "", so a missing eventId also takes the
        // text-only request.
        if(TextUtils.isEmpty(eventId)){
            getDoctorSuggestNew(applyId);
        }else{
            // Both requests are keyed by applyId; eventId only decides which request is used.
            getDoctorSuggest(applyId);
        }
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.iv_prior:
                onBackPressed();
                break;
        }
    }

    private void getDoctorSuggest(String applyId) {
        // Passing the activity to ResponseObserver ties the observer to this screen; onFinish does
        // nothing extra here.
        mPatientDataSource.getDocSuggest(applyId).subscribe(new ResponseObserver<SuggestResponse>(this) {
            @Override
            public void onSuccess(SuggestResponse suggestResponse) {
                // A null Data leaves the text and list as the layout defines them.
                if (suggestResponse.Data != null) {
                    Suggest suggest = suggestResponse.Data;
                    textSuggest.setText(suggest.getDoctorSuggest());
                    productList = suggest.getProducts();
                    adapter = new ProductListAdapter(SuggestActivity.this, productList);
                    listProduct.setAdapter(adapter);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
    private void getDoctorSuggestNew(String applyId) {
        mPatientDataSource.getDoctorSuggest(applyId).subscribe(new ResponseObserver<StringResponse>(this) {
            @Override
            public void onSuccess(StringResponse stringResponse) {
                if (stringResponse.Data != null) {
                    // Concatenating with "" turns the Data value into its string form before it is
                    // shown.
                    textSuggest.setText("" + stringResponse.Data.toString());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Each lifecycle override reports its event with the class name to the tracing agent: after
     * super in onCreate, and before super in the others.
     */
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
}
