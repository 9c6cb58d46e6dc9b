/*
 * Creates two child TextViews in code: a description, and a toggle below it. mExpanded drives the
 * description's line cap. setDesc lays the text out with no cap and counts its lines after layout
 * to decide whether the toggle appears. A tap on the toggle flips mExpanded, and applyState
 * rewrites both the cap and the toggle's label.
 */
package com.belnelia.doctorstudio.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;

/**
 * A text that shows at most COLLAPSED_LINES lines with a 展开/收起 toggle under it when it is
 * longer; check() colours the text to mark the row as chosen.
 */
public class CollapsibleTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 2;

    private TextView mDescTv;
    private TextView mToggleTv;
    private boolean mExpanded = false;

    public CollapsibleTextView(Context context) {
        super(context);
        init(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mDescTv = new TextView(context);
        mDescTv.setTextColor(ContextCompat.getColor(context, R.color.text_personal));
        addView(mDescTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleTv = new TextView(context);
        mToggleTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryBlue));
        // The toggle starts hidden and appears only after setDesc finds the text too long.
        mToggleTv.setVisibility(GONE);
        addView(mToggleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mToggleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                applyState();
            }
        });
    }

    /**
     * Sets the text, collapsed again; the toggle shows once the text is laid out over more lines
     * than the collapsed height.
     */
    public void setDesc(CharSequence desc, TextView.BufferType bufferType) {
        mExpanded = false;
        // The cap is lifted before the new text is set, so the posted line count covers the whole
        // text. Under an old two-line cap, a long text would count as 2 and never get the toggle.
        mDescTv.setMaxLines(Integer.MAX_VALUE);
        mDescTv.setText(desc, bufferType);
        mToggleTv.setVisibility(GONE);
        // The line count is known only after layout, so the check is posted to run after it.
        mDescTv.post(new Runnable() {
            @Override
            public void run() {
                // For example, 5 lines show the toggle as 展开 with the text cut to 2 lines. A text
                // of exactly 2 lines keeps the toggle hidden and shows in full.
                if (mDescTv.getLineCount() > COLLAPSED_LINES) {
                    mToggleTv.setVisibility(VISIBLE);
                    applyState();
                }
            }
        });
    }

    public void check(Context context, boolean checked) {
        // The context is used only to look up the colour. Only the description is recoloured, not
        // the toggle.
        mDescTv.setTextColor(ContextCompat.getColor(context, checked ? R.color.colorPrimaryBlue : R.color.text_personal));
    }

    private void applyState() {
        mDescTv.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggleTv.setText(mExpanded ? "收起" : "展开");
    }
}
