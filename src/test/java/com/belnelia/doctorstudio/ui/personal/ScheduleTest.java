/*
 * Exercises the doctor's schedule screens. These are a month calendar that puts a dot on session
 * days, a list of the selected day's sessions below it, a patient list for each session, and the
 * form that adds a session. Each month's sessions load behind a progress dialog. For that reason
 * waitForMonth() waits for the fragment manager to empty, and select() pages forward one month at
 * a time, waiting for each, before tapping the day. The calendar's day cells are the library's own
 * class, so days() finds them by simple class name, dateOf() reads their date by reflection, and
 * marked() and has() read the spans in their text.
 */
package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.database.Province;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.belnelia.doctorstudio.ui.widget.WheelView;
import com.belnelia.doctorstudio.utils.DBUtils;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Json;

public class ScheduleTest extends HomeTestBase {
    /**
     * Formats days as year-month-day, the form that the list rows, the form field and the store's
     * dates begin with.
     */
    private final SimpleDateFormat mDay = new SimpleDateFormat("yyyy-MM-dd");

    private DocScheduleActivity open() {
        DocScheduleActivity schedule = openFromTile(0, DocScheduleActivity.class);
        waitForMonth(schedule);
        return schedule;
    }

    /** Waits for the month's sessions: the progress dialog closes when they arrive. */
    private void waitForMonth(DocScheduleActivity schedule) {
        // Relies on the progress dialog being a fragment: an empty fragment list means it was
        // dismissed.
        waitUntil("the month's sessions", () -> schedule.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The calendar's day cells (its own DayView class) that show. */
    private static List<CheckedTextView> days(View view, List<CheckedTextView> found) {
        // Walks the view tree depth first; a day cell is not searched inside, and hidden cells are
        // skipped.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            found.add((CheckedTextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static CalendarDay dateOf(CheckedTextView day) {
        try {
            // The cell's class is known here only by name, so getDate is looked up and called by
            // reflection, and any failure becomes an assertion error.
            Method getDate = day.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return (CalendarDay) getDate.invoke(day);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static CheckedTextView dayView(MaterialCalendarView calendar, Calendar day) {
        for (CheckedTextView view : days(calendar, new ArrayList<>())) {
            // Compares whole dates; the result is null when no shown cell has that date.
            if (dateOf(view).equals(CalendarDay.from(day))) {
                return view;
            }
        }
        return null;
    }

    private static boolean has(CheckedTextView view, Class<?> span) {
        CharSequence text = view.getText();
        // A cell counts as marked only if its text is Spanned and carries at least one span of the
        // given type.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), span).length > 0;
    }

    /** The days that the calendar's pages mark with a dot. */
    private Set<String> marked(MaterialCalendarView calendar) {
        Set<String> marked = new TreeSet<>();
        for (CheckedTextView view : days(calendar, new ArrayList<>())) {
            if (has(view, DotSpan.class)) {
                // The dates go into a TreeSet as strings, so the set equals an expected set
                // whatever order the cells came in.
                marked.add(mDay.format(dateOf(view).getDate()));
            }
        }
        return marked;
    }

    /** Pages the calendar on to the day's month (each new month is loaded) and taps the day. */
    private void select(DocScheduleActivity schedule, Calendar day) {
        MaterialCalendarView calendar = schedule.findViewById(R.id.calendarView);
        // The target month is passed as Calendar.MONTH gives it, and the loop only pages forward,
        // so the day must lie in the shown month or a later one.
        while (!calendar.getCurrentDate().equals(CalendarDay.from(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1))) {
            calendar.goToNext();
            settle();
            // Each page change starts that month's load; waiting for it stops the tap from landing
            // before the dots and sessions arrive.
            waitForMonth(schedule);
        }
        click(dayView(calendar, day));
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // Starts at 1 because row 0 is the calendar header; each row view is built fresh from the
        // adapter, so rows off screen are read too.
        for (int i = 1; i < list.getCount(); i++) {
            texts.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    @Test
    public void calendarMarksSessionDaysListsADaysSessionsAndItsPatientsByInitial() {
        DocScheduleActivity schedule = open();
        MaterialCalendarView calendar = schedule.findViewById(R.id.calendarView);
        ListView list = schedule.findViewById(R.id.listView);
        String today = mDay.format(day(0).getTime());
        // Today has two sessions, each read as a time range, an address and a count pair whose
        // second number is the session's limit, as the later 0/20 for a 20-patient session shows.
        assertEquals(Arrays.asList(today + " 08:30 - 11:30", "浙江省杭州市上城区杭州市第一人民医院门诊楼3楼肿瘤内科", "2/10",
                today + " 14:00 - 17:00", "浙江省杭州市上城区杭州市第一人民医院专家门诊2诊室", "1/8"), rows(list));
        Set<String> expected = new TreeSet<>(Arrays.asList(today));
        // A session two days ahead gets a dot on this page only when that day falls in the same
        // month.
        if (day(2).get(Calendar.MONTH) == day(0).get(Calendar.MONTH)) {
            expected.add(mDay.format(day(2).getTime()));
        }
        assertEquals(expected, marked(calendar));

        select(schedule, day(2));
        assertTrue(marked(calendar).contains(mDay.format(day(2).getTime())));
        waitUntil("the day's session", () -> rows(list).contains("4/10"));
        clickRow(list, "4/10");
        ScheduleDetailActivity detail = nextActivity(ScheduleDetailActivity.class);
        RecyclerView patients = detail.findViewById(R.id.recyclerView);
        // Eight rows: four initial headers, each followed by its one patient, with # before the
        // letters.
        waitUntil("the patients", () -> patients.getChildCount() == 8);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < patients.getChildCount(); i++) {
            names.add(((TextView) patients.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("#", "3号床", "C", "陈静", "L", "刘洋", "W", "王芳"), names);
        assertTrue(visibleTexts(patients.getChildAt(7)).containsAll(Arrays.asList("性别:女", "年龄:56岁")));
    }

    private void pickTime(TextView field, int hour, int minute) {
        click(field);
        TimePickerDialog picker = shownDialog(TimePickerDialog.class);
        // updateTime sets the picker, and the positive button confirms that time into the field.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aSessionAddedForALaterDayShowsOnThatDay() {
        loadAreas();
        DocScheduleActivity schedule = open();
        Calendar chosen = day(0);
        chosen.add(Calendar.MONTH, 1);
        // The tenth of next month, so select() has to page forward once and load that month.
        chosen.set(Calendar.DATE, 10);
        select(schedule, chosen);
        click(schedule.findViewById(R.id.btn_later));
        Intent request = nextIntent(SetScheduleActivity.class);
        SetScheduleActivity set = start(SetScheduleActivity.class, request);
        // The form opens on the day selected in the calendar.
        assertEquals(mDay.format(chosen.getTime()), ((TextView) set.findViewById(R.id.et_start)).getText().toString());

        // the next day, from 14:00 to 16:30, for 20 patients
        Calendar day = (Calendar) chosen.clone();
        day.add(Calendar.DATE, 1);
        pickDate(set.findViewById(R.id.et_start), day);
        pickTime(set.findViewById(R.id.et_start_time), 14, 0);
        pickTime(set.findViewById(R.id.et_end_time), 16, 30);
        ((EditText) set.findViewById(R.id.et_count)).setText("20");

        // the address: the second province on the wheel, its first city and district
        click(set.findViewById(R.id.rl_address));
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        WheelView provinces = popup.getContentView().findViewById(R.id.province);
        waitUntil("the wheel", () -> provinces.getHeight() > 0);
        // The wheel is treated as five rows tall, so dragging up by a fifth of its height moves
        // one province on, to the second.
        float row = provinces.getHeight() / 5f;
        drag(provinces, provinces.getWidth() / 2f, provinces.getHeight() / 2f, 0, -row);
        waitUntil("the wheel to settle", () -> true);
        // The wheel is allowed to come to rest before OK reads its selection.
        settle();
        click(popup.getContentView().findViewById(R.id.ok));
        assertEquals("江苏省南京市玄武区", ((TextView) set.findViewById(R.id.tv_location)).getText().toString());
        ((EditText) set.findViewById(R.id.et_detail)).setText("鼓楼医院门诊5楼");

        click(set.findViewById(R.id.btn_later));
        waitForToast("设置成功");
        returnResult(schedule, request, set);
        waitForMonth(schedule);

        String date = mDay.format(day.getTime());
        // The store saves start and end as the date, a T and the time, and the new session is
        // found by its start.
        JsonObject added = mServer.store().find("DoctorSchedules", "StartDate", date + "T14:00:00");
        assertEquals(date + "T16:30:00", Json.str(added, "EndDate"));
        assertEquals("20", Json.str(added, "LimitNumber"));
        ListView list = schedule.findViewById(R.id.listView);
        assertEquals(1, list.getCount()); // the chosen day has no session
        assertTrue(marked(schedule.findViewById(R.id.calendarView)).contains(date));
        select(schedule, day);
        // The added day shows exactly the one new session, with nothing booked out of its limit of
        // 20.
        assertEquals(Arrays.asList(date + " 14:00 - 16:30", "江苏省南京市玄武区鼓楼医院门诊5楼", "0/20"), rows(list));
    }

    @Test
    public void aDayTappedBeforeTheMonthArrivesOrAYearOnKeepsTheScreenAndTodaysMark() {
        signIn();
        DocScheduleActivity schedule;
        MaterialCalendarView calendar;
        synchronized (mServer.store()) { // the month's sessions wait until the tap is done
            schedule = start(DocScheduleActivity.class, new Intent(mApp, DocScheduleActivity.class));
            calendar = schedule.findViewById(R.id.calendarView);
            click(dayView(calendar, day(0)));
        }
        waitForMonth(schedule);
        // Three rows, the calendar header and today's two sessions, so the early tap on today
        // leaves the list as if today had been chosen.
        assertEquals(3, ((ListView) schedule.findViewById(R.id.listView)).getCount());
        assertFalse(has(dayView(calendar, day(0)), StyleSpan.class)); // today chosen: no mark

        Calendar nextYear = day(0);
        nextYear.add(Calendar.YEAR, 1);
        // Jumping a year ahead and tapping a day there moves the selection away, so back on this
        // month today is unselected and shows its StyleSpan again.
        calendar.setCurrentDate(nextYear);
        waitForMonth(schedule);
        click(dayView(calendar, nextYear));
        calendar.setCurrentDate(day(0));
        waitForMonth(schedule);
        assertTrue(has(dayView(calendar, day(0)), StyleSpan.class));
    }

    @Test
    public void aSessionNeedsAnEndAfterItsStartAndACount() {
        DocScheduleActivity schedule = open();
        click(schedule.findViewById(R.id.btn_later));
        SetScheduleActivity set = nextActivity(SetScheduleActivity.class);
        // Opened without picking a day, the form's date defaults to day(1).
        assertEquals(mDay.format(day(1).getTime()), ((TextView) set.findViewById(R.id.et_start)).getText().toString());
        // The request count is taken before the form is saved, so an equal count afterwards shows
        // that neither invalid save reached the server.
        int asked = mServer.requests().size();
        // An end of 08:00 fails the end-after-start check, while 11:00 passes it and leaves only
        // the missing count to be reported.
        pickTime(set.findViewById(R.id.et_end_time), 8, 0);
        click(set.findViewById(R.id.btn_later));
        waitForToast("结束时间必须大于起始时间");
        pickTime(set.findViewById(R.id.et_end_time), 11, 0);
        click(set.findViewById(R.id.btn_later));
        waitForToast("请输入人数");
        assertEquals(asked, mServer.requests().size());
    }

    @Test
    public void aTapOnTheCalendarAboveTheSessionsOpensNoSession() {
        ListView list = open().findViewById(R.id.listView);
        clickItem(list, 0); // the calendar is the list's header
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void aProvinceWithoutCitiesCanBeTakenOnTheAddressWheels() {
        loadAreas();
        // Inserted after loadAreas so that it is the last province on the wheel, with no city rows
        // added for it.
        DBUtils.newDaoSession(mApp).getProvinceDao().insert(new Province(820000L, "澳门特别行政区", 0));
        click(open().findViewById(R.id.btn_later));
        SetScheduleActivity set = nextActivity(SetScheduleActivity.class);
        click(set.findViewById(R.id.rl_address));
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        WheelView provinces = popup.getContentView().findViewById(R.id.province);
        waitUntil("the wheel", () -> provinces.getHeight() > 0);
        // turned past its end and stopped with a tap: the last province, the one just added
        drag(provinces, provinces.getWidth() / 2f, provinces.getHeight() / 2f, 0, -provinces.getHeight());
        tap(provinces, provinces.getWidth() / 2f, provinces.getHeight() / 2f);
        click(popup.getContentView().findViewById(R.id.ok));
        // With no city or district, the location shows the province name alone.
        assertEquals("澳门特别行政区", text(set, R.id.tv_location));
    }
}
