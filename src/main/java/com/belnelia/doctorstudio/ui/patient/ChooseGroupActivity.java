/*
 * Lets the doctor pick patient groups from a grid loaded from the server and returns the picks to
 * the caller. initView seeds the chosen names from the "DATA" extra and the chosen groups from the
 * patient info extra, then requests the group list. On success handleData collects the group
 * names, and initGrid builds the adapter, marks groups whose names match a chosen name and
 * installs click toggling. Each click updates three stores together: mChosenLabels (names),
 * mChosenGroups (group objects) and LabelAdapter's static isSelected map keyed by grid position.
 * Done returns both lists with RESULT_OK; back posts a refresh event and finishes without calling
 * setResult.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ChooseGroupActivity extends BaseActivity {

    GridView mGridView;
    TextView mLaterTv;

    /**
     * Names of the chosen groups. Grid cells are compared with these by equals, so matching is by
     * name, not by id.
     */
    ArrayList<String> mChosenLabels;
    /**
     * Group objects that go with the chosen names and are returned under the GROUP extra.
     */
    List<GroupResponse.Group> mChosenGroups;

    /**
     * Grid labels in server order. Index i here and index i in mRawGroup are the same group, which
     * the click handler and preselection rely on.
     */
    List<String> mAllLabels = new ArrayList<>();
    /**
     * Server list as received. It is null until getGroupList succeeds, and the grid gets its
     * adapter only after that.
     */
    private List<GroupResponse.Group> mRawGroup;
    private PatientInfoResponse.UserInfo mUserInfo;

    LabelAdapter mAdapter;

    @Inject DoctorDataSource mDoctorDataSource;

    /**
     * USERINFO is read from the starting intent and GROUP is written to the result; "DATA" carries
     * label names both in and out.
     */
    public static final String USERINFO = "userInfo";
    public static final String GROUP = "group";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_group);
        App.getApp().getDoctorSourceComponent().inject(this);

        mGridView = getViewById(R.id.gridView);
        mLaterTv = getViewById(R.id.btn_later);
        mUserInfo = (PatientInfoResponse.UserInfo) getIntent().getSerializableExtra(USERINFO);
        ArrayList<String> labels = getIntent().getStringArrayListExtra("DATA");
        // Without user info or its PatientGroups the chosen groups start empty. Otherwise this
        // works on a new list, so edits do not touch the one inside mUserInfo.
        if (mUserInfo != null && mUserInfo.PatientGroups != null){
            mChosenGroups = new ArrayList<>(mUserInfo.PatientGroups);
        }else {
            mChosenGroups = new ArrayList<>();
        }
        if (labels != null){
            // Works on a new copy of the names passed in.
            mChosenLabels = new ArrayList<>(labels);
            for (int i = 0; i < mChosenLabels.size(); i++) {
                addLabel(i, mChosenLabels.get(i));
            }
        }else {
            mChosenLabels = new ArrayList<>();
        }
        initTitle();

        RxTextView.text(mLaterTv).call("完成");
        // The grid stays without an adapter until this request succeeds, so no cell can be tapped
        // before mRawGroup is set.
        mDoctorDataSource.getGroupList()
                .subscribe(new ResponseObserver<GroupResponse>() {
                    @Override
                    public void onSuccess(GroupResponse groupResponse) {
                        handleData(groupResponse.Data);
                    }
                });
    }

    /**
     * Keeps the raw list and appends each group's name to mAllLabels in the same order, so
     * positions line up, then builds the grid.
     */
    private void handleData(List<GroupResponse.Group> data) {
        mRawGroup = data;
        for (GroupResponse.Group group : data) {
            mAllLabels.add(group.PatientGroupName);
        }
        initGrid();
    }

    private void initGrid() {
        mGridView.setAdapter(mAdapter = new LabelAdapter(this, mAllLabels));
        // Spacing is in pixels, so it looks different on screens of different density.
        mGridView.setVerticalSpacing(60);
        // Preselection matches by name, so every group whose name equals a chosen label is marked
        // and chosen again, keeping its id.
        for (int i = 0; i < mAllLabels.size(); i++){
            for (int j = 0; j < mChosenLabels.size(); j++){
                if (mAllLabels.get(i).equals(mChosenLabels.get(j))) {
                    // Works only because the adapter constructor on the line above created the
                    // static map with a false entry for every position.
                    LabelAdapter.getIsSelected().put(i, true);
                    mChosenGroups.add(mRawGroup.get(i));
                }
            }
        }
        // Redraws all cells so the preselected ones show the selected style.
        mAdapter.notifyDataSetChanged();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The holder was stored as the view's tag in getView.
                ViewHolder holder = (ViewHolder) view.getTag();

                String labels = mAllLabels.get(position);

                // The toggle is decided by name: an unselected "A" adds "A" and its group, and a
                // second tap removes them. List.remove drops only the first equal element.
                if (!mChosenLabels.contains(labels)) {
                    LabelAdapter.getIsSelected().put(position, true);
                    // Styles the tapped cell at once. notifyDataSetChanged then redraws every cell
                    // from isSelected, which has just been updated to match.
                    holder.textView.setBackgroundResource(R.drawable.bg_rect_round_green);
                    holder.textView.setTextColor(Color.parseColor("#ffffff"));

                    mChosenLabels.add(labels);
                    mChosenGroups.add(mRawGroup.get(position));
                } else {
                    LabelAdapter.getIsSelected().put(position, false);
                    holder.textView.setBackgroundResource(R.drawable.bg_round_condition);
                    holder.textView.setTextColor(Color.parseColor("#4d4d4d"));

                    mChosenLabels.remove(labels);
                    mChosenGroups.remove(mRawGroup.get(position));
                }
                mAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }



    /**
     * Inflates a label layout, makes its holder fill the parent's height and wrap its width, and
     * sets the label text.
     */
    private void addLabel(int position, String label) {
        View view = View.inflate(this, R.layout.layout_label, null);
        View holder = view.findViewById(R.id.holder);
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.setLayoutParams(params);
        RxTextView.text((TextView) view.findViewById(R.id.tv_label)).call(label);
    }

    /**
     * Caches a cell's TextView; it is stored as the cell view's tag.
     */
    public static class ViewHolder {
        public TextView textView;
    }

    /**
     * Renders each label as a grid cell, styled green with white text when its position is true in
     * isSelected and with the plain style otherwise.
     */
    public static class LabelAdapter extends BaseAdapter {
        private List<String> datas;
        private Context context;
        /**
         * Static, so every LabelAdapter instance shares it. Each constructor replaces it with a
         * fresh map, and the activity reads and writes it through getIsSelected.
         */
        private static HashMap<Integer, Boolean> isSelected;

        public LabelAdapter(Context context, List<String> datas) {
            this.datas = datas;
            this.context = context;
            isSelected = new HashMap<Integer, Boolean>();
            // Must run in the constructor so that getView's lookup by position never meets a
            // missing key.
            initData();
        }

        // 初始化isSelected的数据
        private void initData() {
            // Puts false for positions 0 to size-1; for example, 5 labels give keys 0 to 4.
            for (int i = 0; i < datas.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public static HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * Replaces the shared map for all instances; nothing in this class calls it.
         */
        public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            LabelAdapter.isSelected = isSelected;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the label string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled view is reused with its tagged holder only when it is a LinearLayout.
            // Otherwise a new cell is inflated and tagged.
            if (convertView != null & convertView instanceof LinearLayout) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_gridview_choose_group_label, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(holder);
            }
            holder.textView.setText(datas.get(position));
            // Unboxes the stored Boolean. initData guarantees an entry for every position below
            // getCount.
            if (LabelAdapter.getIsSelected().get(position)) {
                holder.textView.setBackgroundResource(R.drawable.bg_rect_round_green);
                holder.textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.textView.setBackgroundResource(R.drawable.bg_round_condition);
                holder.textView.setTextColor(Color.parseColor("#4d4d4d"));
            }
            return convertView;
        }
    }

    @Override
    public void call(View v) {
        // Unlike some screens, this does not call super.call first. Back goes through
        // onBackPressed, so the refresh event is posted, and done goes to submit.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                submit();
                break;
        }
    }

    /**
     * Binds the back and done buttons to call(View) and sets the title text.
     */
    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("选择分组");
        RxTextView.text(mLaterTv).call("完成");
        RxUtil.bindEvents(mLaterTv, this);
    }

    /**
     * Returns the names under "DATA" and the groups under GROUP. The Serializable cast holds
     * because mChosenGroups is always created as an ArrayList in initView.
     */
    private void submit() {
        Intent data = new Intent();
        data.putStringArrayListExtra("DATA", mChosenLabels);
        data.putExtra(GROUP, (Serializable) mChosenGroups);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Posted before finishing so listeners reload the patient list. submit does not post it.
        EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
        super.onBackPressed();
    }

    /**
     * Each override from here on reports the class name to the tracing agent and delegates to the
     * superclass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
