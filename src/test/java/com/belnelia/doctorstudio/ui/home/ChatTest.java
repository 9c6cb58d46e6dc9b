/*
 * Drives the chat screen: a patient chat opened from the consulting room and the customer-service
 * chat opened from the info tab. Results are checked against the local chat client's conversations
 * and the stub server's stored history. Helpers find rows and bubbles by text, open the input's
 * extra-item grid, run a message's long-press menu and feed its result back, and read a
 * conversation's last text. After each test the chat client is signed in again and the three
 * conversations used are deleted, because some tests sign it out or sign in as the patient.
 */
package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.patient.GivePrescriptionActivity;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.im.ui.ChatActivity;
import com.belnelia.im.ui.ContextMenuActivity;
import com.belnelia.im.ui.ForwardMessageActivity;
import com.belnelia.im.ui.ImageGridActivity;
import com.belnelia.im.ui.VoiceCallActivity;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.rey.material.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.HuanxinMsgHisHandler;
import stubserver.Json;

/** The chat with a patient, opened from the consulting room, and with customer service. */
public class ChatTest extends HomeTestBase {

    @After
    public void forgetChats() {
        signInChat("doctor01"); // a lost session signs the chat out
        // Deletes every conversation the tests here touch, messages included, so counts and last
        // messages start fresh.
        for (String user : new String[]{"patient01", "patient08", "st001"}) {
            EMClient.getInstance().chatManager().deleteConversation(user, true);
        }
    }

    private void waitForMessage(Activity chat, String text) {
        waitForText(messages(chat), text);
    }

    private static View bubble(Activity chat, String text) {
        // The bubble is the part of a row that these tests click and long-press.
        return rowOf(messages(chat), text).findViewById(R.id.bubble);
    }

    /**
     * Only fills the input; sending still needs btn_send clicked.
     */
    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
    }

    /** Opens the input's 更多 grid and taps its item with this name. */
    private static void extendItem(Activity chat, String name) {
        // The grid sits in a container that may be hidden, so the more button is pressed only when
        // the grid is not already shown.
        View container = chat.findViewById(R.id.extend_menu_container);
        if (container.getVisibility() != View.VISIBLE) {
            chat.findViewById(R.id.btn_more).performClick();
        }
        AdapterView<?> menu = chat.findViewById(R.id.extend_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            // Items are matched by the label a freshly bound view shows, then clicked with that
            // view, its position and its id, as a real tap would be.
            if (visibleTexts(menu.getAdapter().getView(i, null, menu)).contains(name)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getItemIdAtPosition(i));
                return;
            }
        }
        // A missing label fails the test rather than silently doing nothing.
        throw new AssertionError("no item " + name);
    }

    private static List<String> extendItems(Activity chat) {
        AdapterView<?> menu = chat.findViewById(R.id.extend_menu);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            // Gathers every label in grid order, so a test can compare the whole item list.
            items.addAll(visibleTexts(menu.getAdapter().getView(i, null, menu)));
        }
        return items;
    }

    /** Long-presses the message and taps a button of the menu that opens; the chat gets its result. */
    private void messageAction(ChatActivity chat, String text, int button) {
        // The long press starts ContextMenuActivity, which the test must create itself from the
        // recorded intent.
        bubble(chat, text).performLongClick();
        Intent intent = nextIntent(ContextMenuActivity.class);
        ContextMenuActivity menu = start(ContextMenuActivity.class, intent);
        menu.findViewById(button).performClick();
        assertTrue(menu.isFinishing());
        // Robolectric does not pass results between activities, so the menu's result code is
        // handed to the chat by hand, with no data.
        shadowOf(chat).receiveResult(intent, shadowOf(menu).getResultCode(), null);
    }

    private Intent nextStarted() {
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the intent is kept from the
        // successful poll rather than fetched again.
        waitUntil("a started screen", () -> (next[0] = shadowOf(mApp).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String lastText(String user) {
        List<EMMessage> all = EMClient.getInstance().chatManager().getConversation(user).getAllMessages();
        // Expects the conversation to exist and its newest message to have a text body.
        return ((EMTextMessageBody) all.get(all.size() - 1).getBody()).getMessage();
    }

    private JsonObject historyMessage(String msg) {
        // Copies the row while holding the store's lock, so callers read it without the lock;
        // callers treat null as "not stored yet".
        synchronized (mServer.store()) {
            return Json.copy(mServer.store().find(HuanxinMsgHisHandler.MESSAGES, "Msg", msg));
        }
    }

    private static void signInChat(String user) {
        // Signs in with a fixed password and reloads all conversations once it succeeds; errors
        // are ignored.
        EMClient.getInstance().login(user, "x", new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void patientChatShowsEarlierMessagesSendsAndKeepsTheDraft() {
        ChatActivity chat = openConsultChat("王芳");
        View root = chat.getWindow().getDecorView();
        waitForMessage(chat, "我最近咳嗽加重了");
        // Before anything is typed, the chat already shows the patient's name, the
        // illness-description row and the earlier messages.
        assertTrue(visibleTexts(root).containsAll(Arrays.asList("王芳", "病情描述", "咳嗽两周，痰中带血，近日胸闷气短。", "医生您好")));

        type(chat, "今天还有咳血吗？");
        chat.findViewById(R.id.btn_send).performClick();
        waitForMessage(chat, "今天还有咳血吗？");
        // Sending clears the input, and the message becomes the newest in the local conversation.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        assertEquals("今天还有咳血吗？", lastText("patient01"));
        // kept in the server's chat history, with both names
        waitUntil("the history", () -> historyMessage("今天还有咳血吗？") != null);
        JsonObject kept = historyMessage("今天还有咳血吗？");
        // The server keeps sender and receiver by both login name and display name, with type txt.
        assertEquals(Arrays.asList("doctor01", "张明", "patient01", "王芳", "txt"), Arrays.asList(Json.str(kept, "SenderLoginName"),
                Json.str(kept, "SenderUserName"), Json.str(kept, "ReciverLoginName"), Json.str(kept, "ReciverUserName"), Json.str(kept, "MsgType")));

        // leaving with a text typed keeps it for the next time
        type(chat, "明天上午来门诊");
        // Leaving through the back area with text still typed saves that text as a draft.
        chat.findViewById(R.id.left_layout).performClick();
        assertTrue(chat.isFinishing());
        RecyclerView list = mHome.mConsultingRoomFragment.getView().findViewById(R.id.recyclerView);
        click(rowOf(list, "王芳").findViewById(R.id.ll_service));
        // Opening the same patient's chat again brings back the draft along with the message sent
        // before.
        ChatActivity again = nextChat();
        EditText input = again.findViewById(R.id.et_sendmessage);
        waitUntil("the draft", () -> "明天上午来门诊".equals(input.getText().toString()));
        assertTrue(visibleTexts(messages(again)).contains("今天还有咳血吗？"));
    }

    @Test
    public void customerServiceChatCallsInsteadOfShowingThePatientsTools() {
        // Switches home to the info tab and returns its page; rl_add there opens the service chat.
        View page = openTab(R.id.tab_info, home -> home.mInfoCenterFragment);
        click(page.findViewById(R.id.rl_add));
        ChatActivity chat = nextChat();
        waitForMessage(chat, "您好，有什么可以帮您？");
        List<String> shown = visibleTexts(chat.getWindow().getDecorView());
        assertTrue(shown.contains("专属客服"));
        // no prescription, no consult to finish, no calls or templates
        assertFalse(shown.contains("开处方"));
        assertFalse(shown.contains("完结咨询"));
        chat.findViewById(R.id.btn_more).performClick();
        // Only the video and album items remain in the service chat's extra grid.
        assertEquals(Arrays.asList("视频", "相册"), extendItems(chat));

        // The right header button dials the service line instead of opening patient tools.
        chat.findViewById(R.id.right_layout).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400 000 0000", call.getDataString());
    }

    @Test
    public void messagesAreCopiedForwardedAndDeleted() {
        ChatActivity chat = openConsultChat("王芳");
        waitForMessage(chat, "我最近咳嗽加重了");

        // Copy puts the message's text on the clipboard.
        messageAction(chat, "医生您好", R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("医生您好", clipboard.getText().toString());

        messageAction(chat, "医生您好", R.id.btn_forward);
        ForwardMessageActivity forward = nextActivity(ForwardMessageActivity.class);
        ListView contacts = forward.findViewById(R.id.list);
        // The forward screen lists every chat contact; forwarding to the second patient makes the
        // text that conversation's last message.
        assertTrue(visibleTexts(contacts).containsAll(Arrays.asList("st001", "patient01", "patient08")));
        clickRow(contacts, "patient08");
        waitForToast("已转发");
        assertTrue(forward.isFinishing());
        assertEquals("医生您好", lastText("patient08"));

        messageAction(chat, "医生您好", R.id.btn_delete);
        // Delete removes the bubble from the list and the message from the local conversation.
        waitUntil("the message gone", () -> !visibleTexts(messages(chat)).contains("医生您好"));
        // Every remaining message is checked, so none may still carry the deleted text.
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation("patient01").getAllMessages()) {
            assertFalse("医生您好".equals(((EMTextMessageBody) message.getBody()).getMessage()));
        }
    }

    /** A message saved as a template shows first in the chat's template picker, and the one picked goes into the input. */
    @Test
    public void aMessageSavedAsATemplateIsPickedIntoTheInput() throws Exception {
        ChatActivity chat = openConsultChat("王芳");
        waitForMessage(chat, "我最近咳嗽加重了");
        // Saving as a template comes from the same long-press menu as copy and forward.
        messageAction(chat, "我最近咳嗽加重了", R.id.btn_save_template);
        waitForToast("保存成功");

        extendItem(chat, "消息模板");
        MessageTemplateActivity picker = nextActivity(MessageTemplateActivity.class);
        RecyclerView list = picker.getViewById(R.id.recyclerView);
        // Five rows: the four templates the picker starts with, as the next test shows, plus the
        // saved one at the top.
        waitUntil("the new template first", () -> visibleTexts(list).size() == 5 && visibleTexts(list).get(0).equals("我最近咳嗽加重了"));
        SwipeRefreshLayout refresh = picker.getViewById(R.id.swipe_layout);
        // The refresh listener is a private field, so it is read by reflection and called as the
        // pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh(); // the pull's end
        // the adapter holds none from the clear until the answer refills it
        waitUntil("the list again", () -> list.getAdapter().getItemCount() == 5 && !list.isLayoutRequested()
                && visibleTexts(list).size() == 5);

        // Tapping a row marks only that row as chosen.
        list.getChildAt(0).findViewById(R.id.ll_click).performClick();
        waitUntil("the chosen row marked", () -> list.getChildCount() == 5
                && list.getChildAt(0).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE
                && list.getChildAt(1).findViewById(R.id.iv_check).getVisibility() == View.GONE);
        picker.getViewById(R.id.tv_select).performClick(); // 选择
        assertTrue(picker.isFinishing());
        EditText input = chat.findViewById(R.id.et_sendmessage);
        // The picked text is put into the chat input; it is not sent.
        waitUntil("the text in the input", () -> "我最近咳嗽加重了".equals(input.getText().toString()));
    }

    /** A refresh drops the pick: 选择 tapped before the list comes back does nothing. */
    @Test
    public void aPickIsDroppedByARefreshBeforeTheListComesBack() throws Exception {
        ChatActivity chat = openConsultChat("王芳");
        extendItem(chat, "消息模板");
        MessageTemplateActivity picker = nextActivity(MessageTemplateActivity.class);
        RecyclerView list = picker.getViewById(R.id.recyclerView);
        waitUntil("the templates", () -> visibleTexts(list).size() == 4);
        list.getChildAt(0).findViewById(R.id.ll_click).performClick();
        SwipeRefreshLayout refresh = picker.getViewById(R.id.swipe_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        synchronized (mServer.store()) { // the server answers the reload only after the tap
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            picker.getViewById(R.id.tv_select).performClick(); // 选择
        }
        // With the reload still unanswered the list holds nothing, so 选择 has no pick to return and
        // the picker stays open.
        assertFalse(picker.isFinishing());
        // Once the lock is released the reload is answered and the four templates come back.
        waitUntil("the list again", () -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void prescriptionRowOpensItsOrderAndDescriptionRowOpensTheIllness() {
        ChatActivity chat = openConsultChat("王芳");
        waitForMessage(chat, "我最近咳嗽加重了");

        // The first floating button opens the prescription screen with FLAG 1 and the consult's
        // patient.
        click(chat.findViewById(R.id.btn_first_float)); // 开处方
        Intent prescribe = nextIntent(GivePrescriptionActivity.class);
        assertEquals(1, prescribe.getIntExtra("FLAG", 0));
        assertEquals("a1b2c3d4-0000-4000-8000-000000000001", ((MyPatient) prescribe.getSerializableExtra("Patient")).USERID);
        // the prescription is sent as GivePrescriptionActivity sends it, with its order
        EMMessage recipe = EMMessage.createTxtSendMessage("处方服务", "patient01");
        // DATA carries the order id that the row's tap opens below.
        recipe.setAttribute("DATA", "0e0d0000-0000-4000-8000-000000000016");
        recipe.setAttribute("FLAG", 2016);
        EMClient.getInstance().chatManager().sendMessage(recipe);
        // Brings the chat back to the foreground after the prescription screen.
        returnTo(chat);
        waitForMessage(chat, "处方服务");
        assertTrue(visibleTexts(rowOf(messages(chat), "处方服务")).contains("点击查看详情"));

        bubble(chat, "处方服务").performClick();
        OrderDetailActivity order = nextActivity(OrderDetailActivity.class);
        // The order screen loads that order and shows its number and the patient's name.
        waitUntil("the prescription's order", () -> visibleTexts(order.findViewById(R.id.listView))
                .containsAll(Arrays.asList("DD100016", "王芳")));

        // The illness row opens the illness screen with the same request id and patient as in the
        // history test.
        bubble(chat, "咳嗽两周，痰中带血，近日胸闷气短。").performClick();
        Intent illness = nextIntent(IllDescActivity.class);
        assertEquals("DD20260001", illness.getStringExtra("DATA"));
        assertEquals("王芳", ((MyPatient) illness.getSerializableExtra("Patient")).UserName);
    }

    @Test
    public void picturesAndVideosAreSentAndCallsOpenOnlyWhenConnected() throws Exception {
        ChatActivity chat = openConsultChat("王芳");
        waitForMessage(chat, "我最近咳嗽加重了");

        extendItem(chat, "相册");
        // The album item starts the system picker; its result is delivered by hand, carrying a
        // real JPEG file.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 bitmap written as JPEG gives the chat a decodable picture to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The stored history keeps the local file path as the message text, which is how the
        // picture is found.
        waitUntil("the picture", () -> historyMessage(picture.getAbsolutePath()) != null);
        assertEquals("img", Json.str(historyMessage(picture.getAbsolutePath()), "MsgType"));
        ListView list = messages(chat);
        // The newest row shows its image view once the picture message is bound.
        waitUntil("the picture's row", () -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.image).getVisibility() == View.VISIBLE);

        // a video on the device
        ContentValues values = new ContentValues();
        // Inserts a video into the shadow media store; the DATA column read back is the path the
        // grid will list.
        values.put(MediaStore.Video.Media.TITLE, "复查讲解");
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "followup.mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/");
        values.put(MediaStore.Video.Media.DURATION, 65000);
        String video;
        try (Cursor saved = mApp.getContentResolver().query(mApp.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values), new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            saved.moveToFirst();
            video = saved.getString(0);
        }
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // Metadata and a frame at half the 65 s length (32,500 ms = 32,500,000 µs) are registered
        // for this path, so the retriever can answer for it.
        ShadowMediaMetadataRetriever.addFrame(video, 32500000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        extendItem(chat, "视频");
        Intent gridIntent = nextIntent(ImageGridActivity.class);
        ImageGridActivity grid = start(ImageGridActivity.class, gridIntent);
        AdapterView<?> videoGrid = grid.findViewById(R.id.gridView);
        waitUntil("the device's video", () -> videoGrid.getCount() == 1);
        // Clicking the only item finishes the grid, returning its path and duration to the caller.
        videoGrid.performItemClick(videoGrid.getAdapter().getView(0, null, videoGrid), 0, 1);
        assertTrue(grid.isFinishing());
        Intent chosen = shadowOf(grid).getResultIntent();
        assertEquals(video, chosen.getStringExtra("path"));
        // The duration comes back in whole seconds: 65000 ms gives 65.
        assertEquals(65, chosen.getIntExtra("dur", 0));
        shadowOf(chat).receiveResult(gridIntent, Activity.RESULT_OK, chosen);
        waitForMessage(chat, "[视频]");

        // The voice call opens the call screen; hanging up at once leaves a cancelled-call row in
        // the chat.
        extendItem(chat, "语音电话");
        VoiceCallActivity call = nextActivity(VoiceCallActivity.class);
        assertTrue(visibleTexts(call.getWindow().getDecorView()).containsAll(Arrays.asList("语音通话", "王芳", "正在呼叫...")));
        call.findViewById(R.id.btn_hangup_call).performClick();
        assertTrue(call.isFinishing());
        returnTo(chat);
        waitForMessage(chat, "已取消");
        assertTrue(visibleTexts(rowOf(messages(chat), "已取消")).contains("语音通话"));

        // the chat service is gone: no call screen opens
        EMClient.getInstance().logout(false, null);
        try {
            extendItem(chat, "视频通话");
            waitForToast("连接不到服务器");
            // An always-true condition, used to let pending work run before checking that nothing
            // started.
            waitUntil("nothing else", () -> true);
            assertNull(shadowOf(mApp).getNextStartedActivity());
        } finally {
            signInChat("doctor01");
        }
    }

    @Test
    public void finishingTheConsultClosesItsRecordAndTellsThePatient() {
        ChatActivity chat = openConsultChat("王芳");
        waitForMessage(chat, "我最近咳嗽加重了");

        click(chat.findViewById(R.id.btn_second_float)); // 完结咨询
        // Finishing asks for confirmation in a material dialog, whose positive action is pressed
        // directly.
        Dialog confirm = (Dialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(Dialog.ACTION_POSITIVE).performClick();
        waitForToast("咨询完结");
        assertTrue(chat.isFinishing());
        synchronized (mServer.store()) {
            // On the server, the consult's record now has status "2".
            assertEquals("2", Json.str(mServer.store().find("RequestRecords", "ID", "c0000000-0000-4000-8000-000000000001"), "RequestStatus"));
        }
        // The local conversation is removed once the consult is finished.
        assertNull(EMClient.getInstance().chatManager().getConversation("patient01"));

        // the patient's side of the chat service got the finish command
        signInChat("patient01");
        try {
            List<EMMessage> got = EMClient.getInstance().chatManager().getConversation("doctor01").getAllMessages();
            EMMessage last = got.get(got.size() - 1);
            assertEquals(EMMessage.Type.CMD, last.getType());
            assertTrue(last.getBody().toString().contains("FINISH_MESSAGE"));
        } finally {
            signInChat("doctor01");
        }
    }

    @Test
    public void readingAChatClearsItsUnreadBadgesAndALostSessionSignsOut() {
        ChatActivity chat = openConsultChat("王芳");
        waitForMessage(chat, "我最近咳嗽加重了");
        chat.findViewById(R.id.left_layout).performClick();
        returnTo(mHome);
        RecyclerView list = mHome.mConsultingRoomFragment.getView().findViewById(R.id.recyclerView);
        // Reading the chat clears both its row badge and the consult tab's total.
        waitUntil("王芳's badge gone", () -> rowOf(list, "王芳").findViewById(R.id.tv_count).getVisibility() == View.GONE);
        assertEquals(View.GONE, mHome.mConsultCountTv.getVisibility());

        mHome.getViewById(R.id.tab_info).performClick();
        View page = mHome.mInfoCenterFragment.getView();
        View badge = page.findViewById(R.id.tv_count);
        // The service chat starts with an unread message, so its badge shows until that chat is
        // read.
        waitUntil("the service badge", () -> badge.getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.rl_add));
        ChatActivity service = nextChat();
        waitForMessage(service, "您好，有什么可以帮您？");
        service.findViewById(R.id.left_layout).performClick();
        returnTo(mHome);
        waitUntil("the service badge gone", () -> badge.getVisibility() == View.GONE);

        // the server has ended the session: the chat's next call sends the doctor back to sign in
        click(page.findViewById(R.id.rl_add));
        ChatActivity last = nextChat();
        // Clearing the store's sessions makes the next request unauthorised. The send triggers it,
        // closing both the chat and home and opening login.
        mServer.store().clearSessions();
        type(last, "还在吗？");
        last.findViewById(R.id.btn_send).performClick();
        waitForToast("登录失效,请重新登录");
        assertTrue(last.isFinishing());
        assertTrue(mHome.isFinishing());
        nextIntent(com.belnelia.doctorstudio.ui.entry.LoginActivity.class);
    }
}
