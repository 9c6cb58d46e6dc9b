/*
 * Lists the doctor's message templates, opens a template's details on tap, and lets the user tick
 * several templates and delete them. The list is reloaded on every resume and on pull-to-refresh;
 * initData empties datas and appends what the server returns. tvSelect toggles between browse mode
 * (adapter state 0) and delete mode (state 1). The adapter reports ticked positions through
 * onItemCheck into isSelected, and a second tap either deletes the matching ids or, if none are
 * ticked, returns to browse mode. Every mode switch goes through initRv, which builds a new
 * adapter over datas.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.request.ChatTemplateDeleteBody;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.model.wrapper.response.MsgTemplateListResponse;
import com.belnelia.doctorstudio.ui.adapter.MsgTemplateManagmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 消息模板管理
 */
@NBSInstrumented
public class MsgTemplateManagementActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Filled by the inject call in initView and used for both the list request and the delete
     * request.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;

    /**
     * True while the adapter shows checkboxes (state 1); tvSelect then reads "删除", and "管理"
     * otherwise.
     */
    private boolean isDelete = false;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvSelect;
    private MsgTemplateManagmentAdapter mAdapter;

    /**
     * The adapter holds this same list, so it must be rebuilt whenever the list is replaced.
     * initRv with resetList true does both together.
     */
    private List<MsgTemplateListResponse.MsgTemplate> datas;

    public static void start (Context context) {
        Intent starter = new Intent(context, MsgTemplateManagementActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_template_management);

        App.getApp().getDoctorSourceComponent().inject(this);

        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This creates datas and mAdapter, which initData dereferences, so it has to run before
        // the first reload in onResume.
        initRv(0,true);

        swipeRefreshLayout = getViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        ImageView ivFinsh = getViewById(R.id.iv_finsh);
        tvSelect = getViewById(R.id.tv_select);
        ivFinsh.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes edits saved on the details screen appear when the user
        // comes back.
        initData();
    }

    /**
     * Clearing the list before the request leaves it empty while loading. Both callbacks stop the
     * refresh spinner, so it never stays spinning after a response.
     */
    private void initData(){
        datas.clear();
        mAdapter.notifyDataSetChanged();
        // A single request with fixed arguments; the list shows only what this one call returns,
        // and no further pages are fetched.
        mDoctorDataSource.chatTemplateList("0","1","100","")
                .subscribe(new ResponseObserver<MsgTemplateListResponse>() {
                    @Override
                    public void onSuccess(MsgTemplateListResponse msgTemplateListResponse) {
                        datas.addAll(msgTemplateListResponse.Data);
                        mAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The map the current adapter last reported, keyed by position; it stays null until the
     * adapter first reports a tick.
     */
    private HashMap<Integer,Boolean> isSelected;
    private BaseDialog mProgressDialog;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_select:
                if(isDelete){
                    boolean anyChecked = false;
                    List<String> delList = new ArrayList<>();
                    if(isSelected != null && isSelected.size() > 0){
                        // Reads keys 0 to size−1, so it relies on the adapter's map having an
                        // entry for each of those positions. For example, with {0:false, 1:true,
                        // 2:true}, delList gets the ids of datas[1] and datas[2], and anyChecked
                        // becomes true.
                        for (int i = 0; i<isSelected.size();i++){
                            if(isSelected.get(i)){
                                anyChecked = true;
                                delList.add(datas.get(i).getId());
                            }
                        }
                    }

                    if(anyChecked){
                        //删除
                        mProgressDialog = mDialogManager.showProgressDialog(this,"");
                        mDoctorDataSource.chatTemplateDelete(new ChatTemplateDeleteBody(delList))
                                .subscribe(new ResponseObserver<BooleanResponse>() {
                            @Override
                            public void onSuccess(BooleanResponse booleanResponse) {
                                // After a successful delete the selection is dropped, browse mode
                                // returns, a new empty list and adapter replace the old ones, and
                                // initData refetches the remaining templates.
                                if(booleanResponse.IsSuccess){
                                    mAdapter.notifyDataSetChanged();
                                    isSelected.clear();
                                    isDelete = false;
                                    tvSelect.setText("管理");
                                    initRv(0,true);

                                    initData();
                                }else {
                                    // On a server-side refusal, delete mode and the ticks stay as
                                    // they are, so the user can retry after reading ErrorMsg.
                                    Toast.makeText(MsgTemplateManagementActivity.this,booleanResponse.ErrorMsg,Toast.LENGTH_SHORT).show();
                                }
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // On a transport failure only the dialog is closed; the selection
                                // and delete mode remain.
                                mProgressDialog.dismiss();
                            }
                        });

                    }else {
                        // With nothing ticked the tap just leaves delete mode. The items are kept
                        // (resetList false), so no reload is needed.
                        isDelete = false;
                        tvSelect.setText("管理");
                        initRv(0,false);
                    }
                }else {
                    // Rebuilds the adapter in checkbox state over the same items without
                    // refetching.
                    isDelete = true;
                    tvSelect.setText("删除");
                    initRv(1,false);
                }
                break;
            case R.id.iv_finsh:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Each call builds a new adapter and listener. With resetList true a new empty list replaces datas;
     * with false the existing items are kept.
     */
    private void initRv(int state,boolean resetList){
        if(resetList)
            datas = new ArrayList<>();

        // The state values passed here are 0 for browse mode and 1 for delete mode, matching
        // isDelete.
        mAdapter = new MsgTemplateManagmentAdapter(datas,this,state);
        // RecyclerView refuses to change stable-id mode once the adapter has observers, so this
        // call must come before setAdapter.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);

        // Every new adapter needs the listener again, because the listener is attached to the
        // adapter instance.
        mAdapter.setOnItemClickLitener(new MsgTemplateManagmentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("11","onItemClick: "+position);
                // position indexes datas directly, which matches the adapter because both share
                // the same list.
                MsgTemplateDetailsActivity.start(MsgTemplateManagementActivity.this,
                        datas.get(position).getId(),datas.get(position).getTitle(),datas.get(position).getContent());
            }

            @Override
            public void onItemCheck(HashMap<Integer,Boolean> Selected) {
                Log.e("11","onItemClick: "+Selected);
                // Keeps the adapter's map itself, so the next tvSelect tap reads the ticks as they
                // stand at that moment.
                isSelected = Selected;
            }
        });
    }

    /**
     * Like the other overrides below, this only adds tracing-agent reporting around the superclass
     * call.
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
