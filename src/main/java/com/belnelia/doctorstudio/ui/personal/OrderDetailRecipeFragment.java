/*
 * Shows the details of one prescription order. initView fetches the order through
 * PatientDataSource, using the id in the "DATA" argument, and handleData then fills the patient
 * header, a six-row order summary, the dose line, the fee footer and the drug list from that
 * response. The outer ListView has three headers and a footer, all built in initBlock; the second
 * header holds a nested ListView. Both lists are backed by field lists that are filled in place
 * before notifyDataSetChanged. initTitle wires the back button and a cancel button that stays
 * hidden unless the loaded order status is "0". Cancelling asks for confirmation, cancels by the
 * stored recipe id, posts an OrderEvent and closes the activity.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.belnelia.doctorstudio.model.entities.RecipeDetail;
import com.belnelia.doctorstudio.model.event.OrderEvent;
import com.belnelia.doctorstudio.model.wrapper.ListItem2;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.OrderDetailResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ListItem2Adapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class OrderDetailRecipeFragment extends BaseFragment {

    /**
     * Fractions passed as height ratios: mItemRatio sizes each row of both lists, and the other
     * three size header1, header3 and the footer through UIUtil.configHeight.
     */
    private static final double mItemRatio = 0.0738;
    private static final double mHeader3Ratio = 0.148;
    private static final double mHeaderRatio = 0.243;
    private static final double mFooterRatio = 0.774;
    ListView mListView;

    TextView mNameTv;

    TextView mAgeTv;

    TextView mGenderTv;


    ImageView mPortraitIv;

    TextView mDosageTv;

    TextView mUsageTv;

    TextView mDrugFeeTv;

    TextView mConsultFeeTv;

    TextView mDrugServiceFeeTv;

    TextView mMedicalCareFeeTv;

    TextView mTotalFeeTv;

    TextView mPayStatusTv;

    TextView mPayTimeTv;

    TextView mDetailTv;

    TextView mDecoctionFeeTv;

    TextView mDecoctionTv;

    PercentRelativeLayout rlDecoction;

    PercentRelativeLayout rlType;

    OrderRecipeDetailAdapter mAdapter;
    ListItem2Adapter mListItem2Adapter;
    /**
     * Backing list shared with mAdapter and changed in place, so the adapter sees new rows only
     * after notifyDataSetChanged; mItem2List works the same way with mListItem2Adapter.
     */
    List<RecipeDetail> mRecipeDetailList = new ArrayList<>();
    List<ListItem2> mItem2List = new ArrayList<>();
    /**
     * Kept from the successful response so the portrait click can build a patient; it stays null
     * until then, and call ignores portrait clicks while it is null.
     */
    OrderDetailResponse.OrderDetailEntity orderDetail;

    String mOrderId;
    String mRecId; //处方单ID
    private BaseDialog mProgressDialog;

    private Subscription mOrderDetailSubscription;

    /**
     * Runs before super.onDestroyView so the pending detail request and its progress dialog go to
     * endLoad while the views still exist.
     */
    @Override
    public void onDestroyView() {
        endLoad(mOrderDetailSubscription, mProgressDialog);
        super.onDestroyView();
    }
    @Inject
    PatientDataSource mPatientDataSource;

    private ListView mHeaderListView;
    private View mCancelView;


    @Override
    protected void initView(Bundle savedInstanceState) {
        App.getApp().getPatientSourceComponent().inject(this);
        setContentView(R.layout.fragment_order_detail);
        // Must run before any response arrives, because handleData toggles mCancelView, which only
        // initTitle assigns.
        initTitle();
        // Requires arguments carrying the order id under "DATA"; a fragment created without
        // arguments fails here.
        mOrderId = getArguments().getString("DATA");
        mListView = getViewById(R.id.listView);
        // Headers and footer are added before setAdapter, which ListView required before API 19.
        initBlock();
        mListView.setAdapter(mAdapter = new OrderRecipeDetailAdapter(getActivity(), mRecipeDetailList, R.layout.item_listview_order_recipe, mItemRatio,
                R.id.holder));
        mProgressDialog = mDialogManager.showProgressDialog(getActivity(), "");
        mOrderDetailSubscription = mPatientDataSource.getOrderDetail(mOrderId).subscribe(new ResponseObserver<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse orderDetailResponse) {
                // Stored before handleData so the portrait click works once data is shown.
                orderDetail = orderDetailResponse.Data;
                handleData(orderDetailResponse.Data);
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }


    private void initBlock() {

        View header1 = View.inflate(getActivity(), R.layout.header_order_detail_advice, null);
        UIUtil.configHeight(getActivity(), header1, mHeaderRatio, R.id.holder);
        mNameTv = (TextView) header1.findViewById(R.id.tv_name);
        mAgeTv = (TextView) header1.findViewById(R.id.tv_age);
        mGenderTv = (TextView) header1.findViewById(R.id.tv_gender);
        mPortraitIv = (ImageView) header1.findViewById(R.id.iv_portrait);

        View header2 = View.inflate(getActivity(), R.layout.header_item_listview, null);
        mHeaderListView = (ListView) header2.findViewById(R.id.listView);
        mHeaderListView.setAdapter(mListItem2Adapter = new ListItem2Adapter(getActivity(), mItem2List, R.layout.item_listview_orderdetail_advice, mItemRatio,
                R.id.holder));

        View header3 = View.inflate(getActivity(), R.layout.header_order_detail_recipe, null);
        UIUtil.configHeight(getActivity(), header3, mHeader3Ratio, R.id.holder);
        mDosageTv = (TextView) header3.findViewById(R.id.tv_dose);
        ViewGroup.LayoutParams params = mHeaderListView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The nested list sits inside a header of another ListView, so it gets a fixed height for
        // exactly the six rows handleData adds. For example, if index 1 of getScreenSize is 1920,
        // then 6 × 1920 × 0.0738 = 850.176, plus 0.1 gives 850.276, which truncates to 850 px.
        params.height = (int) (6 * UIUtil.getScreenSize(getActivity())[1] * mItemRatio + 0.1);
        mHeaderListView.setLayoutParams(params);

        View footer = View.inflate(getActivity(), R.layout.footer_order_detail_recipe, null);
        UIUtil.configHeight(getActivity(), footer, mFooterRatio, R.id.holder);
        mUsageTv = (TextView) footer.findViewById(R.id.tv_usage);
        mDrugFeeTv = (TextView) footer.findViewById(R.id.tv_drug_fee);
        mConsultFeeTv = (TextView) footer.findViewById(R.id.tv_consult_fee);
        mDrugServiceFeeTv = (TextView) footer.findViewById(R.id.tv_drug_service);
        mMedicalCareFeeTv = (TextView) footer.findViewById(R.id.tv_medical_care);
        mTotalFeeTv = (TextView) footer.findViewById(R.id.tv_total);
        mPayStatusTv = (TextView) footer.findViewById(R.id.tv_status);
        mPayTimeTv = (TextView) footer.findViewById(R.id.tv_time);
        mDetailTv = (TextView) footer.findViewById(R.id.tv_detail);
        rlType = (PercentRelativeLayout) footer.findViewById(R.id.rl_type);
        rlDecoction = (PercentRelativeLayout) footer.findViewById(R.id.rl_decoction);
        mDecoctionFeeTv = (TextView) footer.findViewById(R.id.tv_decoction_fee);
        mDecoctionTv = (TextView) footer.findViewById(R.id.tv_decoction);

        mListView.addHeaderView(header1);
        mListView.addHeaderView(header2);
        mListView.addHeaderView(header3);
        mListView.addFooterView(footer);
        RxUtil.bindEvents((View) getViewById(R.id.iv_portrait), this);
    }


    /**
     * 加载到处方信息
     *
     * @param data
     */
    private void handleData(OrderDetailResponse.OrderDetailEntity data) {
        //加载头部病历信息
        mNameTv.setText(data.UserInfo.UserName);
        mAgeTv.setText(data.UserInfo.Age + "岁");
        // Only "0" maps to the female label; any other value, null included, shows the male label.
        mGenderTv.setText("0".equals(data.UserInfo.Sex) ? "女" : "男");
        // The cancel button becomes visible only for order status "0" and otherwise stays hidden.
        RxView.visibility(mCancelView).call("0".equals(data.OrderStatus));
        mRecId = data.RecipeFiles.RecId;
        Glide.with(this).load(data.UserInfo.IconPath).placeholder(R.mipmap.ic_order_default_portrait).into(mPortraitIv);


        //订单详情
        mItem2List.add(new ListItem2("订单信息:", "", R.color.text_gray, data.getOrderStatus(), data.getOrderStatusColor()));
        mItem2List.add(new ListItem2("订单号:", data.OrderCode, R.color.text_gray));
        mItem2List.add(new ListItem2("订单时间:", ETool.getTime(data.CreateDateTime), R.color.text_gray));
        mItem2List.add(new ListItem2("订单类型:", data.ProductName, R.color.text_gray));
        mItem2List.add(new ListItem2("处方医生:", data.DoctorName + " (" + data.DoctorAddress + ")", R.color.text_gray));
        mItem2List.add(new ListItem2("中医诊断:", data.RecipeFiles.CNDiagnosis, R.color.text_gray));
        mListItem2Adapter.notifyDataSetChanged();

        //煎煮费
        if (data.NeedDaijian) {
            // The fee is shown as sent, and the bracket text beside it is only a label. With
            // Dosage 7, for example, it reads 2.5*7.
            mDecoctionFeeTv.setText(String.valueOf(data.DaiJianFee));
            mDecoctionTv.setText("(2.5*" + data.RecipeFiles.Dosage + "剂)");
        } else {
            // Without decoction, both the fee row and the type row are hidden.
            rlDecoction.setVisibility(View.GONE);
            rlType.setVisibility(View.GONE);
        }
        //处方详情
        mUsageTv.setText(data.RecipeFiles.Usage);
        mDrugFeeTv.setText(FormatterUtil.numberFormate(data.RecipeFiles.DragTotalFee));

        mDosageTv.setText("数量: " + data.RecipeFiles.Dosage);
        double temp = 0d;
        try {
            // Per-dose price: for example, a drug total of 70 over 7 doses gives 10, which shows
            // as numberFormate(10) per dose × 7. If the division throws, temp stays 0.
            temp = (data.RecipeFiles.DragTotalFee / data.RecipeFiles.Dosage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDetailTv.setText("(" + FormatterUtil.numberFormate(temp) + "元/剂*" + data.RecipeFiles.Dosage + "剂)");

        mConsultFeeTv.setText(FormatterUtil.numberFormate(data.RecipeFiles.RecFee));
        mDrugServiceFeeTv.setText(FormatterUtil.numberFormate(data.RecipeFiles.DragCommission));
        mMedicalCareFeeTv.setText(FormatterUtil.numberFormate(data.RecipeFiles.RecCommission));
        // The total is only DragCommission plus RecCommission; for example, 3.5 + 10 gives 13.5.
        // The drug and consult fees are not included.
        mTotalFeeTv.setText(FormatterUtil.numberFormate(data.RecipeFiles.DragCommission + data.RecipeFiles.RecCommission));
        //订单状态
        mPayStatusTv.setText(data.getBalanceStatus());
        mPayStatusTv.setTextColor(getResources().getColor(data.getBalanceStatusColor()));
        // If there is no end date, the pay-time text is cleared rather than passed to
        // ETool.getTime.
        if (!TextUtils.isEmpty(data.OrderEndDate)) {
            mPayTimeTv.setText(ETool.getTime(data.OrderEndDate));
        } else {
            mPayTimeTv.setText("");
        }
        //加载详情列表
        mRecipeDetailList.addAll(data.RecipeFiles.Details);
        mAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        mCancelView = getViewById(R.id.btn_later);
        RxTextView.text((TextView) getViewById(R.id.btn_later)).call("取消订单");
        // The right title button is reused as the cancel action and starts hidden until handleData
        // decides.
        RxView.visibility(mCancelView).call(false);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("订单详情");
        RxUtil.bindEvents(mCancelView, v -> cancelRecipeOrder());
    }

    private void cancelRecipeOrder() {
        mDialogManager.showConfirmDialog(getActivity(), "确定要取消此处方订单吗?", v -> {
            // mRecId is set only in handleData, so confirming before the order has loaded just
            // logs a warning.
            if (TextUtils.isEmpty(mRecId)) {
                LogUtils.w("处方id为空");
            } else {
                mPatientDataSource.cancelRecipeOrder(mRecId).subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        TipUtils.toast(mApp, "取消成功").show();
                        //处方单取消成功事件
                        EventBus.getDefault().post(new OrderEvent(10));
                        getActivity().finish();
                    }
                });
            }

        });
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait:
                //跳转到病历档案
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
                Intent intent = new Intent(getActivity(), PatientNewActivity.class);
                // The "userId" extra carries LoginName, while patient.USERID takes the order's
                // UserID.
                intent.putExtra("userId", orderDetail.UserInfo.LoginName);
                intent.putExtra("Patient", patient);
                mNavigator.navigateTo(getActivity(), intent);
                break;
            case R.id.btn_prior:
                getActivity().finish();
                break;
        }
    }

    /**
     * Binds each RecipeDetail to a row of item_listview_order_recipe. Row height comes from
     * mItemRatio, as with the nested list.
     */
    class OrderRecipeDetailAdapter extends CommonAdapter<RecipeDetail> {

        public OrderRecipeDetailAdapter(Context context, List<RecipeDetail> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, RecipeDetail recipeDetail) {
            holder.setText(R.id.tv_name, recipeDetail.DrugName);
            holder.setText(R.id.tv_dose, recipeDetail.Quantity + recipeDetail.Dose);
            holder.setText(R.id.tv_usage, recipeDetail.Usage);
        }
    }
}
