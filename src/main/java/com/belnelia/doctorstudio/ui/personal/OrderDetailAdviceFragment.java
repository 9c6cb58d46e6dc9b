/*
 * Shows one order's details below a patient header and above a payment footer. initView reads the
 * order id from the DATA argument, builds the header, footer and list, and then asks
 * PatientDataSource for the order. handleData fills the header and footer and appends the order
 * rows to mItem2List, which the adapter already holds. orderDetail stays null until that reply
 * arrives, and call needs it to open the patient's page from the portrait. onDestroyView hands the
 * pending request and the progress dialog to endLoad when the view goes away.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.ListItem2;
import com.belnelia.doctorstudio.model.wrapper.response.OrderDetailResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 运动饮食医嘱详情
 */
 public class OrderDetailAdviceFragment extends BaseFragment {
    /**
     * Height ratios for the header, each row and the footer, passed to UIUtil.configHeight and to
     * the adapter.
     */
    private static final double mHeaderRatio = 0.243;
    private static final double mItemRatio = 0.0738;
    private static final double mFooterRatio = 0.141;
    TextView mNameTv, mAgeTv, mGenderTv, mPayStatusTv;
    ImageView mPortraitIv;
    OrderDetailResponse.OrderDetailEntity orderDetail;
    AdviceAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; handleData fills it in place and then notifies the
     * adapter.
     */
    List<ListItem2> mItem2List = new ArrayList<>();
    String mOrderId;
    ListView mListView;
    private BaseDialog mProgressDialog;

    private Subscription mOrderDetailSubscription;

    @Override
    public void onDestroyView() {
        endLoad(mOrderDetailSubscription, mProgressDialog);
        super.onDestroyView();
    }
    @Inject PatientDataSource mPatientDataSource;
    @Override protected void initView(Bundle savedInstanceState) {
        // Injection comes first because the request below uses mPatientDataSource.
        App.getApp().getPatientSourceComponent().inject(this);
        setContentView(R.layout.fragment_order_detail);
        initTitle();
        mListView = getViewById(R.id.listView);
        mOrderId = getArguments().getString("DATA");
        // The header and footer are added before setAdapter, because ListView before API 19
        // rejects headers and footers added after it.
        initBlock();
        mListView.setAdapter(mAdapter = new AdviceAdapter(getActivity(), mItem2List, R.layout.item_listview_orderdetail_advice, mItemRatio,
                R.id.holder));
        // Created before subscribing because onFinish dismisses it.
        mProgressDialog = mDialogManager.showProgressDialog(getActivity(), "");
        mOrderDetailSubscription = mPatientDataSource.getOrderDetail(mOrderId)
        .subscribe(new ResponseObserver<OrderDetailResponse>() {

            @Override
            public void onSuccess(OrderDetailResponse orderDetailResponse) {
                // Kept for call, which needs the user details when the portrait is tapped.
                orderDetail = orderDetailResponse.Data;
                handleData(orderDetailResponse.Data);
            }
            @Override public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }

    private void initBlock() {
        View header = View.inflate(getActivity(), R.layout.header_order_detail_advice, null);
        UIUtil.configHeight(getActivity(), header, mHeaderRatio, R.id.holder);
        mNameTv = (TextView) header.findViewById(R.id.tv_name);
        mAgeTv = (TextView) header.findViewById(R.id.tv_age);
        mGenderTv = (TextView) header.findViewById(R.id.tv_gender);
        mPortraitIv = (ImageView) header.findViewById(R.id.iv_portrait);
        View patientDesc = header.findViewById(R.id.rl_patient_desc);
        // The patient description row is hidden, though its clicks stay bound to goPatientDesc
        // through call.
        patientDesc.setVisibility(View.GONE);
        RxUtil.bindEvents(patientDesc, this);
        mListView.addHeaderView(header);
        RxUtil.bindEvents(getViewById(R.id.iv_portrait), OrderDetailAdviceFragment.this);
        View footer = View.inflate(getActivity(), R.layout.footer_balance, null);
        UIUtil.configHeight(getActivity(), footer, mFooterRatio, R.id.holder);
        mPayStatusTv = (TextView) footer.findViewById(R.id.tv_status);
        mListView.addFooterView(footer);
    }

    /**
     * Writes the patient fields into the header and the balance status into the footer, then
     * appends seven rows. The first row shows the order status in its own color in place of
     * content, and both fee rows end with 元 in orange.
     */
    private void handleData(OrderDetailResponse.OrderDetailEntity data) {
        mNameTv.setText(data.UserInfo.UserName);
        mAgeTv.setText(data.UserInfo.Age + "岁");
        // Only the code "0" shows 女; any other value, null included, shows 男.
        mGenderTv.setText("0".equals(data.UserInfo.Sex) ? "女" : "男");
        mPayStatusTv.setText(data.getBalanceStatus());
        mPayStatusTv.setTextColor(getResources().getColor(data.getBalanceStatusColor()));
        // Glide shows the default portrait while the image loads.
        Glide.with(this).load(data.UserInfo.IconPath).placeholder(R.mipmap.ic_order_default_portrait).into(mPortraitIv);
        ListItem2 item2 = new ListItem2("订单信息:", "", R.color.text_gray, data.getOrderStatus());
        item2.mStatusColor = data.getOrderStatusColor();
        mItem2List.add(item2);
        mItem2List.add(new ListItem2("订单号:", data.OrderCode, R.color.text_gray));
        mItem2List.add(new ListItem2("订单时间:", ETool.getTime(data.CreateDateTime), R.color.text_gray));
        mItem2List.add(new ListItem2("订单类型:", data.ProductName, R.color.text_gray));
        mItem2List.add(new ListItem2("咨询医生:", data.DoctorName + " (" + data.DoctorAddress + ")", R.color.text_gray));
        mItem2List.add(new ListItem2("咨询服务费:", String.valueOf(data.DocService.DocServiceFee) + "元",
                R.color.colorPrimaryOrange));
        mItem2List.add(new ListItem2("订单金额:", String.valueOf(data.TotalFee) + "元",
                R.color.colorPrimaryOrange));
        // The adapter already holds mItem2List, so notifying it is enough to show the new rows.
        mAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
        RxTextView.text(getViewById(R.id.tv_prior)).call("订单详情");
    }

    /**
     * Click handler for the views bound through RxUtil.bindEvents.
     */
    @Override public void call(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait:
                // Taps before the order reply arrives do nothing.
                if (orderDetail == null) {
                    break;
                }
                // Builds a patient from the order's user info for PatientNewActivity; SexName
                // receives the raw sex code, and the login name is also sent as userId.
                MyPatient patient = new MyPatient();
                patient.USERID = orderDetail.UserID;
                patient.LoginName = orderDetail.UserInfo.LoginName;
                patient.SexName = orderDetail.UserInfo.Sex;
                patient.UserName = orderDetail.UserInfo.UserName;
                patient.Age = Integer.valueOf(orderDetail.UserInfo.Age);
                patient.IconPath = orderDetail.UserInfo.IconPath;
                Intent intent = new Intent(getActivity(), PatientNewActivity.class);
                intent.putExtra("userId", orderDetail.UserInfo.LoginName);
                intent.putExtra("Patient", patient);
                mNavigator.navigateTo(getActivity(),  intent);
                break;
            case R.id.rl_patient_desc:
                goPatientDesc();
                break;
            case R.id.btn_prior:
                getActivity().finish();
                break;
        }
    }
    private void goPatientDesc() {
        Intent intent = new Intent(getActivity(), IllDescActivity.class);
        intent.putExtra("DATA", mOrderId);
        // Forwards the Patient argument, which OrderDetailActivity copied from its own intent
        // extras.
        intent.putExtra("Patient", getArguments().getSerializable("Patient"));
        startActivity(intent);
    }

    class AdviceAdapter extends CommonAdapter<ListItem2> {

        public AdviceAdapter(Context context, List<ListItem2> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }
        @Override public void convert(ViewHolder holder, int position, ListItem2 listItem2) {
            holder.setText(R.id.tv_label, listItem2.mLabel)
                    .setText(R.id.tv_content, listItem2.mContent)
                    .setTextColorRes(R.id.tv_content, listItem2.mContentColor)
                    .setText(R.id.tv_status, listItem2.mStatus)
                    .setTextColorRes(R.id.tv_status, listItem2.mStatusColor);
            // The last row gets the long divider and every other row gets the short one: when
            // getCount() is 7, only position 6 shows the long line.
            holder.setVisible(R.id.line_long,  position == getCount() - 1);
            holder.setVisible(R.id.line_short, position != getCount() - 1);
        }
    }
}
