/*
 * Shows the doctor's patients as an expandable list. A header block of patient groups comes first,
 * then every patient bucketed under the upper-case first letter of the pinyin of their name, with
 * '#' for any other character. initView must run first: it injects mPatientSource, caches the
 * screen height that sizes the header rows and binds the add and search views to call(View).
 * loadData requests the group list and then the patient list. The group response rebuilds the
 * header views, and the patient response rebuilds mGroupList, mChildList and a fresh
 * MyPatientAdapter. Row clicks, header clicks and the add menu each navigate to another activity.
 */
package com.belnelia.doctorstudio.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.zxing.integration.android.IntentIntegrator;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.PatientListResponse;
import com.belnelia.doctorstudio.ui.adapter.SimpleExpandableAdapter;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.info.CameraActivity;
import com.belnelia.doctorstudio.ui.patient.AddGroupActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.patient.SearchPatientsActivity;
import com.belnelia.doctorstudio.ui.patient.SpecificGroupActivity;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPatientFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * 请求码
     */
    private static final int REQUEST_ADD_PATIENT = 1003;
    /**
     * Created in initView from the activity and the dialog manager; it supplies the popup menu
     * that showAddMenu anchors under the add button.
     */
    HomeTitleBarPresenter mBarPresenter;
    /**
     * Injected in initView and null until then, which is why initData checks it before loading.
     */
    @Inject
    PatientDataSource mPatientSource;
    /**
     * 刷新控件
     */
    SwipyRefreshLayout mRefreshLayout;
    ExpandableListView mExpandableListView;
    /**
     * ExpandableListView的header View
     */
    List<View> mHeaderViews = new ArrayList<>();
    /**
     * 分组列表
     */
    List<GroupItem> mGroupList = new ArrayList<>();
    /**
     * patientList
     */
    List<ArrayList<MyPatient>> mChildList = new ArrayList<>();
    /**
     * Replaced on every patient response. It wraps mGroupList and mChildList, which must stay the
     * same length, with child list i holding the patients of group i.
     */
    MyPatientAdapter mAdapter;
    /**
     * 请求到的病人的信息列表
     */
    List<MyPatient> mPatientList;
    /**
     * 是否是第一次进入
     */
    boolean isFirstLoad = true;
    View mAddView;
    View mSearchView;
    /**
     * Screen height in pixels, read in initView. It is static, so every instance shares the latest
     * value, and setItemHeight multiplies it by one of the ratios below.
     */
    static int mScreenHeight;
    /**
     * Fractions of the screen height for the top label, each group header row and the 所有患者 label.
     * On a 1920 px screen a group row gets (int)(1920 * 0.0855) = 164 px.
     */
    static final double mLabelHeightRatio = 0.0779;
    static final double mGroupHeightRatio = 0.0855;
    static final double mLabel2HeightRatio = 0.0703;
    PercentLinearLayout mHeaderGroup;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection has to happen before loadData or initData touches mPatientSource.
        App.getApp().getPatientSourceComponent().inject(this);
        setContentView(R.layout.fragment_my_patients);
        //设置头部标题
        mBarPresenter = new HomeTitleBarPresenter(getActivity(), mDialogManager);
        initTitle();
        mRefreshLayout = getViewById(R.id.refreshLayout);
        mExpandableListView = getViewById(R.id.expandableListView);
        mAddView = getViewById(R.id.rl_add);
        mSearchView = getViewById(R.id.rl_search);
        mHeaderGroup = (PercentLinearLayout) getViewById(R.id.holder);
        // Element 1 of the returned size is the height. It must be cached here before addHeaders
        // calls setItemHeight.
        mScreenHeight = UIUtil.getScreenSize(getActivity())[1];
        //添加下拉刷新的监听
        getViewById(R.id.rl_search).setVisibility(View.VISIBLE);
        mRefreshLayout.setOnRefreshListener(this);
        //添加增加按钮的监听
        RxUtil.bindEvents(mAddView, this);
        RxUtil.bindEvents(getViewById(R.id.rl_search), this);
    }

    /**
     * 加载数据的主要方法
     */
    public void loadData() {
        LogUtils.w("loadData");
        Observable<GroupResponse> groupObservable = mPatientSource.getGroupList();
        Observable<PatientListResponse> patientsObservable = mPatientSource.getPatients();

        // concat subscribes to the patient request only after the group request completes, so the
        // headers are rebuilt before the list. An error from the group request ends the stream
        // before the patient request is made. The work runs on the io scheduler and results arrive
        // on the main thread, where the views are changed.
        Observable.concat(groupObservable, patientsObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<BaseResponse>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        LogUtils.e("MyPatientFragment Request ++");
                        // Any successful response clears the flag, so initData will not reload.
                        // onFailure sets it back so the next initData call retries.
                        isFirstLoad = false;
                        if (response instanceof GroupResponse) {
                            GroupResponse gResponse = (GroupResponse) response;
                            //先移除头部的view再添加是为了防止更新数据的时候同一个view添加多次的异常
                            reset(0);
                            addHeaders(gResponse.Data);
                        }
                        if (response instanceof PatientListResponse) {
                            PatientListResponse pResponse = (PatientListResponse) response;
                            // Empties the groups and children so handleData rebuilds them rather
                            // than appending to the previous load's data.
                            reset(1);
                            handleData(pResponse.Data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        isFirstLoad = true;
                    }

                    @Override
                    public void onFinish() {
                        // Hides the pull-to-refresh spinner if one is showing, whether the load
                        // succeeded or not.
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 清空数据
     *
     * @param tag 0:移除header view
     *            1:清空数据
     */
    private void reset(int tag) {
        // Any tag other than 0 or 1 does nothing.
        if (tag == 0) {
            for (View view : mHeaderViews) {
                mExpandableListView.removeHeaderView(view);
            }
        } else if (tag == 1) {
            mGroupList.clear();
            mChildList.clear();
        }
    }

    /**
     * 第一次进入该页面或者上次加载失败时，
     * 加载数据
     */
    public void initData() {
        // Loads only on the first call or after a failed load, and only once injection has set
        // mPatientSource.
        if (isFirstLoad && mPatientSource != null) {
            loadData();
        }
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        RxTextView.text((TextView) getViewById(R.id.title)).call("我的患者");
    }

    /**
     * 处理请求到的数据
     * 主要是按照患者名字的头部字母将数组
     * 进行分组，首字母不是字母的放在#组。
     *
     * @param data Json数据转换而来的对象
     */
    private void handleData(List<MyPatient> data) {
        // A null list becomes an empty one, which gives no groups and an empty adapter. Each
        // patient needs a non-empty UserName, because charAt(0) is read during both sorting and
        // grouping.
        mPatientList = data;
        String specialGroup = "#";
        if (mPatientList == null) {
            mPatientList = data = new ArrayList<>();
        }

        //先把list按照自己进行排序
        //方便后面的分组操作
        Collections.sort(data, (lhs, rhs) -> {
            char l = Pinyin.toPinyin(lhs.UserName.charAt(0)).toUpperCase().charAt(0);
            char r = Pinyin.toPinyin(rhs.UserName.charAt(0)).toUpperCase().charAt(0);
            int i = 0;
            if (l > r) i = 1;
            else if (l < r) i = -1;
            return i;
        });
        //分组操作
        for (MyPatient patient : data) {
            LogUtils.i(patient.UserName + " --> " +
                    Pinyin.toPinyin(patient.UserName.charAt(0)).toUpperCase().charAt(0));
            char c = Pinyin.toPinyin(patient.UserName.charAt(0)).toUpperCase().charAt(0);
            GroupItem group;
            // Keys outside A–Z, such as digits, all share the '#' group. The position of '#' among
            // the groups follows wherever the first such patient sorted.
            if (c >= 'A' && c <= 'Z') {
                String firstChar = String.valueOf(c);
                group = new GroupItem(firstChar);
            } else {
                group = new GroupItem(specialGroup);
            }
            // contains and indexOf rely on GroupItem.equals comparing names. A key already seen
            // therefore reuses its group, and the patient is appended to the child list at the
            // same index.
            if (mGroupList.contains(group)) {
                int index = mGroupList.indexOf(group);
                mChildList.get(index).add(patient);
            } else {
                mGroupList.add(group);
                ArrayList<MyPatient> list = new ArrayList<>();
                list.add(patient);
                mChildList.add(list);
            }
        }
        // A new adapter is set on every load, replacing the previous one.
        mExpandableListView.setAdapter(mAdapter = new MyPatientAdapter(mGroupList, mChildList));
        //默认展开所有组
        for (int i = 0; i < mGroupList.size(); i++) {
            // Every group is expanded so all patients show without tapping.
            mExpandableListView.expandGroup(i);
        }
        //监听事件
        mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            //单个患者
            MyPatient patient = mChildList.get(groupPosition).get(childPosition);
            Intent intent = new Intent(getActivity(), PatientNewActivity.class);
            intent.putExtra("userId", patient.LoginName);
            LogUtils.i("userId:" + patient.LoginName);
            intent.putExtra("Patient", patient);
            mNavigator.navigateTo(getActivity(), intent);
            return true;
        });
    }

    /**
     * 按照一定的规则排序list
     */
    private void sortList() {
        Collections.sort(mGroupList, (lhs, rhs) -> {
            char a = lhs.name.charAt(0);
            char b = rhs.name.charAt(0);
            return a > b ? 1 : (a == b ? 0 : -1);
        });
        Collections.sort(mChildList, (lhs, rhs) -> {
            char a = Pinyin.toPinyin(lhs.get(0).UserName.charAt(0)).toUpperCase().charAt(0);
            char b = Pinyin.toPinyin(rhs.get(0).UserName.charAt(0)).toUpperCase().charAt(0);
            return a > b ? 1 : (a == b ? 0 : -1);
        });
    }

    /**
     * 建立患者分组的分组列表的头部view
     *
     * @param data 分组的数据集
     */
    private void addHeaders(List<GroupResponse.Group> data) {
        // Starts the list afresh; reset(0) must already have removed the old header views from the
        // list view.
        mHeaderViews.clear();
        View view1 = setItemHeight(mLabelHeightRatio, R.layout.layout_mypatient_header_label);
        TextView tvLabel1 = view1.findViewById(R.id.tv_label);
        tvLabel1.setText("分组");
        mExpandableListView.addHeaderView(view1);
        mHeaderViews.add(view1);
        // One header row per group, in the order of data. An empty list leaves only the two
        // labels.
        for (GroupResponse.Group e : data) {
            View view = setItemHeight(mGroupHeightRatio, R.layout.layout_mypatient_header_group);
            TextView tvGroupName = view.findViewById(R.id.tv_group);
            tvGroupName.setText(e.PatientGroupName);
            // Each click handler captures its own group, so tapping a row opens
            // SpecificGroupActivity with that group under "DATA".
            final GroupResponse.Group group = e;
            RxUtil.bindEvents(view, clicked -> {
                Intent intent = new Intent(getActivity(), SpecificGroupActivity.class);
                intent.putExtra("DATA", group);
                mNavigator.navigateTo(getActivity(), intent);
            });
            mExpandableListView.addHeaderView(view);
            mHeaderViews.add(view);
        }
        View view2 = setItemHeight(mLabel2HeightRatio, R.layout.layout_mypatient_header_label);
        TextView tvLabel2 = view2.findViewById(R.id.tv_label);
        tvLabel2.setText("所有患者");
        mExpandableListView.addHeaderView(view2);
        mHeaderViews.add(view2);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        loadData();
    }

    /**
     * 设置item view的高度
     *
     * @param heightRatio 高度比例
     * @param layoutId    view的布局id
     */
    private View setItemHeight(double heightRatio, int layoutId) {
        // Inflated without a parent, so the root's layout params are not applied. The height is
        // set instead on the inner view with id holder, which every layoutId passed here must
        // contain.
        View rawView = View.inflate(getActivity(), layoutId, null);
        View holder = rawView.findViewById(R.id.holder);
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        // Truncated toward zero: 1920 * 0.0779 = 149.57 becomes 149 px.
        params.height = (int) (mScreenHeight * heightRatio);
        holder.setLayoutParams(params);
        return rawView;
    }

    @Override
    public void call(View v) {
        // Clicks from views with other ids are ignored.
        switch (v.getId()) {
            case R.id.rl_add:
                showAddMenu();
                break;
            case R.id.rl_search:
                SearchPatientsActivity.start(getActivity());
                break;
        }
    }

    /**
     * 显示菜单栏
     */
    private void showAddMenu() {
        mBarPresenter.showAddMenu(mAddView, (AdapterViewItemClickEvent adapterViewItemClickEvent) -> {
            // Menu positions map to adding a group (0), adding a patient (1, started for a result
            // with REQUEST_ADD_PATIENT) and QR scanning (2); any other position does nothing.
            switch (adapterViewItemClickEvent.position()) {
                case 0:
                    //新增分组操作
                    mNavigator.navigateTo(getActivity(), AddGroupActivity.class);
                    break;
                case 1:
                    //新增患者操作
                    Intent intent = new Intent(getActivity(), AddPatientActivity.class);
                    startActivityForResult(intent, REQUEST_ADD_PATIENT);
                    break;
                case 2:
                    // The zxing integrator is built on the host activity and runs the scan in
                    // CameraActivity with the orientation locked.
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.setOrientationLocked(true);
                    integrator.setCaptureActivity(CameraActivity.class);
                    integrator.initiateScan();
                    break;
            }
        });
    }

    /**
     * group Item view的holder类
     */
    public static class GroupViewHolder {
        public TextView labelTv;

        /**
         * Looks up tv_group, which the group row layout must provide.
         */
        public GroupViewHolder(View view) {
            this.labelTv = (TextView) view.findViewById(R.id.tv_group);
        }
    }

    /**
     * child item view的holder类
     */
    public static class ChildViewHolder {
        public TextView mNameTv;
        public TextView mGenderTv;
        public TextView mAgeTv;
        public TextView mLocationTv;
        public TextView mStatusTv;
        public ImageView mPortraitIv;
        public View mLine;
        public ImageView mLocationTagIv;

        /**
         * Caches every view that getChildView fills, so recycled rows skip findViewById.
         */
        public ChildViewHolder(View v) {
            mLine = v.findViewById(R.id.line);
            mNameTv = (TextView) v.findViewById(R.id.tv_name);
            mGenderTv = (TextView) v.findViewById(R.id.tv_gender);
            mAgeTv = (TextView) v.findViewById(R.id.tv_age);
            mLocationTv = (TextView) v.findViewById(R.id.tv_location);
            mPortraitIv = (ImageView) v.findViewById(R.id.iv_portrait);
            mStatusTv = (TextView) v.findViewById(R.id.tv_status);
            mLocationTagIv = (ImageView) v.findViewById(R.id.iv_icon);
        }
    }

    /**
     * 适配器
     */
    class MyPatientAdapter extends SimpleExpandableAdapter<GroupItem, MyPatient> {
        /**
         * Row heights as a fraction of the screen height. They are applied only when a row is
         * first inflated, and recycled rows keep the height they were given.
         */
        static final double mGroupItemRatio = 0.0915;
        static final double mChildItemRatio = 0.1045;
        /**
         * Reassigned on every getGroupView or getChildView call and used only within that call.
         */
        GroupViewHolder mGroupHolder;
        ChildViewHolder mChildHolder;

        public MyPatientAdapter(List groupList, List childList) {
            super(groupList, childList);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // View-holder pattern: a new row is inflated, sized and tagged with its holder, while
            // a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_expandablelistview_group_mypatient, null);
                configHeight(convertView, mGroupItemRatio, R.id.holder);
                mGroupHolder = new GroupViewHolder(convertView);
                convertView.setTag(mGroupHolder);
            } else {
                mGroupHolder = (GroupViewHolder) convertView.getTag();
            }
            mGroupHolder.labelTv.setText(((GroupItem) getGroup(groupPosition)).name);
            return convertView;
        }

        /**
         * 配置view的高度
         *
         * @param view     需要设置高度的view
         * @param ratio    设置高度的比例
         * @param holderId 设置高度的布局文件中的线性布局的id
         */
        private void configHeight(View view, double ratio, int holderId) {
            View holder = view.findViewById(holderId);
            ViewGroup.LayoutParams params = holder.getLayoutParams();
            // Reads the screen size on each call rather than using mScreenHeight.
            params.height = (int) (UIUtil.getScreenSize(getActivity())[1] * ratio);
            holder.setLayoutParams(params);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MyPatient patient = (MyPatient) getChild(groupPosition, childPosition);
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_expandablelistview_child_mypatient, null);
                configHeight(convertView, mChildItemRatio, R.id.holder);
                mChildHolder = new ChildViewHolder(convertView);
                convertView.setTag(mChildHolder);
            } else {
                mChildHolder = (ChildViewHolder) convertView.getTag();
            }
            mChildHolder.mNameTv.setText(patient.UserName);
            mChildHolder.mGenderTv.setText("性别:" + patient.SexName);
            mChildHolder.mAgeTv.setText("年龄:" + patient.Age + "岁");
            // Province and city are joined with no separator.
            mChildHolder.mLocationTv.setText(patient.ProvinceName + patient.CityName);

            mChildHolder.mStatusTv.setText(patient.CurrentStepName);
            // The location icon is hidden, keeping its space, when ProvinceName is null or empty.
            mChildHolder.mLocationTagIv.setVisibility(TextUtils.isEmpty(patient.ProvinceName) ? View.INVISIBLE : View.VISIBLE);
            // Glide loads the avatar cropped to a circle and shows the default portrait while
            // loading.
            Glide.with(mApp)
                    .load(patient.IconPath)
                    .placeholder(R.mipmap.ic_default_portrait)
                    .transform(new GlideCircleTransform(mApp))
                    .into(mChildHolder.mPortraitIv);

            //给头像加入位置tag
            mChildHolder.mPortraitIv.setTag(R.id.image_tag, "" + groupPosition + childPosition);
            // Only the last child of a group shows its divider line. The else branch is needed
            // because a recycled row may still have the line visible.
            if (isLastChild) {
                mChildHolder.mLine.setVisibility(View.VISIBLE);
            } else {
                mChildHolder.mLine.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 分组的组类
     */
    public static class GroupItem {
        public String name;

        public GroupItem(String name) {
            this.name = name;
        }
        @Override
        public boolean equals(Object o) {
            // Two groups are equal when their names match, and any other type is unequal. name is
            // assumed non-null here, and this equals is what contains and indexOf in handleData
            // use.
            return o instanceof GroupItem ? this.name.equals(((GroupItem) o).name) : false;
        }
    }
}
