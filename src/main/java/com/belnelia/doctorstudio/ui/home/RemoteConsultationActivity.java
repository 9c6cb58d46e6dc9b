/*
 * Loads one consultation order by the id from the launching intent and fills the patient and
 * consult views; the doctor can then pick a visit date and edit a remark. initView injects the
 * data source, reads the extras, binds the clicks and starts loadData. save reads back the shown
 * date and remark and sends them with the loaded order's code; on success, passEvent ends the
 * screen. mOrderDetail is the state these share, and save does nothing until loadData has set it.
 */
package com.belnelia.doctorstudio.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.UpdateConsultInfo;
import com.belnelia.doctorstudio.model.wrapper.request.UpdateConsultInfoBody;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.model.wrapper.response.OrderDetailResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.rey.material.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * 远程会诊: opened from a 远程会诊 message. Shows the consultation order "ModelId" and lets the
 * doctor record the visit date and a remark; once saved, the message event "EventID" is passed.
 */
public class RemoteConsultationActivity extends BaseActivity {

    /**
     * Set by the inject call in initView, which has to run before loadData uses it.
     */
    @Inject
    PatientDataSource mPatientDataSource;

    /**
     * Passed unchanged to getOrderDetail; this screen never checks it for null.
     */
    String mOrderId;
    /**
     * Null or empty means there is no message event to pass, and passEvent then only finishes the
     * screen.
     */
    String mEventId;
    OrderDetailResponse.OrderDetailEntity mOrderDetail;

    ImageView mPortraitIv;
    TextView mNameTv;
    TextView mAgeTv;
    TextView mSexTv;
    TextView mPhoneTv;
    TextView mTypeTv;
    TextView mDoctorTv;
    TextView mBookTimeTv;
    TextView mVisitTimeTv;
    EditText mRemarkEt;

    private DatePickerDialog mDatePickerDialog;
    /**
     * The picker opens on this date. handleData sets only the text view from VisitDateTime, not
     * this calendar, so the first open starts at the current time.
     */
    private Calendar mVisitCalendar = Calendar.getInstance();
    private SimpleDateFormat mDateFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_consultation);
        // Must come before loadData, which subscribes through mPatientDataSource.
        App.getApp().getPatientSourceComponent().inject(this);

        mOrderId = getIntent().getStringExtra("ModelId");
        mEventId = getIntent().getStringExtra("EventID");

        mPortraitIv = getViewById(R.id.iv_img);
        mNameTv = getViewById(R.id.tv_name);
        mAgeTv = getViewById(R.id.tv_age);
        mSexTv = getViewById(R.id.tv_sex);
        mPhoneTv = getViewById(R.id.tv_phone);
        mTypeTv = getViewById(R.id.tv_type);
        mDoctorTv = getViewById(R.id.tv_consultation_doctor);
        mBookTimeTv = getViewById(R.id.tv_time);
        mVisitTimeTv = getViewById(R.id.tv_visit_time);
        mRemarkEt = getViewById(R.id.et_beizhu);

        // Calls the RxTextView text action directly, which sets the title bar texts once.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("远程会诊");
        RxTextView.text((TextView) getViewById(R.id.btn_later)).call("保存");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);
        RxUtil.bindEvents(mVisitTimeTv, this);

        loadData();
    }

    private void loadData() {
        mPatientDataSource.getOrderDetail(mOrderId)
                .subscribe(new ResponseObserver<OrderDetailResponse>(this) {
                    @Override
                    public void onSuccess(OrderDetailResponse orderDetailResponse) {
                        mOrderDetail = orderDetailResponse.Data;
                        handleData(mOrderDetail);
                    }
                });
    }

    /**
     * Shown as OrderDetailRemoteConsulationFragment shows the same order.
     */
    private void handleData(OrderDetailResponse.OrderDetailEntity orderDetail) {
        if (orderDetail.UserInfo != null) {
            Glide.with(this).load(orderDetail.UserInfo.IconPath).placeholder(R.mipmap.ic_order_default_portrait).into(mPortraitIv);
            mNameTv.setText(orderDetail.UserInfo.UserName);
            mAgeTv.setText(orderDetail.UserInfo.Age + "岁");
            // Sex "0" shows 女; any other value, null included, shows 男.
            mSexTv.setText("0".equals(orderDetail.UserInfo.Sex) ? "女" : "男");
            mPhoneTv.setText("" + orderDetail.UserInfo.MobilePhone);
        }
        mTypeTv.setText(orderDetail.getConsultTypeName());
        mDoctorTv.setText(orderDetail.ConsultDocName + "（" + orderDetail.ConsultDocTitle + "） "
                + orderDetail.ConsultDocHospital + "  " + orderDetail.ConsultDocDepartment);
        // Dates come as "yyyy-MM-ddTHH:mm:ss"; only the day is shown.
        if (!TextUtils.isEmpty(orderDetail.BookDateTime)) {
            // Keeps the part before the first "T"; a value with no "T" is shown whole.
            mBookTimeTv.setText(orderDetail.BookDateTime.split("T")[0]);
        }
        if (!TextUtils.isEmpty(orderDetail.VisitDateTime)) {
            mVisitTimeTv.setText(orderDetail.VisitDateTime.split("T")[0]);
        }
        mRemarkEt.setText(orderDetail.OrderRemark);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                save();
                break;
            case R.id.tv_visit_time:
                pickVisitDate();
                break;
        }
    }

    /**
     * The visit date may be up to a year either side of today.
     */
    private void pickVisitDate() {
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -1);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, 1);
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(mVisitCalendar.getTimeInMillis());
        // temp collects the picked day while the dialog is open. mVisitCalendar changes only in
        // the confirm listener, so closing the dialog any other way keeps the old date.
        mDatePickerDialog = mDialogManager.showDatePickerDialog(this,
                min.getTimeInMillis(), max.getTimeInMillis(),
                new Date(mVisitCalendar.getTimeInMillis()), (oldDay, oldMonth, oldYear, newDay, newMonth, newYear) -> {
                    // Only year, month and day are set, so temp keeps the time of day copied from
                    // mVisitCalendar.
                    temp.set(Calendar.YEAR, newYear);
                    temp.set(Calendar.MONTH, newMonth);
                    temp.set(Calendar.DAY_OF_MONTH, newDay);
                }, v -> {
                    // Formatted as yyyy-MM-dd, the text that save later reads and sends.
                    mVisitCalendar.setTimeInMillis(temp.getTimeInMillis());
                    mVisitTimeTv.setText(mDateFormat.format(mVisitCalendar.getTime()));
                    // mDatePickerDialog is assigned from the return of showDatePickerDialog, so it
                    // is set by the time this listener can run.
                    mDatePickerDialog.dismiss();
                });
    }

    private void save() {
        // Nothing to save until the order has loaded.
        if (mOrderDetail == null) {
            return;
        }
        // The date comes from the text view, so it is either the day shown from VisitDateTime or
        // the last confirmed pick.
        String visitTime = ETool.getText(mVisitTimeTv);
        if (TextUtils.isEmpty(visitTime)) {
            TipUtils.toast(mApp, "请选择会诊时间").show();
            return;
        }
        // The order is identified by the loaded detail's OrderCode, not by mOrderId.
        mPatientDataSource.updateConsultInfo(new UpdateConsultInfoBody(
                new UpdateConsultInfo(mOrderDetail.OrderCode, visitTime, ETool.getText(mRemarkEt))))
                .subscribe(new ResponseObserver<BooleanResponse>(this) {
                    @Override
                    public void onSuccess(BooleanResponse booleanResponse) {
                        TipUtils.toast(mApp, "保存成功").show();
                        passEvent();
                    }
                });
    }

    /**
     * The recorded consultation completes the message event, which closes it; the screen then
     * finishes either way.
     */
    private void passEvent() {
        // With no event to pass, the screen closes right after the save toast.
        if (TextUtils.isEmpty(mEventId)) {
            finish();
            return;
        }
        // Nothing is shown on success; onFinish closes the screen.
        mPatientDataSource.passEvent(mEventId, null, true)
                .subscribe(new ResponseObserver<BooleanResponse>() {
                    @Override
                    public void onSuccess(BooleanResponse booleanResponse) {
                    }

                    @Override
                    public void onFinish() {
                        finish();
                    }
                });
    }
}
