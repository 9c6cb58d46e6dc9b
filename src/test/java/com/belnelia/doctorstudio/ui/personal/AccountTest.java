/*
 * Opens My account from the menu, checks its balance figures, then goes through the three range
 * screens it leads to: income, withdrawal records and consulted patients. Each range screen is set
 * with pickRange, which first checks where the start picker opens and then picks a start some days
 * back and today as the end, so the seeded entries fall in or out of the range by their age.
 */
package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.rey.material.app.DatePickerDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AccountTest extends HomeTestBase {

    /** Picks the range from that many days ago to today; the start picker opens at the start date. */
    private void pickRange(android.app.Activity screen, int daysAgo) {
        Calendar first = Calendar.getInstance();
        // The start picker is expected to open at the first day of the current month.
        first.set(Calendar.DATE, 1);
        DatePickerDialog start = openPicker(screen.findViewById(R.id.rl_start));
        Calendar opened = Calendar.getInstance();
        opened.setTimeInMillis(start.getDate());
        // Both days are compared as formatted dates, so the time of day plays no part.
        assertEquals(date(first), date(opened));
        // The picker is closed without picking, so pick can open it again.
        start.dismiss();
        pick(screen.findViewById(R.id.rl_start), day(-daysAgo));
        pick(screen.findViewById(R.id.rl_end), day(0));
        // The start field shows the picked day in the same form as date().
        assertEquals(date(day(-daysAgo)), text(screen, R.id.et_start));
    }

    @Test
    public void accountShowsBalanceIncomeWithdrawalsAndPatientsForARange() {
        AccountActivity account = openFromMenu("我的账户", AccountActivity.class);
        waitUntil("the account", () -> text(account, R.id.tv_total).equals("¥ 1276.0"));
        assertEquals("326.0", text(account, R.id.tv_available));
        assertEquals("9", text(account, R.id.tv_count));

        click(account.findViewById(R.id.rl_income));
        MyIncomeActivity income = nextActivity(MyIncomeActivity.class);
        pickRange(income, 20);
        View incomeList = income.findViewById(R.id.listView);
        // Over the last 20 days the income total comes to 1094.0, from rows such as 72.0, 600.0
        // and 32.0.
        waitUntil("the income of the range", () -> text(income, R.id.tv_income).equals("1094.0"));
        List<String> rows = visibleTexts(incomeList);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("图文咨询", "72.0", "远程会诊", "600.0", "中药处方", "32.0")));
        // The request carries both ends of the range in the same formatted form.
        assertTrue(mServer.requests().toString(), mServer.requests().contains(
                "GET /Api/DoctorIncome/get?startTime=" + date(day(-20)) + "&endTime=" + date(day(0))));
        // The request count is kept to prove that a refused range sends nothing.
        int asked = mServer.requests().size();
        // An end 30 days back lies before the start 20 days back, so a toast refuses it.
        pick(income.findViewById(R.id.rl_end), day(-30));
        waitForToast("结束时间必须大于起始时间!");
        assertEquals(asked, mServer.requests().size());

        click(account.findViewById(R.id.rl_record));
        CashRecordActivity record = nextActivity(CashRecordActivity.class);
        pickRange(record, 25);
        waitUntil("the withdrawals of the range", () -> visibleTexts(record.findViewById(R.id.listView))
                .containsAll(Arrays.asList("300.0", "审核中")));
        // Within 25 days the only withdrawal is still under review; no paid one shows.
        assertFalse(visibleTexts(record.findViewById(R.id.listView)).contains("已打款"));

        click(account.findViewById(R.id.rl_count));
        ConsultPatientActivity patients = nextActivity(ConsultPatientActivity.class);
        pickRange(patients, 60);
        // the newest patient's group opens by itself, with what they spent on each product
        waitUntil("the patients of the range", () -> visibleTexts(patients.findViewById(R.id.expandableListView))
                .containsAll(Arrays.asList("bob Lee", "50.0", "线下门诊预约", "陈静", "580.0", "3号床", "500.0")));
    }
}
