/*
 * Lets the user pick patient groups as labels, create new groups and, when opened from home,
 * delete existing ones. initView reads the entry type, the preselected labels and the patient info
 * from the intent, then loads every group from DoctorDataSource. handleData fills mAllLabels and
 * mRawGroup in matching order and builds the grid. Grid taps copy a group into the chosen strip
 * (mLabelsGroup), and mChosenLabels and mChosenGroups grow in step with it. The title action
 * button either creates the typed group or returns both chosen lists as the activity result. The
 * grid, the strip and these lists are shared state that the code keeps in the same order, so one
 * index points to the same group in each.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.wrapper.request.AddGroupBody;
import com.belnelia.doctorstudio.model.wrapper.request.DeleteGroupBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.Dialog;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class AddGroupActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Values for the IS_ENTER_FROM_HOME extra. Home mode allows deleting groups but not choosing
     * them, and the other two modes allow choosing. Patient mode also drops the matching group
     * object when a chosen label is tapped.
     */
    public static final int    ENTER_FROM_HOME = 0;
    public static final int    ENTER_FROM_ADD_PATIENT = 1;
    public static final int    ENTER_FROM_PATIENT = 2;
    public static final String IS_ENTER_FROM_HOME = "IS_ENTER_FROM_HOME";
    private static final String EMPTY = "";
    /**
     * Names of all groups, kept parallel to mRawGroup so that a grid position indexes both lists.
     */
    List<String> mAllLabels = new ArrayList<>();
    /**
     * Set to 1 while the input box holds text and 0 when it is empty; submit reads it to decide
     * between creating a group and finishing.
     */
    int    flag        = 0;
    /**
     * Last non-empty text typed. Clearing the box leaves the old value here, because empty text is
     * filtered out before it reaches the subscriber.
     */
    String mAddLabel   = "";
    /**
     * Chosen label names, in the same order as the child views of mLabelsGroup.
     */
    ArrayList<String> mChosenLabels;
    List<GroupResponse.Group> mChosenGroups;
    @Inject
    DoctorDataSource          mDoctorDataSource;
    LabelAdapter mAdapter;
    public static final String USERINFO = "userInfo";
    public static final String GROUP = "group";
    private static final int MAX_LABELS_EACH = 5;
    private static final double mItemHeightRatio = 0.0432;
    PercentLinearLayout mLabelsGroup;
    GridView            mGridView;
    EditText            mLabelEt;
    TextView mLaterTv;
    private Dialog   mConfirmDialog;
    private BaseDialog mProgressDialog;
    private List<GroupResponse.Group> mRawGroup;
    private int    mEnterType       = 0;
    private PatientInfoResponse.UserInfo mUserInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_group);
        App.getApp()
           .getDoctorSourceComponent()
           .inject(this);
        mLabelsGroup = (PercentLinearLayout) getViewById(R.id.holder);
        mGridView = (GridView) getViewById(R.id.gridView);
        mLabelEt = (EditText) getViewById(R.id.et_label);
        mLaterTv = (TextView) getViewById(R.id.btn_later);
        // Falls back to home mode when the extra is absent.
        mEnterType = getIntent().getIntExtra(IS_ENTER_FROM_HOME, ENTER_FROM_HOME);
        mUserInfo = (PatientInfoResponse.UserInfo) getIntent().getSerializableExtra(USERINFO);
        ArrayList<String> data = getIntent().getStringArrayListExtra("DATA");
        // Works on a copy, so later removals here do not change the patient's own list.
        if (mUserInfo != null && mUserInfo.PatientGroups != null) {
            mChosenGroups = new ArrayList<>(mUserInfo.PatientGroups);
        } else
            mChosenGroups = new ArrayList<>();

        // Rebuilds the strip from the labels passed in, inserting each view at its own index so
        // that the view order matches mChosenLabels.
        if (data != null) {
            mChosenLabels = new ArrayList<>(data);
            for (int i = 0; i < mChosenLabels.size(); i++) {
                addLabel(i, mChosenLabels.get(i));
            }
        } else
            mChosenLabels = new ArrayList<>();

        initTitle();
        // Each change updates flag and the action button text, and only non-empty text reaches
        // mAddLabel. Example: typing "a" sets flag to 1 and shows the add text; deleting it sets
        // flag to 0 and shows the done text.
        RxTextView.textChanges(mLabelEt)
                  .filter(s -> {
                      boolean b = TextUtils.isEmpty(s);
                      flag = b ? 0 : 1;
                      RxTextView.text(mLaterTv)
                                .call(b ? "完成" : "添加");
                      return !b;
                  })
                  .subscribe(s -> mAddLabel = s.toString());

        // The grid is built only after this request succeeds. Until then mAdapter and mRawGroup
        // are null, which submit checks for.
        mDoctorDataSource.getGroupList()
                         .subscribe(new ResponseObserver<GroupResponse>() {
                             @Override
                             public void onSuccess(GroupResponse response) {
                                 handleData(response.Data);
                             }
                         });

    }

    /**
     * Keeps the response list itself as mRawGroup and appends the names in the same order, so
     * index i of both lists refers to one group.
     */
    private void handleData(List<GroupResponse.Group> group) {
        mRawGroup = group;
        for (GroupResponse.Group g : group) {
            mAllLabels.add(g.PatientGroupName);
        }
        initGrid();
    }

    /**
     * 初始化表格
     */
    private void initGrid() {
        // The adapter shares mAllLabels, so later edits to that list appear after
        // notifyDataSetChanged.
        mGridView.setAdapter(mAdapter = new LabelAdapter(this, mAllLabels, R.layout.item_gridview_group_label, mItemHeightRatio, R.id.holder));
        mGridView.setVerticalSpacing(60);
        // 删除已添加的分组
        RxAdapterView.itemLongClickEvents(mGridView)
                     .subscribe(event -> {
                         // 只有从首页进入时可以删除
                         if (mEnterType == ENTER_FROM_HOME) {
                             // The position comes from the grid, so it indexes mAllLabels and
                             // mRawGroup alike.
                             int position = event.position();

                             mConfirmDialog = mDialogManager.showConfirmDialog(this, "是否删除标签\"" + mAllLabels.get(position) + "\"?", new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     NBSEventTraceEngine.onClickEventEnter(v, this);
                                     // Uses the position captured at long-press time once the user
                                     // confirms.
                                     deleteLabel(mRawGroup.get(position));

                                     mConfirmDialog.dismiss();
                                     NBSEventTraceEngine.onClickEventExit();
                                 }
                             });
                         }
                     });
        RxAdapterView.itemClickEvents(mGridView)
                     .subscribe(event -> {
                         if (mEnterType != ENTER_FROM_HOME) {
                             int position = event.position();
                             // 添加已有分组(此处需要进行去重！)
                             String label = mAllLabels.get(position);
                             // The limit of five is checked before the duplicate check, so a sixth
                             // tap only shows a toast, even for a label that is already chosen.
                             if (mChosenLabels.size() >= 5) {
                                 TipUtils.toast(this.getApplicationContext(), "每人最多" + MAX_LABELS_EACH + "个标签")
                                         .show();
                                 return;
                             }
                             // Ignores duplicates by name. A new label is appended to the strip
                             // view, the name list and the group list together, so their indices
                             // stay equal.
                             if (!mChosenLabels.contains(label)) {
                                 addLabel(mChosenLabels.size(), label);
                                 mChosenLabels.add(label);
                                 mChosenGroups.add(mRawGroup.get(position));
                             }
                         }
                     });
    }

    /**
     * 删除分组信息
     *
     * @param group 组
     */
    private void deleteLabel(GroupResponse.Group group) {
        // The progress dialog is closed in onFinish below.
        mProgressDialog = mDialogManager.showProgressDialog(this, EMPTY);
        mDoctorDataSource.deleteGroup(new DeleteGroupBody(group.PatientGroupID), group.PatientGroupID)
                         .subscribe(new ResponseObserver<BaseResponse>() {
                             @Override
                             public void onSuccess(BaseResponse response) {

                                 // 已添加，删除后需要在视图上删除标签
                                 if (mChosenLabels.contains(group.PatientGroupName)) {
                                     int i = mChosenLabels.indexOf(group.PatientGroupName);
                                     mLabelsGroup.removeViewAt(i);
                                     mChosenLabels.remove(i);
                                 }
                                 mAllLabels.remove(group.PatientGroupName);
                                 // 保持与 mAllLabels 的位置对应
                                 mRawGroup.remove(group);
                                 // Tells other screens to reload the patient list once the group
                                 // is gone.
                                 EventBus.getDefault()
                                         .post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                                 mAdapter.notifyDataSetChanged();
                             }

                             @Override
                             public void onFinish() {
                                 mProgressDialog.dismiss();
                             }
                         });
    }

    /**
     * Inflates one label chip that shows group and inserts it into mLabelsGroup at index i. i must
     * lie between 0 and the current child count.
     */
    private void addLabel(int i, String group) {
        View inflate = View.inflate(this, R.layout.layout_label, null);
        View holder = inflate.findViewById(R.id.holder);
        ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
        // The chip fills the strip's height and is only as wide as its content.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.setLayoutParams(layoutParams);
        holder.setOnClickListener(new View.OnClickListener() {  // 点击标签的事件处理
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 之前的标签被移除后位置会变化，取当前位置
                int index = mLabelsGroup.indexOfChild(inflate);
                // Patient mode also removes the group object; the other modes remove only the view
                // and the name.
                if (mEnterType == ENTER_FROM_PATIENT) {
                    deletePatientLabelAtPosition(index);
                } else {
                    mLabelsGroup.removeViewAt(index);
                    mChosenLabels.remove(index);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        RxTextView.text((TextView) inflate.findViewById(R.id.tv_label))
                  .call(group);
        mLabelsGroup.addView(inflate, i);
    }

    /**
     * 移除标签
     *
     * @param i 位置
     */
    private void deletePatientLabelAtPosition(int i) {
        // 点击标签直接删除
        mLabelsGroup.removeViewAt(i);
        // Removes the entry from all three lists by the same index, which relies on them being in
        // the same order.
        mChosenLabels.remove(i);
        mChosenGroups.remove(i);
    }


    /**
     * Wires the back button and the action button to call(View) and sets their starting texts. The
     * action button starts as "done" because the input starts empty.
     */
    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior))
                  .call("添加分组");
        RxTextView.text(mLaterTv)
                  .call("完成");
        RxUtil.bindEvents(mLaterTv, this);
    }

    /**
     * Handles clicks for the views bound through RxUtil.bindEvents.
     */
    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                submit();
                break;
        }
    }

    // 添加分组
    private void submit() {
        // A flag of 1 means the box has text, so the button acts as "add"; otherwise it finishes
        // the screen.
        boolean create = flag == 1;
        // The group list has not loaded yet, so there is no grid to add to.
        if (create && (mRawGroup == null || mAdapter == null)) {
            return;
        }
        // 添加
        if (create) {
            // 添加前先判断是否已经存在
            if (mAllLabels.contains(mAddLabel)) {
                TipUtils.toast(this, "\"" + mAddLabel + "\"" + "已经存在")
                        .show();
                mLabelEt.setText("");   // 清空EditText
            } else {
                // Creates the group on the server. On success the name joins the grid and, outside
                // home mode and under the limit, the chosen strip as well.
                mProgressDialog = mDialogManager.showProgressDialog(this, EMPTY);
                mDoctorDataSource.addGroup(new AddGroupBody(mAddLabel))
                                 .subscribe(new ResponseObserver<StringResponse>() {
                                     @Override
                                     public void onSuccess(StringResponse response) {
                                         mAllLabels.add(mAddLabel);
                                         mAdapter.notifyDataSetChanged();
                                         // Example: with five labels already chosen, the new group
                                         // still joins the grid and mRawGroup, but only a toast is
                                         // shown and the group is not chosen.
                                         if (mChosenLabels.size() < MAX_LABELS_EACH) {
                                             if (mEnterType != ENTER_FROM_HOME) {
                                                 // 视图添加标签
                                                 addLabel(mChosenLabels.size(), mAddLabel);
                                                 // 缓存标签名称
                                                 mChosenLabels.add(mAddLabel);
                                                 // 缓存原始数据
                                                 mChosenGroups.add(new GroupResponse.Group(response.Data, mAddLabel));
                                             }
                                         } else {
                                             // 提示
                                             TipUtils.toast(getApplicationContext(), "每人最多\"5\"个标签")
                                                     .show();
                                         }
                                         // Clearing the box resets flag to 0 and the button text
                                         // through the text watcher. The new group is then
                                         // appended to mRawGroup with response.Data as its ID,
                                         // which matches the name just added to mAllLabels and
                                         // keeps both lists aligned.
                                         mLabelEt.setText("");
                                         // 将添加入总表
                                         mRawGroup.add(new GroupResponse.Group(response.Data, mAddLabel));
                                     }

                                     @Override
                                     public void onFinish() {
                                         mProgressDialog.dismiss();
                                     }
                                 });
            }
        } else {
            // 完成按钮点击
            Intent data = new Intent();
            // 传递字符串集
            data.putStringArrayListExtra("DATA", mChosenLabels);
            // 传递列表对象
            data.putExtra(GROUP, (Serializable) mChosenGroups);
            // Returns the names under DATA and the group objects under GROUP, both in the order
            // they were chosen.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Posts the refresh event before leaving, so going back also triggers a reload.
        EventBus.getDefault()
                .post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts tracing for this screen after the base onCreate has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // This and the following lifecycle overrides report each stage to the tracing library
        // around the base call.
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

    /**
     * Grid adapter that only writes each group name into the cell's tv_label.
     */
    class LabelAdapter extends CommonAdapter<String> {

        public LabelAdapter(Context context, List<String> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder helper, int position, String item) {
            helper.setText(R.id.tv_label, item);
        }
    }

}
