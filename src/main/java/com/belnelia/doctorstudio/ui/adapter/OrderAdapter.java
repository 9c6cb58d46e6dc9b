/*
 * Fills each row of the service order list with the patient's details, order type, creation time,
 * order code, fees and status, then loads the patient's portrait.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.OrderResponse;
import com.belnelia.doctorstudio.utils.ETool;

import java.util.List;

/**
 * 我的服务订单
 */
public class OrderAdapter extends CommonAdapter<OrderResponse.OrderEntity> {

    public OrderAdapter(Context context, List<OrderResponse.OrderEntity> datas,
                        int layoutId, double itemHeightRatio, int holderId) {
        super(context, datas, layoutId, itemHeightRatio, holderId);
    }

    @Override
    public void convert(ViewHolder holder, int position, OrderResponse.OrderEntity order) {

        // The status text and its color both come from the order entity itself, so the label and
        // its color always match.
        holder.setText(R.id.tv_name, order.UserName)
                .setText(R.id.tv_age, order.Age + "岁")
                .setText(R.id.tv_gender, order.Sex)
                .setText(R.id.tv_type, order.TypeName)
                .setText(R.id.tv_time, ETool.getTime(order.CreateDateTime))
                .setText(R.id.tv_id, order.OrderCode)
                .setText(R.id.tv_service_fee, "服务金额:" + order.ServiceFee + "元")
                .setText(R.id.tv_price, "¥ " + order.TotalFee)
                .setText(R.id.tv_status, order.getOrderStatus())
                .setTextColorRes(R.id.tv_status, order.getOrderStatusColor());

        ImageView imageView = (ImageView) holder.getView(R.id.iv_portrait);

        // Glide shows the placeholder portrait until UserIcon loads, then scales the image to fit
        // the view with fitCenter.
        Glide.with(holder.getConvertView().getContext())
                .load(order.UserIcon)
                .placeholder(R.mipmap.ic_order_default_portrait)
                .fitCenter()
                .into(imageView);
    }
}
