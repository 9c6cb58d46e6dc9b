/*
 * Shows a swipe-to-refresh list of message templates fetched through the injected DoctorDataSource
 * and lets the user pick one. Tapping a row stores its index in pos and marks it in the adapter;
 * the select button then sends that template's content as a local broadcast and closes the screen.
 * Refreshing clears the shared datas list and the selection before fetching again, so pos never
 * points into a list that is being replaced. The lifecycle overrides add tracing calls around the
 * standard Activity callbacks.
 */
package com.belnelia.doctorstudio.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.MsgTemplateListResponse;
import com.belnelia.doctorstudio.ui.adapter.MsgTemplateAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 选择消息模型
 */
@NBSInstrumented
public class MessageTemplateActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {
/**
 * Backing list shared with mAdapter; initData appends to it and onClick reads the chosen row from
 * it by pos.
 */
private List<MsgTemplateListResponse.MsgTemplate> datas;
private MsgTemplateAdapter mAdapter;
    @Inject
     DoctorDataSource mDoctorDataSource;
    private RecyclerView recyclerView;
    /**
     * Index of the selected row in datas, or -1 when nothing is selected; the select button does
     * nothing while it is -1.
     */
    private int pos=-1;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Action of the local broadcast that carries the chosen template's text under the extra "Msg".
     */
    private static final String GET_SAVE_UNSENT_MSG_ACTION = "com.km.hm.getSaveUnsentMsg";
    private SwipeRefreshLayout swipeRefreshLayout;
    public static void start(Context context) {
        Intent starter = new Intent(context, MessageTemplateActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_message_template);
        // Injection has to happen before initData at the end of this method, because initData uses
        // mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        datas = new ArrayList<>();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MsgTemplateAdapter(datas, MessageTemplateActivity.this);
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new MsgTemplateAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping row 2, for example, marks row 2 in the adapter and sets pos to 2, so
                // Select later sends datas.get(2).getContent().
                mAdapter.setSelection(position);
              pos =  position;
            }

        });
        swipeRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Because initData appends rather than replaces, the list is emptied first, and
                // pos and the adapter selection are reset so they cannot refer to a row that is
                // about to change.
                datas.clear();
                pos = -1;
                mAdapter.setSelection(-1);
                initData();

            }
        });
        TextView tvFinsh = (TextView) getViewById(R.id.tv_finsh);
        TextView tvSelect = (TextView) getViewById(R.id.tv_select);
        tvFinsh.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        setWindowStatusBarColor(this, R.color.white);
        initData();
    }

    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            // The two checks are separate: on any API level above M the status bar colour is set
            // and its icons are also switched to dark.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            } if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
            }
        } catch (Exception e) {
            // Failures while styling the status bar are only printed, so the screen still opens.
            e.printStackTrace();
        }
    }

    private void initData() {
        // Fetches the template list with fixed string arguments; results are added to datas and
        // the adapter is told to redraw.
        mDoctorDataSource.chatTemplateList("0", "1", "100", "")
                .subscribe(
                 new ResponseObserver<MsgTemplateListResponse>() {
                  @Override
                  public void onSuccess(MsgTemplateListResponse msgTemplateListResponse) {
                            datas.addAll(msgTemplateListResponse.Data);
                            mAdapter.notifyDataSetChanged();
                      // The refresh spinner is stopped on success and on failure alike, so a
                      // pull-to-refresh never stays stuck spinning.
                      swipeRefreshLayout.setRefreshing(false);
                      }
                        @Override
                 public void onFailure(Throwable e) {
                      swipeRefreshLayout.setRefreshing(false);
                     }
       });
    }

   
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_finsh://返回
                finish();
                break;
            case R.id.tv_select://选择
                // Without a selection, Select neither broadcasts nor closes the screen.
                if (pos > -1) {
                    Intent msgIntent = new Intent(GET_SAVE_UNSENT_MSG_ACTION);
                    msgIntent.putExtra("Msg", datas.get(pos).getContent());
                    localBroadcastManager.sendBroadcast(msgIntent);
                    finish();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(this.getClass().getName());;
    }

    @Override
    public void onPostCreate(Bundle bundle){
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume(){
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
