/*
 * Lists the doctor's messages with pull-to-refresh and swipe-to-delete, and opens the screen that
 * each message points to. initView injects the data source before fetchMessages(TOP) loads page
 * one. A top pull reloads from page one, a bottom pull appends the next page, and both stop the
 * spinner in onFinish. mMessageList is the single list shared by the adapter, the row click, the
 * delete and both fetch paths, and each change to it is followed by notifyDataSetChanged. A row
 * tap goes through go(), which maps LinkUrl to a target screen, and the swipe delete item closes
 * the event on the server and then drops the row.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.MessagesResponse;
import com.belnelia.doctorstudio.ui.adapter.MessageCenterAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.patient.AlertInfoActivity;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.patient.QAAlertActivity;
import com.belnelia.doctorstudio.ui.patient.QAResultActivity;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 消息中心
 */
@NBSInstrumented
public class MessageCenterActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, TraceFieldInterface {

    private static final double itemHeightRatio = 0.1;
    /**
     * Owned here and handed to the adapter by reference, so edits show once notifyDataSetChanged
     * runs. Positions from clicks and swipes index it directly.
     */
    private List<MessagesResponse.MessageEntity> mMessageList = new ArrayList<>();
    SwipeMenuListView mListView;
    SwipyRefreshLayout mRefreshLayout;
    @Inject
    DoctorDataSource mDoctorDataSource;
    /**
     * The 1-based page to request next. A refresh moves it on as soon as it is sent, a pull-up
     * only when its page arrives. After the first load it is 2, and two pull-ups request pages 2
     * and 3, leaving it at 4.
     */
    private int mPageIndex = 1;
    /**
     * This page size is sent with every request in both directions.
     */
    private int mPageSize = 10;
    MessageCenterAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_center);
        // Injection must come before fetchMessages below, which uses mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        RxTextView.text(((TextView) getViewById(R.id.tv_prior))).call("消息中心");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        mListView = getViewById(R.id.listView);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter is kept in mAdapter so the fetch and delete callbacks can notify it.
        mListView.setAdapter(mAdapter = new MessageCenterAdapter(this, mMessageList, R.layout.item_listview_info_center, itemHeightRatio, R.id.holder));

        // The list calls this for each row's swipe menu, and every row gets one red delete item 90
        // dp wide, converted to pixels.
        SwipeMenuCreator menuCreator = menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
            deleteItem.setWidth(UIUtil.dip2px(App.getApp(), 90));
            deleteItem.setIcon(R.drawable.ease_mm_title_remove);
            menu.addMenuItem(deleteItem);
        };

        RxUtil.bindEvents(mListView, new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent event) {
                // The click position indexes mMessageList directly, because no header rows are
                // added to this list.
                MessagesResponse.MessageEntity message =
                        mMessageList.get(event.position());
                go(message);
            }
        });

        mListView.setMenuCreator(menuCreator);
        // The menu holds only the delete item, so any tap on it closes the event for the row at
        // position.
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            deleteEvent(position);
            return false;
        });
        // The first load takes the same path as a top pull, so it clears the list and leaves the
        // page index at 2.
        fetchMessages(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * A message without PatientInfo opens only order details and QA results. Switching on a null
     * LinkUrl throws NullPointerException. An unknown LinkUrl leaves intent null, and nothing
     * opens.
     */
    private void go(MessagesResponse.MessageEntity message) {
        // Filled only when PatientInfo is present; otherwise the fields keep whatever a new
        // MyPatient holds.
        MyPatient patient = new MyPatient();
        boolean canEnter = message.PatientInfo != null;
        if (canEnter) {
            patient.USERID = message.PatientInfo.UserId;
            patient.UserName = message.PatientInfo.UserName;
            patient.Age = message.PatientInfo.Age;
            patient.SexName = message.PatientInfo.sexName();
            patient.IconPath = message.PatientInfo.IconPath;
            patient.LoginName = message.PatientInfo.LoginName;
            patient.PHONENUM = message.PatientInfo.MobilePhone;
        }

        Intent intent = null;
        switch (message.LinkUrl) {
            case "OrderComplete":
                //服务订单完成提醒
                intent = new Intent(this, OrderDetailActivity.class);
                // The order screen gets a reduced patient with only the id, name and icon copied
                // over.
                MyPatient pt = new MyPatient();
                pt.USERID = patient.USERID;
                pt.UserName = patient.UserName;
                pt.IconPath = patient.IconPath;
                intent.putExtra("DATA", message.ModelId);
                intent.putExtra("Patient", pt);
                intent.putExtra("type", getType(message.ActionInfo));
                canEnter = true;
                break;
            case "QAComplete":
                //问卷结果提醒
                intent = new Intent(this, QAResultActivity.class);
                intent.putExtra("DATA", message.ModelId);
                canEnter = true;
                break;
            case "ImageCheckComplete":
                //影像检查报告提醒
                intent = new Intent(this, MedicalRecordActivity.class);
                intent.putExtra("Patient", patient);
                break;
            case "AddDocComplete":
                //添加患者提醒
                intent = new Intent(this, PatientNewActivity.class);
                intent.putExtra("Patient", patient);
                break;
            case "ExamAlarmView":
                // 异常检验报警提醒
                intent = new Intent(this, AlertInfoActivity.class);
                intent.putExtra("DATA", message.ModelId);
                intent.putExtra("Patient", patient);
                break;
            case "TestPaperAlarmView":
                // QA问卷评估报警提醒
                intent = new Intent(this, QAAlertActivity.class);
                intent.putExtra("DATA", message.ModelId);
                intent.putExtra("Patient", patient);
                break;

        }
        if (intent != null && canEnter) {
            startActivity(intent);
        }
    }

    private void fetchMessages(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // The post-increment sends page 1 and leaves the index at 2 before the response
            // arrives.
            mPageIndex = 1;
            mDoctorDataSource.messages(
                    mPageIndex++, mPageSize).subscribe(
                    new ResponseObserver<MessagesResponse>() {
                        @Override
                        public void onSuccess(MessagesResponse messagesResponse) {
                            // Clearing in the callback rather than before the call keeps the old
                            // rows visible until new data comes. A null Data leaves the list
                            // empty.
                            mMessageList.clear();
                            if (messagesResponse.Data != null) {
                                mMessageList.addAll(messagesResponse.Data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            // Stops the spinner that the user's pull started.
                            mRefreshLayout.setRefreshing(false);
                        }
                    });

        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // The index moves on only in onSuccess, so a failed pull-up asks for the same page
            // again next time.
            mDoctorDataSource.messages(
                    mPageIndex, mPageSize).subscribe(
                    new ResponseObserver<MessagesResponse>() {
                        @Override
                        public void onSuccess(MessagesResponse messagesResponse) {
                            // An empty or null page leaves the list unchanged. The page index
                            // still moves on, so the next pull asks for the page after it.
                            mPageIndex++;
                            if (messagesResponse.Data == null || messagesResponse.Data.size() == 0) {
                                TipUtils.toast(mApp, R.string.no_more_data).show();
                            } else {
                                mMessageList.addAll(messagesResponse.Data);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinish() {
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }


    private void deleteEvent(int position) {
        // The row is removed only after the server confirms the close, and EventID is read from
        // the row at the swiped position.
        mDoctorDataSource.closeEvent(mMessageList.get(position).EventID).subscribe(
                new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // remove(int) drops by index, using the position captured when the swipe
                        // menu was tapped.
                        mMessageList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        TipUtils.toast(mApp, "关闭成功").show();
                    }
                }
        );
    }

    /**
     * Either replaces the list and resets the index to 1, or appends to it and advances the index
     * by one.
     */
    private void handle(List<MessagesResponse.MessageEntity> data, boolean isLoadMore) {
        if (!isLoadMore) {
            mMessageList.clear();
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }
        mMessageList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tests ActionInfo by substring in a fixed order and returns the first match, or -1 if nothing
     * matches. For example, an ActionInfo containing both 图文 and 处方 gives TYPE_ADVICE, because the
     * first test wins. A null ActionInfo throws NullPointerException.
     */
    private int getType(String actionInfo) {
        int type = -1;
        if (actionInfo.contains("图文") || actionInfo.contains("语音") || actionInfo.contains("视频")
                || actionInfo.contains("预约服务")) {
            type = OrderDetailActivity.TYPE_ADVICE;
        } else if (actionInfo.contains("处方")) {
            type = OrderDetailActivity.TYPE_RECIPE;
        } else if (actionInfo.contains("线下")) {
            type = OrderDetailActivity.TYPE_OFFLINE;
        } else if (actionInfo.contains("绿色通道")) {
            type = OrderDetailActivity.TYPE_BLUE;
        } else if (actionInfo.contains("远程会诊")) {
            type = OrderDetailActivity.TYPE_CONSULTATION;
        }
        return type;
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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        fetchMessages(direction);
    }


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Tracing begins once super.onCreate has returned.
        NBSTraceEngine.startTracing(getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Lifecycle hooks report to the tracing agent under the class name before calling super.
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
}
