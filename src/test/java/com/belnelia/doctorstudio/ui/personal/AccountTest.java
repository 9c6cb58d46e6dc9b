package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belnelia.doctorstudio.R;
import com.rey.material.app.DatePickerDialog;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AccountTest extends PersonalTestBase {

    private final SimpleDateFormat mDay = new SimpleDateFormat("yyyy-MM-dd");

    private String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return mDay.format(day.getTime());
    }

    /** Picks the range from 60 days ago to today; the start picker opens at the start date. */
    private void pickRange(android.app.Activity screen) throws InterruptedException {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        DatePickerDialog start = openPicker(screen.findViewById(R.id.rl_start));
        assertEquals(mDay.format(first.getTime()), mDay.format(start.getDate()));
        start.dismiss();
        Thread.sleep(600);
        pick(screen.findViewById(R.id.rl_start), 60);
        pick(screen.findViewById(R.id.rl_end), 0);
        assertEquals(daysAgo(60), text(screen, R.id.et_start));
    }

    @Test
    public void accountShowsBalanceIncomeWithdrawalsAndPatientsForARange() throws Exception {
        AccountActivity account = openFromPersonalMenu("我的账户", AccountActivity.class);
        waitUntil("the account", () -> text(account, R.id.tv_total).equals("¥ 1276.0"));
        assertEquals("326.0", text(account, R.id.tv_available));
        assertEquals("9", text(account, R.id.tv_count));

        account.findViewById(R.id.rl_income).performClick();
        MyIncomeActivity income = nextActivity(MyIncomeActivity.class);
        pickRange(income);
        View incomeList = income.findViewById(R.id.listView);
        waitUntil("the income of the range", () -> text(income, R.id.tv_income).equals("1664.0"));
        List<String> rows = visibleTexts(incomeList);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("图文咨询", "120.0", "远程会诊", "900.0", "中药处方", "64.0")));
        assertTrue(mServer.requests().toString(), mServer.requests().contains(
                "GET /Api/DoctorIncome/get?startTime=" + daysAgo(60) + "&endTime=" + daysAgo(0)));

        Thread.sleep(600);
        account.findViewById(R.id.rl_record).performClick();
        CashRecordActivity record = nextActivity(CashRecordActivity.class);
        pickRange(record);
        waitUntil("the withdrawals of the range", () -> visibleTexts(record.findViewById(R.id.listView))
                .containsAll(Arrays.asList("48.0", "已打款", "40.0", "审核通过", "300.0", "审核中")));

        Thread.sleep(600);
        account.findViewById(R.id.rl_count).performClick();
        ConsultPatientActivity patients = nextActivity(ConsultPatientActivity.class);
        pickRange(patients);
        // the newest patient's group opens by itself, with what they spent on each product
        waitUntil("the patients of the range", () -> visibleTexts(patients.findViewById(R.id.expandableListView))
                .containsAll(Arrays.asList("bob Lee", "50.0", "线下门诊预约", "陈静", "580.0", "3号床", "500.0")));
    }
}
