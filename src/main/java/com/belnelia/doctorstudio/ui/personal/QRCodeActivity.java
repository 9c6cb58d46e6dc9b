/*
 * Shows the signed-in doctor's profile card (name, title, hospital, avatar) and a QR code that
 * encodes a registration address carrying the doctor's user ID. initView reads the doctor record
 * from InfoProvider, fills the text views, loads the avatar through Glide, and defers QR
 * generation until the image view has been laid out. A tap on the back button reaches call through
 * RxUtil.bindEvents, and call closes the screen. The remaining lifecycle overrides only report
 * create, resume, start and stop events to the tracing agent around the superclass calls.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.QRCodeUtil;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class QRCodeActivity extends BaseActivity implements TraceFieldInterface {

    // 二维码
    ImageView mQRCodeIv;
    // 昵称
    TextView mNameTv;
    // 职称
    TextView mTitleTv;
    //医院
    TextView mHospitalTv;
    // 头像
    ImageView mAvatarIv;

    @Override
    protected void initView(Bundle bundle) {
        // The layout must be set before any getViewById lookup, since those lookups search the
        // inflated content.
        setContentView(R.layout.activity_qrcode);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("我的二维码");
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);

        mQRCodeIv = (ImageView) getViewById(R.id.iv_qr_code);
        mNameTv = (TextView) getViewById(R.id.tv_name);
        mTitleTv = (TextView) getViewById(R.id.tv_title);
        mHospitalTv = (TextView) getViewById(R.id.tv_location);
        mAvatarIv = (ImageView) getViewById(R.id.iv_portrait);

        // The fields of doctorInfo are read below without a null check, so a stored doctor record
        // must exist when this screen opens; it is final so the posted lambda can capture it.
        final DocInfoResponse.DoctorInfo doctorInfo = InfoProvider.getDoctorInfo(this);
        mNameTv.setText(doctorInfo.DocName);
        mTitleTv.setText(doctorInfo.DocTitle);
        mHospitalTv.setText(doctorInfo.DocHospital);
        Glide.with(this).load(doctorInfo.IconPath).placeholder(R.mipmap.ic_personal_specialist).into(mAvatarIv);

        mQRCodeIv.post(() -> { // 布局完成后才能取得宽高，再生成二维码
            // The doctor's UserID is appended as the docId query parameter, so each doctor gets a
            // distinct code.
            final String url = "http://www.clinic.example/m/UserRegister?docId=" + doctorInfo.UserID + "&from=5";
            // The bitmap is requested at the view's measured width and height, so the generated
            // code matches the view's size in pixels.
            final Bitmap bitmap = QRCodeUtil.create2DCoderBitmap(url, mQRCodeIv.getWidth(), mQRCodeIv.getHeight());
            mQRCodeIv.setImageBitmap(bitmap);
        });
    }

    @Override
    public void call(View view) {
        // Only the back button is handled; any other view ID passed here does nothing.
        switch (view.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate returns and is keyed by this class's name.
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
        // Start and stop are reported before delegating to the superclass.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
