/*
 * Lets the doctor set a remark name for one patient and choose which of the doctor's groups that
 * patient belongs to, then sends both in a single request. initView reads the patient from the
 * "DATA" extra, fills the name field from "USERNAME" and loads every group. handleData then loads
 * the patient's current groups, and initGrid marks those labels as selected. Taps toggle group IDs
 * in params and the adapter's shared selection map. "Done" submits the name and params, posts a
 * refresh event and returns the name to the caller; going back also posts the refresh event.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.belnelia.doctorstudio.model.wrapper.request.AddPatient2MultiGroupBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientInfoResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class PatientSignNameActivity extends BaseActivity {

    /**
     * Holds the same key string as the extra put into the result intent on success; the code
     * writes that extra with a literal rather than this constant.
     */
    public static final String REMARKNAME = "remarkName";
    @Inject
    DoctorDataSource mDoctorDataSource;

    GridView mGridView;
    LabelAdapter mAdapter;

    /**
     * Names of the groups the patient already belongs to. It is filled only by the second request
     * and used only to preselect labels in initGrid.
     */
    ArrayList<String> mChosenLabels = new ArrayList<>();
    //从服务器获取可选的分组列表
    List<String> mAllLabels = new ArrayList<>();
    /**
     * Group IDs to submit. It starts as the patient's current group IDs and is then changed by
     * taps. The contains check in the click listener keeps a tap from adding the same ID twice.
     */
    List<String> params = new ArrayList<>();
    /**
     * Read from the "DATA" extra and dereferenced in initView, call and handleData, so the
     * starting intent must supply it.
     */
    private PatientInfoResponse.UserInfo mUserInfo;
    /**
     * 分组原始数据
     */
    private List<GroupResponse.Group> mRawGroup;
    private BaseDialog mProgressDialog;
    private String remarkName;
    private EditText etRemarkName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_sign_name);
        App.getApp().getDoctorSourceComponent().inject(this);
        initTitle();
        mGridView = getViewById(R.id.gridView);
        etRemarkName = getViewById(R.id.et_sigin_name);


        mUserInfo = (PatientInfoResponse.UserInfo) getIntent().getSerializableExtra("DATA");
        // First of two chained requests; the grid gets an adapter only after both succeed. If
        // either fails, the grid stays empty and params stays empty.
        mDoctorDataSource.getGroupList().subscribe(new ResponseObserver<GroupResponse>() {
            @Override
            public void onSuccess(GroupResponse groupResponse) {
                handleData(groupResponse.Data);
            }
        });

        // The HTML <u> tag makes the patient's name show underlined.
        RxTextView.text(getViewById(R.id.tv_patient_name)).call(Html.fromHtml("<u>"+mUserInfo.UserName+"</u>"));
        etRemarkName.setText(getIntent().getStringExtra("USERNAME"));
    }

    private void initTitle() {
        RxTextView.text(getViewById(R.id.tv_prior)).call("标记姓名");
        RxTextView.text(getViewById(R.id.btn_later)).call("完成");
        // Clicks on both title buttons are delivered to call(View) below.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                // If the field is left empty, the patient's account UserName is sent instead. For
                // example, clearing the field and tapping "Done" submits UserName, so the request
                // never carries an empty remark name.
                remarkName = etRemarkName.getText().toString();
                if (TextUtils.isEmpty(remarkName)) {
                    remarkName = mUserInfo.UserName;
                }
                // Shown before the request and dismissed in onFinish.
                mProgressDialog = mDialogManager.showProgressDialog(this, "");
                // Sends the whole current params list, including groups the user never tapped, so
                // untouched memberships are sent again as they are.
                mDoctorDataSource.addPatient2MultiGroup(new AddPatient2MultiGroupBody(new AddPatient2MultiGroupBody.AddPatient2Multi(mUserInfo.UserId, remarkName, params)))
                        .subscribe(new ResponseObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                // A response with IsSuccess false goes to the same failure toast
                                // by calling onFailure(null) directly.
                                if (baseResponse.IsSuccess) {
                                    TipUtils.toast(getApplicationContext(), "标记姓名成功").show();
                                    // Posts the refresh event so that screens subscribed to it can
                                    // reload the patient list.
                                    EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                                    Intent data = new Intent();
                                    // The caller reads the saved name from the "remarkName" extra
                                    // of the OK result.
                                    data.putExtra("remarkName", remarkName);
                                    setResult(RESULT_OK, data);
                                    finish();
                                    finish();
                                } else onFailure(null);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                TipUtils.toast(getApplicationContext(), "标记姓名失败").show();
                            }

                            @Override
                            public void onFinish() {
                                // Closes the progress dialog that was opened just before the
                                // request.
                                mProgressDialog.dismiss();
                            }
                        });
                break;
        }
    }

    /**
     * Stores the full group list, then asks for the patient's own groups. initGrid runs only from
     * that second callback, so both lists are complete when it runs.
     */
    private void handleData(List<GroupResponse.Group> data) {
        mRawGroup = data;
        //添加我的所有分组
        for (GroupResponse.Group group : data) {
            // Appended in the same order as data, so mAllLabels.get(i) is the name of
            // mRawGroup.get(i).
            mAllLabels.add(group.PatientGroupName);
        }
        mDoctorDataSource.getChooseGroupList(mUserInfo.UserId).subscribe(new ResponseObserver<GroupResponse>() {
            @Override
            public void onSuccess(GroupResponse response) {
                //该患者分组
                for (GroupResponse.Group group : response.Data) {
                    mChosenLabels.add(group.PatientGroupName);
                    // Seeds params with the existing IDs, so tapping "Done" without changes keeps
                    // the patient in the same groups.
                    params.add(group.PatientGroupID);
                }
                initGrid();
            }
        });
    }

    private void initGrid() {
        // Building a new adapter resets the shared static selection map to false for every
        // position.
        mGridView.setAdapter(mAdapter = new LabelAdapter(this, mAllLabels));
        mGridView.setVerticalSpacing(60);
        //选中已存在的标签
        for (int i = 0; i < mAllLabels.size(); i++) {
            for (int j = 0; j < mChosenLabels.size(); j++) {
                if (mAllLabels.get(i).equals(mChosenLabels.get(j))) {
                    LabelAdapter.getIsSelected().put(i, true);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the holder of the tapped cell so its style can change at once.
                ChooseGroupActivity.ViewHolder vh = (ChooseGroupActivity.ViewHolder) view.getTag();
                //根据position获取分类的文本内容
                String s = mAllLabels.get(position);
                // The ID is taken from the same index in mRawGroup, which lines up with
                // mAllLabels.
                String groupId = mRawGroup.get(position).PatientGroupID;
                // Whether the group is selected is decided by whether its ID is in params, not by
                // the map. The map is then updated to match.
                if (!params.contains(groupId)) {
                    LabelAdapter.getIsSelected().put(position, true);
                    vh.textView.setBackgroundResource(R.drawable.bg_rect_round_green);
                    vh.textView.setTextColor(Color.parseColor("#ffffff"));
                    params.add(groupId);
                } else {
                    LabelAdapter.getIsSelected().put(position, false);

                    vh.textView.setBackgroundResource(R.drawable.bg_round_condition);
                    vh.textView.setTextColor(Color.parseColor("#4d4d4d"));
                    params.remove(groupId);
                }
                // Redraws the grid so getView applies the styles from the updated map.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the refresh event on back as well, so subscribers reload even when nothing was
     * submitted.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
        super.onBackPressed();
    }

    /**
     * Shows each group name as a label. getView picks the selected or unselected style from the
     * static map, keyed by position.
     */
    public static class LabelAdapter extends BaseAdapter {

        /**
         * Static, so the activity reads and writes it without an adapter reference. Each
         * constructor call replaces it with a new map.
         */
        private static HashMap<Integer, Boolean> isSelected;
        private Context context;
        private List<String> datas;

        public LabelAdapter(Context context, List<String> datas) {
            this.datas = datas;
            this.context = context;
            isSelected = new HashMap<>();
            initData();
        }

        /**
         * Gives every position an entry, so the Boolean read in getView always finds a value to
         * unbox.
         */
        private void initData() {
            for (int i = 0; i < datas.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public static HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            LabelAdapter.isSelected = isSelected;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the label text.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ChooseGroupActivity.ViewHolder holder;
            // Reuses the recycled view and its tagged holder when it is a LinearLayout; otherwise
            // it inflates the label layout and tags a new holder.
            if (convertView != null & convertView instanceof LinearLayout) {
                holder = (ChooseGroupActivity.ViewHolder) convertView.getTag();
            } else {

                holder = new ChooseGroupActivity.ViewHolder();
                convertView = View.inflate(context, R.layout.item_gridview_choose_group_label, null);

                holder.textView = (TextView) convertView.findViewById(R.id.tv_label);

                convertView.setTag(holder);
            }

            holder.textView.setText(datas.get(i));
            // Selected labels get the green background and light text; the others get the default
            // background and dark text, the same pair the click listener applies.
            if (getIsSelected().get(i)) {
                holder.textView.setBackgroundResource(R.drawable.bg_rect_round_green);
                holder.textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.textView.setBackgroundResource(R.drawable.bg_round_condition);
                holder.textView.setTextColor(Color.parseColor("#4d4d4d"));
            }
            return convertView;
        }
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
