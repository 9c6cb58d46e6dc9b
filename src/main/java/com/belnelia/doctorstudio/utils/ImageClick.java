/*
 * A ClickableSpan set on text; tapping it starts ShowBigImgActivity, passing the stored url as an
 * extra.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belnelia.doctorstudio.ui.patient.ShowBigImgActivity;

/**
 * 图片点击: tapping the span opens the image full size (ShowBigImgActivity, url under "DATA")
 */
public class ImageClick extends ClickableSpan {
    private Context mContext;
    private String mUrl;

    public ImageClick(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(mContext, ShowBigImgActivity.class);
        intent.putExtra("DATA", mUrl);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the context should be an Activity.
        mContext.startActivity(intent);
    }
}
