/*
 * Checks one patient's consult history, both as the tab inside the patient screen and as the
 * standalone screen that filters by year. The data comes from records seeded in the stub server's
 * RequestRecords collection. addConsult adds a record for the signed-in doctor and one fixed
 * order, so the counts, type filters, date ranges and paging on screen follow from what was
 * inserted. Both tests end by opening a consult and checking that the order screen is started for
 * that order with the prescription type.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.dialog.YearPickDialog;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.widget.Spinner;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import stubserver.Store;

public class ConsultHistoryTest extends RecordTestBase {

    /** Adds a consult of 王芳's with the signed-in doctor, on this order (DD100016, a prescription). */
    private void addConsult(String type, String start) {
        JsonObject record = new JsonObject();
        // A fresh id keeps each insert distinct. These tests pass "1" for the text-consult tab and
        // "5" for the prescription tab, with start in the "yyyy-MM-dd HH:mm:ss" form.
        record.addProperty("ID", Store.newId());
        record.addProperty("DoctorID", "d7c0e5a1-3b2f-4c6d-8e9f-1a2b3c4d5e01");
        record.addProperty("UserID", WANG_FANG);
        record.addProperty("RequestType", type);
        record.addProperty("StartDate", start);
        record.addProperty("OrderID", "0e0d0000-0000-4000-8000-000000000016");
        record.addProperty("OrderCode", "DD100016");
        mServer.store().collection("RequestRecords").add(record);
    }

    @Test
    public void consultHistoryCountsFiltersPagesAndOpensTheOrder() throws Exception {
        PatientNewActivity patient = openPatient("王芳");
        click(patient.mTabLayout.getTabAt(1).view);
        ConsultHistoryFragment history = (ConsultHistoryFragment) patient.mFragmentList.get(1);
        // The seeded data gives one text consult and one prescription. The counts arrive in the
        // tab titles after loading, so the first title is polled before all seven are compared.
        waitUntil("the counts", () -> "全部咨询(2)".equals(tabTexts(history.mTabLayout).get(0)));
        assertEquals(Arrays.asList("全部咨询(2)", "图文咨询(1)", "语音咨询(0)", "视频咨询(0)", "面诊预约(0)", "处方服务(1)", "药品服务(0)"),
                tabTexts(history.mTabLayout));
        RecyclerView list = history.mRecyclerView;
        assertEquals("图文咨询", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        // The second row carries the date five days back.
        assertEquals(date(day(-5)), ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());

        // a type tab keeps its consults; a consult opens its order
        click(history.mTabLayout.getTabAt(5).view);
        // The adapter's count includes the header row that row(list, -1) reaches, so one
        // prescription makes two items.
        waitUntil("the prescriptions", () -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.ll_click).performClick();
        Intent order = nextIntent(OrderDetailActivity.class);
        // This tab passes the order code as DATA; the year screen below passes the order id
        // instead.
        assertEquals("DD100016", order.getStringExtra("DATA"));
        assertEquals(OrderDetailActivity.TYPE_RECIPE, order.getIntExtra("type", -1));
        assertEquals(WANG_FANG, ((MyPatient) order.getSerializableExtra("Patient")).USERID);
        waitForText(start(OrderDetailActivity.class, order).getWindow().getDecorView(), "DD100016");

        // the date range: from three days ago leaves today's consult
        click(history.mTabLayout.getTabAt(0).view);
        View header = row(list, -1);
        click(header.findViewById(R.id.ll_time_click));
        pickDate(header.findViewById(R.id.ll_time_start), day(-3));
        waitUntil("the counts from three days ago", () -> "全部咨询(1)".equals(tabTexts(history.mTabLayout).get(0)));
        // an end before the start is refused and the range stays whole
        pickDate(header.findViewById(R.id.ll_time_end), day(-10));
        waitForToast("起始时间不能大于结束时间!");
        // The refused end date never reaches the field, which keeps three days ago. The next
        // text-tab query goes out with that end date.
        assertEquals(date(day(-3)), history.mEndEt.getText().toString());
        click(history.mTabLayout.getTabAt(1).view);
        waitUntil("the text consults", () -> lastRequest("GetRecord?").contains("type=1"));
        assertTrue(lastRequest("GetRecord?").contains("dtEnd=" + date(day(-3))));

        // a page holds 10000 consults: loading more adds the next page, pulling down shows the first again
        // (added before the last queries go out, and each answer awaited, so that no smaller one comes last)
        synchronized (mServer.store()) {
            for (int i = 0; i < 10000; i++) {
                addConsult("5", date(day(-1)) + " 10:00:00");
            }
        }
        // Moving the end to today brings back today's text consult: one consult plus the header
        // makes two.
        pickDate(header.findViewById(R.id.ll_time_end), day(0));
        waitUntil("today's text consult", () -> list.getAdapter().getItemCount() == 2);
        click(history.mTabLayout.getTabAt(0).view);
        View layout = history.mRefreshLayout;
        // From three days ago to today there are 10001 consults: today's text consult plus the
        // 10000 added for yesterday. The first page shows 10000 of them plus the header (10001
        // items), and the second page adds the last one (10002).
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10001);
        pull(layout, SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 10002);
        assertTrue(lastRequest("GetRecord?").contains("pageIndex=2"));
        pull(layout, SwipyRefreshLayoutDirection.TOP);
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 10001);
        assertTrue(lastRequest("GetRecord?").contains("pageIndex=1"));
    }

    @Test
    public void consultHistoryByYearPagesFiltersAndOpensTheOrder() {
        // The current year is read so the seeded dates fall in the year the screen opens on.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        synchronized (mServer.store()) {
            // An existing record is moved to 20 January of this year. It becomes this year's only
            // prescription, with a known time to check.
            mServer.store().find("RequestRecords", "ID", "c0000000-0000-4000-8000-000000000007")
                    .addProperty("StartDate", year + "-01-20 15:45:00");
            for (int i = 0; i < 11; i++) {
                // i % 9 + 1 runs 1 to 9 and then 1 and 2 for i = 9 and 10, so the day is always
                // one digit after the fixed "0".
                addConsult("1", year + "-01-0" + (i % 9 + 1) + " 10:00:00");
            }
            // Last year's single prescription, which the year picker should bring up.
            addConsult("5", (year - 1) + "-06-01 09:00:00");
        }
        PatientNewActivity patient = openPatient("王芳");
        MedicalRecordFragment records = timeline(patient);
        // PatientActivity opens the history so (nothing in the app opens PatientActivity yet)
        Intent intent = new Intent(mApp, ConsultHistoryActivity.class)
                .putExtra("Patient", patient.getIntent().getSerializableExtra("Patient")).putExtra("DATA", records.mUserInfo);
        ConsultHistoryActivity history = start(ConsultHistoryActivity.class, intent);
        ListView list = history.findViewById(R.id.listView);
        waitUntil("the first page", () -> list.getCount() == 11);
        assertEquals(String.valueOf(year), ((TextView) history.findViewById(R.id.tv_time)).getText().toString());
        // Loading more is triggered by calling the screen's refresh callback directly with the
        // bottom direction.
        history.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the second page", () -> list.getCount() == 14);

        ((Spinner) history.findViewById(R.id.spinner)).setSelection(5);
        waitUntil("this year's prescriptions", () -> list.getCount() == 2);
        assertEquals("01-20\n15:45", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());

        click(history.findViewById(R.id.tv_time));
        waitUntil("the year picker", () -> fragment(history, YearPickDialog.class) != null
                && fragment(history, YearPickDialog.class).getView() != null);
        View dialog = fragment(history, YearPickDialog.class).getView();
        View wheel = dialog.findViewById(R.id.wheel);
        // one row down (the wheel's rows are 2.4 times its 16sp text), slowly enough not to fling and
        // ending on the row, as Robolectric draws no frames for the wheel to slide on
        int row = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.4f);
        long down = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // All events share one down time so the wheel sees a single gesture. The second move
        // repeats the same point after settle(), so the release carries almost no velocity.
        touch(wheel, down, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, down, MotionEvent.ACTION_MOVE, x, y + row);
        settle();
        touch(wheel, down, MotionEvent.ACTION_MOVE, x, y + row);
        touch(wheel, down, MotionEvent.ACTION_UP, x, y + row);
        settle();
        click(dialog.findViewById(R.id.btn_submit));
        waitUntil("last year's consult", () -> String.valueOf(year - 1).equals(((TextView) history.findViewById(R.id.tv_time)).getText().toString())
                && list.getCount() == 2);
        // the list's header shows the chosen type too: the consult is the row after it
        assertEquals("处方服务", ((TextView) list.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        // Position 1 skips the header. This screen passes the order id, not the code, as DATA.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent order = nextIntent(OrderDetailActivity.class);
        assertEquals("0e0d0000-0000-4000-8000-000000000016", order.getStringExtra("DATA"));
        assertEquals(OrderDetailActivity.TYPE_RECIPE, order.getIntExtra("type", -1));
    }
}
