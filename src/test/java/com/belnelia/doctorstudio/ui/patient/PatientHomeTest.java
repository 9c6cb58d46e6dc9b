/*
 * Drives the patient home screen under Robolectric against the server's in-memory store, which
 * each test both reads and edits. The screen is covered through search from My patients, the alert
 * switch, the tabs, chat history, the chat button, marking a name with groups, and deleting with a
 * reason. Each test reaches the screen through the base helpers, acts through click, tap, menu or
 * direct view calls, then waits with waitUntil, waitForText or waitForToast because the screen's
 * requests answer later. Assertions check both what the views show and what the server wrote to
 * Follows, RequestRecords, PatientGroups and Unfollows.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity;
import com.belnelia.doctorstudio.ui.widget.ClearEditText;
import com.google.gson.JsonObject;
import com.rey.material.widget.Switch;

import com.belnelia.im.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Json;

public class PatientHomeTest extends PatientsTestBase {
    /**
     * User id of the patient these tests open by name; that patient's Follows and Unfollows
     * records are found by it.
     */
    private static final String LI_QIANG = "a1b2c3d4-0000-4000-8000-000000000002";

    @Test
    public void searchingByNameListsThePatientsAndOneOpensTheirHome() {
        openMyPatients();
        click(mPage.findViewById(R.id.rl_search));
        SearchPatientsActivity search = nextActivity(SearchPatientsActivity.class);
        ClearEditText box = search.getViewById(R.id.edit_search);
        box.setText("王");
        // Fires the keyboard's search action on the box, as pressing search after typing would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.getViewById(R.id.recyclerView);
        // The results arrive asynchronously, so the row count is polled; two rows are expected for
        // the one-character query.
        waitUntil("the results", () -> results.getChildCount() == 2);
        assertTrue(visibleTexts(results).containsAll(Arrays.asList("王芳", "0531王")));

        click(rowOf(results, "王芳"));
        // The intent carries the login-style userId and, separately, the serialized MyPatient with
        // the store's id; the two values differ, so both are checked.
        Intent home = nextIntent(PatientNewActivity.class);
        assertEquals("patient01", home.getStringExtra("userId"));
        assertEquals("a1b2c3d4-0000-4000-8000-000000000001", ((MyPatient) home.getSerializableExtra("Patient")).USERID);
        // The intent is then started by hand; the diagnosis text appearing shows that the home
        // loaded this patient's record.
        PatientNewActivity patient = start(PatientNewActivity.class, home);
        waitForText(patient.getWindow().getDecorView(), "肺癌");
    }

    @Test
    public void homeShowsThePatientSavesTheAlertSwitchAndOpensTabsAndChatHistory() {
        openMyPatients();
        PatientNewActivity patient = openPatient("李强");
        waitForText(patient.getWindow().getDecorView(), "胃癌");
        assertEquals("李强", text(patient, R.id.tv_title));
        // The sex view holds the age with a leading space, and the assertion keeps that space.
        assertEquals(" 63岁", text(patient, R.id.tv_sex));
        Switch alerts = patient.getViewById(R.id.switch_btn);
        assertTrue(alerts.isChecked());
        settle();
        // Tapped at its centre, so the switch must have its laid-out size by this point.
        tap(alerts, alerts.getWidth() / 2f, alerts.getHeight() / 2f);
        JsonObject follow = follow(LI_QIANG);
        // The saved state is read back from the patient's Follows record, where ReceiveMsgStatus
        // turns false once the server has stored the change.
        waitUntil("the alert switch saved", () -> !Json.get(follow, "ReceiveMsgStatus").getAsBoolean());
        assertFalse(alerts.isChecked());
        // a refused change puts the switch back
        synchronized (mServer.store()) {
            mServer.store().collection("Follows").remove(follow);
        }
        settle();
        tap(alerts, alerts.getWidth() / 2f, alerts.getHeight() / 2f);
        waitForToast("未关注该患者");
        // The switch flips on the tap itself, so the test waits for the refusal to turn it back
        // off.
        waitUntil("the switch back off", () -> !alerts.isChecked());

        TabLayout tabs = patient.getViewById(R.id.tabLayout);
        assertEquals("就诊记录", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(2).select();
        // Selecting tab 2 must move the ViewPager to page 2, which shows the tabs and pages are
        // linked.
        assertEquals(2, ((ViewPager) patient.getViewById(R.id.viewPager)).getCurrentItem());

        click(patient.getViewById(R.id.ll_history));
        Intent history = nextIntent(ChatHistoryActivity.class);
        assertEquals(LI_QIANG, ((MyPatient) history.getSerializableExtra("Patient")).USERID);
    }

    @Test
    public void chatButtonStartsATextConsultThenTheChatOrAsksToOpenTheService() {
        openMyPatients();
        PatientNewActivity patient = openPatient("周敏");
        waitForText(patient.getWindow().getDecorView(), "结直肠癌");
        click(patient.getViewById(R.id.ll_chat));
        Intent chat = nextIntent(ChatActivity.class);
        assertEquals("patient06", chat.getStringExtra("userId"));
        // The consult is written only once the server handles the request, so the wait polls for
        // this patient's record with RequestStatus 1 and RequestType 1.
        waitUntil("the consult started", () -> {
            JsonObject consult = mServer.store().find("RequestRecords", "UserID", "a1b2c3d4-0000-4000-8000-000000000006");
            return consult != null && "1".equals(Json.str(consult, "RequestStatus")) && "1".equals(Json.str(consult, "RequestType"));
        });

        JsonObject doctor = mServer.store().doctor("6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01");
        // Marks the first entry of the doctor's DoctorServiceList closed, so the second chat tap
        // must prompt rather than open the chat.
        Json.get(doctor, "DoctorServiceList").getAsJsonArray().get(0).getAsJsonObject().addProperty("IsOpen", false);
        click(patient.getViewById(R.id.ll_chat));
        // The latest dialog can be null or hidden until the screen reacts, so the wait checks
        // both.
        waitUntil("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains("您需要开启图文咨询,患者才能与您沟通"));
        click(textView(prompt.getWindow().getDecorView(), "确定"));
        nextIntent(ServiceConfigActivity.class);
    }

    @Test
    public void menuMarksTheNameAndGroupsThenDeletesThePatientWithAReason() {
        openMyPatients();
        PatientNewActivity patient = openPatient("李强");
        waitForText(patient.getWindow().getDecorView(), "胃癌");
        menu(patient.getViewById(R.id.ic_navi_more), "标记姓名");
        Intent request = nextIntent(PatientSignNameActivity.class);
        PatientSignNameActivity sign = start(PatientSignNameActivity.class, request);
        GridView groups = sign.getViewById(R.id.gridView);
        // Both seeded groups must be drawn before the text colour of one is checked, and that
        // check comes before any pick.
        waitUntil("the groups", () -> groups.getChildCount() == 2);
        assertEquals(Color.WHITE, textView(groups, "术后复查").getCurrentTextColor());
        type(sign, R.id.et_sigin_name, "李叔");
        clickRow(groups, "肺癌随访");
        click(sign.getViewById(R.id.btn_later));
        waitForToast("标记姓名成功");
        returnResult(patient, request, sign);
        assertEquals("李叔", text(patient, R.id.tv_name));
        assertEquals("李叔", Json.str(follow(LI_QIANG), "RemarkName"));
        // Both groups' PatientIds must contain the patient after saving, not only the group
        // clicked here.
        for (String group : new String[]{"b0000000-0000-4000-8000-000000000001", "b0000000-0000-4000-8000-000000000002"}) {
            assertTrue(Json.get(mServer.store().find("PatientGroups", "PatientGroupID", group), "PatientIds").toString().contains(LI_QIANG));
        }
        // My patients reloads by itself; the wait polls the listed names until the remark name
        // appears.
        waitUntil("the remark name in My patients", () -> listedNames().contains("李叔"));

        menu(patient.getViewById(R.id.ic_navi_more), "删除患者");
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.radioButton_death).performClick();
        click(reason.findViewById(R.id.dialog_btn_sure));
        waitForToast("删除成功");
        waitUntil("the home to close", patient::isFinishing);
        assertEquals(null, follow(LI_QIANG));
        // The death reason is stored as ReasonType 0 on the Unfollows record that deletion writes.
        assertEquals("0", Json.str(mServer.store().find("Unfollows", "PatientUserId", LI_QIANG), "ReasonType"));
        waitUntil("the patient gone from My patients", () -> !listedNames().contains("李叔"));
    }

    @Test
    public void aReasonPickedInACancelledDeleteDialogIsNotSentFromTheNextOne() {
        PatientNewActivity patient = openPatient("李强");
        waitForText(patient.getWindow().getDecorView(), "胃癌");
        menu(patient.getViewById(R.id.ic_navi_more), "删除患者");
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.radioButton_death).performClick();
        click(first.findViewById(R.id.dialog_btn_cancel));
        menu(patient.getViewById(R.id.ic_navi_more), "删除患者");
        Dialog second = ShadowDialog.getLatestDialog();
        // The new dialog starts on the other reason, so a pick left in the cancelled dialog does
        // not carry over.
        assertTrue(((RadioButton) second.findViewById(R.id.radioButton_other)).isChecked());
        ((EditText) second.findViewById(R.id.et_dialog_content)).setText("已转院");
        click(second.findViewById(R.id.dialog_btn_sure));
        waitUntil("the home to close", patient::isFinishing);
        JsonObject unfollow = mServer.store().find("Unfollows", "PatientUserId", LI_QIANG);
        // The other reason is sent as ReasonType 1, with the typed text in Reason.
        assertEquals("1", Json.str(unfollow, "ReasonType"));
        assertEquals("已转院", Json.str(unfollow, "Reason"));
    }

    /**
     * Returns null when the patient has no Follows record, as after deletion or after the test
     * removes it.
     */
    private JsonObject follow(String patientId) {
        return mServer.store().find("Follows", "PatientUserId", patientId);
    }
}
