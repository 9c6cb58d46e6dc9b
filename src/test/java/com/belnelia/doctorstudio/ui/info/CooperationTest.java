/*
 * Exercises the cooperation group list and a group's screen against the stub server. The first
 * test loads the list, pulls a second page and opens a group. On that group's schedule it picks
 * week days and the next week, then switches to the description tab and opens the member list. The
 * second test builds the group screen by hand under a US default locale, where weeks start on
 * Sunday, and sets its schedule to a Sunday before the first start so it can check the week drawn
 * and the request sent.
 */
package com.belnelia.doctorstudio.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationTeamResponse;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class CooperationTest extends HomeTestBase {

    @Test
    public void groupsPageThenScheduleDescriptionAndMembers() {
        CooperationActivity groups = openFromTile(3, CooperationActivity.class); // 协作组
        ListView list = groups.getViewById(R.id.listView);
        // The first page holds ten groups; the second page adds one more, making 11.
        waitUntil("the first page", () -> list.getAdapter().getCount() == 10);

        // a swipe up at the list's end ends in the layout's listener (its animation needs drawing)
        SwipyRefreshLayout refresh = groups.getViewById(R.id.refreshLayout);
        assertEquals(SwipyRefreshLayoutDirection.BOTH, refresh.getDirection());
        // Calls the activity's listener directly with BOTTOM, the direction of a load-more swipe,
        // instead of animating the swipe.
        groups.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 11);
        assertTrue(visibleTexts(list).contains("肺癌多学科协作组"));
        assertFalse(visibleTexts(list).contains("骨肿瘤协作组")); // he is no member of it

        // Item 0 is the first group in the list.
        clickItem(list, 0);
        CooperationTeamActivity team = nextActivity(CooperationTeamActivity.class);
        assertTrue(visibleTexts(team.getWindow().getDecorView()).contains("杭州市第一人民医院 肿瘤内科"));
        GridView week = team.getViewById(R.id.gridView);
        ListView doctors = team.getViewById(R.id.listView);
        pause(); // the screen's own click on today loads its doctors: the week drops taps for 500 ms
        clickItem(week, 2); // 周三
        waitUntil("Wednesday's doctors", () -> visibleTexts(doctors).equals(Arrays.asList("张明", "主任医师", "王磊", "副主任医师")));
        clickItem(week, 6); // 周日: nobody
        waitUntil("Sunday's empty list", () -> doctors.getAdapter().getCount() == 0);

        // Builds next week's Monday. With Monday as the first day, setting DAY_OF_WEEK stays
        // inside the current Monday-based week, and one week is then added; the grid's first cell
        // must show this date as MM/dd and be checked.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.add(Calendar.WEEK_OF_YEAR, 1);
        throttle(week); // the next week loads its Monday through a click on the week, dropped within 500 ms of the last
        click(team.getViewById(R.id.btn_next));
        waitUntil("next Monday's doctors", () -> visibleTexts(doctors).contains("李芳"));
        assertEquals(new SimpleDateFormat("MM/dd").format(monday.getTime()), visibleTexts(week.getChildAt(0)).get(0));
        assertTrue(((Checkable) week.getChildAt(0)).isChecked());

        TabLayout tabs = team.getViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick(); // 详情
        waitUntil("the description", () -> visibleTexts(team.getWindow().getDecorView()).contains(
                "由肿瘤内科牵头，联合病理科、胸外科，为肺癌患者制定个体化的综合治疗方案。"));
        // Clicks the detail text inside the description fragment's own view, which starts the
        // member screen.
        fragment(team, CooperationDetailFragment.class).getView().findViewById(R.id.tv_detail).performClick();
        CooperationMemberActivity members = nextActivity(CooperationMemberActivity.class);
        ListView memberList = members.getViewById(R.id.listView);
        waitUntil("the members", () -> memberList.getAdapter().getCount() == 4);
        // The owner row and a member row differ in their role label, and only the member row
        // carries the admin label here.
        assertEquals(Arrays.asList("群主", "张明", "主任医师", "肿瘤内科"),
                visibleTexts(memberList.getChildAt(0)));
        assertEquals(Arrays.asList("成员", "李芳", "主治医师", "管理员", "肿瘤内科"),
                visibleTexts(memberList.getChildAt(1)));
    }

    @Test
    public void aSundayShowsTheWeekItEndsWhereWeeksStartOnSunday() {
        // Keeps the default locale so the finally block can restore it; later tests would
        // otherwise run under Locale.US.
        Locale locale = Locale.getDefault();
        // Under US rules a week begins on Sunday, so a Sunday could be placed at the start of the
        // next week; the test checks that it stays the last cell of the Monday-based week it ends.
        Locale.setDefault(Locale.US);
        try {
            // Signs in directly because the screen is built by hand rather than reached through
            // the tabs.
            signIn();
            CooperationTeamResponse.DoctorGroup group = new CooperationTeamResponse.DoctorGroup();
            group.ID = "c0f1a2b3-0000-4000-8000-000000000001";
            group.GroupName = "肺癌多学科协作组";
            // Only create() runs here, so the fragments exist before the calendars are moved and
            // before start() brings them onto the screen.
            ActivityController<CooperationTeamActivity> team = Robolectric.buildActivity(CooperationTeamActivity.class,
                    new Intent(mApp, CooperationTeamActivity.class).putExtra("DATA", group)).create();
            CooperationScheduleFragment schedule = (CooperationScheduleFragment) team.get().mFragmentList.get(0);
            Calendar sunday = Calendar.getInstance();
            // The date set here is a Sunday; its Monday-based week runs from the Monday six days
            // earlier to that Sunday, which is what cells 0 and 6 must show.
            sunday.set(2026, Calendar.DECEMBER, 20, 10, 0);
            schedule.mCalendar.setTimeInMillis(sunday.getTimeInMillis()); // the screen opens on a Sunday
            // Both calendars get the same instant, so neither still holds the real current day
            // when the fragment starts.
            schedule.mCurrent.setTimeInMillis(sunday.getTimeInMillis());
            // Starting only now makes the first week drawn and the first load use the Sunday.
            team.start().resume().visible();

            GridView week = team.get().getViewById(R.id.gridView);
            waitUntil("the week", () -> week.getChildCount() == 7);
            assertEquals(Arrays.asList("12/14", "周一"), visibleTexts(week.getChildAt(0)));
            assertEquals(Arrays.asList("12/20", "周日"), visibleTexts(week.getChildAt(6)));
            assertTrue(week.isItemChecked(6));
            // The request for the checked day carries the group id and the date in year-month-day
            // form.
            waitUntil("Sunday's doctors asked for", () -> mServer.requests().contains(
                    "GET /Api/SupDoctorSchedule/GetDoctorGroupDateSchedule?doctorGroupID=" + group.ID + "&date=2026-12-20"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
