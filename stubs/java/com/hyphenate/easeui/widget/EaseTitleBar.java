// Stand-in for the EaseUI kit's EaseTitleBar: a title bar with a back area on the left, the title in
// the middle and an image button on the right.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends RelativeLayout {

    private final View mLeftLayout;
    private final View mRightLayout;
    private final ImageView mRightImage;
    private final TextView mTitleView;

    /**
     * This stub reads none of the XML attributes; the EaseUI title bar takes its title, left and
     * right images and background from them.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        mLeftLayout = findViewById(R.id.left_layout);
        mRightLayout = findViewById(R.id.right_layout);
        mRightImage = (ImageView) findViewById(R.id.right_image);
        mTitleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        mRightImage.setImageResource(resId);
        mRightLayout.setVisibility(VISIBLE);
    }
}
