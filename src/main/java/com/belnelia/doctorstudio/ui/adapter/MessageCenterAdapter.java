package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.MessagesResponse;
import com.belnelia.doctorstudio.utils.ETool;

import java.util.List;

public class MessageCenterAdapter extends CommonAdapter<MessagesResponse.MessageEntity> {
    public MessageCenterAdapter(Context context, List<MessagesResponse.MessageEntity> datas,
                                int layoutId, double itemHeightRatio, int holderId) {
        super(context, datas, layoutId, itemHeightRatio, holderId);
    }

    /**
     * Binds one message row. Any exception, such as a null PatientInfo, is only printed. Time and
     * info are set before PatientInfo is read, so in that case the row still shows them, and the
     * name is cleared and the default portrait shown, so a recycled row keeps no other patient's.
     */
    @Override
    public void convert(ViewHolder holder, int position, MessagesResponse.MessageEntity messageEntity) {
        try {
            holder.setText(R.id.tv_time, ETool.getTime(messageEntity.CreateTime))
                    .setText(R.id.tv_info, messageEntity.ActionInfo)
                    .setText(R.id.tv_name, messageEntity.PatientInfo.UserName);
            Glide.with(holder.getConvertView().getContext()).load(messageEntity.PatientInfo.IconPath)
                    .placeholder(R.mipmap.ic_default_portrait)
                    .transform(new GlideCircleTransform(holder.getConvertView().getContext()))
                    .into((ImageView) holder.getView(R.id.iv_portrait));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.tv_name, "");
            ImageView portrait = (ImageView) holder.getView(R.id.iv_portrait);
            Glide.clear(portrait);
            portrait.setImageResource(R.mipmap.ic_default_portrait);
        }
    }
}
