// Stand-in for SmartRefreshLayout's MaterialHeader: the spinner's colours (SwipeRefreshLayout's spinner shows it).
package com.scwang.smartrefresh.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader implements RefreshHeader {

    private int[] mColors;

    public MaterialHeader(Context context) {
    }

    // This stand-in draws no bezier wave, so there is nothing to turn off.
    public MaterialHeader setShowBezierWave(boolean show) {
        return this;
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        mColors = colors;
        return this;
    }

    public int[] getColorSchemeColors() {
        return mColors;
    }
}
