/*
 * Lets the user edit a contact address made of a summary line and a free-text detail field, where
 * the summary is built from a province, district and town picked on three linked wheels in a
 * bottom sheet. Incoming intent extras prefill both fields and the three area objects, and the
 * same keys carry the result back through setResult. Turning the province wheel reloads districts
 * from the database by parent id, which in turn reloads towns; every wheel writes the shared area
 * fields and names as it stops. Confirming copies the names into the summary, cancelling restores
 * the areas held when the sheet opened, and saving requires all three areas.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.database.DaoSession;
import com.belnelia.database.District;
import com.belnelia.database.DistrictDao;
import com.belnelia.database.Province;
import com.belnelia.database.Town;
import com.belnelia.database.TownDao;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.widget.WheelView;
import com.belnelia.doctorstudio.utils.DBUtils;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 联系地址
 * 包含三个地址联动
 */
@NBSInstrumented
public class SelectAddressActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Extra keys used both for reading the incoming address in initData and for writing the result
     * in saveAddress, so callers read the result with the same constants.
     */
    public static final String ADDRESS_SIMPLE = "ADDRESS_SIMPLE";
    public static final String ADDRESS_DETAIL = "ADDRESS_DETAIL";
    public static final String PROVINCE = "PROVINCE";
    public static final String DISTRICT = "DISTRICT";
    public static final String TOWN = "TOWN";

    /**
     * The summary field is filled only from select() or the incoming extra; the detail field is
     * free text returned as typed.
     */
    EditText mSimpleAddressEt, mDetailEt;
    District mDistrictArea;
    Town mTownArea;
    /**
     * Prefilled from the intent, overwritten when the sheet opens and as wheels stop, restored on
     * cancel; saveAddress refuses to finish while any of the three is null.
     */
    Province mProvinceArea;
    /**
     * Display names of the current wheel rows, concatenated by select(); a level with no entries
     * is the empty string so it adds nothing.
     */
    String mSelectedProvince = "";
    String mSelectedDistrict = "";
    String mSelectedTown = "";

    private BottomSheetDialog mBottomSheetDialog;
    private View mBottomWheel;
    private WheelView mProvince, mDistrict, mTown;
    private List<Province> mProvinceList;
    private List<Town> mTownList;
    private List<District> mDistrictList;
    private DaoSession mDaoSession;

    /**
     * Nothing in this class assigns these, so each opening of the sheet starts at row 0 of every
     * wheel rather than at the incoming areas.
     */
    int mDefaultProvinceIndex = 0;
    int mDefaultDistrictIndex = 0;
    int mDefaultTownIndex = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_address);
        mSimpleAddressEt = getViewById(R.id.tv_address);
        mDetailEt = getViewById(R.id.et_detail);

        // Both the row and the summary field register this activity as handler; call(View) sends
        // either id to selectAddress.
        RxUtil.bindEvents(getViewById(R.id.rl_address), this);
        RxUtil.bindEvents(mSimpleAddressEt, this);

        // The session must exist before initData, which queries provinces at once.
        mDaoSession = DBUtils.newDaoSession(this);

        initTitle();
        initData();
    }

    private void initData() {
        String simpleAddress = getIntent().getStringExtra(ADDRESS_SIMPLE);
        String detailAddress = getIntent().getStringExtra(ADDRESS_DETAIL);
        // Absent extras leave the areas null, so saving is refused until the sheet has been used.
        mProvinceArea = (Province) getIntent().getSerializableExtra(PROVINCE);
        mDistrictArea = (District) getIntent().getSerializableExtra(DISTRICT);
        mTownArea = (Town) getIntent().getSerializableExtra(TOWN);

        if (!TextUtils.isEmpty(simpleAddress)) {
            mSimpleAddressEt.setText(simpleAddress);
        }
        if (!TextUtils.isEmpty(detailAddress)) {
            mDetailEt.setText(detailAddress);
        }

        // Loaded once; province wheel indexes are positions in this list.
        mProvinceList = mDaoSession.getProvinceDao().queryBuilder().list();

        LogUtils.e("mProvinceList:" + mProvinceList.size());
        mDetailEt.setFocusable(true);
        mDetailEt.setFocusableInTouchMode(true);
        mDetailEt.requestFocus();
        // The window asks for the keyboard to be shown. hideKeyboard then hides it only when there
        // is a focused view with a window token.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        hideKeyboard();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            // 如果开启
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView)getViewById(R.id.tv_prior)).call("地址");

        // Observable.just emits the right-hand title button synchronously on subscribe, so the
        // label and click binding are in place before initView returns.
        Observable.just((View) findViewById(R.id.btn_later)).map(new Func1<View, TextView>() {
            @Override
            public TextView call(View view) {
                return (TextView)view;
            }
        }).subscribe(new Action1<TextView>() {
            @Override
            public void call(TextView textView) {
                textView.setText("保存");

                RxUtil.bindEvents(textView, SelectAddressActivity.this);
            }
        });
    }

    @Override
    public void call(View view) {
        // Ids not listed are ignored; R.id.ok is the confirm button inside the sheet, bound anew
        // each time the sheet is built.
        switch (view.getId()) {
            case R.id.rl_address:
            case R.id.tv_address:
                selectAddress();
                break;
            case R.id.ok:
                select();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                saveAddress();
                break;
        }
    }

    private void select() {
        // Names are joined with no separator: province "A", district "B", town "C" give "ABC", and
        // an empty town gives "AB". The area objects were already set by the wheels.
        mSimpleAddressEt.setText(mSelectedProvince + mSelectedDistrict + mSelectedTown);
        mBottomSheetDialog.dismiss();
    }

    private void selectAddress() {
        // A visible earlier sheet is dismissed before a fresh one is built, so only one sheet is
        // showing.
        if (null != mBottomSheetDialog && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        // Without loaded address data only a toast is shown and no sheet opens.
        if (!InfoProvider.isHasLoadDatabase(this)) {
            TipUtils.toast(mApp, "地址信息缺失").show();
        } else {
            // The wheels set the areas as they turn; cancelling the sheet restores the confirmed ones.
            Province province = mProvinceArea;
            District district = mDistrictArea;
            Town town = mTownArea;
            mBottomSheetDialog = null;
            mBottomWheel = null;
            // The wheel layout and its three wheels are inflated fresh on every opening, and the
            // listeners below are attached to these new instances.
            mBottomWheel = View.inflate(this, R.layout.dialog_bottom_wheel, null);
            mProvince = (WheelView)mBottomWheel.findViewById(R.id.province);
            mDistrict = (WheelView)mBottomWheel.findViewById(R.id.district);
            mTown = (WheelView) mBottomWheel.findViewById(R.id.town);
            RxUtil.bindEvents(mBottomWheel.findViewById(R.id.ok), this);
            UIUtil.configHeight(SelectAddressActivity.this, mBottomWheel, 0.3, R.id.holder);

            mProvince.setOnSelectListener(new WheelView.OnSelectListener() {

                @Override
                public void endSelect(int id, String text) {
                    // The id is the row index into mProvinceList.
                    mProvinceArea = mProvinceList.get(id);
                    mSelectedProvince = mProvinceArea.getAreaName();
                    List<District> districts = mDaoSession.getDistrictDao().queryBuilder()
                            .where(DistrictDao.Properties.ParentId.eq(mProvinceList.get(id).getAreaId()))
                            .build().list();
                    LogUtils.e("search result DistrictList:" + districts.size());
                    // When a province has no districts, the district and town wheels, their lists
                    // and the selected district and town are cleared.
                    if (districts.size() > 0) {
                        mDistrictList = districts;
                        mDistrict.setDistrictData(mDistrictList);
                        mDistrict.setDefault(0);
                        mDistrictArea = mDistrictList.get(0);
                        mSelectedDistrict = mDistrictArea.getAreaName();
                    } else {
                        mDistrictList = districts;
                        mDistrict.setDistrictData(mDistrictList);
                        mDistrictArea = null;
                        mSelectedDistrict = "";
                        mTownList = new ArrayList<>();
                        mTown.setTownData(mTownList);
                        mTownArea = null;
                        mSelectedTown = "";
                        return;
                    }

                    // The town list is keyed on the district the district wheel shows (its first
                    // row, reset just above), so the two wheels stay consistent.
                    mTownList = mDaoSession.getTownDao().queryBuilder()
                            .where(TownDao.Properties.ParentId.eq(mDistrictArea.getAreaId()))
                            .build().list();
                    LogUtils.e("search result mTownList:" + mTownList.size());
                    if (mTownList.size() > 0) {
                        mTown.setTownData(mTownList);
                        mTown.setDefault(0);
                        mTownArea = mTownList.get(0);
                        mSelectedTown = mTownArea.getAreaName();
                    } else {
                        mTown.setTownData(mTownList);
                        mTownArea = null;
                        mSelectedTown = "";
                    }
                }

                @Override
                public void selecting(int id, String text) {

                }
            });

            mDistrict.setOnSelectListener(new WheelView.OnSelectListener() {

                @Override
                public void endSelect(int id, String text) {
                    // The id indexes mDistrictList, which the province listener replaces, so it
                    // always refers to the list the wheel currently shows.
                    mDistrictArea = mDistrictList.get(id);
                    mSelectedDistrict = mDistrictArea.getAreaName();
                    mTownList = mDaoSession.getTownDao().queryBuilder()
                            .where(TownDao.Properties.ParentId.eq(mDistrictList.get(id).getAreaId()))
                            .build().list();
                    LogUtils.e("search result mTownList:" + mTownList.size());
                    if (mTownList.size() > 0) {
                        mTown.setTownData(mTownList);
                        mTown.setDefault(0);
                        mTownArea = mTownList.get(0);
                        mSelectedTown = mTownArea.getAreaName();
                    } else {
                        mTown.setTownData(mTownList);
                        mTownArea = null;
                        mSelectedTown = "";
                    }
                }

                @Override
                public void selecting(int id, String text) {

                }
            });

            mTown.setOnSelectListener(new WheelView.OnSelectListener() {

                @Override
                public void endSelect(int id, String text) {
                    // The town is the last level, so stopping here only updates the town and its
                    // name.
                    mTownArea = mTownList.get(id);
                    mSelectedTown = mTownArea.getAreaName();
                }

                @Override
                public void selecting(int id, String text) {
                }
            });

            // Initial fill cascades like the listeners: index 0 gives the first province, that
            // province's first district and that district's first town. Unlike the listeners, this
            // path reads index 0 directly, so it expects the first province to have a district and
            // that district a town.
            mProvince.setProvinceData(mProvinceList);
            mProvince.setDefault(mDefaultProvinceIndex);
            mProvinceArea = mProvinceList.get(mDefaultProvinceIndex);
            mSelectedProvince = mProvinceArea.getAreaName();
            mDistrictList = mDaoSession.getDistrictDao().queryBuilder()
                    .where(DistrictDao.Properties.ParentId.eq(mProvinceList.get(mDefaultProvinceIndex).getAreaId()))
                    .build().list();
            mDistrict.setDistrictData(mDistrictList);
            mDistrict.setDefault(mDefaultDistrictIndex);
            mDistrictArea = mDistrictList.get(mDefaultDistrictIndex);
            mSelectedDistrict = mDistrictArea.getAreaName();
            mTownList = mDaoSession.getTownDao().queryBuilder()
                    .where(TownDao.Properties.ParentId.eq(mDistrictList.get(mDefaultDistrictIndex).getAreaId()))
                    .build().list();
            mTown.setTownData(mTownList);
            mTown.setDefault(mDefaultTownIndex);
            mTownArea = mTownList.get(mDefaultTownIndex);
            mSelectedTown = mTownArea.getAreaName();

            // The locals captured above are restored on cancel (back or outside tap, since the
            // sheet is cancelable). Closing through ok calls dismiss, which under standard Dialog
            // behaviour does not run the cancel listener, so the new areas stay. The names are not
            // restored, but the next opening sets them again before select can use them.
            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setOnCancelListener(dialog -> {
                mProvinceArea = province;
                mDistrictArea = district;
                mTownArea = town;
            });
            mBottomSheetDialog.applyStyle(R.style.Material_App_BottomSheetDialog)
                    .contentView(mBottomWheel)
                    .heightParam(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .inDuration(500)
                    .cancelable(true).show();
        }
    }

    /**
     * Validation checks the area objects, not the summary text, so the text is returned as it
     * stands in the field.
     */
    private void saveAddress() {
        String address = ETool.getText(mSimpleAddressEt);
        if (mProvinceArea == null || mDistrictArea == null || mTownArea == null) {
            TipUtils.toast(this, "请选择地址").show();
        } else {
            String detail = ETool.getText(mDetailEt);
            Intent intent = new Intent();
            intent.putExtra(ADDRESS_SIMPLE, address);
            intent.putExtra(ADDRESS_DETAIL, detail);
            intent.putExtra(PROVINCE, mProvinceArea);
            intent.putExtra(DISTRICT, mDistrictArea);
            intent.putExtra(TOWN, mTownArea);
            // RESULT_OK is set only on this path; the prior button just goes back, setting no
            // result here.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * This and the following lifecycle hooks report the class name to the monitoring agent;
     * onCreate reports after super, the others before.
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
