/*
 * Display row of label, content and status text, each with its own colour resource. The
 * three-argument constructor sets status to empty text. The status colour stays
 * R.color.colorPrimaryOrange unless the five-argument constructor overrides it.
 */
package com.belnelia.doctorstudio.model.wrapper;

import com.belnelia.doctorstudio.R;

/**
 * @desc 条目
 */

public class ListItem2 {
    public String mLabel; // 标签
    public String mContent;	// 内容
    public String mStatus; // 状态
    public int mStatusColor = R.color.colorPrimaryOrange;

    /**
     * Has no default, so the no-arg constructor leaves it 0.
     */
    public int mContentColor;

    /**
     * mStatus stays null here, unlike the three-argument form.
     */
    public ListItem2() {
    }

    public ListItem2(String label, String content, int color) {
        mLabel = label;
        mContent = content;
        mContentColor = color;
        mStatus = "";
    }

    public ListItem2(String label, String content, int color, String status) {
        mLabel = label;
        mContent = content;
        mContentColor = color;
        mStatus = status;
    }


    public ListItem2(String label, String content, int color, String status, int statusColor) {
        mLabel = label;
        mContent = content;
        mContentColor = color;
        mStatus = status;
        mStatusColor = statusColor;
    }

}
