/*
 * Collects a new patient's details in a form and submits them through the injected
 * PatientDataSource, or adds a patient by scanning a QR code. initView injects the data source and
 * routes clicks to call(View), which dispatches by view id to option dialogs, the group and
 * address pickers, the scanner or submit. The pickers and the scanner return through
 * onActivityResult, which stores the chosen address areas and groups in fields that addPatient
 * reads later, and which sends scan results to handleScanResult. Either successful add shows a
 * toast, posts a refresh event on EventBus and finishes the activity.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.database.District;
import com.belnelia.database.Province;
import com.belnelia.database.Town;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatientBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddPatientViaScanBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.dialog.RadioDialog;
import com.belnelia.doctorstudio.ui.info.CameraActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Description: 添加患者
 */
public class AddPatientActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult matches for the address and group pickers. Scan results
     * arrive under the scanner library's own request code, so these values must stay distinct from
     * it.
     */
    private static int REQUEST_ADDRESS = 777;
    private static int REQUEST_GROUP = 888;
    EditText mNameEt;
    EditText mPhoneEt;
    TextView mGenderTv;
    EditText mAgeEt;
    EditText mDrugHistoryEt;
    TextView mMarriedTv;
    TextView mPregnantTv;
    TextView mAddressTv;
    TextView mAddGroupTv;
    TextView mLabelsTv;
    @Inject
    PatientDataSource mPatientDataSource;
    /**
     * mGroupList holds the group names that mLabelsTv shows and that are handed back to the
     * picker. mChosenGroups holds the matching Group objects, whose PatientGroupID values are
     * submitted.
     */
    List<String> mGroupList = new ArrayList<>();
    /**
     * Address parts returned by SelectAddressActivity and passed back to it on each later visit.
     * addPatient refuses to submit unless all three areas are non-null.
     */
    String mSimpleAddress, mDetailAddress;
    Province mProvinceArea;
    District mDistrictArea;
    Town mTownArea;
    List<GroupResponse.Group> mChosenGroups = new ArrayList<>();
    private RadioDialog mRadioDialog;
    private BaseDialog mProgressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_patient);
        // Injection must happen here, before any click handler or result callback can reach
        // mPatientDataSource.
        App.getApp().getPatientSourceComponent().inject(this);
        initTitles();
        mGenderTv = (TextView) getViewById(R.id.et_gender);
        mMarriedTv = (TextView) getViewById(R.id.et_married);
        mPregnantTv = (TextView) getViewById(R.id.et_pregnant);
        mAddressTv = (TextView) getViewById(R.id.et_location);
        mNameEt = (EditText) getViewById(R.id.et_name);
        mPhoneEt = (EditText) getViewById(R.id.et_phone);
        mAgeEt = (EditText) getViewById(R.id.et_age);
        mDrugHistoryEt = (EditText) getViewById(R.id.et_history);
        mAddGroupTv = (TextView) getViewById(R.id.tv_add);
        mLabelsTv = (TextView) getViewById(R.id.tv_label);
        // Each view bound here has its clicks dispatched by id in call(View).
        RxUtil.bindEvents((View) getViewById(R.id.rl_gender), this);
        RxUtil.bindEvents((View) getViewById(R.id.rl_married), this);
        RxUtil.bindEvents((View) getViewById(R.id.rl_pregnant), this);
        RxUtil.bindEvents((View) getViewById(R.id.rl_address), this);
        RxUtil.bindEvents(mAddGroupTv, this);
        RxUtil.bindEvents(mLabelsTv, this);
        RxUtil.bindEvents((View) getViewById(R.id.btn_submit), this);
        // Clears the age field whenever its text starts with a sign: typing "-5" empties it. The
        // resulting "" fires this observer again and passes the check, so it does not loop.
        RxTextView.textChanges(mAgeEt)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        String s = charSequence.toString();
                        if (s.startsWith("-") || s.startsWith("+")) {
                            mAgeEt.setText("");
                        }
                    }
                });
    }

    /**
     * 头部标题
     */
    private void initTitles() {
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        // Sets the title and gives the right-hand button a scan icon; that button starts the
        // scanner through call(View).
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("添加患者");
        ((ImageView) getViewById(R.id.iv_later)).setImageResource(R.mipmap.ic_menu_scan);
        RxUtil.bindEvents((View) getViewById(R.id.btn_later), this);
    }

    /**
     * 单选dialog
     *
     * @param result          option显示在哪里
     */
    private void showOptionDialog(String title, String option1, String option2, int defaultPosition, TextView result) {
        // Writes the chosen option into result. If the gender dialog gets position 0 ("男"),
        // pregnancy is forced to "否", and rl_pregnant then refuses to open because it only allows
        // "女". mRadioDialog is reassigned on each call, so the lambda dismisses whichever dialog
        // is current.
        mRadioDialog = mDialogManager.showRadioDialog(this, title, option1, option2,
                (position) -> {
                    result.setText(position == 0 ? option1 : option2);
                    if (title.contains("性别")) {
                        if (position == 0) {
                            mPregnantTv.setText("否");
                        }
                    }
                    mRadioDialog.dismiss();
                }, defaultPosition);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                addByScan();
                break;
            case R.id.tv_add:
                goAddGroup(null);
                break;
            case R.id.tv_label:
                // Hands the current names to the picker; goAddGroup leaves out the extra when the
                // list is empty.
                goAddGroup((ArrayList<String>) mGroupList);
                break;
            case R.id.rl_address:
                goSelectAddress();
                break;
            case R.id.rl_gender:
                // The preselected position is the option the field shows; an empty field
                // preselects neither (-1), so that the first tap picks what was tapped.
                showOptionDialog("性别", "男", "女", Arrays.asList("男", "女").indexOf(ETool.getText(mGenderTv)), mGenderTv);
                break;
            case R.id.rl_married:
                showOptionDialog("婚姻状况", "已婚", "未婚", Arrays.asList("已婚", "未婚").indexOf(ETool.getText(mMarriedTv)), mMarriedTv);
                break;
            case R.id.rl_pregnant:
                // The pregnancy choice opens only when gender reads "女"; any other value,
                // including an empty field, only shows a toast.
                if (ETool.getText(mGenderTv).equals("女")) {
                    showOptionDialog("是否怀孕", "是", "否", Arrays.asList("是", "否").indexOf(ETool.getText(mPregnantTv)), mPregnantTv);
                } else {
                    TipUtils.toast(mApp, "该项不可选").show();
                }
                break;
            case R.id.btn_submit:
                addPatient();
                break;
        }
    }

    /**
     * 处理扫描的结果
     */
    private void handleScanResult(IntentResult result) {
        String userId = "";
        try {
            // The caller has already checked that the contents are non-null.
            String rawUrl = result.getContents();
            LogUtils.i("Scanned: " + rawUrl);

            // Content that does not start with "http" is taken as the app's own scheme. The fixed
            // prefix is cut off and the id is read after the first "=". For example, remaining
            // params "x=42&y=1" give "42". Content with no "=" throws, is caught and shows a
            // toast, and userId stays empty.
            if (!rawUrl.startsWith("http") && !rawUrl.startsWith("https")) {
                String params = rawUrl.substring("belnelia://".length());
                LogUtils.i("params:" + params);
                // The id runs from the "=" to the next "&", if any.
                userId = params.split("=")[1].split("&")[0];
            } else {
                // Web links open in an external viewer through ACTION_VIEW. userId stays empty on
                // this branch, so no add request is sent.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(rawUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TipUtils.toast(this, "无法识别该二维码").show();
        }
        // Only a non-empty id parsed from the app scheme triggers the add-by-scan request.
        if (!TextUtils.isEmpty(userId)) {
            mPatientDataSource
                    .addPatientViaScan(new AddPatientViaScanBody(userId), userId)
                    .subscribe(new ResponseObserver<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            TipUtils.toast(getApplicationContext(), "添加成功").show();
                            EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                            AddPatientActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * 扫描二维码添加患者
     */
    private void addByScan() {
        // The result comes back through onActivityResult, where parseActivityResult recognises the
        // scanner's request code.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(true);
        integrator.setCaptureActivity(CameraActivity.class);
        integrator.initiateScan();
    }

    /**
     * 跳转去tag界面
     */
    private void goAddGroup(ArrayList<String> strs) {
        Intent intent = new Intent(this, ChooseGroupActivity.class);
        // The extra is left out for a null or empty list, so the picker receives no preselection.
        if (strs != null && strs.size() > 0) intent.putStringArrayListExtra("DATA", strs);
        startActivityForResult(intent, REQUEST_GROUP);
    }

    /**
     * 跳转去选择地址界面
     */
    private void goSelectAddress() {
        Intent intent = new Intent(this, SelectAddressActivity.class);
        intent.putExtra("ADDRESS_SIMPLE", mSimpleAddress);
        intent.putExtra("ADDRESS_DETAIL", mDetailAddress);
        intent.putExtra("PROVINCE", mProvinceArea);
        intent.putExtra("DISTRICT", mDistrictArea);
        intent.putExtra("TOWN", mTownArea);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The display text joins the simple and detail addresses, while the three area objects are
        // kept for submission.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADDRESS) {
            mSimpleAddress = data.getStringExtra("ADDRESS_SIMPLE");
            mDetailAddress = data.getStringExtra("ADDRESS_DETAIL");
            mProvinceArea = (Province) data.getSerializableExtra("PROVINCE");
            mDistrictArea = (District) data.getSerializableExtra("DISTRICT");
            mTownArea = (Town) data.getSerializableExtra("TOWN");
            mAddressTv.setText(mSimpleAddress + mDetailAddress);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GROUP) {
            // The names and the "group" list of Group objects both come from the picker; the
            // objects replace the earlier selection entirely.
            mGroupList = data.getStringArrayListExtra("DATA");
            mChosenGroups.clear();
            mChosenGroups.addAll((List<GroupResponse.Group>) data.getSerializableExtra("group"));
            // Joins the names with commas, so ["A","B"] becomes "A,B". An empty selection clears
            // and hides the label and shows the add button again.
            if (mGroupList.size() > 0) {
                mLabelsTv.setVisibility(View.VISIBLE);
                mAddGroupTv.setVisibility(View.GONE);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mGroupList.size(); i++) {
                    if (i == 0) builder.append(mGroupList.get(i));
                    else builder.append(",").append(mGroupList.get(i));
                }
                mLabelsTv.setText(builder.toString());
            } else {
                mLabelsTv.setText("");
                mLabelsTv.setVisibility(View.GONE);
                mAddGroupTv.setVisibility(View.VISIBLE);
            }
        }
        // For the picker request codes this yields null, so only scanner results reach
        // handleScanResult. A cancelled scan gives null contents and is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);//因为二维码扫描回调也必须request=IntentIntegrator.REQUEST_CODE
        if (result != null && result.getContents() != null) {
            handleScanResult(result);
        }
    }

    /**
     * 添加患者
     */
    private void addPatient() {
        String name = ETool.getText(mNameEt);
        String phone = ETool.getText(mPhoneEt);
        String age = ETool.getText(mAgeEt);
        // Gender sends "1" only for "男", so an empty field sends "0". Married sends "1" unless the
        // field reads "未婚", and pregnant sends "1" unless it reads "否", so untouched fields send
        // "1".
        String sex = "男".equals(ETool.getText(mGenderTv)) ? "1" : "0";
        String isMarried = "未婚".equals(ETool.getText(mMarriedTv)) ? "0" : "1";
        String isPregnant = "否".equals(ETool.getText(mPregnantTv)) ? "0" : "1";
        String drugHistory = ETool.getText(mDrugHistoryEt);
        // Only the detail part is sent as the address text; the regions are sent separately as
        // area ids.
        String address = mDetailAddress;
        // Checks run in order, and the first failure shows a toast and sends nothing. Gender,
        // marital status and pregnancy are not checked here.
        if (TextUtils.isEmpty(name)) {
            TipUtils.toast(this, "请填写姓名").show();
        } else if (TextUtils.isEmpty(phone)) {
            TipUtils.toast(this, "请填写联系电话").show();
        } else if (TextUtils.isEmpty(age)) {
            TipUtils.toast(this, "请填写年龄").show();
        } else if (mProvinceArea == null || mDistrictArea == null || mTownArea == null) {
            TipUtils.toast(this, "请完善地址信息").show();
        } else {
            List<String> group = new ArrayList<>();
            for (GroupResponse.Group g : mChosenGroups) {
                group.add(g.PatientGroupID);
            }
            // An empty drug history is sent as "无" instead.
            if (TextUtils.isEmpty(drugHistory)) drugHistory = "无";
            // The observer's onFinish closes this dialog.
            mProgressDialog = mDialogManager.showProgressDialog(this, "");
            // Group ids come from mChosenGroups, and the three area ids are unboxed with
            // longValue; the address check above guarantees the areas are non-null.
            mPatientDataSource.addPatient(new AddPatientBody(new AddPatientBody.AddPatientInfo(name, phone, sex, age, address,
                    isMarried, isPregnant, drugHistory, group, mProvinceArea.getAreaId().longValue(),
                    mDistrictArea.getAreaId().longValue(), mTownArea.getAreaId().longValue())))
                    .subscribe(new ResponseObserver<StringResponse>() {
                        @Override
                        public void onSuccess(StringResponse stringResponse) {
                            TipUtils.toast(getApplicationContext(), "添加成功").show();
                            EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_MYPATIENT));
                            AddPatientActivity.this.finish();
                        }

                        @Override
                        public void onFinish() {
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

}
