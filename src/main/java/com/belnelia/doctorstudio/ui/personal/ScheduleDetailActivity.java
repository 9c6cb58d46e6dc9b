/*
 * Lists the patients registered under one schedule, grouped under letter headers by the pinyin
 * initial of each name. initView injects the data source, reads the schedule ID from the "DATA"
 * intent extra, shows a progress dialog and requests interviews. On success, handleData attaches
 * an adapter built from the registration list, and onFinish dismisses the dialog. The adapter
 * flattens the sorted registrations into one list of wrappers in which a header wrapper (tag set,
 * no data) comes before the first patient of each initial. View type 1 marks header rows. The
 * lifecycle overrides at the end only report events to the tracing agent.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.InterviewResponse;
import com.belnelia.doctorstudio.ui.adapter.MyPatientRecyclerAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@NBSInstrumented
public class ScheduleDetailActivity extends BaseActivity implements TraceFieldInterface {

    @Inject
    DoctorDataSource mDoctorDataSource;
    private RecyclerView mRecyclerView;

    /**
     * Read from the "DATA" extra and passed unchanged to getInterviews; it is null if the extra is
     * absent.
     */
    String mScheduleId;

    // 详情
    ScheduleDetailAdapter mAdapter;

    /**
     * Shown just before the interview request and dismissed in the observer's onFinish.
     */
    private BaseDialog mProgressDialog;

    @Override
    protected void initView(Bundle bundle) {
        // Injection must run first because mDoctorDataSource is used later in this method;
        // skipping it leaves the field null.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_schedule_detail);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mScheduleId = getIntent().getStringExtra("DATA");

        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("患者列表");
        // Hides the right-hand header button, which this screen does not use.
        RxView.visibility(getViewById(R.id.btn_later)).call(false);

        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        mDoctorDataSource.getInterviews(mScheduleId).subscribe(new ResponseObserver<InterviewResponse>() {
            @Override
            public void onSuccess(InterviewResponse data) {
                handleData(data.Data);
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * The layout manager and adapter are attached only after data arrives, so the list stays empty
     * until then; each call replaces the adapter with a new one built from entity.RegList.
     */
    private void handleData(InterviewResponse.ScheduleDetailEntity entity) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleDetailAdapter(entity.RegList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * Reuses MyPatientRecyclerAdapter's holder for both row kinds, and each adapter position
     * indexes mList directly.
     */
    class ScheduleDetailAdapter extends RecyclerView.Adapter<
            MyPatientRecyclerAdapter.MyPatientHolder> {

        /**
         * Flattened rows. For example, names with initials Z, A, A sort to A, A, Z and become [A
         * header, A patient, A patient, Z header, Z patient], which is five rows.
         */
        List<RegDataWrapper> mList = new ArrayList<>();
        /**
         * Indices of header rows in mList; for the example above this is [0, 3].
         */
        List<Integer> mGroupPositions = new ArrayList<>();
        /**
         * Height factors passed to UIUtil.configHeight for patient rows and header rows
         * respectively.
         */
        final static double mChildItemRatio = 0.11;
        final static double mGroupItemRatio = 0.0963;
        List<InterviewResponse.ScheduleDetailEntity.RegListData> mRegListDatas;

        public ScheduleDetailAdapter(List<InterviewResponse.ScheduleDetailEntity.RegListData> RegList) {
            handleRawList(RegList);
        }

        private void handleRawList(List<InterviewResponse.ScheduleDetailEntity.RegListData> regListDatas) {
            // Sorting a copy leaves the order of the response's own list unchanged.
            mRegListDatas = new ArrayList<>(regListDatas);
            // Compares only the uppercase first pinyin letter, by char code; any initial outside A–Z
            // counts as '#', so all such names sort first together. Names with the same initial keep their order because
            // Collections.sort is stable. An empty UserName throws at charAt(0).
            Collections.sort(mRegListDatas, (lhs, rhs) -> {
                char lhsInitial = Pinyin.toPinyin(lhs.UserName.charAt(0)).toUpperCase().charAt(0);
                char rhsInitial = Pinyin.toPinyin(rhs.UserName.charAt(0)).toUpperCase().charAt(0);
                if (lhsInitial < 'A' || lhsInitial > 'Z') lhsInitial = '#';
                if (rhsInitial < 'A' || rhsInitial > 'Z') rhsInitial = '#';
                return (lhsInitial > rhsInitial) ? 1 : (lhsInitial < rhsInitial ? -1 : 0);
            });
            // A header is emitted whenever a row's tag differs from the previous one, so this
            // relies on the sort above; unsorted input would repeat headers for the same letter.
            String lastGroupTag = null;
            for (int i = 0; i < mRegListDatas.size(); ++i) {
                InterviewResponse.ScheduleDetailEntity.RegListData regListData = mRegListDatas.get(i);
                RegDataWrapper normalWrapper = new RegDataWrapper(regListData);
                // Uses the same initial and the same A–Z-or-'#' mapping as the comparator, so
                // group tags agree with the sort keys.
                char initial = Pinyin.toPinyin(regListData.UserName.charAt(0)).toUpperCase().charAt(0);
                String groupTag = (initial < 'A' || initial > 'Z') ? "#" : String.valueOf(initial);
                if (groupTag.equals(lastGroupTag)) { // 已存在该Group，只需要添加Child即可
                    mList.add(normalWrapper);
                } else { // 不存在该Group，需要额外添加对应的Group
                    RegDataWrapper groupWrapper = new RegDataWrapper(null, groupTag);
                    mList.add(groupWrapper);
                    mList.add(normalWrapper);
                    lastGroupTag = groupTag;
                }
            }

            // Header positions are collected in a second pass because inserting headers shifts
            // every later index.
            for (int i = 0; i < mList.size(); ++i) {
                RegDataWrapper regDataWrapper = mList.get(i);
                if (!regDataWrapper.isNormal()) {
                    mGroupPositions.add(i);
                }
            }
        }


        /**
         * A row is the last in its group when the next row is a header, that is when position
         * equals a header position minus one; with headers at [0, 3], position 2 returns true. The
         * header list is scanned linearly on every call.
         */
        public boolean isLastChildInGroup(int position) {
            for (int groupPosition : mGroupPositions) {
                if (position == (groupPosition - 1)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public MyPatientRecyclerAdapter.MyPatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 comes from getItemViewType for header rows; any other type inflates a patient
            // row.
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recyclerview_group_mypatient, parent, false);
                UIUtil.configHeight(parent.getContext(), itemView, mGroupItemRatio);
                return new MyPatientRecyclerAdapter.MyPatientHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_expandablelistview_child_mypatient, parent, false);
                UIUtil.configHeight(parent.getContext(), itemView, mChildItemRatio);
                return new MyPatientRecyclerAdapter.MyPatientHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(MyPatientRecyclerAdapter.MyPatientHolder holder, int position) {
            int type = getItemViewType(position);
            // Type 0 is the base adapter's default type, which getItemViewType returns for patient
            // rows.
            if (type == 0) {
                InterviewResponse.ScheduleDetailEntity.RegListData regListData =
                        mList.get(position).mRegListData;

                holder.mNameTv.setText(regListData.UserName);
                holder.mGenderTv.setText("性别:" + regListData.Sex);
                holder.mAgeTv.setText("年龄:" + regListData.Age + "岁");
                // The location text is cleared and its icon hidden on every bind, so a recycled
                // holder shows no leftover location.
                holder.mLocationTv.setText("");
                holder.mLocationIv.setVisibility(View.GONE);
                Glide.with(holder.itemView.getContext())
                        .load(regListData.HeadIcon)
                        .placeholder(R.mipmap.ic_default_portrait)
                        .transform(new GlideCircleTransform(holder.itemView.getContext()))
                        .into(holder.mPortraitIv);
                // Stores the adapter position on the portrait view under the R.id.image_tag key.
                holder.mPortraitIv.setTag(R.id.image_tag, position);
                holder.mLine.setVisibility(View.GONE);
            } else {
                // Header rows carry no patient data and show only the group letter in the name
                // view.
                holder.mNameTv.setText(mList.get(position).mTag);
            }
        }

        public RegDataWrapper getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            RegDataWrapper regDataWrapper = getItem(position);
            return regDataWrapper.isNormal()? (super.getItemViewType(position)) : 1;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }


    /**
     * One row of the flat list: either a patient (tag null) or a header (tag set, with null data
     * as built in handleRawList).
     */
    public static class RegDataWrapper {
        public InterviewResponse.ScheduleDetailEntity.RegListData mRegListData;
        public String mTag;

        public RegDataWrapper(InterviewResponse.ScheduleDetailEntity.RegListData regListData) {
            mRegListData = regListData;
        }

        public RegDataWrapper(InterviewResponse.ScheduleDetailEntity.RegListData regListData, String tag) {
            mRegListData = regListData;
            mTag = tag;
        }

        /**
         * Header detection rests only on mTag, so a patient wrapper must never be given a tag.
         */
        public boolean isNormal() {
            return mTag == null;
        }

        /**
         * Returns the header's tag, or for a patient the uppercase first pinyin letter of the
         * name, without the mapping to '#' that grouping applies.
         */
        public String getFirstLetter() {
            String firstLetter = (mTag == null)
                    ? String.valueOf(Pinyin.toPinyin(mRegListData.UserName.charAt(0)).toUpperCase().charAt(0))
                    : mTag;
            return firstLetter;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate returns and is keyed by this class's name.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported before delegating to the superclass.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
