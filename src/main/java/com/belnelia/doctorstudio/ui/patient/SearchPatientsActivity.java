/*
 * Searches patients by name and lists them. The keyboard's search action hides the keyboard and
 * calls initData, which triggers autoRefresh; the refresh listener then sends the edit text to
 * GetPatientByName. A successful response replaces the contents of dataArr, the list shared with
 * SearchPatientsAdapter, and notifies the adapter. A row click comes back through onClickPatient
 * with a position into that list and opens PatientNewActivity. Load-more fetches nothing, both
 * header buttons go back, and the lifecycle overrides report to the NBS trace engine.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.MyPatientResponse;
import com.belnelia.doctorstudio.ui.adapter.SearchPatientsAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.widget.ClearEditText;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 搜索--患者
 */

@NBSInstrumented
public class SearchPatientsActivity extends BaseActivity implements SearchPatientsAdapter.ButtonInterface,
        TraceFieldInterface {

    @Inject
    PatientDataSource mPatientSource;

    /**
     * Backing list handed to SearchPatientsAdapter. It is changed in place and never reassigned,
     * so the adapter always sees the current results.
     */
    List<MyPatient> dataArr = new ArrayList<>();

    private ClearEditText clearEditText;
    SearchPatientsAdapter mAdapter;

    RecyclerView mRecyclerView;

    RefreshLayout mRefreshLayout;

    /**
     * Launcher for this screen; the screen reads no extras.
     */
    public static void start(Context context) {


        Intent starter = new Intent(context, SearchPatientsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_patients);
        App.getApp().getPatientSourceComponent().inject(this);

        clearEditText = (ClearEditText) getViewById(R.id.edit_search);

        RxUtil.bindEvents(getViewById(R.id.iv_left), this);
        RxUtil.bindEvents(getViewById(R.id.tv_close), this);


        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is handled; any other action returns false and is left to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //模拟一些就绪的操作(隐藏软键盘等)
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    initData();
                    flag = true;
                }
                return flag;
            }
        });

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        mRefreshLayout = (RefreshLayout) getViewById(R.id.refreshLayout);
        // Refresh header without the bezier wave, cycling through the listed colors while a
        // refresh runs.
        MaterialHeader materialHeader = new MaterialHeader(this).setShowBezierWave(false);
        materialHeader.setColorSchemeColors(0xFF61AF59, 0xFFFF4444, 0xFF669900, 0xFFAA66CC, 0xFFFF8800);
        mRefreshLayout.setRefreshHeader(materialHeader);

        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mAdapter = new SearchPatientsAdapter(this, dataArr);
        mAdapter.setButtonInterface(this);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The text is read when the refresh starts, so a manual pull-to-refresh also
                // re-runs the current query. An empty box still sends a request, with an empty
                // name.
                String byName = clearEditText.getText().toString();
                if (TextUtils.isEmpty(byName)) {
                    byName = "";
                }
                mPatientSource.GetPatientByName(byName)
                        .subscribe(new ResponseObserver<MyPatientResponse>() {
                            @Override
                            public void onSuccess(MyPatientResponse myPatientResponse) {
                                refreshlayout.finishRefresh();
                                // Clearing before addAll replaces the earlier results instead of
                                // appending to them; a second search shows only its own matches.
                                dataArr.clear();
                                dataArr.addAll(myPatientResponse.Data);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFinish() {
                                // Ends the refresh here as well as in onSuccess.
                                refreshlayout.finishRefresh();
                            }
                        });
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Ends each load-more at once without fetching, so the list only changes through
                // refresh.
                refreshlayout.finishLoadMore();
            }
        });
        mRefreshLayout.setNoMoreData(false);
    }

    private void initData() {
        // autoRefresh shows the header and fires the OnRefreshListener above, so the keyboard
        // search and pull-to-refresh share one request path.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onClickPatient(int position) {
        // position indexes dataArr, the same list the adapter displays.
        MyPatient patient = dataArr.get(position);
        // Copies UserId into USERID before handing the patient on, because screens such as
        // QASolutionActivity read USERID.
        patient.USERID = patient.UserId;

        Intent intent = new Intent(this, PatientNewActivity.class);
        // The patient goes under "Patient" and its LoginName under "userId".
        intent.putExtra("Patient", patient);
        intent.putExtra("userId", patient.LoginName);
        startActivity(intent);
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
}
