/*
 * Opens a remote consultation from its message in the info tab, checks the order details drawn,
 * then saves a visit time and a remark and checks both the screen and the stub store. Saving
 * without a time is tried first and must only raise a toast.
 */
package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Json;

public class RemoteConsultationTest extends HomeTestBase {

    @Test
    public void consultationMessageShowsTheOrderAndSavingTheVisitClosesTheMessage() {
        ListView list = openTab(R.id.tab_info, home -> home.mInfoCenterFragment).findViewById(R.id.listView);
        waitForText(list, "陈静申请了远程会诊");
        clickRow(list, "陈静申请了远程会诊");
        RemoteConsultationActivity remote = nextActivity(RemoteConsultationActivity.class);
        waitForText(remote.getWindow().getDecorView(), "陈静");
        assertTrue(visibleTexts(remote.getWindow().getDecorView()).containsAll(Arrays.asList(
                "远程影像会诊", "李芳（主治医师） 杭州市第一人民医院  肿瘤内科", "患者希望尽快安排会诊")));

        // Pressing save before any time is picked must be refused with a toast.
        click(remote.getViewById(R.id.btn_later));
        waitForToast("请选择会诊时间");

        // The picked day is five days ahead; the label must show the same formatted date that the
        // stored VisitDateTime is compared against below.
        pick(remote.getViewById(R.id.tv_visit_time), day(5));
        String visit = date(day(5));
        assertEquals(visit, ((android.widget.TextView) remote.getViewById(R.id.tv_visit_time)).getText().toString());
        ((EditText) remote.getViewById(R.id.et_beizhu)).setText("已约好会诊专家");
        click(remote.getViewById(R.id.btn_later));
        waitForToast("保存成功");
        waitUntil("the screen to close", remote::isFinishing);
        // Read under the store lock: the order keeps the visit and remark, and the message's event
        // gets an ActionStatus of "1".
        synchronized (mServer.store()) {
            JsonObject order = mServer.store().find("Orders", "OrderCode", "DD100024");
            assertEquals(visit, Json.str(order, "VisitDateTime"));
            assertEquals("已约好会诊专家", Json.str(order, "OrderRemark"));
            assertEquals("1", Json.str(mServer.store().find("Events", "EventID", "a0000000-0000-4000-8000-000000000004"), "ActionStatus"));
        }
    }
}
