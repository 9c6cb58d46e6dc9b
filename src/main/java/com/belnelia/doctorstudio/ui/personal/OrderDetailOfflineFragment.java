/*
 * Shows a clinic-visit order: a header with the patient's name, age, gender and portrait, rows
 * built from the order and its visit registration, and a footer with the balance status. initView
 * injects the data source, builds the header, footer and adapter, shows a progress dialog and
 * requests the order by the id passed under "DATA". The success callback stores the entity and
 * fills the views, and the finish callback closes the dialog. In call(View), the portrait opens
 * the patient screen once data has loaded, and the back button finishes the activity.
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
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 线下订单详情
 */

public class OrderDetailOfflineFragment extends BaseFragment {

    /**
     * 各部分的相对高度比例
     */
    private static final double mHeaderRatio = 0.243; //头部高度
    /**
     * Height fraction for each list row, passed to the adapter.
     */
    private static final double mItemRatio = 0.0738; //listview条目高度
    /**
     * Fraction used by initBlock to size the balance footer.
     */
    private static final double mFooterRatio = 0.141; //页脚高度

    /**
     * Filled by the injection call that opens initView.
     */
    @Inject
    PatientDataSource mPatientDataSource;
    ListView mListView;
    String mOrderId; //入参订单ID，用来获取数据

    TextView mNameTv, mAgeTv, mGenderTv, mPayStatusTv;
    ImageView mPortraitIv;

    /**
     * Shared with mAdapter. handleData appends to it and then notifies the adapter.
     */
    List<ListItem2> mItem2List = new ArrayList<>();
    OrderOfflineAdapter mAdapter;

    /**
     * Set only in the success callback. call(View) treats null as not yet loaded.
     */
    OrderDetailResponse.OrderDetailEntity orderDetail;

    private BaseDialog mProgressDialog;

    private Subscription mOrderDetailSubscription;

    @Override
    public void onDestroyView() {
        // Gives the request subscription and progress dialog to endLoad before the base class
        // destroys the view.
        endLoad(mOrderDetailSubscription, mProgressDialog);
        super.onDestroyView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before the request below, which uses the injected data source.
        App.getApp().getPatientSourceComponent().inject(this);
        setContentView(R.layout.fragment_order_detail);
        initTitle();
        mListView = (ListView) getViewById(R.id.listView);
        // Requires arguments holding the order id under "DATA". If no arguments were set,
        // getArguments() is null and this throws.
        mOrderId = getArguments().getString("DATA");

        // Header and footer are attached before setAdapter, which older Android versions require
        // for ListView headers and footers.
        initBlock();
        mListView.setAdapter(mAdapter = new OrderOfflineAdapter(getActivity(), mItem2List,
                R.layout.item_listview_orderdetail_advice, mItemRatio, R.id.holder));

        mProgressDialog = mDialogManager.showProgressDialog(getActivity(), "");
        // The progress dialog shown just before this request is dismissed in onFinish.
        mOrderDetailSubscription = mPatientDataSource.getOrderDetail(mOrderId).subscribe(new ResponseObserver<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse response) {
                orderDetail = response.Data;
                handleData(response.Data);
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });

    }

    private void initBlock() {
        //header
        View header = View.inflate(getActivity(), R.layout.header_order_detail_advice, null);
        UIUtil.configHeight(getActivity(), header, mHeaderRatio, R.id.holder);
        mNameTv = (TextView) header.findViewById(R.id.tv_name);
        mAgeTv = (TextView) header.findViewById(R.id.tv_age);
        mGenderTv = (TextView) header.findViewById(R.id.tv_gender);
        mPortraitIv = (ImageView) header.findViewById(R.id.iv_portrait);
        mListView.addHeaderView(header);
        // Sends portrait clicks to call(View), which handles R.id.iv_portrait.
        RxUtil.bindEvents((View) getViewById(R.id.iv_portrait), this);

        //footer
        View footer = View.inflate(getActivity(), R.layout.footer_balance, null);
        UIUtil.configHeight(getActivity(), footer, mFooterRatio, R.id.holder);
        mPayStatusTv = (TextView) footer.findViewById(R.id.tv_status);
        // mPayStatusTv is filled later by handleData from the balance status.
        mListView.addFooterView(footer);
    }

    private void handleData(OrderDetailResponse.OrderDetailEntity data) {
        mNameTv.setText(data.UserInfo.UserName);
        mAgeTv.setText(data.UserInfo.Age+"岁");
        // A Sex value of "0" shows 女; anything else, null included, shows 男.
        mGenderTv.setText("0".equals(data.UserInfo.Sex) ? "女" : "男");

        mPayStatusTv.setText(data.getBalanceStatus());
        // getBalanceStatusColor yields a color resource id, which is resolved here through
        // getResources().
        mPayStatusTv.setTextColor(getResources().getColor(data.getBalanceStatusColor()));

        Glide.with(this).load(data.UserInfo.IconPath).placeholder(R.mipmap.ic_order_default_portrait).into(mPortraitIv);

        // The status row leaves content empty and shows the order status with its own color.
        ListItem2 item = new ListItem2("订单信息:", "", R.color.text_gray, data.getOrderStatus());
        item.mStatusColor = data.getOrderStatusColor();
        mItem2List.add(item);
        mItem2List.add(new ListItem2("订单号:", data.OrderCode, R.color.text_gray));
        // The visit date and address come from OpdRegister rather than the order itself.
        mItem2List.add(new ListItem2("预约时间:", ETool.getTime(data.OpdRegister.OpdDate), R.color.text_gray));
        mItem2List.add(new ListItem2("订单类型:", data.ProductName, R.color.text_gray));
        mItem2List.add(new ListItem2("预约医生:", data.DoctorName+" ("+data.DoctorAddress+")", R.color.text_gray));
        mItem2List.add(new ListItem2("预约地点:", data.OpdRegister.OpdAddress, R.color.text_gray));
        // The service fee and the amount are the two orange rows. Nine rows are added in total, so
        // the last index is 8.
        mItem2List.add(new ListItem2("预约服务费:", data.OpdRegister.OpdServiceFee + "元", R.color.colorPrimaryOrange));
        mItem2List.add(new ListItem2("订单金额:", data.TotalFee + "元", R.color.colorPrimaryOrange));

        // Without this refresh the list keeps showing the empty list it was created with.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        // Hides the right-hand title button, since RxView.visibility with false sets it to GONE.
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("订单详情");
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait: {
                // A click before the response arrives does nothing.
                if (orderDetail == null) {
                    break;
                }
                MyPatient patient = new MyPatient();
                patient.USERID = orderDetail.UserID;
                patient.LoginName = orderDetail.UserInfo.LoginName;
                patient.SexName = orderDetail.UserInfo.Sex;
                patient.UserName = orderDetail.UserInfo.UserName;
                patient.Age = Integer.valueOf(orderDetail.UserInfo.Age);
                patient.IconPath = orderDetail.UserInfo.IconPath;
                Intent mIntent = new Intent(getActivity(), PatientNewActivity.class);
                // The patient screen gets the login name as "userId" and the built patient as
                // "Patient".
                mIntent.putExtra("userId", orderDetail.UserInfo.LoginName);
                mIntent.putExtra("Patient", patient);
                mNavigator.navigateTo(getActivity(), mIntent);
                break;
            }
            case R.id.btn_prior: //返回
                // Finishes the host activity rather than popping this fragment.
                getActivity().finish();
                break;
        }

    }

    /**
     * 适配器 (线下)
     */
    class OrderOfflineAdapter extends CommonAdapter<ListItem2> {
        public OrderOfflineAdapter(Context context, List<ListItem2> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, ListItem2 t) {
            // Text colors for content and status come from resource ids stored on each item.
            holder.setText(R.id.tv_label, t.mLabel)
                    .setText(R.id.tv_content, t.mContent).setTextColorRes(R.id.tv_content, t.mContentColor)
                    .setText(R.id.tv_status, t.mStatus).setTextColorRes(R.id.tv_status, t.mStatusColor);
            // Only the last row gets the long divider. If getCount() reports the nine rows from
            // handleData, positions 0 to 7 show line_short and position 8 shows line_long.
            holder.setVisible(R.id.line_long, position == getCount()-1);
            holder.setVisible(R.id.line_short, position != getCount() -1 );
        }
    }

}
