/*
 * Shows the profile of the doctor whose id InfoProvider holds, and lets the user change the
 * portrait, the common contact and the intro. initView takes the info from InfoProvider, or
 * fetches it by doctor id and stores it there, and init then fills the views. The editors are
 * started for a result, and onActivityResult writes the returned text into the view, into
 * mDoctorInfo and back into InfoProvider. A cropped portrait is uploaded and shown from the local
 * file. Its server path is then saved and an EventBus refresh event is posted.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.http.rest.UploadDataSource;
import com.belnelia.doctorstudio.model.event.MessageEvent;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UploadPortraitResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Doctor profile screen. It shows the info InfoProvider keeps, or fetches and keeps it, and
 * opens editors for the portrait, contact and intro.
 */
@NBSInstrumented
public class PersonalInfoActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Request codes for the contact and intro editors. The portrait crop uses the literal 11, so
     * these must stay different from it.
     */
    private static final int REQUEST_CONTACT = 901;
    private static final int REQUEST_INTRO = 902;

    ImageView mAvatarIv;
    TextView mNameTv;
    TextView mAgeTv;
    TextView mPhoneTv;
    TextView mDepartmentTv;
    TextView mTitleTv;
    TextView mAccountTv;
    TextView mHospitalTv;
    TextView mGenderTv;
    TextView mContactTv;
    TextView mIntroTv;

    /**
     * Null while the first fetch is pending. call() checks it before opening an editor, and each
     * edit writes into this object before it is saved.
     */
    DocInfoResponse.DoctorInfo mDoctorInfo;

    /**
     * Built directly with the current base URL rather than injected.
     */
    UploadDataSource mUploadDataSource;

    @Inject
    DoctorDataSource mDoctorDataSource;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_info);
        // Injection has to finish before the fetch below uses mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);

        mDoctorInfo = InfoProvider.getDoctorInfo(this);
        mUploadDataSource = new UploadDataSource(App.currentUrl());

        mNameTv = (TextView) getViewById(R.id.tv_name);
        mPhoneTv = (TextView) getViewById(R.id.tv_phone);
        mGenderTv = (TextView) getViewById(R.id.tv_gender);
        mContactTv = (TextView) getViewById(R.id.tv_contact);
        mHospitalTv = (TextView) getViewById(R.id.tv_hospital);
        mDepartmentTv = (TextView) getViewById(R.id.tv_department);
        mIntroTv = (TextView) getViewById(R.id.tv_intro);
        mAgeTv = (TextView) getViewById(R.id.tv_age);
        mAccountTv = (TextView) getViewById(R.id.tv_account);
        mTitleTv = (TextView) getViewById(R.id.tv_title);
        mAvatarIv = (ImageView) getViewById(R.id.iv_portrait);

        mContactTv = (TextView) getViewById(R.id.tv_contact);
        // Clicks on these rows and on the back button arrive in call(View).
        RxUtil.bindEvents(getViewById(R.id.rl_portrait), this);
        RxUtil.bindEvents(getViewById(R.id.rl_contact), this);
        RxUtil.bindEvents(getViewById(R.id.rl_intro_1), this);
        RxUtil.bindEvents(getViewById(R.id.rl_intro_2), this);

        // On a cache miss the views stay empty and mDoctorInfo stays null until the response
        // arrives. The response is then kept by InfoProvider.
        if (mDoctorInfo == null) {
            mDoctorDataSource.getDoctorInfo(InfoProvider.getDoctorId(PersonalInfoActivity.this)).subscribe(new ResponseObserver<DocInfoResponse>() {
                @Override
                public void onSuccess(DocInfoResponse docInfoResponse) {
                    InfoProvider.saveDoctorInfo(getApplicationContext(), docInfoResponse.Data);
                    mDoctorInfo = docInfoResponse.Data;
                    init(docInfoResponse.Data);
                }
            });
        } else {
            init(mDoctorInfo);
        }

        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("个人信息");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
    }

    private void init(DocInfoResponse.DoctorInfo data) {
        // The placeholder shows until IconPath loads, and the circle transform rounds the avatar.
        Glide.with(this)
                .load(data.IconPath)
                .placeholder(R.mipmap.ic_order_default_portrait)
                .transform(new GlideCircleTransform(this))
                .into(mAvatarIv);
        mNameTv.setText(data.DocName);
        mPhoneTv.setText(data.MobilePhone);
        mGenderTv.setText(data.getGender());
        // Age is converted to a string first, because TextView.setText(int) would treat an int as
        // a resource id.
        mAgeTv.setText(String.valueOf(data.Age));
        mAccountTv.setText(data.LoginName);
        mHospitalTv.setText(data.DocHospital);
        mDepartmentTv.setText(data.DocDepartment);
        mTitleTv.setText(data.DocTitle);
        mIntroTv.setText(data.DocDescrip);

        ETool.setText(mContactTv, data.CommonContact);
    }

    private void selectImg() {
        Intent intent = new Intent(this, CropImageActivity.class);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor returns a different result code and changes nothing here.
        if (RESULT_OK == resultCode) {
            if (requestCode == 11) {
                // The crop screen returns the image as a File under the DATA extra.
                File portrait = (File) data.getSerializableExtra("DATA");
                uploadPortrait(portrait);
            } else if (requestCode == REQUEST_CONTACT) {
                String phone = data.getStringExtra("DATA");
                mContactTv.setText(phone);
                // The info InfoProvider keeps is updated, so reopening the screen shows the
                // edited value without a fetch.
                mDoctorInfo.CommonContact = phone;
                InfoProvider.saveDoctorInfo(mApp, mDoctorInfo);

            } else if (requestCode == REQUEST_INTRO) {
                String intro = data.getStringExtra("DATA");
                mIntroTv.setText(intro);
                // Same order as for the contact: view first, then the cached object, then
                // InfoProvider.
                mDoctorInfo.DocDescrip = intro;
                InfoProvider.saveDoctorInfo(mApp, mDoctorInfo);
            }
        }
    }

    private void uploadPortrait(File portrait) {
        // The whole file is sent as one request body of type multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), portrait);
        mUploadDataSource.uploadPortrait(requestBody, InfoProvider.getDoctorId(mApp))
                .subscribe(new ResponseObserver<UploadPortraitResponse>(this) {
                    @Override
                    public void onSuccess(UploadPortraitResponse uploadPortraitResponse) {
                        TipUtils.toast(mApp, "上传成功").show();
                        // Loads the local file and skips both the disk and the memory cache, so a
                        // file at a reused path is read afresh instead of served from a cached
                        // copy.
                        Glide.with(mApp)
                                .load(portrait.getPath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(R.mipmap.ic_personal_specialist)
                                .fitCenter()
                                .transform(new GlideCircleTransform(PersonalInfoActivity.this))
                                .into(mAvatarIv);

                        try {
                            DocInfoResponse.DoctorInfo docInfo = mDoctorInfo;
                            // Only the FilePath of the first entry is kept. If Data is empty or
                            // mDoctorInfo is still null, the exception is printed, the new image
                            // stays on screen, and nothing is saved or posted.
                            docInfo.IconPath = uploadPortraitResponse.Data.get(0).FilePath;
                            InfoProvider.saveDoctorInfo(mApp, docInfo);
                            // Posted after the cache is updated, so subscribers to
                            // EVENT_REFRESH_DOC_INFO that reload the info read the new icon path.
                            EventBus.getDefault().post(new MessageEvent(Constant.EVENT_REFRESH_DOC_INFO));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void call(View v) {
        Intent intent;
        switch (v.getId()) {
            // The upload uses only the doctor id, so the portrait row needs no null check on
            // mDoctorInfo.
            case R.id.rl_portrait:
                selectImg();
                break;

            case R.id.rl_contact:
                if (mDoctorInfo == null) break; // the info is still on its way
                intent = new Intent(this, ModifyProfileActivity.class);
                intent.putExtra("DATA", mDoctorInfo.CommonContact);
                startActivityForResult(intent, REQUEST_CONTACT);
                break;
            // Both intro rows open the same editor, prefilled with the current intro.
            case R.id.rl_intro_1:
            case R.id.rl_intro_2:
                if (mDoctorInfo == null) break;
                intent = new Intent(this, BriefIntroActivity.class);
                intent.putExtra("DATA", mDoctorInfo.DocDescrip);
                startActivityForResult(intent, REQUEST_INTRO);
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * The overrides from here to the end only report each lifecycle event to the networkbench
     * agent around the superclass call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
