package com.belnelia.doctorstudio.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationTeamResponse;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class CooperationTest extends AppTestBase {

    @Test
    public void groupsPageThenScheduleDescriptionAndMembers() {
        HomeActivity home = signIn();
        home.getViewById(R.id.tab_info).performClick();
        RecyclerView tiles = fragment(home, InfoCenterFragment.class).getView().findViewById(R.id.recyclerView);
        tap(tiles, 3); // 协作组
        CooperationActivity groups = nextActivity(CooperationActivity.class);
        ListView list = groups.getViewById(R.id.listView);
        waitUntil("the first page", () -> list.getAdapter().getCount() == 10);

        // a swipe up at the list's end ends in the layout's listener (its animation needs drawing)
        SwipyRefreshLayout refresh = groups.getViewById(R.id.refreshLayout);
        assertEquals(SwipyRefreshLayoutDirection.BOTH, refresh.getDirection());
        groups.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 11);
        assertTrue(visibleTexts(list).contains("肺癌多学科协作组"));
        assertFalse(visibleTexts(list).contains("骨肿瘤协作组")); // he is no member of it

        click(list, 0);
        CooperationTeamActivity team = nextActivity(CooperationTeamActivity.class);
        assertTrue(visibleTexts(team.getWindow().getDecorView()).contains("杭州市第一人民医院 肿瘤内科"));
        GridView week = team.getViewById(R.id.gridView);
        ListView doctors = team.getViewById(R.id.listView);
        click(week, 2); // 周三
        waitUntil("Wednesday's doctors", () -> visibleTexts(doctors).equals(Arrays.asList("张明", "主任医师", "王磊", "副主任医师")));
        click(week, 6); // 周日: nobody
        waitUntil("Sunday's empty list", () -> doctors.getAdapter().getCount() == 0);

        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.add(Calendar.WEEK_OF_YEAR, 1);
        pause();
        team.getViewById(R.id.btn_next).performClick();
        waitUntil("next Monday's doctors", () -> visibleTexts(doctors).contains("李芳"));
        assertEquals(new SimpleDateFormat("MM/dd").format(monday.getTime()), visibleTexts(week.getChildAt(0)).get(0));
        assertTrue(((Checkable) week.getChildAt(0)).isChecked());

        TabLayout tabs = team.getViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick(); // 详情
        waitUntil("the description", () -> visibleTexts(team.getWindow().getDecorView()).contains(
                "由肿瘤内科牵头，联合病理科、胸外科，为肺癌患者制定个体化的综合治疗方案。"));
        fragment(team, CooperationDetailFragment.class).getView().findViewById(R.id.tv_detail).performClick();
        CooperationMemberActivity members = nextActivity(CooperationMemberActivity.class);
        ListView memberList = members.getViewById(R.id.listView);
        waitUntil("the members", () -> memberList.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("群主", "张明", "主任医师", "肿瘤内科"),
                visibleTexts(memberList.getChildAt(0)));
        assertEquals(Arrays.asList("成员", "李芳", "主治医师", "管理员", "肿瘤内科"),
                visibleTexts(memberList.getChildAt(1)));
    }

    @Test
    public void aSundayShowsTheWeekItEndsWhereWeeksStartOnSunday() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            signIn();
            CooperationTeamResponse.DoctorGroup group = new CooperationTeamResponse.DoctorGroup();
            group.ID = "c0f1a2b3-0000-4000-8000-000000000001";
            group.GroupName = "肺癌多学科协作组";
            ActivityController<CooperationTeamActivity> team = Robolectric.buildActivity(CooperationTeamActivity.class,
                    new Intent(mApp, CooperationTeamActivity.class).putExtra("DATA", group)).create();
            CooperationScheduleFragment schedule = (CooperationScheduleFragment) team.get().mFragmentList.get(0);
            Calendar sunday = Calendar.getInstance();
            sunday.set(2026, Calendar.DECEMBER, 20, 10, 0);
            schedule.mCalendar.setTimeInMillis(sunday.getTimeInMillis()); // the screen opens on a Sunday
            schedule.mCurrent.setTimeInMillis(sunday.getTimeInMillis());
            team.start().resume().visible();

            GridView week = team.get().getViewById(R.id.gridView);
            waitUntil("the week", () -> week.getChildCount() == 7);
            assertEquals(Arrays.asList("12/14", "周一"), visibleTexts(week.getChildAt(0)));
            assertEquals(Arrays.asList("12/20", "周日"), visibleTexts(week.getChildAt(6)));
            assertTrue(week.isItemChecked(6));
            waitUntil("Sunday's doctors asked for", () -> mServer.requests().contains(
                    "GET /Api/SupDoctorSchedule/GetDoctorGroupDateSchedule?doctorGroupID=" + group.ID + "&date=2026-12-20"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A finger tap on the recycler view's item. */
    static void tap(RecyclerView recycler, int position) {
        View item = recycler.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Past the half second in which the app drops a second tap on a view. */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A tap on the list's row. */
    static void click(AdapterView<?> list, int position) {
        pause();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }
}
