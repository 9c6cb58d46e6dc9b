package com.belnelia.doctorstudio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager with swiping banned, so a page's own horizontal scrolling is not taken for paging;
 * the tabs switch pages through setCurrentItem.
 */
public class BanViewPager extends StillViewPager {

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
