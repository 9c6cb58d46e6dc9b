/*
 * Implements the calendar library's DayViewDecorator. The calendar asks shouldDecorate for each
 * day and runs decorate on the days that match. The dates are copied into a HashSet when the
 * decorator is built, so later changes to the caller's collection have no effect.
 */
package com.belnelia.doctorstudio.ui.widget.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Puts a dot of the given colour under each day that has a schedule.
 */
public class ScheduleDecorator implements DayViewDecorator {

    private final int mColor;
    private final HashSet<CalendarDay> mDates;

    public ScheduleDecorator(int color, Collection<CalendarDay> dates) {
        mColor = color;
        mDates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return mDates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The first argument is the dot's radius in pixels.
        view.addSpan(new DotSpan(5, mColor));
    }
}
