/*
 * Builds an alphabetical patient list for a RecyclerView, with a header row before each
 * first-letter group. handleRawList keeps an unsorted copy of the input, sorts the caller's list
 * by the pinyin initial of each name, and interleaves header wrappers (tag set, no patient) with
 * patient wrappers into mList. It records the header indexes in mGroupPositions. Headers use view
 * type 1 and patient rows 0, and each type gets its own layout and height ratio. remove keeps
 * mList, the raw copy and the header indexes in step, and swipes on patient rows are forwarded to
 * a separate ItemTouchAdapter.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.adapter.helper.FlexItemTouchCallback;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Title: 我的患者Adapter
 */
public class MyPatientRecyclerAdapter extends RecyclerView.Adapter<MyPatientRecyclerAdapter.MyPatientHolder> implements FlexItemTouchCallback.ItemTouchAdapter {

    /**
     * Height ratio handed to UIUtil.configHeight when a header holder is created; patient rows use
     * mChildItemRatio.
     */
    static final double mGroupItemRatio = 0.0867;

    static final double mChildItemRatio = 0.1;

    List<MyPatientWrapper> mList = new ArrayList<>();

    /**
     * Indexes in mList of header rows, filled in handleRawList and refreshed in remove.
     */
    List<Integer> mGroupPositions = new ArrayList<>();

    /**
     * Copy of the input in its original order, returned by getRawPatientList and kept in step by
     * remove.
     */
    List<MyPatient> mRawPatientList;

    public MyPatientRecyclerAdapter(List<MyPatient> myPatientList) {
        handleRawList(myPatientList);
    }

    protected void handleRawList(List<MyPatient> myPatientList) {
        // The copy is taken before sorting, and the sort below reorders the caller's own list in
        // place.
        mRawPatientList = new ArrayList<>(myPatientList);
        // Names whose pinyin initial falls outside A to Z map to "#", which sorts before every
        // letter, so that group comes first.
        Collections.sort(myPatientList, (lhs, rhs) -> {
            String l = new MyPatientWrapper(lhs).getFirstLetter();
            String r = new MyPatientWrapper(rhs).getFirstLetter();
            return l.compareTo(r);
        });
        for (int i = 0; i < myPatientList.size(); i++) {
            MyPatient patient = myPatientList.get(i);
            MyPatientWrapper wrapper = new MyPatientWrapper(patient);
            // contains goes through MyPatientWrapper.equals, which compares first letters, so it
            // is true once any row with this letter is in mList. Because the list is sorted, that
            // row belongs to the current group and the patient is appended with no new header.
            // Initials W, W, Z give header W, patient, patient, header Z, patient.
            if (mList.contains(wrapper)) {
                mList.add(wrapper);
            } else {
                MyPatientWrapper group;
                // Derives the header letter the same way getFirstLetter does, so the header equals
                // every patient in its group.
                char c = Pinyin.toPinyin(patient.UserName.charAt(0)).toUpperCase().charAt(0);
                if (c >= 'A' && c <= 'Z') {
                    String firstChar = String.valueOf(c);
                    group = new MyPatientWrapper(null, firstChar);
                } else {
                    group = new MyPatientWrapper(null, "#");
                }
                mList.add(group);
                mList.add(wrapper);
            }
        }
        // Runs after mList is complete, and adds to mGroupPositions rather than replacing its
        // contents.
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isNormal()) {
                mGroupPositions.add(i);
            }
        }
    }

    /**
     * True only when the next row is a header, that is when position equals some header index
     * minus one; with headers at 0 and 3, position 2 gives true and position 1 gives false.
     */
    public boolean isLastChildInGroup(int position) {
        for (Integer i : mGroupPositions) {
            if (position == i - 1) {
                return true;
            }
        }
        return false;
    }


    @Override
    public MyPatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyPatientHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_group_mypatient, parent, false);
            // Each holder is sized once here from its type's ratio; binding does not resize it.
            UIUtil.configHeight(parent.getContext(), view, mGroupItemRatio);
            holder = new MyPatientHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandablelistview_child_mypatient, parent, false);
            UIUtil.configHeight(parent.getContext(), view, mChildItemRatio);
            holder = new MyPatientHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyPatientHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0/*normal*/) {
            MyPatient patient = mList.get(position).mPatient;
            holder.mNameTv.setText(patient.UserName);
            holder.mGenderTv.setText("性别:" + patient.SexName);
            holder.mAgeTv.setText("年龄:" + patient.Age + "岁");
            holder.mLocationTv.setText(patient.ProvinceName + patient.CityName);
            // With no province the pin icon is hidden but keeps its space.
            holder.mLocationIv.setVisibility(TextUtils.isEmpty(patient.ProvinceName) ? View.INVISIBLE : View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(patient.IconPath)
                    .placeholder(R.mipmap.ic_default_portrait)
                    .transform(new GlideCircleTransform(holder.itemView.getContext()))
                    .into(holder.mPortraitIv);
            holder.mPortraitIv.setTag(R.id.image_tag, position);
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mNameTv.setText(mList.get(position).mTag);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView's default view type is 0, so patient rows are 0 and headers 1, matching the
        // checks in onCreateViewHolder, onBindViewHolder and onSwiped.
        return getItem(position).isNormal() ? super.getItemViewType(position) : 1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Removes one row from mList and its patient from the raw copy, then rebuilds mGroupPositions
     * because every later index shifts down by one. It does not notify the RecyclerView itself.
     */
    public void remove(int position) {
        MyPatient patient = mList.get(position).mPatient;
        mList.remove(position);
        mRawPatientList.remove(patient);
        mGroupPositions.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isNormal()) {
                mGroupPositions.add(i);
            }
        }
    }

    public List<MyPatient> getRawPatientList() {
        return mRawPatientList;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onSwiped(int position) {
        // Header swipes are ignored; only patient rows reach mItemTouchAdapter, with the position
        // unchanged.
        int viewType = getItemViewType(position);
        if (viewType == 0/*normal*/ && mItemTouchAdapter != null) {
            mItemTouchAdapter.onSwiped(position);
        }
    }

    public MyPatientWrapper getItem(int position) {
        return mList.get(position);
    }

    protected FlexItemTouchCallback.ItemTouchAdapter mItemTouchAdapter;

    public void setItemTouchAdapter(FlexItemTouchCallback.ItemTouchAdapter itemTouchAdapter) {
        mItemTouchAdapter = itemTouchAdapter;
    }

    public static class MyPatientHolder extends RecyclerView.ViewHolder implements Checkable {

        public View mParent;

        public View mLine;

        public TextView mNameTv;

        public TextView mGenderTv;

        public TextView mAgeTv;

        public TextView mLocationTv;

        public ImageView mPortraitIv;

        public TextView mStatusTv;

        public CheckBox mCheckBox;

        public View mLocationIv;

        public MyPatientHolder(View v) {
            super(v);
            mParent = v.findViewById(R.id.holder);
            mLine = v.findViewById(R.id.line);
            mNameTv = (TextView) v.findViewById(R.id.tv_name);
            mGenderTv = (TextView) v.findViewById(R.id.tv_gender);
            mAgeTv = (TextView) v.findViewById(R.id.tv_age);
            mLocationTv = (TextView) v.findViewById(R.id.tv_location);
            mPortraitIv = (ImageView) v.findViewById(R.id.iv_portrait);
            mStatusTv = (TextView) v.findViewById(R.id.tv_status);
            mCheckBox = (CheckBox) v.findViewById(R.id.cb_choice);
            mLocationIv = v.findViewById(R.id.iv_icon);
        }

        @Override
        public void setChecked(boolean checked) {
            mCheckBox.setChecked(checked);
        }

        @Override
        public boolean isChecked() {
            return mCheckBox.isChecked();
        }

        @Override
        public void toggle() {
            mCheckBox.toggle();
        }
    }

    public static class MyPatientWrapper {

        public MyPatient mPatient;

        public String mTag;
        public boolean mIsChecked = false;

        public MyPatientWrapper(MyPatient patient) {
            mPatient = patient;
        }

        public MyPatientWrapper(MyPatient patient, String tag) {
            mPatient = patient;
            mTag = tag;
        }

        @Override
        public boolean equals(Object o) {
            // Two wrappers are equal when their first letters match, header or patient alike, so
            // equality means the same group rather than the same patient.
            if (o instanceof MyPatientWrapper) {
                MyPatientWrapper wrapper = (MyPatientWrapper) o;
                return getFirstLetter().equals(wrapper.getFirstLetter());
            }
            return super.equals(o);
        }

        public boolean isNormal() {
            // Headers are the wrappers that carry a tag; patient rows have none.
            return mTag == null;
        }

        public String getFirstLetter() {
            // For patient rows this is the uppercased first character of the pinyin of the name's
            // first character, or "#" outside A to Z, as the headers have it.
            if (mTag != null) {
                return mTag;
            }
            char c = Pinyin.toPinyin(mPatient.UserName.charAt(0)).toUpperCase().charAt(0);
            return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
        }
    }
}
