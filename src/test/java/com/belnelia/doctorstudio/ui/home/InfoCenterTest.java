/*
 * Drives the home screen's assistant tab against the stub server. Each test signs in through
 * HomeTestBase, which also holds mHome, and waits for the latest-message list. It then taps rows,
 * tiles, the online switch, the message centre or the customer-service entry, and checks either
 * the intent launched or the record the server now holds. The server store is read or edited only
 * inside a synchronized block on it. The chat with st001 is deleted after each test, so the
 * customer-service unread count starts from the seed in every test.
 */
package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.ListItem;
import com.belnelia.doctorstudio.ui.info.CooperationActivity;
import com.belnelia.doctorstudio.ui.info.MessageCenterActivity;
import com.belnelia.doctorstudio.ui.info.ToolBoxActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity;
import com.belnelia.doctorstudio.ui.patient.AlertInfoActivity;
import com.belnelia.doctorstudio.ui.patient.MedicalRecordActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.patient.QAAlertActivity;
import com.belnelia.doctorstudio.ui.patient.QAResultActivity;
import com.belnelia.doctorstudio.ui.personal.DocScheduleActivity;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.im.ui.ChatActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Switch;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;

public class InfoCenterTest extends HomeTestBase {
    /**
     * Shared prefix of the seeded event IDs: a two-digit suffix completes one, so EVENT + "04" is
     * the remote-consult event and EVENT + "05" the questionnaire one.
     */
    private static final String EVENT = "a0000000-0000-4000-8000-0000000000";

    @After
    public void forgetChats() {
        EMClient.getInstance().chatManager().deleteConversation("st001", true);
    }

    /**
     * Waits for one seeded message rather than for the page alone, so the list has come back from
     * the server before any row is counted or tapped.
     */
    private View openAssistant() {
        View page = openTab(R.id.tab_info, home -> home.mInfoCenterFragment);
        waitForText(page.findViewById(R.id.listView), "王芳的图文咨询订单已完成");
        return page;
    }

    /**
     * Reads the event's ActionStatus straight from the store, under its lock; after a swipe-close
     * the tests expect "1".
     */
    private String status(String eventId) {
        synchronized (mServer.store()) {
            return Json.str(mServer.store().find("Events", "EventID", EVENT + eventId), "ActionStatus");
        }
    }

    /** Swipes the row left and taps the close button that shows. */
    private void swipeClose(ListView list, String text) {
        // The row must be a current child of the list, as rowOf scans only children; its vertical
        // centre is used for both the swipe and the tap.
        View row = rowOf(list, text);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge and moves left by half the row's width, which
        // uncovers the close button at the right end.
        drag(list, row.getRight() - 10, y, -row.getWidth() / 2f, 0);
        // Taps 20 px in from the right edge at the same height, where the uncovered close button
        // now lies.
        tap(list, row.getRight() - 20, y);
        waitForToast("关闭成功");
    }

    @Test
    public void latestMessagesOpenTheirScreensAndSwipingClosesOne() {
        ListView list = openAssistant().findViewById(R.id.listView);
        // The assistant tab shows five latest messages; after one is closed the count stays five,
        // because another moves up.
        assertEquals(5, list.getCount());

        clickRow(list, "王芳的图文咨询订单已完成");
        Intent order = nextIntent(OrderDetailActivity.class);
        assertEquals("e0000000-0000-4000-8000-000000000001", order.getStringExtra("DATA"));
        // The default of -9 makes a missing extra fail the check instead of matching by chance.
        assertEquals(2, order.getIntExtra("type", -9));
        assertEquals("王芳", ((MyPatient) order.getSerializableExtra("Patient")).UserName);
        clickRow(list, "李强添加您为他的医生");
        assertEquals("patient02", ((MyPatient) nextIntent(PatientNewActivity.class).getSerializableExtra("Patient")).LoginName);
        clickRow(list, "陈静的检验报告有指标异常");
        Intent alert = nextIntent(AlertInfoActivity.class);
        assertEquals("a1000000-0000-4000-8000-000000000003", alert.getStringExtra("DATA"));
        assertEquals("陈静", ((MyPatient) alert.getSerializableExtra("Patient")).UserName);
        clickRow(list, "陈静申请了远程会诊");
        Intent remote = nextIntent(RemoteConsultationActivity.class);
        assertEquals("0e0d0000-0000-4000-8000-000000000024", remote.getStringExtra("ModelId"));
        assertEquals(EVENT + "04", remote.getStringExtra("EventID"));
        clickRow(list, "周敏的问卷评估结果需要关注");
        Intent qa = nextIntent(QAAlertActivity.class);
        assertEquals(EVENT + "05", qa.getStringExtra("EventID"));
        assertEquals("周敏", ((MyPatient) qa.getSerializableExtra("Patient")).UserName);

        swipeClose(list, "王芳的图文咨询订单已完成");
        assertEquals("1", status("01"));
        assertFalse(visibleTexts(list).contains("王芳的图文咨询订单已完成"));
        // back on the tab, the list comes again from the server: the next message moves up
        click(mHome.getViewById(R.id.tab_patient));
        click(mHome.getViewById(R.id.tab_info));
        waitForText(list, "赵磊填写了随访问卷");
        assertFalse(visibleTexts(list).contains("王芳的图文咨询订单已完成"));
        assertEquals(5, list.getCount());
    }

    @Test
    public void onlineSwitchChangesTheStatusOnTheServerAndBack() {
        Switch online = openAssistant().findViewById(R.id.switch_btn);
        // The store's own doctor record: polling it sees each change the switch makes on the
        // server, and removing it later is what makes the server refuse.
        JsonObject doctor = mServer.store().doctor("6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01");
        waitUntil("the doctor's status", online::isChecked);
        // Lets the switch's animation end before each tap, as settle waits half a second on the
        // screen's clock.
        settle();

        tap(online, online.getWidth() / 2f, online.getHeight() / 2f);
        // Unchecking sends OnlineStatus "0"; the second tap below sends "1".
        waitUntil("offline on the server", () -> "0".equals(Json.str(doctor, "OnlineStatus")));
        waitForToast("修改状态成功");
        assertFalse(online.isChecked());
        settle();
        tap(online, online.getWidth() / 2f, online.getHeight() / 2f);
        waitUntil("online on the server", () -> "1".equals(Json.str(doctor, "OnlineStatus")));

        // a refused change puts the switch back
        synchronized (mServer.store()) {
            // With the doctor gone, the status change is refused, so the toast reads 修改失败 and the
            // switch must go back to checked.
            mServer.store().collection("Doctors").remove(doctor);
        }
        settle();
        tap(online, online.getWidth() / 2f, online.getHeight() / 2f);
        waitForToast("修改失败");
        assertTrue(online.isChecked());
    }

    @Test
    public void tilesOpenTheirScreensAndTheToolboxAddsTiles() {
        View page = openAssistant();
        RecyclerView tiles = page.findViewById(R.id.recyclerView);
        // The four fixed tiles in screen order: the tile at position i must open screens[i].
        Class<?>[] screens = {DocScheduleActivity.class, ServiceConfigActivity.class, AddPatientActivity.class,
                CooperationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapChild(tiles, tiles.getChildAt(i));
            // A raw cast, because nextIntent takes a typed Class and the array holds Class<?>.
            nextIntent((Class) screens[i]);
        }

        click(page.findViewById(R.id.rl_search));
        Intent request = nextIntent(ToolBoxActivity.class);
        // The toolbox is handed the functions shown now, as a serializable list of ListItem.
        List<ListItem> shown = (List<ListItem>) request.getSerializableExtra("DATA");
        assertEquals(Arrays.asList(new ListItem("预约管理"), new ListItem("服务设置"), new ListItem("添加患者"),
                new ListItem("协作组")), shown);
        // Starts the toolbox with the very intent Home sent, so its result can be handed back to
        // Home below.
        ToolBoxActivity toolBox = start(ToolBoxActivity.class, request);
        // the functions shown start checked, and a tap drops or chooses one
        assertEquals(Arrays.asList("返回", "常用功能", "确定", "协作组"), visibleTexts(toolBox.getWindow().getDecorView()));
        RecyclerView functions = toolBox.getViewById(R.id.recyclerView);
        CheckBox check = functions.getChildAt(0).findViewById(R.id.checkbox);
        assertTrue(check.isChecked());
        tapChild(functions, functions.getChildAt(0));
        assertFalse(check.isChecked());
        tapChild(functions, functions.getChildAt(0));
        assertTrue(check.isChecked());
        // Tapping twice above leaves it checked, so the result holds just 协作组.
        click(toolBox.getViewById(R.id.btn_later)); // 确定
        assertTrue(toolBox.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(toolBox).getResultCode());
        assertEquals(Arrays.asList(new ListItem("协作组")), shadowOf(toolBox).getResultIntent().getSerializableExtra("DATA"));
        // Hands the toolbox's result code and intent to Home, as the system would when the toolbox
        // finishes.
        returnResult(mHome, request, toolBox);
        // 协作组 is a fixed tile already: each tile shows once, and so they are kept for the next start
        assertEquals(shown, ACache.get(mApp).getAsObject("FuncItems"));
        // The children are read only after the adapter change is laid out; until then getChildAt
        // may return the old tile views.
        waitUntil("the tiles laid out again", () -> !tiles.hasPendingAdapterUpdates() && !tiles.isLayoutRequested());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            labels.add(((TextView) tiles.getChildAt(i).findViewById(R.id.tv_label)).getText().toString());
        }
        assertEquals(Arrays.asList("预约管理", "服务设置", "添加患者", "协作组"), labels);
        tapChild(tiles, tiles.getChildAt(3));
        nextIntent(CooperationActivity.class);
    }

    @Test
    public void messageCenterPagesRoutesAndCloses() {
        click(openAssistant().findViewById(R.id.tv_more));
        MessageCenterActivity center = nextActivity(MessageCenterActivity.class);
        ListView list = center.findViewById(R.id.listView);
        // The message centre loads ten messages on its first page; the pull from the bottom brings
        // the total to twelve.
        waitUntil("the first page", () -> list.getCount() == 10);

        // Scrolls to the last row first, so the upward drag reaches the refresh layout as a pull
        // at the bottom rather than as a scroll of the list.
        list.setSelection(9);
        waitUntil("the end of the list", () -> list.getLastVisiblePosition() == 9);
        SwipyRefreshLayout refresh = center.findViewById(R.id.refreshLayout);
        // Starts 5 px above the bottom edge and moves up by 80% of the height.
        drag(refresh, refresh.getWidth() / 2f, refresh.getHeight() - 5, 0, -refresh.getHeight() * 0.8f);
        assertTrue(refresh.isRefreshing());
        // the layout calls its listener when the spinner's slide ends (View.onAnimationEnd, which
        // only drawing calls): Robolectric draws nothing, so the test hands the pull on
        center.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the second page", () -> list.getCount() == 12);

        // Back to the top, because clickRow finds only rows that are laid out as children of the
        // list.
        list.setSelection(0);
        waitUntil("the top of the list", () -> list.getFirstVisiblePosition() == 0);
        clickRow(list, "赵磊填写了随访问卷");
        assertEquals("a2000000-0000-4000-8000-000000000006", nextIntent(QAResultActivity.class).getStringExtra("DATA"));
        clickRow(list, "刘洋上传了影像检查报告");
        assertEquals("刘洋", ((MyPatient) nextIntent(MedicalRecordActivity.class).getSerializableExtra("Patient")).UserName);
        clickRow(list, "Anna Smith的预约服务订单已完成");
        assertEquals(2, nextIntent(OrderDetailActivity.class).getIntExtra("type", -9));

        swipeClose(list, "Anna Smith的预约服务订单已完成");
        assertEquals("1", status("08"));
        // Closing one message leaves 11 of the 12 loaded.
        assertEquals(11, list.getCount());
    }

    @Test
    public void anOrderMessageWhosePatientIsGoneStillOpensTheOrder() {
        synchronized (mServer.store()) {
            // Without the patient record, the order message must still open the order, both from
            // the assistant tab and from the message centre.
            mServer.store().collection("Patients").remove(mServer.store().patient("a1b2c3d4-0000-4000-8000-000000000001"));
        }
        View page = openAssistant();
        clickRow(page.findViewById(R.id.listView), "王芳的图文咨询订单已完成");
        assertEquals("e0000000-0000-4000-8000-000000000001", nextIntent(OrderDetailActivity.class).getStringExtra("DATA"));
        click(page.findViewById(R.id.tv_more));
        ListView list = nextActivity(MessageCenterActivity.class).findViewById(R.id.listView);
        waitUntil("the first page", () -> list.getCount() == 10);
        clickRow(list, "王芳的图文咨询订单已完成");
        assertEquals("e0000000-0000-4000-8000-000000000001", nextIntent(OrderDetailActivity.class).getStringExtra("DATA"));
    }

    @Test
    public void customerServiceShowsItsUnreadCountAndOpensItsChat() {
        // the chat seed's message from customer service arrives at sign-in
        View page = openAssistant();
        TextView badge = page.findViewById(R.id.tv_count);
        // The badge shows the one seeded customer-service message that arrived at sign-in.
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

        click(page.findViewById(R.id.rl_add));
        Intent chat = nextIntent(ChatActivity.class);
        assertEquals("st001", chat.getStringExtra("userId"));
        // The default of 0 makes a missing FLAG fail, as a customer-service chat is started with
        // 2.
        assertEquals(2, chat.getIntExtra("FLAG", 0));
        assertEquals("客服小助手", ((MyPatient) chat.getSerializableExtra("Patient")).UserName);
    }
}
