/*
 * Shows one remote consultation order and lets the doctor cancel it while it is unpaid. initView
 * injects the data source, binds the title bar and views, then requests the order detail by the id
 * from the "DATA" argument while a progress dialog is shown. On success handleData fills the
 * views, and onFinish dismisses the dialog. The close button in the title bar opens a confirm
 * dialog whose yes branch calls cancelOrder, then posts an OrderEvent and finishes the host
 * activity. The pending request and the dialog go to endLoad when the view is destroyed.
 */
package com.belnelia.doctorstudio.ui.info;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.belnelia.doctorstudio.model.event.OrderEvent;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.OrderDetailResponse;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;

import javax.inject.Inject;

import rx.Subscription;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class OrderDetailRemoteConsulationFragment extends BaseFragment {  //远程会诊订单

    /**
     * Set by the injector at the start of initView, and needed before the detail request uses it.
     */
    @Inject
    PatientDataSource mPatientDataSource;

    TextView tvCode;   //订单号
    TextView tvOderTime;  //  下单时间
    TextView tvOderStatus;   //支付状态
    TextView tvOderPrice;  // 金额
    ImageView ivImg; //头像
    TextView tvName; //名字
    TextView tvAge; //年龄
    TextView tvSex; //性别
    TextView tvPhone; //电话
    TextView tvType;//会诊类型
    TextView tvConsultationDoctor;//  建议会诊医生
    TextView tvChiefPhysician; //  建议会诊科室主任
    TextView tvTime;//日期
    EditText etBeiZhu; //  医生备注

    TextView tvClose; // 取消按钮
    /**
     * Order id read from the "DATA" argument; both the detail load and the cancel request use it.
     */
    String mOrderId;
    private BaseDialog mProgressDialog;
    private Subscription mDetailSubscription;

    /**
     * Last loaded detail; stays null until the request succeeds.
     */
    OrderDetailResponse.OrderDetailEntity orderDetail;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection must come first, because mPatientDataSource is used a few steps later for the
        // detail request.
        App.getApp().getPatientSourceComponent().inject(this);

        setContentView(R.layout.fragment_order_detail_remote_consulation);
        // initTitle runs before the request so that tvClose is assigned before handleData sets its
        // visibility.
        initTitle();
        mOrderId = getArguments().getString("DATA");
        tvCode = (TextView) getViewById(R.id.text_code);   //订单号
        tvOderTime = (TextView) getViewById(R.id.text_order_time);  //  下单时间
        tvOderStatus = (TextView) getViewById(R.id.text_order_status);  //支付状态
        tvOderPrice = (TextView) getViewById(R.id.text_order_price);  // 金额
        ivImg = (ImageView) getViewById(R.id.iv_img); //头像
        tvName = (TextView) getViewById(R.id.tv_name); //名字
        tvAge = (TextView) getViewById(R.id.tv_age); //年龄
        tvSex = (TextView) getViewById(R.id.tv_sex);
        tvPhone = (TextView) getViewById(R.id.tv_phone); //电话
        tvType = (TextView) getViewById(R.id.tv_type); //类型
        tvConsultationDoctor = (TextView) getViewById(R.id.tv_consultation_doctor);
        tvChiefPhysician = (TextView) getViewById(R.id.tv_chief_physician);
        tvTime = (TextView) getViewById(R.id.tv_time); //日期
        etBeiZhu = (EditText) getViewById(R.id.et_beizhu); //备注
        // The dialog stays up until onFinish of the request dismisses it, and it is also passed to
        // endLoad in onDestroyView.
        mProgressDialog = mDialogManager.showProgressDialog(getActivity(), "");
        // The observer fills the views only on success, and onFinish dismisses the dialog. The
        // subscription is kept so onDestroyView can hand it to endLoad.
        mDetailSubscription = mPatientDataSource.getOrderDetail(mOrderId)
                .subscribe(new ResponseObserver<OrderDetailResponse>() {
                    @Override
                    public void onSuccess(OrderDetailResponse orderDetailResponse) {
                        orderDetail = orderDetailResponse.Data;
                        handleData(orderDetail);
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Hands the pending detail request and its dialog to the base class's endLoad before the
        // view hierarchy is torn down.
        endLoad(mDetailSubscription, mProgressDialog);
        super.onDestroyView();
    }

    /**
     * Copies each shown field from the detail into the views. UserInfo must be non-null, and
     * ConsultType must be non-null because a switch on a null String throws.
     */
    private void handleData(OrderDetailResponse.OrderDetailEntity orderDetail) {
        tvCode.setText(orderDetail.OrderCode);
        if (!TextUtils.isEmpty(orderDetail.CreateDateTime)) {
            tvOderTime.setText(ETool.getTime(orderDetail.CreateDateTime));
        }
        tvOderStatus.setText(orderDetail.getOrderStatus());
        // The close button starts visible from initTitle. It stays visible only when the status
        // text contains 未支付, so other orders cannot be cancelled from this screen.
        if (tvOderStatus.getText().toString().contains("未支付")) {  //只有未支付状态能取消订单
            tvClose.setVisibility(View.VISIBLE);
        } else {
            tvClose.setVisibility(View.GONE);
        }
        // String concatenation puts the yuan sign after TotalFee, so 50 is shown as 50元.
        tvOderPrice.setText(orderDetail.TotalFee + "元");  // 金额
        Glide.with(this).load(orderDetail.UserInfo.IconPath).placeholder(R.mipmap.ic_order_default_portrait).into(ivImg);
        tvName.setText(orderDetail.UserInfo.UserName); //名字
        tvAge.setText(orderDetail.UserInfo.Age + "岁"); //年龄
        // Only the exact string "0" maps to 女; any other value, including null, shows 男.
        tvSex.setText("0".equals(orderDetail.UserInfo.Sex) ? "女" : "男");
        tvPhone.setText("" + (orderDetail.UserInfo.MobilePhone)); //电话
        // Codes "0" to "3" map to the four consultation kinds. Any other code leaves tvType with
        // whatever the layout set.
        switch (orderDetail.ConsultType) {
            case "0":
                tvType.setText("远程影像会诊");
                break;
            case "1":
                tvType.setText("远程病理会诊");
                break;
            case "2":
                tvType.setText("交互式临床会诊");
                break;
            case "3":
                tvType.setText("交互式临床会诊（加急）");
                break;
        }
        //建议会诊医生
        tvConsultationDoctor.setText(orderDetail.ConsultDocName + "（" + orderDetail.ConsultDocTitle + "） "
                + orderDetail.ConsultDocHospital + "  " + orderDetail.ConsultDocDepartment);
        //建议会诊科室
        tvChiefPhysician.setText(orderDetail.DoctorName); //推荐医生
        //预约时间
        if (!TextUtils.isEmpty(orderDetail.BookDateTime)) {
            // Keeps only the part before the first T, so a combined date-and-time value shows only
            // its date. A value without a T is shown whole.
            String[] temp = orderDetail.BookDateTime.split("T");
            tvTime.setText("" + temp[0]);
        }
        //备注
        etBeiZhu.setText(orderDetail.OrderRemark);
    }


    private void initTitle() {
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("远程会诊订单");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        tvClose = (TextView) getViewById(R.id.tv_close);
        tvClose.setText("取消订单");
        tvClose.setVisibility(View.VISIBLE);
        RxUtil.bindEvents(getViewById(R.id.tv_close), this);
    }


    /**
     * The yes button calls cancelOrder. Only on success does it toast, post OrderEvent(10) on the
     * default EventBus and finish the host activity. The no button only dismisses the dialog.
     */
    private void cancelRecipeOrder() {
        AlertDialog d = new AlertDialog.Builder(getActivity())
                .setTitle("是否取消订单?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPatientDataSource.cancelOrder(mOrderId).subscribe(new ResponseObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                TipUtils.toast(mApp, "取消成功").show();
                                EventBus.getDefault().post(new OrderEvent(10));
                                getActivity().finish();
                            }
                        });
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        d.show();
    }


    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                cancelRecipeOrder();
                break;
            case R.id.btn_prior:
                getActivity().finish();
                break;
        }
    }
}
