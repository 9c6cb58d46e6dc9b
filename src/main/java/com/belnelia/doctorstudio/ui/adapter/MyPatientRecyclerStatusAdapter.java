/*
 * Binds a grouped patient list on top of MyPatientRecyclerAdapter's grouping: rows of view type 0
 * show a patient, and other rows show a group title. The selection state lives in each wrapper's
 * mIsChecked flag. changeCheckStatus flips that flag, onBindViewHolder shows it in the checkbox,
 * and getChosenList collects every wrapper with the flag set. Swipes are passed on only for
 * patient rows, so group titles are never removed through this adapter.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：我的病人RV适配器
 */
public class MyPatientRecyclerStatusAdapter extends MyPatientRecyclerAdapter {


    public MyPatientRecyclerStatusAdapter(List<MyPatient> myPatientList) {
        super(myPatientList);
    }

    @Override
    public void onBindViewHolder(MyPatientHolder holder, int position) {

        int itemType = getItemViewType(position);
        MyPatientWrapper wrapper = getItem(position);

        // 0 为病人条目，其余为分组标题
        if (itemType == 0) {

            MyPatient patient = wrapper.mPatient;
            holder.mNameTv.setText(patient.UserName);
            holder.mGenderTv.setText("性别:" + patient.SexName);
            holder.mAgeTv.setText("年龄:" + patient.Age + "岁");
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when ProvinceName is empty.
            holder.mLocationIv.setVisibility(TextUtils.isEmpty(patient.ProvinceName) ? View.INVISIBLE : View.VISIBLE);
            holder.mLocationTv.setText(patient.ProvinceName + patient.CityName);

            holder.mCheckBox.setChecked(wrapper.mIsChecked);
            holder.mParent.setOnClickListener(v -> holder.toggle());


            // The patient's own isChecked flag chooses between the status label and the checkbox,
            // while the checkbox's ticked state comes from the wrapper.
            if (patient.isChecked) {//选中
                holder.mStatusTv.setVisibility(View.VISIBLE);

                holder.mCheckBox.setVisibility(View.GONE);

            } else {

                holder.mStatusTv.setVisibility(View.GONE);

                holder.mCheckBox.setVisibility(View.VISIBLE);

            }

            Glide.with(holder.itemView.getContext())
                    .load(patient.IconPath)
                    .placeholder(R.mipmap.ic_default_portrait)
                    .transform(new GlideCircleTransform(holder.itemView.getContext()))
                    .into(holder.mPortraitIv);

            // Stores the adapter position on the portrait view under R.id.image_tag, so code that
            // receives this view can tell which row it belongs to.
            holder.mPortraitIv.setTag(R.id.image_tag, position);

            holder.mLine.setVisibility(View.GONE);

            // The separator line is shown only for the last patient row of a group, which marks
            // where that group ends.
            if (isLastChildInGroup(position)) {
                LogUtils.e(patient.UserName + "是该组的最后个孩子");
                holder.mLine.setVisibility(View.VISIBLE);
            } else {
                holder.mLine.setVisibility(View.GONE);
            }


        } else {

            // Group title rows reuse the name text view to show the wrapper's tag.
            holder.mNameTv.setText(wrapper.mTag);

        }
    }

    /**
     * 改变选择状态
     */
    public void changeCheckStatus(int position) {
        MyPatientWrapper item = getItem(position);
        // Only the flag changes and no notify call follows, so the checkbox shows the new state
        // when the row is next bound.
        item.mIsChecked = !item.mIsChecked;
    }

    /**
     * 获取已选中的病人列表
     */
    public List<MyPatient> getChosenList() {

        LogUtils.w(mGroupPositions.toString());

        List<MyPatient> chosens = new ArrayList<>();
        // Walks every wrapper in mList, group titles included, and keeps the patient of each one
        // whose mIsChecked flag is set.
        for (MyPatientWrapper wrapper : mList) {
            if (wrapper.mIsChecked) {
                chosens.add(wrapper.mPatient);
            }
        }
        return chosens;
    }

    @Override
    public MyPatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyPatientHolder holder;
        // 1 为分组标题
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_group_mypatient, parent, false);
            // Group titles are sized at a 0.0867 height ratio, and patient rows at a 0.10 ratio
            // applied through the R.id.holder view.
            UIUtil.configHeight(parent.getContext(), view, 0.0867);
            holder = new MyPatientHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_child_mypatient_spec, parent, false);
            UIUtil.configHeight(parent.getContext(), view, 0.10, R.id.holder);
            holder = new MyPatientHolder(view);
        }
        return holder;
    }

    @Override
    public void onSwiped(int position) {
        int itemType = getItemViewType(position);
        //分组不能删除
        if (itemType == 0) {
            if (mItemTouchAdapter != null) {
                mItemTouchAdapter.onSwiped(position);
            }
        }
    }
}
