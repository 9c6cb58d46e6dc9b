package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.patient.GivePrescriptionActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

public class ConsultingRoomTest extends HomeTestBase {

    @After
    public void forgetChats() {
        EMClient.getInstance().chatManager().deleteConversation("patient01", true);
        EMClient.getInstance().chatManager().deleteConversation("patient08", true);
    }

    @Test
    public void onlineConsultsShowUnreadCountsAndPullingDownReloads() {
        // the chat seed's messages arrive at sign-in: 王芳's description and two texts, and one from
        // Anna Smith, whose consult is a voice one: its chat messages are not counted
        // the home screen opens on the consulting room
        mHome = signIn();
        waitUntil("the consulting room", () -> mHome.mConsultingRoomFragment.getView() != null);
        View page = mHome.mConsultingRoomFragment.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitForText(list, "王芳");

        // the signed-in doctor's five consults, not another doctor's
        assertEquals(5, list.getAdapter().getItemCount());
        View row = rowOf(list, "王芳");
        assertTrue(visibleTexts(row).containsAll(Arrays.asList("图文咨询", "问诊中", "发送消息", " 56岁")));
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.GONE, rowOf(list, "Anna Smith").findViewById(R.id.tv_count).getVisibility());
        assertTrue(visibleTexts(rowOf(list, "李强")).containsAll(Arrays.asList("等待中", "开始服务")));
        // the home tab's badge
        assertEquals("3", mHome.mConsultCountTv.getText().toString());

        Store store = mServer.store();
        synchronized (store) {
            JsonObject record = store.collection("RequestRecords").get(0).deepCopy();
            record.addProperty("ID", Store.newId());
            record.addProperty("UserID", "a1b2c3d4-0000-4000-8000-000000000006");
            record.addProperty("StartDate", Store.today() + " 10:30:00");
            store.collection("RequestRecords").add(record);
            // 王芳's ended text consult: it shares her chat with the running one
            JsonObject ended = store.collection("RequestRecords").get(0).deepCopy();
            ended.addProperty("ID", Store.newId());
            ended.addProperty("RequestStatus", "2");
            ended.addProperty("StartDate", Store.today() + " 07:00:00");
            store.collection("RequestRecords").add(ended);
        }
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_layout);
        drag(swipe, swipe.getWidth() / 2f, 5, 0, swipe.getHeight() * 0.8f);
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when the spinner's slide ends, in View.onAnimationEnd, which
        // only drawing calls: Robolectric draws nothing, so the test hands the pull on.
        ((SwipeRefreshLayout.OnRefreshListener) mHome.mConsultingRoomFragment.getChildFragmentManager()
                .getFragments().get(0)).onRefresh();
        waitForText(list, "周敏");
        assertEquals(7, list.getAdapter().getItemCount());
        // each chat's unread messages count once
        assertEquals("3", mHome.mConsultCountTv.getText().toString());
        waitUntil("the spinner to stop", () -> !swipe.isRefreshing());
    }

    @Test
    public void todaysBookingsGroupedByTimeSlotOpenThePrescription() {
        View page = openTab(R.id.tab_consulting, home -> home.mConsultingRoomFragment);
        click(textView(page, "当日面诊"));
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        String morning = Store.today() + " 08:30:00 - 11:30:00";
        String afternoon = Store.today() + " 14:00:00 - 17:00:00";
        waitForText(list, afternoon);

        List<String> texts = visibleTexts(list);
        assertTrue(texts.indexOf(morning) < texts.indexOf("赵磊"));
        assertTrue(texts.indexOf("赵磊") < texts.indexOf("周敏"));
        assertTrue(texts.indexOf("周敏") < texts.indexOf(afternoon));
        assertTrue(texts.indexOf(afternoon) < texts.indexOf("孙伟"));
        assertTrue(texts.containsAll(Arrays.asList("杭州市第一人民医院专家门诊2诊室", "70岁", "胃癌", "Ⅰ期")));
        // another day's booking and another doctor's are not shown
        assertFalse(texts.contains("王芳"));
        assertFalse(texts.contains("李强"));

        rowOf(list, "孙伟").findViewById(R.id.btn_submit).performClick();
        Intent intent = nextIntent(GivePrescriptionActivity.class);
        MyPatient patient = (MyPatient) intent.getSerializableExtra("Patient");
        assertEquals("a1b2c3d4-0000-4000-8000-000000000007", patient.USERID);
        assertEquals("孙伟", patient.UserName);
        assertEquals(70, patient.Age);
    }
}
