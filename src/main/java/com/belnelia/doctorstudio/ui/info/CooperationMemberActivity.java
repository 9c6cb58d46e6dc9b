/*
 * Lists the members of one cooperation group. The group comes in as the Serializable "DATA" extra
 * and supplies both the title text and the ID for the single cooperationMember request made from
 * initView. The response is appended to mGroupMemberList, which the adapter shares, and the
 * adapter is then notified. Each row shows the member's name, post and department, a portrait
 * loaded through Glide, and labels chosen from MemberLevel and row position. Nothing here pages or
 * refreshes, so the list is filled once per creation.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationMemberResponse;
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

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 协作组成员
 */
@NBSInstrumented
public class CooperationMemberActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Passed to the adapter as its item height ratio. It is slightly larger than the 0.08 used for
     * the group list.
     */
    private static final double mItemRatio = 0.09;

    /**
     * Set by the inject call in initView, which runs before the member request needs it.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;

    private BaseDialog mProgressDialog;
    List<CooperationMemberResponse.GroupMember> mGroupMemberList = new ArrayList<>();
    CooperationMemberAdapter mAdapter;

    ListView mListView;
    CooperationTeamResponse.DoctorGroup mDoctorGroup;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection comes before the request at the end of this method, which uses
        // mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_cooperation_member);

        // This must be read first, because both the title and the request below use it.
        mDoctorGroup = (CooperationTeamResponse.DoctorGroup) getIntent().getSerializableExtra("DATA");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(mDoctorGroup.GroupName);
        mListView = (ListView) getViewById(R.id.listView);
        mListView.setAdapter(mAdapter = new CooperationMemberAdapter(this, mGroupMemberList,
                R.layout.item_listview_cooperation_member, mItemRatio, R.id.holder));

        // Kept in a field so that onFinish can close this dialog once the request ends.
        mProgressDialog = mDialogManager.showProgressDialog(this, null);
        mDoctorDataSource.cooperationMember(mDoctorGroup.ID).subscribe(new ResponseObserver<CooperationMemberResponse>() {
            @Override
            public void onSuccess(CooperationMemberResponse response) {
                handle(response.Data);
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    private void handle(List<CooperationMemberResponse.GroupMember> data) {
        // Appends without clearing, since only one request is made per activity instance.
        mGroupMemberList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    private class CooperationMemberAdapter extends CommonAdapter<CooperationMemberResponse.GroupMember> {

        public CooperationMemberAdapter(Context context, List<CooperationMemberResponse.GroupMember> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        /**
         * ViewHolder setters return the holder, so one chain fills the whole row. Level 9 at any
         * position shows 群主 and hides the admin tag. Level 8 shows the admin tag and hides
         * tv_title, except at position 1, where tv_title shows 成员. Other levels at position 1 also
         * show 成员; elsewhere they show neither label.
         */
        @Override
        public void convert(ViewHolder holder, int pos, CooperationMemberResponse.GroupMember item) {
            // MemberLevel 9 为群主，8 为管理员
            holder.setText(R.id.tv_name, item.DoctorName)
                    .setText(R.id.tv_doc_title, item.OwnerPostName)
                    .setText(R.id.tv_department, item.OwnerDepartmentName)
                    .setText(R.id.tv_phone, "")
                    .setText(R.id.tv_title, item.MemberLevel == 9 ? "群主" : "成员")
                    .setVisible(R.id.tv_title, item.MemberLevel == 9 || pos == 1)
                    .setVisible(R.id.tv_admin, item.MemberLevel == 8);
            // Glide is tied to this activity, so the load follows its lifecycle. The default
            // portrait shows until the image is ready.
            Glide.with(CooperationMemberActivity.this).load(item.DoctorHeadIcon).placeholder(R.mipmap.ic_default_portrait).into((ImageView) holder.getView(R.id.iv_portrait));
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
