/*
 * A DayViewDecorator whose shouldDecorate matches a single day. decorate adds three spans to that
 * day's label: bold style, 1.3× size and an orange foreground.
 */
package com.belnelia.doctorstudio.ui.widget.decorators;

import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks today in the calendar: bold, larger and orange. Today is taken when the decorator is
 * made.
 */
public class TodayDecorator implements DayViewDecorator {

    private final CalendarDay mToday;

    public TodayDecorator() {
        // Fixed once; after midnight the mark stays on the earlier day until a new decorator is
        // made.
        mToday = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matches only the exact year, month and day held in mToday.
        return mToday.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.3f));
        // The leading FF makes the colour fully opaque.
        view.addSpan(new ForegroundColorSpan(0xFFFB8C00));
    }
}
