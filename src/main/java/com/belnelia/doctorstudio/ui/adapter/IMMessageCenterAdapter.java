/*
 * List adapter for chat conversations. Each row shows the time, a digest of the last message with
 * emoji spans, the user name and a round portrait loaded with Glide. Rows go through the base
 * adapter's sized path when the given ratio and holder id enable it.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.HxResponse;
import com.belnelia.doctorstudio.utils.FormatterUtil;

import java.util.List;

/**
 * Description：环信消息中心消息列表适配器
 */

public class IMMessageCenterAdapter extends CommonAdapter<HxResponse.HxInfo>{

    /**
     * Used to build the message digest and emoji text; the portrait load uses the row view's own
     * context instead.
     */
    private Context context;

    public IMMessageCenterAdapter(Context context, List<HxResponse.HxInfo> datas, int layoutId, double itemHeightRatio, int holderId) {
        super(context, datas, layoutId, itemHeightRatio, holderId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, int position, HxResponse.HxInfo info) {
        // Any exception is logged, and the row is then cleared so a recycled row keeps no old
        // values.
        try {
            // The three setText calls chain on the holder; the digest is set as SPANNABLE so its
            // emoji spans render.
            holder.setText(R.id.tv_time, FormatterUtil.getTime(info.getTime()))
                    .setText(R.id.tv_info, EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(info.getEmMessage(), context)), TextView.BufferType.SPANNABLE)
                    .setText(R.id.tv_name, info.getUserName());
            // The placeholder shows until the image at IconPath loads, and the circle transform
            // crops the result round.
            Glide.with(holder.getConvertView().getContext())
                    .load(info.IconPath)
                    .placeholder(R.mipmap.ic_default_portrait)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(holder.getConvertView().getContext())})
                    .into((ImageView) holder.getView(R.id.iv_portrait));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.tv_time, "")
                    .setText(R.id.tv_info, "")
                    .setText(R.id.tv_name, "");
            ImageView portrait = (ImageView) holder.getView(R.id.iv_portrait);
            Glide.clear(portrait);
            portrait.setImageResource(R.mipmap.ic_default_portrait);
        }
    }
}
