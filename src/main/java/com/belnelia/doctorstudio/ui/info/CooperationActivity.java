/*
 * Shows a paged list of cooperation groups loaded from DoctorDataSource, and opens
 * CooperationTeamActivity for the group that is tapped. initView injects the data source, sets up
 * the title bar and the swipe layout, then loads page 1. Pulling from the top reloads page 1 and
 * pulling from the bottom asks for the next page; both go through getCooperationTeam. Each
 * response goes to handle, which replaces or extends mDoctorGroupList, the same list object the
 * adapter was built with, and then notifies the adapter. onFinish calls dismiss, which stops the
 * swipe spinner and closes the progress dialog.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationTeamResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.RxUtil;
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
 * 协作组
 */
@NBSInstrumented
public class CooperationActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, TraceFieldInterface {

    /**
     * Passed to the adapter as its item height ratio.
     */
    private static final double mItemRatio = 0.08;

    /**
     * Set by the inject call at the top of initView, before any request uses it.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;

    BaseDialog mProgressDialog;
    SwipyRefreshLayout mRefreshLayout;
    /**
     * Despite the name, this holds the last page number loaded. It is 1 after a refresh and is
     * incremented when a load-more request succeeds.
     */
    int mPageIndex = 1;
    /**
     * Shared with the adapter by reference. handle changes this list in place and never replaces
     * it, so the adapter always sees the current data.
     */
    List<CooperationTeamResponse.DoctorGroup> mDoctorGroupList = new ArrayList<>();
    DoctorGroupAdapter mAdapter;

    ListView mListView;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection must come before getCooperationTeam at the end of this method, or
        // mDoctorDataSource would still be null when the first request is made.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_cooperation);

        mListView = (ListView) getViewById(R.id.listView);
        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("协作组");
        // RxBinding actions are called directly as setters here. The title gets its text, and
        // false hides the right-hand button.
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
        mRefreshLayout.setOnRefreshListener(this);

        mListView.setAdapter(mAdapter = new DoctorGroupAdapter(this, mDoctorGroupList,
                R.layout.item_listview_cooperation, mItemRatio, R.id.holder));
        // No header views are added to the list, so the click position is also the index into
        // mDoctorGroupList.
        RxUtil.bindEvents(mListView, new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent event) {
                int pos = event.position();
                CooperationTeamResponse.DoctorGroup group = mDoctorGroupList.get(pos);
                Intent intent = new Intent(CooperationActivity.this, CooperationTeamActivity.class);
                // The group is passed under the "DATA" key, which the detail and member screens in
                // this package read back as a Serializable.
                intent.putExtra("DATA", group);
                startActivity(intent);
            }
        });

        // First load: page 1, replacing the list, which is still empty at this point.
        getCooperationTeam(false);
    }

    /**
     * 获取协作组
     */
    public void getCooperationTeam(final boolean isLoadMore) {
        // A progress dialog opens for every request, including those started by a swipe. The field
        // keeps the latest one so that dismiss closes it.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        // 加载更多时请求下一页，否则从第一页重新加载
        final int page = isLoadMore ? mPageIndex + 1 : 1;
        mDoctorDataSource.cooperationTeamList(page, "")
                .subscribe(new ResponseObserver<CooperationTeamResponse>() {
                    @Override
                    public void onSuccess(CooperationTeamResponse response) {
                        // After a refresh the counter goes back to 1, so the next load-more asks
                        // for page 2. A load-more of page 4 moves it from 3 to 4.
                        mPageIndex = page;
                        // On a load-more that returns an empty page, the list stays the same while
                        // mPageIndex still moves forward.
                        handle(response.Data, isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        dismiss();
                    }
                });
    }

    /**
     * On a refresh the list is cleared before adding, so page 1 replaces everything; on a
     * load-more the new items are appended. For example, with 10 groups shown, a load-more that
     * returns 5 leaves 15 in the list.
     */
    private void handle(List<CooperationTeamResponse.DoctorGroup> data, boolean isLoadMore) {
        if (!isLoadMore) {
            mDoctorGroupList.clear();
        }

        mDoctorGroupList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each step checks its own condition first. The spinner is reset only while it is refreshing
     * and the dialog is dismissed only while it is visible, so a second call changes nothing.
     */
    private void dismiss() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mProgressDialog != null && mProgressDialog.isVisible()) {
            mProgressDialog.dismiss();
        }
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
        // BOTTOM means the user pulled up at the end of the list, which is treated as a load-more.
        // Any other direction is a full reload from page 1.
        getCooperationTeam(direction == SwipyRefreshLayoutDirection.BOTTOM);
    }

    /**
     * Binds only the group name into each row; the row layout and height ratio are given to
     * CommonAdapter through the constructor.
     */
    class DoctorGroupAdapter extends CommonAdapter<CooperationTeamResponse.DoctorGroup> {

        public DoctorGroupAdapter(Context context, List<CooperationTeamResponse.DoctorGroup> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int pos, CooperationTeamResponse.DoctorGroup item) {
            holder.setText(R.id.tv_name, item.GroupName);
        }
    }

     @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The trace is named after the runtime class.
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
        // Start and stop are reported to the state monitor before delegating to the superclass.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop(); 
    }

}
