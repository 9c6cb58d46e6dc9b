/*
 * Drives the chat-history screen reached from a patient's page, with message rows added to the
 * stub server's store. One test pages backwards, checks the row labels, taps through to the order,
 * illness and picture screens, searches, and narrows to a date range. Another checks that paging
 * inside a date range fetches that range's earlier page. A third checks that voice playback stops
 * on a second tap, after the list rebinds, and when the screen is destroyed. The last checks
 * sender colours when the doctor signed in by phone. The conversation is deleted after each test
 * so local chat state does not carry over.
 */
package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.dialog.PeriodDialog;
import com.belnelia.doctorstudio.ui.patient.ChatHistoryActivity;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.ui.personal.PersonalInfoActivity;
import com.belnelia.im.ui.ChatActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.ShowImageActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.HuanxinMsgHisHandler;
import stubserver.Json;
import stubserver.Store;

/** The chat history with a patient, opened from the patient's home. */
public class ChatHistoryTest extends HomeTestBase {

    @After
    public void forgetChat() {
        // The second argument also deletes the stored messages, so the next test starts with no
        // leftover chat.
        EMClient.getInstance().chatManager().deleteConversation("patient01", true);
    }

    /** From Home: My patients → the patient → 聊天记录. */
    private ChatHistoryActivity openHistory(String name) {
        return historyOf(openPatient(name));
    }

    private ChatHistoryActivity historyOf(PatientNewActivity patient) {
        click(patient.findViewById(R.id.ll_history));
        return nextActivity(ChatHistoryActivity.class);
    }

    /** The rows' texts, top to bottom, bound as the list binds them. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Binds each row afresh through the adapter with no recycled view, so rows off the
            // screen are included too. Texts are joined with spaces into strings such as date,
            // name, time and message.
            texts.add(String.join(" ", visibleTexts(list.getAdapter().getView(i, null, list))));
        }
        return texts;
    }

    /** Adds count messages from the doctor today, from 10:01 a minute apart: 第1条随访提醒 on. */
    private void addTodaysMessages(int count) {
        // Changes to the store are made under its lock, as every other access to the store in
        // these tests is.
        synchronized (mServer.store()) {
            for (int i = 1; i <= count; i++) {
                // Each copy starts from the his-02 row, so it keeps that doctor message's sender
                // and type fields; only id, time and text are replaced.
                JsonObject message = Json.copy(mServer.store().find(HuanxinMsgHisHandler.MESSAGES, "MsgId", "his-02"));
                message.addProperty("MsgId", "today-" + i);
                // Minute i as two digits: i = 5 gives today's date followed by T10:05:00.
                message.addProperty("MsgTime", String.format("%sT10:%02d:00", Store.today(), i));
                message.addProperty("Msg", "第" + i + "条随访提醒");
                mServer.store().collection(HuanxinMsgHisHandler.MESSAGES).add(message);
            }
        }
    }

    @Test
    public void historyPagesBackSearchesAndNarrowsToDays() {
        mHome = signIn();
        // Twenty rows today: the first load shows exactly these 20 and nothing older.
        addTodaysMessages(20);
        ChatHistoryActivity history = openHistory("王芳");
        ListView list = history.findViewById(R.id.listView);
        // the newest page, oldest first, scrolled to its end
        waitUntil("the newest page", () -> list.getAdapter().getCount() == 20);
        assertTrue(rows(list).get(0).endsWith("第1条随访提醒"));
        waitUntil("the end of the list", () -> visibleTexts(list).contains("第20条随访提醒"));

        // pulling down brings the page before it on top: every kind of row, and not 李强's chat
        assertTrue(history.findViewById(R.id.refreshLayout).isEnabled());
        history.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // 28 = the 20 rows of today plus the 8 earlier rows of this patient's seeded chat.
        waitUntil("the older page", () -> list.getAdapter().getCount() == 28);
        List<String> rows = rows(list);
        // Only the first row of each day carries the date; later rows of the same day show just
        // name, time and text.
        assertEquals(date(day(-3)) + " 王芳 09:00:00 医生，我上周做了CT复查", rows.get(0));
        assertEquals("张明 09:05:00 请把CT报告拍照发给我", rows.get(1));
        assertEquals("王芳 09:11:00", rows.get(3)); // a picture
        assertEquals(date(day(-2)) + " 张明 10:00:00 处方服务", rows.get(4));
        assertEquals("王芳 10:30:00 咳嗽两周，痰中带血，近日胸闷气短。", rows.get(5));
        assertEquals(date(day(-1)) + " 王芳 08:00:00", rows.get(6)); // a recording
        assertEquals("王芳 08:10:00 药已经收到了，谢谢医生", rows.get(7));
        assertTrue(rows.get(8).startsWith(Store.today() + " 张明 10:01:00"));

        // getChildAt below only reaches rows that are laid out, so the list is scrolled to the top
        // first.
        list.setSelection(0);
        waitUntil("the top rows", () -> visibleTexts(list).contains("处方服务"));
        rowOf(list, "处方服务").findViewById(R.id.parent).performClick();
        Intent order = nextIntent(OrderDetailActivity.class);
        // The prescription row passes its message's order id and type 1 to the order screen.
        assertEquals("0e0d0000-0000-4000-8000-000000000016", order.getStringExtra("DATA"));
        assertEquals(1, order.getIntExtra("type", 0));
        rowOf(list, "咳嗽两周，痰中带血，近日胸闷气短。").findViewById(R.id.parent).performClick();
        Intent illness = nextIntent(IllDescActivity.class);
        assertEquals("DD20260001", illness.getStringExtra("DATA"));
        assertEquals("王芳", ((MyPatient) illness.getSerializableExtra("Patient")).UserName);
        // Child 3 is the picture row. It opens the viewer with both chat pictures and position 1,
        // so its picture is the second of the two.
        list.getChildAt(3).findViewById(R.id.iv_icon).performClick();
        Intent pictures = nextIntent(ShowImageActivity.class);
        assertEquals(Arrays.asList("/Upload/Chat/ct-report-1.jpg", "/Upload/Chat/ct-report-2.jpg"), pictures.getStringArrayListExtra("urls"));
        assertEquals(1, pictures.getIntExtra("position", -1));

        // Nothing is older than the 8 seeded rows, so a second pull reports that there are no
        // records.
        history.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitForToast("没有记录");

        // a search shows every match at once
        click(history.findViewById(R.id.rl_search));
        EditText search = history.findViewById(R.id.et_search);
        search.setText("CT");
        // Submits the query through the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the matches", () -> list.getAdapter().getCount() == 2);
        // Matches come back as one list, so pull-to-refresh is disabled while a search is shown.
        assertFalse(history.findViewById(R.id.refreshLayout).isEnabled());
        assertEquals(Arrays.asList(date(day(-3)) + " 王芳 09:00:00 医生，我上周做了CT复查", "张明 09:05:00 请把CT报告拍照发给我"), rows(list));

        // the days from three to two days ago
        search.setText("");
        // The empty query brings back all 28 rows loaded so far before the date range is chosen.
        waitUntil("the whole history again", () -> list.getAdapter().getCount() == 28);
        click(history.findViewById(R.id.rl_calendar));
        // The period picker is a fragment whose view exists only once it is attached, hence both
        // checks.
        waitUntil("the period", () -> fragment(history, PeriodDialog.class) != null
                && fragment(history, PeriodDialog.class).getView() != null);
        View period = fragment(history, PeriodDialog.class).getView();
        pick(period.findViewById(R.id.rl_start), day(-3));
        pick(period.findViewById(R.id.rl_end), day(-2));
        click(period.findViewById(R.id.btn_ok));
        // Three days ago through two days ago hold 6 of the 8 older rows: rows 0 to 5 of the full
        // list above.
        waitUntil("the days' messages", () -> list.getAdapter().getCount() == 6);
        assertTrue(rows(list).get(5).endsWith("咳嗽两周，痰中带血，近日胸闷气短。"));
        // The label shows the chosen start and end dates.
        assertEquals("查询日期:" + date(day(-3)) + " - " + date(day(-2)), ((TextView) history.findViewById(R.id.tv_block)).getText().toString());
    }

    @Test
    public void aDayRangePulledBackBringsTheRangesNextPage() {
        mHome = signIn();
        // 21 rows today, one more than a page, so today's first message lies on the page before
        // the newest.
        addTodaysMessages(21);
        ChatHistoryActivity history = openHistory("王芳");
        ListView list = history.findViewById(R.id.listView);
        waitUntil("the newest page", () -> list.getAdapter().getCount() == 20);
        history.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // 29 = 20 newest + the 1 remaining row of today + the 8 older rows.
        waitUntil("the older page", () -> list.getAdapter().getCount() == 29);

        // today alone: its newest page, then pulling down brings the page before it
        click(history.findViewById(R.id.rl_calendar));
        waitUntil("the period", () -> fragment(history, PeriodDialog.class) != null
                && fragment(history, PeriodDialog.class).getView() != null);
        View period = fragment(history, PeriodDialog.class).getView();
        // Start and end both today: 21 rows match, so the range's first page holds the newest 20.
        pick(period.findViewById(R.id.rl_start), day(0));
        pick(period.findViewById(R.id.rl_end), day(0));
        click(period.findViewById(R.id.btn_ok));
        waitUntil("today's newest page", () -> list.getAdapter().getCount() == 20);
        history.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The pull inside the range adds only the one remaining row of today, which shows that
        // paging stays within the range instead of reaching older days.
        waitUntil("today's first message", () -> list.getAdapter().getCount() == 21);
        assertTrue(rows(list).get(0).endsWith("第1条随访提醒"));
    }

    @Test
    public void aRecordingStopsOnTheSecondTapEvenAfterTheListRebindsAndWhenTheScreenGoes() {
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps every MediaPlayer created, so their playing and end states can be checked later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Robolectric's player needs media info registered for a source before it can prepare and
        // play it; this one lasts 5000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/Upload/Chat/voice-1.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        mHome = signIn();
        ChatHistoryActivity history = openHistory("王芳");
        ListView list = history.findViewById(R.id.listView);
        // All 8 seeded rows are laid out, so child 6 is the recording row.
        waitUntil("the recording", () -> list.getAdapter().getCount() == 8 && list.getChildCount() == 8);
        list.getChildAt(6).findViewById(R.id.iv_voice).performClick();
        waitUntil("the recording playing", () -> players.stream().filter(MediaPlayer::isPlaying).count() == 1);

        // a pull finds nothing older, and the list binds its rows again
        history.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitForToast("没有记录");
        // Waits for the layout pass, so child 6 is now the rebound view and not the one tapped
        // before.
        waitUntil("the rows bound again", () -> !list.isLayoutRequested());
        // The second tap lands on a new view but must still stop the player started from the old
        // one.
        list.getChildAt(6).findViewById(R.id.iv_voice).performClick();
        // An always-true condition, used to let pending work run before the players are counted.
        waitUntil("the list settled", () -> true);
        assertEquals(0, players.stream().filter(MediaPlayer::isPlaying).count());

        // playing when the doctor leaves: the screen's players go with it
        list.getChildAt(6).findViewById(R.id.iv_voice).performClick();
        waitUntil("the recording playing again", () -> players.stream().anyMatch(MediaPlayer::isPlaying));
        click(history.findViewById(R.id.btn_prior));
        assertTrue(history.isFinishing());
        // Destroying the screen must release every player it made, leaving each in the END state.
        destroy(history);
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void aDoctorSignedInByPhoneIsStillTheSenderOfTheirMessages() {
        // Phone-number login: the messages sent must still be attributed to the doctor.
        mHome = signIn("13800138001", "123456");
        ChatActivity chat = openConsultChat("王芳");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("好的，我看一下");
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = messages(chat);
        waitForText(messages, "好的，我看一下");
        // The history screen reads from the server, so the test waits until the sent message
        // reaches the store.
        waitUntil("the message in the history", () -> {
            synchronized (mServer.store()) {
                return mServer.store().find(HuanxinMsgHisHandler.MESSAGES, "Msg", "好的，我看一下") != null;
            }
        });
        // The doctor's own head opens the doctor's profile; the patient's head opens the patient
        // page used next.
        rowOf(messages, "好的，我看一下").findViewById(R.id.iv_userhead).performClick();
        nextIntent(PersonalInfoActivity.class);
        rowOf(messages, "医生您好").findViewById(R.id.iv_userhead).performClick();
        PatientNewActivity patient = nextActivity(PatientNewActivity.class);

        ChatHistoryActivity history = historyOf(patient);
        ListView list = history.findViewById(R.id.listView);
        // 9 rows: the 8 seeded plus the one just sent.
        waitUntil("the history", () -> list.getAdapter().getCount() == 9 && list.getChildCount() > 1);
        // Green marks the doctor's rows and blue the patient's; the sent message must be green
        // even after the phone login.
        int mine = ContextCompat.getColor(mApp, R.color.colorPrimaryGreen);
        int theirs = ContextCompat.getColor(mApp, R.color.colorPrimaryBlue);
        assertEquals(mine, ((TextView) rowOf(list, "好的，我看一下").findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(theirs, ((TextView) rowOf(list, "药已经收到了，谢谢医生").findViewById(R.id.tv_name)).getCurrentTextColor());
    }
}
