/*
 * Keeps mRecordList as the single list shared with OnlineAdapter. loadData fetches a page through
 * DoctorDataSource, replaces or extends the list, notifies the adapter and recounts unread
 * messages; mLoading, mHasMore and mPageIndex let only one request run at a time and keep pages in
 * order. The adapter's ButtonInterface callbacks turn a row into a MyPatient and open the patient,
 * illness description or chat screen, and the service button first starts a consult that is not
 * running.
 */
package com.belnelia.doctorstudio.ui.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.ConsultRecord;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecordResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.ui.Listener.OnMsgCountListener;
import com.belnelia.doctorstudio.ui.adapter.OnlineAdapter;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.im.ui.ChatActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * 线上咨询: the doctor's online consults page by page. Pulling down reloads from the first page,
 * scrolling to the last row loads the next one. The unread chat messages of the 图文 consults are
 * reported to the listener set with setMsgCount.
 */
public class OnlineConsultNewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnlineAdapter.ButtonInterface {
    /**
     * Sent to the server as the page size and used as the end test: 10 rows back means more may
     * follow, 7 means this was the last page.
     */
    private static final int PAGE_SIZE = 10;

    @Inject
    DoctorDataSource mDoctorSource;

    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    OnlineAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so it is only changed in place, through clear
     * and addAll, never reassigned.
     */
    List<ConsultRecord> mRecordList = new ArrayList<>();

    /**
     * The last page loaded; a refresh starts again from page 1.
     */
    private int mPageIndex = 1;
    /**
     * Set to false only when a page comes back short; refreshes ignore it and reset it when their
     * page arrives.
     */
    private boolean mHasMore = true;
    /**
     * True from a request's start until its onFinish, so scroll events meanwhile do not start a
     * second load; a pull-down during a scroll load is dropped as well.
     */
    private boolean mLoading = false;

    /**
     * Null until setMsgCount is called; counts are then computed but not reported.
     */
    private OnMsgCountListener msgCount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before loadData below, which uses mDoctorSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.fragment_consult_online_new);
        mRefreshLayout = getViewById(R.id.swipe_layout);
        mRecyclerView = getViewById(R.id.recyclerView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter = new OnlineAdapter(getActivity(), mRecordList));
        mAdapter.setButtonInterface(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to scrolling down. Example: with 20 rows loaded, row 19
                // coming into view asks for page 3.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() == mRecordList.size() - 1) {
                    loadData(false);
                }
            }
        });
        // The first load runs as a refresh of page 1, without showing the pull-down spinner.
        loadData(true);
    }

    public void setMsgCount(OnMsgCountListener msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Reloads from the first page. The consulting room may call this before this page has its
     * views; the first load then happens in initView.
     */
    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            loadData(true);
        }
    }

    private void loadData(final boolean refresh) {
        // Trace: after page 2 brought 10 rows, mPageIndex is 2 and mHasMore true; reaching the end
        // asks for page 3, and if it brings 4 rows mHasMore turns false and later scroll loads
        // stop here.
        if (mLoading || (!refresh && !mHasMore)) {
            return;
        }
        mLoading = true;
        // Captured now and stored in mPageIndex only on success, so a failed page leaves
        // mPageIndex as it was and the same page is asked for again on the next scroll.
        final int pageIndex = refresh ? 1 : mPageIndex + 1;
        mDoctorSource.getOnlinePatients(pageIndex, PAGE_SIZE)
                .subscribe(new ResponseObserver<ConsultRecordResponse>() {
                    @Override
                    public void onSuccess(ConsultRecordResponse consultRecordResponse) {
                        // A null Data counts as an empty page, which also ends paging, since 0 is
                        // below PAGE_SIZE.
                        List<ConsultRecord> data = consultRecordResponse.Data == null
                                ? new ArrayList<>() : consultRecordResponse.Data;
                        if (refresh) {
                            // Cleared only when the answer arrives, so the old rows stay on screen
                            // during a reload and remain if no answer comes.
                            mRecordList.clear();
                        }
                        mRecordList.addAll(data);
                        mPageIndex = pageIndex;
                        // A short page is the last one.
                        mHasMore = data.size() >= PAGE_SIZE;
                        mAdapter.notifyDataSetChanged();
                        // Recounted over the whole list after each page, since each page can add
                        // consults.
                        countUnread();
                    }

                    @Override
                    public void onFinish() {
                        // mLoading is reset only here, so no other load, refresh or next page, can
                        // start before this callback runs.
                        mLoading = false;
                        // Only a pull-down shows the spinner; scroll loads and the first load
                        // leave it off.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Counts as OnlineAdapter does: only 图文 consults (RequestType "1") have chat messages. A
     * patient's consults share her chat, so each chat (LoginName) counts once.
     */
    private void countUnread() {
        int count = 0;
        Set<String> counted = new HashSet<>();
        for (ConsultRecord record : mRecordList) {
            // counted.add returns false for a LoginName already seen, so the chat lookup is
            // skipped for it. Example: three 图文 consults, two of them from one LoginName with 5
            // unread, add those 5 once.
            if ("1".equals(record.RequestType) && counted.add(record.LoginName)) {
                // Null when no chat with this user exists in the chat client; such a chat adds
                // nothing.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(record.LoginName);
                if (conversation != null) {
                    count += conversation.getUnreadMsgCount();
                }
            }
        }
        if (msgCount != null) {
            // Reported even when 0, so the listener also hears that nothing is unread.
            msgCount.Count(count);
        }
    }

    private MyPatient toPatient(ConsultRecord record) {
        MyPatient patient = new MyPatient(record.UserID, record.UserName, record.Phone);
        patient.LoginName = record.LoginName;
        patient.IconPath = record.HeadIcon;
        patient.SexName = record.Sex;
        try {
            // A null or non-numeric Age, such as an empty string, throws here and leaves
            // patient.Age as the constructor set it.
            patient.Age = Integer.parseInt(record.Age);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return patient;
    }

    @Override
    public void onClickPortrait(View v, int position) {
        // position indexes mRecordList directly, so it has to be the row's position in this same
        // list.
        MyPatient patient = toPatient(mRecordList.get(position));
        Intent intent = new Intent(getActivity(), PatientNewActivity.class);
        // "userId" carries LoginName, the chat user name, not UserID.
        intent.putExtra("userId", patient.LoginName);
        intent.putExtra("Patient", patient);
        mNavigator.navigateTo(getActivity(), intent);
    }

    /**
     * 病情自述 of the consult's order.
     */
    @Override
    public void onClickBqzs(View v, int position) {
        ConsultRecord record = mRecordList.get(position);
        Intent intent = new Intent(getActivity(), IllDescActivity.class);
        intent.putExtra("Patient", toPatient(record));
        // The order is passed by its OrderCode under the "DATA" key.
        intent.putExtra("DATA", record.OrderCode);
        startActivity(intent);
    }

    /**
     * 发送消息 opens the chat of a running consult; 开始服务 starts the consult first.
     */
    @Override
    public void onClickService(View v, int position) {
        final ConsultRecord record = mRecordList.get(position);
        // Any other status, null included, takes the start path below.
        if ("1".equals(record.RequestStatus)) {
            goChat(record);
        } else {
            mDoctorSource.startTxtAdvice(record.ID)
                    .subscribe(new ResponseObserver<StringResponse>(getActivity()) {
                        @Override
                        public void onSuccess(StringResponse stringResponse) {
                            // The status is changed in the local record instead of reloading, so
                            // the row's button changes at once and the list is not fetched again.
                            record.RequestStatus = "1";
                            mAdapter.notifyDataSetChanged();
                            goChat(record);
                        }
                    });
        }
    }

    private void goChat(ConsultRecord record) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", record.LoginName);
        intent.putExtra("Patient", toPatient(record));
        // Besides the patient, the chat screen gets the consult's record ID and its
        // DoctorServiceID.
        intent.putExtra("requestRecordId", record.ID);
        intent.putExtra("doctorServiceID", record.DoctorServiceID);
        startActivity(intent);
    }
}
