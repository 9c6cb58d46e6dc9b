/*
 * Shows the doctor's offline consultation sessions as a two-level list that stays fully expanded:
 * each group is a session with its time span and address, and each child is a registered patient.
 * initView injects the data source, binds the views and calls loadData, which the pull-to-refresh
 * callback also calls. handleData stores the groups, rebuilds mChildList from each group's RegList
 * and installs a new OfflineConsultAdapter. The adapter reads mGroupList and mChildList by
 * position, so the two lists must stay index-aligned. Tapping a patient's prescription button
 * opens GivePrescriptionActivity for that patient.
 */
package com.belnelia.doctorstudio.ui.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.OfflineConsultResponse;
import com.belnelia.doctorstudio.ui.adapter.SimpleExpandableAdapter;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.patient.GivePrescriptionActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class OfflineConsultFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener{

    /**
     * Set by the injector when initView calls inject on the doctor source component; loadData
     * dereferences it, so injection must happen first.
     */
    @Inject
    DoctorDataSource mDoctorSource;
    ExpandableListView mExpandableListView;
    SwipyRefreshLayout mRefreshLayout;
    /**
     * Read once in initView; handleData uses element 1 to size the list dividers.
     */
    int[] mScreenSize;

    List<OfflineConsultResponse.OfflineGroup> mGroupList;
    /**
     * One child list per group, index-aligned with mGroupList; it is cleared and refilled in place
     * on every load, so the same list object is handed to each new adapter.
     */
    List<List<OfflineConsultResponse.OfflineGroup.OfflineConsult>> mChildList = new ArrayList();
    OfflineConsultAdapter mAdapter;
    /**
     * Fraction of screen-size element 1 used as the divider height in pixels.
     */
    private static final double mChildDividerRatio = 0.015;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before loadData at the end of this method, which calls into mDoctorSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        this.setContentView(R.layout.fragment_consult_offline);
        mScreenSize = UIUtil.getScreenSize(mApp);
        mExpandableListView = (ExpandableListView) getViewById(R.id.expandableListView);
        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // The first load starts as soon as the view is built, since initLoad below does nothing.
        loadData();
    }

    @Override
    protected void initLoad() {
    }

    /**
     * Requests the offline sessions and passes the response's Data list to handleData; both the
     * first load and every refresh go through here.
     */
    private void loadData() {
        mDoctorSource.getOfflinePatients(true)
                .switchMap(response -> Observable.just(response))
                .subscribe(new ResponseObserver<OfflineConsultResponse>() {
                    @Override
                    public void onSuccess(OfflineConsultResponse offlineConsultResponse) {
                        handleData(offlineConsultResponse.Data);
                    }

                    @Override
                    public void onFinish() {
                        // Stops the refresh spinner only if one is showing; the null check covers
                        // a layout that is not bound yet.
                        if (null != mRefreshLayout && mRefreshLayout.isRefreshing())
                            mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Replaces the displayed data wholesale: a fresh adapter is set on each call, and groups are
     * expanded only afterwards, because expandGroup needs the adapter's groups to exist.
     */
    private void handleData(List<OfflineConsultResponse.OfflineGroup> data) {
        mGroupList = data;
        mChildList.clear();
        // Example: group A with 3 registrations and group B with none give mChildList [[3 items],
        // []], so child positions index straight into each group's RegList.
        for (int i = 0; i < mGroupList.size(); i++) {
            mChildList.add(mGroupList.get(i).RegList);
        }

        // Example: a value of 1920 in element 1 gives 1920 * 0.015 = 28.8, which the cast
        // truncates to 28 px.
        mExpandableListView.setDividerHeight((int) (mScreenSize[1] * mChildDividerRatio));
        mExpandableListView.setAdapter(mAdapter = new OfflineConsultAdapter(mGroupList, mChildList));
        // Consume group clicks so groups cannot be collapsed
        mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return true;
        });

        // Expanding every group after the adapter is set, together with the consumed group clicks,
        // keeps every patient row visible.
        for (int i = 0; i < mGroupList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }

        // Returning true consumes row taps, so only the prescription button inside a row reacts.
        mExpandableListView.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
            return true;
        });
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The direction is ignored; a pull from either end reloads the whole list.
        loadData();
    }

    class OfflineConsultAdapter extends SimpleExpandableAdapter<OfflineConsultResponse.OfflineGroup, OfflineConsultResponse.OfflineGroup.OfflineConsult> {

        public OfflineConsultAdapter(List<OfflineConsultResponse.OfflineGroup> gData, List<List<OfflineConsultResponse.OfflineGroup.OfflineConsult>> cData) {
            super(gData, cData);
        }

        /**
         * Row heights as fractions of screen-size element 1, applied by configHeight: 0.08 for
         * session headers and 0.16 below for patient rows.
         */
        private static final double mGroupItemHeightRatio = 0.08;
        private static final double mChildItemHeightRatio = 0.16;
        /**
         * These holders are reassigned on every getGroupView and getChildView call and refer only
         * to the row being bound at that moment.
         */
        private GroupHolder mGroupHolder;
        private ChildHolder mChildHolder;

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // New rows are inflated and sized once; recycled rows reuse the holder stored in their
            // tag and keep the height already set.
            if (null == convertView) {
                convertView = View.inflate(parent.getContext(), R.layout.item_expandablelistview_group, null);
                configHeight(convertView, mGroupItemHeightRatio, R.id.holder);
                mGroupHolder = new GroupHolder(convertView);
                convertView.setTag(mGroupHolder);
            } else {
                mGroupHolder = (GroupHolder) convertView.getTag();
            }

            OfflineConsultResponse.OfflineGroup group = mGroupList.get(groupPosition);

            StringBuilder timePeriod = new StringBuilder();
            // Splits the ETool.getTime output on spaces; the first token is compared as the day
            // part and the second is used as the time part.
            String[] startSplit = ETool.getTime(group.StartDate).split(" ");
            String[] endSplit = ETool.getTime(group.EndDate).split(" ");
            // With the same first token, start "X 09:00" and end "X 11:30" render as "X 09:00 -
            // 11:30"; otherwise both full strings are joined with " - ".
            if (startSplit[0].equals(endSplit[0])){
                timePeriod.append(ETool.getTime(group.StartDate)).append(" - ").append(endSplit[1]);
            }else {
                timePeriod.append(ETool.getTime(group.StartDate)).append(" - ").append(ETool.getTime(group.EndDate));
            }
            mGroupHolder.mTimeTv.setText(timePeriod.toString());
            mGroupHolder.mAddressTv.setText(group.DetailAddress);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(parent.getContext(), R.layout.item_listview_consult_offine, null);
                configHeight(convertView, mChildItemHeightRatio, R.id.holder);
                mChildHolder = new ChildHolder(convertView);
                convertView.setTag(mChildHolder);
            } else {
                mChildHolder = (ChildHolder) convertView.getTag();
            }

            OfflineConsultResponse.OfflineGroup.OfflineConsult consult = mChildList.get(groupPosition).get(childPosition);
            mChildHolder.mNameTv.setText(consult.UserName);
            mChildHolder.mGenderTv.setText(consult.Sex);
            mChildHolder.mAgeTv.setText(consult.Age + "岁");
            mChildHolder.mPhoneTv.setText(consult.Phone);
            // An empty or null address shows blank text, and the location icon is hidden with it.
            mChildHolder.mLocationTv.setText(TextUtils.isEmpty(consult.Address) ? "" : consult.Address);
            mChildHolder.mLocationTag.setVisibility(TextUtils.isEmpty(consult.Address) ? View.GONE : View.VISIBLE);//如果地址为空，标记隐藏
            mChildHolder.mTypeTv.setText(consult.DiseaseName);
            mChildHolder.mStepTv.setText(FormatterUtil.step(consult.CurrentStep));
            // A new listener is set on every bind, so a recycled row's button always refers to the
            // consult it currently shows.
            mChildHolder.mRecipeTv.setOnClickListener((v) -> {
                Intent intent = new Intent(getActivity(), GivePrescriptionActivity.class);
                MyPatient patient = new MyPatient(consult.UserID, consult.UserName, consult.Phone);
                // Age arrives as a string; a value that does not parse leaves 0 on the patient
                // passed to the prescription screen.
                int age = 0;
                try {
                    age = Integer.parseInt(consult.Age);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                patient.Age = age;
                patient.IconPath = consult.HeadIcon;
                // The receiving activity reads the patient under the key "Patient".
                intent.putExtra("Patient", patient);
                startActivity(intent);
            });

            // Shows the default portrait until HeadIcon loads; loading into the holder's view lets
            // Glide replace a recycled row's earlier request.
            Glide.with(mContentView.getContext())
                    .load(consult.HeadIcon)
                    .placeholder(R.mipmap.ic_order_default_portrait)
                    .into(mChildHolder.mPortraitIv);
            // Tags the portrait with its position, for example "2/0" for group 2, child 0.
            mChildHolder.mPortraitIv.setTag(R.id.image_tag, groupPosition + "/" + childPosition);
            return convertView;
        }

        /**
         * Sets the height of the view with id holderId inside the row to the given fraction of
         * screen-size element 1, read fresh from the activity on each call.
         */
        private void configHeight(View view, double ratio, int holderId) {
            View holder = view.findViewById(holderId);
            ViewGroup.LayoutParams params = holder.getLayoutParams();
            params.height = (int) (UIUtil.getScreenSize(getActivity())[1] * ratio);
            holder.setLayoutParams(params);
        }
    }

    /**
     * Caches a session header's text views so recycled rows skip repeated lookups.
     */
    static class GroupHolder {
        public TextView mTimeTv, mAddressTv;

        public GroupHolder(View v) {
            mTimeTv = (TextView) v.findViewById(R.id.tv_time);
            mAddressTv = (TextView) v.findViewById(R.id.tv_address);
        }
    }

    /**
     * Caches a patient row's views; the prescription button is kept as a plain View because only
     * its click listener is used.
     */
    static class ChildHolder {
        public TextView mNameTv, mGenderTv, mAgeTv, mPhoneTv, mLocationTv, mTypeTv, mStepTv;
        public View mRecipeTv;
        public ImageView mLocationTag, mPortraitIv;

        public ChildHolder(View v) {
            mNameTv = (TextView) v.findViewById(R.id.tv_name);
            mGenderTv = (TextView) v.findViewById(R.id.tv_gender);
            mAgeTv = (TextView) v.findViewById(R.id.tv_age);
            mPhoneTv = (TextView) v.findViewById(R.id.tv_phone);
            mLocationTv = (TextView) v.findViewById(R.id.tv_location);
            mTypeTv = (TextView) v.findViewById(R.id.tv_type);
            mStepTv = (TextView) v.findViewById(R.id.tv_step);
            mLocationTag = (ImageView) v.findViewById(R.id.iv_1);
            mPortraitIv = (ImageView) v.findViewById(R.id.iv_portrait);
            mRecipeTv = v.findViewById(R.id.btn_submit);
        }
    }
}
