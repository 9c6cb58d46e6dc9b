/*
 * Shows the patients of one group, which arrives in the "DATA" intent extra, and lets the user
 * remove a patient, add patients, rename the group or delete it. Each load asks the injected
 * PatientDataSource for the group's patients by PatientGroupID. handleData then throws away the
 * previous adapter, swipe helper and click listener and builds new ones over the fresh list.
 * Swiping a row opens a confirm dialog, and confirming calls requestDeleteAt, which sends an
 * update request and reloads the list on success. The title bar's right button opens a three-item
 * menu for add, edit and delete. mGroup, mAdapter and mProgressDialog are shared by these
 * callbacks, so mAdapter stays null until the first load succeeds.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatient2GroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.DeleteGroupBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupPatientResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.ui.adapter.MyPatientRecyclerAdapter;
import com.belnelia.doctorstudio.ui.adapter.helper.FlexItemTouchCallback;
import com.belnelia.doctorstudio.ui.adapter.helper.OnRecyclerItemClickListener;
import com.belnelia.doctorstudio.ui.adapter.helper.SwipeTouchHelperCallback;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.dialog.DeleteGroupDialog;
import com.belnelia.doctorstudio.ui.home.GroupTitleBarPresenter;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.TransformUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.Dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 分组下患者列表
 * <p>
 * Action 添加患者 编辑分组 删除分组
 */
@NBSInstrumented
public class SpecificGroupActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Compared in onActivityResult together with RESULT_OK; a match there reloads the patient
     * list.
     */
    private static final int REQUEST_ADD = 1002;
    /**
     * Used when EditGroupActivity is started from the menu; onActivityResult reads the new group
     * name back under this code.
     */
    private static final int REQUEST_EDIT = 1003;
    GroupTitleBarPresenter groupPresenter;
    DeleteGroupDialog dialog;
    View mAddView;
    /**
     * Static, so it is shared by every instance; it is set in initView from the second element of
     * UIUtil.getScreenSize.
     */
    static int mScreenHeight;
    @Inject
    PatientDataSource mPatientDataSource;
    /**
     * A fresh list is built on every handleData call, and it becomes the list the new adapter
     * works over.
     */
    List<MyPatient> mSpecificPatientList;
    MyPatientRecyclerAdapter mAdapter;
    /**
     * Set when a row is swiped; requestDeleteAt dismisses it in onFinish, so the dialog must exist
     * before a delete request starts.
     */
    Dialog mConfirmDialog;
    private RecyclerView mRecyclerView;
    private SwipeTouchHelperCallback mSwipeTouchHelperCallback;
    private ItemTouchHelper mItemTouchHelper;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;
    /**
     * Its PatientGroupID keys every request here, and its PatientGroupName is overwritten in place
     * after an edit.
     */
    GroupResponse.Group mGroup;
    /**
     * Shared by getPatientList and deleteLabel; each call replaces the reference, and each
     * onFinish dismisses whichever dialog is current.
     */
    private BaseDialog mProgressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_specific_group);
        // Injection has to come before getPatientList below, because that method calls
        // mPatientDataSource.
        App.getApp().getPatientSourceComponent().inject(this);
        groupPresenter = new GroupTitleBarPresenter(this, mDialogManager);
        // The extra must be present: the title text below and every request read fields of mGroup
        // without a null check.
        mGroup = (GroupResponse.Group) getIntent().getSerializableExtra("DATA");
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        int[] screen = UIUtil.getScreenSize(getApplicationContext());
        mScreenHeight = screen[1];
        // Clicks on both title-bar buttons are routed to call(View), which tells them apart by
        // view id.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(mGroup.PatientGroupName);
        mAddView = getViewById(R.id.btn_later);
        RxUtil.bindEvents(mAddView, this);
        dialog = new DeleteGroupDialog(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // First load; the adapter and the swipe and click handling exist only after it succeeds.
        getPatientList();
    }

    public void getPatientList() {
        // The dialog is shown before the request and dismissed in onFinish; onSuccess hands the
        // response's Data to handleData.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        mPatientDataSource.getGroupedPatient(mGroup.PatientGroupID)
                .subscribe(new ResponseObserver<GroupPatientResponse>() {
                    @Override
                    public void onSuccess(GroupPatientResponse groupPatientResponse) {
                        handleData(groupPatientResponse.Data);
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Rebuilds all list wiring around the new data, so repeated reloads do not leave old adapters,
     * helpers or listeners attached.
     */
    private void handleData(GroupPatientResponse.GroupedEntity data) {
        //reset listener
        if (mOnRecyclerItemClickListener != null) {
            mRecyclerView.removeOnItemTouchListener(mOnRecyclerItemClickListener);
            mOnRecyclerItemClickListener = null;
        }
        // Copies the converted patients into a new ArrayList, so the adapter gets its own list
        // that its remove call can change.
        mSpecificPatientList = new ArrayList<>(TransformUtil.toMyPatientList(data.PatientList));
        if (mItemTouchHelper != null) {
            // Attaching to null detaches the previous helper, so only the helper built below
            // reacts to swipes.
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mSwipeTouchHelperCallback = null;
        mAdapter = null;
        mItemTouchHelper = null;
        mAdapter = new MyPatientRecyclerAdapter(mSpecificPatientList);
        mAdapter.setItemTouchAdapter(new FlexItemTouchCallback.ItemTouchAdapter() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
            }

            @Override
            public void onSwiped(final int position) {
                MyPatient myPatient = mAdapter.getItem(position).mPatient;
                mConfirmDialog = mDialogManager.showConfirmDialog(SpecificGroupActivity.this,
                        "是否删除患者\""+myPatient.UserName+"\"?",
                        v -> requestDeleteAt(position),
                        v -> {
                            mAdapter.notifyItemChanged(position);
                        });
                // The dialog cannot be dismissed by back or an outside tap, so one of the two
                // buttons must run, either deleting the row or restoring it.
                mConfirmDialog.setCancelable(false);
            }
        });
        mSwipeTouchHelperCallback = new SwipeTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mSwipeTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mOnRecyclerItemClickListener = new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only view type 0 opens a patient; rows of any other type ignore the tap.
                int viewType = vh.getItemViewType();
                switch (viewType) {
                    case 0:
                        // getAdapterPosition gives the holder's current position, which can differ
                        // from the position it was bound at after rows are removed.
                        MyPatient patient = mAdapter.getItem(vh.getAdapterPosition()).mPatient;
                        Intent intent = new Intent(SpecificGroupActivity.this, PatientNewActivity.class);
                        intent.putExtra("FLAG", 2);
                        intent.putExtra("Patient", patient);
                        startActivity(intent);
                        break;
                }
            }
        };
        mRecyclerView.addOnItemTouchListener(mOnRecyclerItemClickListener);
    }


    /**
     * Sends an update for mGroup with null as the second argument and a one-item list holding the
     * swiped patient's USERID as the third.
     */
    final void requestDeleteAt(final int position) {
        List<String> toDelete = new ArrayList<>();
        toDelete.add(mAdapter.getItem(position).mPatient.USERID);
        mPatientDataSource.addPatientInGroup(new AddPatient2GroupBody(new AddPatient2GroupBody.UpdateGroupData(
                mGroup.PatientGroupID,null,toDelete)))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The row is removed locally, then the whole list is refreshed and fetched
                        // again, so what is shown ends up as the server's list.
                        mAdapter.remove(position);
                        TipUtils.toast(mApp, "删除成功").show();
                        mAdapter.notifyDataSetChanged();
                        getPatientList();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the swiped row is redrawn, which brings it back into view.
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFinish() {
                        // The confirm dialog is closed here for both success and failure.
                        mConfirmDialog.dismiss();
                    }
                });
    }

    /**
     * 删除分组
     */
    private void deleteLabel(GroupResponse.Group group) {
        // Deletes the group on the server, sending its PatientGroupID both in the body and as a
        // separate argument.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        mPatientDataSource.deleteGroup(
                new DeleteGroupBody(group.PatientGroupID), group.PatientGroupID)
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Posts EVENT_REFRESH_MYPATIENT for EventBus subscribers, then closes this
                        // screen because the group no longer exists.
                        EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                        TipUtils.toast(mApp, "删除成功").show();
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                    }
                });
    }

    @Override
    public void call(View v) {
        // Ids come from the two views bound in initView; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                showAddMenu();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_ADD reloads the list. REQUEST_EDIT copies the returned "patientGroupName" into
        // mGroup and the title. Any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD) {
            getPatientList();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT) {
            String patientGroupName = data.getStringExtra("patientGroupName");
            mGroup.PatientGroupName=patientGroupName;
            RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(mGroup.PatientGroupName);
        }
    }

    /**
     * 给这个分组添加患者
     */
    private void goAddPatients2Group() {
        // Until the group's patients have loaded there is no list to hand on.
        if (mAdapter == null) {
            return;
        }
        // Hands over the adapter's current patient list and the group. This screen then finishes,
        // so the add screen does not come back here with a result.
        Intent intent = new Intent(this, AddPatients2GroupActivity.class);
        intent.putExtra("DATA", (Serializable) mAdapter.getRawPatientList());
        intent.putExtra("group",mGroup);
        startActivity(intent);
        finish();
    }

    private void showAddMenu() {
        // Menu positions map to actions: 0 adds patients, 1 opens EditGroupActivity for a result,
        // and 2 asks for confirmation before deleting the group.
        groupPresenter.showAddMenu(mAddView, adapterViewItemClickEvent -> {
            switch (adapterViewItemClickEvent.position()){
                case 0:
                    goAddPatients2Group();
                    break;
                case 1:
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    intent.putExtra("DATA",mGroup);
                    startActivityForResult(intent,REQUEST_EDIT);
                    break;
                case 2:
                    dialog.createDialog(this, new DeleteGroupDialog.DeleteGroupInterface() {
                        @Override
                        public void delete() {
                            deleteLabel(mGroup);
                            // deleteLabel only starts an asynchronous request and shows its own
                            // progress dialog, so this dialog's progress is stopped right away
                            // rather than when the request finishes.
                            dialog.stopProgressDialog();
                        }
                    });
                    // The group name appears twice in the confirmation text.
                    dialog.setContent("删除" + mGroup.PatientGroupName + "分组," + mGroup.PatientGroupName + "分组将不会在分组列表中出现");
                    break;
            }
        });
    }

    /**
     * These lifecycle overrides report each event with the class name to the tracing agent: after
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
