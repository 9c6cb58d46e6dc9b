package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.QueryRecipeResponse;
import com.belnelia.doctorstudio.ui.personal.AddRecipeActivity;
import com.belnelia.doctorstudio.ui.personal.DispensatoryActivity;
import com.belnelia.doctorstudio.ui.personal.DispensatoryDetailActivity;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.ui.personal.PersonalTestBase;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.rey.material.app.Dialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Arrays;
import java.util.List;

import stubserver.DoctorOrderHandler;
import stubserver.Json;
import stubserver.PrescriptionModelHandler;

@Config(shadows = PrescriptionTest.ShadowKeyboard.class)
public class PrescriptionTest extends PersonalTestBase {

    /** On a device the keyboard serves the text field that has the focus; Robolectric's serves none. */
    @Implements(InputMethodManager.class)
    public static class ShadowKeyboard extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive(View view) {
            return view.hasFocus();
        }
    }

    /** The user taps the screen: its windows are in touch mode, where a tapped text field keeps the focus. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The patient as the chat screen and today's bookings hand it on. */
    private MyPatient patient(String loginName) {
        JsonObject seeded = mServer.store().find(DoctorOrderHandler.PATIENTS, "LoginName", loginName);
        MyPatient patient = new MyPatient(Json.str(seeded, "UserId"), Json.str(seeded, "UserName"), Json.str(seeded, "MobilePhone"));
        patient.LoginName = loginName;
        patient.Age = Json.integer(seeded, "Age", 0);
        return patient;
    }

    /** Lets the app run a while, as a user takes time: a view drops focus changes within 300 ms and taps within 500 ms of the last. */
    private void pause() {
        long end = System.currentTimeMillis() + 600;
        waitUntil("a pause", () -> System.currentTimeMillis() > end);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types into the drug row's name, picks the drug from the search's list, then types its quantity. */
    private void fillDrug(ListView rows, int row, String typed, String drug, String quantity) {
        pause();
        EditText name = rows.getChildAt(row).findViewById(R.id.et_name);
        name.requestFocus();
        pause();
        name.setText(typed);
        PopupWindow[] popup = new PopupWindow[1];
        waitUntil("the drugs found for " + typed, () -> (popup[0] = shadowOf(mApp).getLatestPopupWindow()) != null
                && popup[0].isShowing() && visibleTexts(popup[0].getContentView()).contains(drug));
        ListView found = popup[0].getContentView().findViewById(R.id.listView);
        for (int i = 0; i < found.getCount(); i++) {
            if (((QueryRecipeResponse.Drug) found.getItemAtPosition(i)).drug_name.equals(drug)) {
                clickItem(found, i);
            }
        }
        waitUntil(drug + " in its row", () -> !popup[0].isShowing()
                && ((TextView) rows.getChildAt(row).findViewById(R.id.et_name)).getText().toString().equals(drug));
        pause();
        EditText dose = rows.getChildAt(row).findViewById(R.id.et_dose);
        dose.requestFocus();
        pause();
        dose.setText(quantity);
    }

    private void submitRefused(Activity screen, int button, String toast) {
        pause();
        screen.findViewById(button).performClick();
        waitForToast(toast);
    }

    /** Waits for the screen to finish with its result and hands that on to the screen that asked for it. */
    private void returnResult(Activity parent, Intent request, Activity child) {
        waitUntil(child.getClass().getSimpleName() + " closed", child::isFinishing);
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks the item of the prescribing screen's 更多 menu (常用处方, 历史处方). */
    private void menu(GivePrescriptionActivity give, int item) {
        pause();
        give.findViewById(R.id.btn_later).performClick();
        clickItem(shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.listView), item);
    }

    /** How many messages the chat keeps with the patient. */
    private static int messages(String loginName) {
        EMConversation chat = EMClient.getInstance().chatManager().getConversation(loginName);
        return chat == null ? 0 : chat.getAllMessages().size();
    }

    /** The patient's prescription orders, oldest first. */
    private List<JsonObject> prescriptions(String userId) {
        List<JsonObject> orders = mServer.store().findAll(DoctorOrderHandler.ORDERS, "UserID", userId);
        orders.removeIf(order -> Json.get(order, "RecipeFiles") == null);
        return orders;
    }

    private static double number(JsonObject obj, String key) {
        return Double.parseDouble(Json.str(obj, key));
    }

    private static JsonObject recipe(JsonObject order) {
        return Json.get(order, "RecipeFiles").getAsJsonObject();
    }

    @Test
    public void prescriptionFromTheChatIsStoredAsAnOrderAndSentToThePatient() throws Exception {
        signIn();
        MyPatient patient = patient("patient05"); // 刘洋, who has one prescription already
        // as the chat's prescribe button starts it (ChatFragment.goGiveRecipe)
        Intent intent = new Intent(mApp, GivePrescriptionActivity.class);
        intent.putExtra("FLAG", 1);
        intent.putExtra("Patient", patient);
        GivePrescriptionActivity give = start(GivePrescriptionActivity.class, intent);
        ListView rows = give.findViewById(R.id.listView);

        submitRefused(give, R.id.btn_submit, "请填写诊断");
        type(give, R.id.et_diagnose, "咳嗽（肺阴虚证）");
        submitRefused(give, R.id.btn_submit, "请填写诊金");
        type(give, R.id.et_price, "30");
        submitRefused(give, R.id.btn_submit, "请填写剂量");
        type(give, R.id.et_dose, "7");
        submitRefused(give, R.id.btn_submit, "未选择任何药品");

        fillDrug(rows, 0, "hq", "黄芩", "10"); // pinyin initials: 黄芪 and 黄芩
        pause();
        give.findViewById(R.id.rl_add).performClick();
        waitUntil("a second row", () -> rows.getChildCount() == 2);
        fillDrug(rows, 1, "银花", "金银花", "15"); // an alias
        assertEquals("61.60元(8.80元/剂*7剂)", text(give, R.id.tv_drug_total));
        assertEquals("27.00", text(give, R.id.tv_service_fee));
        assertEquals("12.32", text(give, R.id.tv_drug_service));
        assertEquals("39.32", text(give, R.id.tv_total));
        give.findViewById(R.id.cb_choice).performClick();
        type(give, R.id.et_recipe_name, "清肺止咳方");

        pause();
        give.findViewById(R.id.btn_submit).performClick();
        waitForToast("开处方成功");
        assertTrue(give.isFinishing());
        List<JsonObject> orders = prescriptions(patient.USERID);
        assertEquals(2, orders.size());
        JsonObject order = orders.get(1);
        assertEquals(Arrays.asList("0", "CTMS_SUP_RECIPEFILES"), Arrays.asList(Json.str(order, "OrderStatus"), Json.str(order, "ProductCode")));
        assertEquals(39.32, number(order, "ServiceFee"), 0.001); // the doctor's share, as shown
        assertEquals(61.6, number(recipe(order), "DragTotalFee"), 0.001);
        assertEquals("清肺止咳方", Json.str(recipe(order), "RecName"));
        assertEquals(2, Json.get(mServer.store().find(PrescriptionModelHandler.TEMPLATES, "RecName", "清肺止咳方"), "Details")
                .getAsJsonArray().size());

        // the recipe message in the patient's conversation: its row opens the order's detail with DATA
        EMConversation chat = EMClient.getInstance().chatManager().getConversation(patient.LoginName);
        EMMessage sent = chat.getLastMessage();
        assertEquals("药品服务", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(Constant.MESSAGE_TYPE_RECIPE, sent.getIntAttribute("FLAG", 0));
        assertEquals(Json.str(order, "OrderCode"), sent.getStringAttribute("DATA", ""));
        Intent bubble = new Intent(mApp, OrderDetailActivity.class); // as ChatRecipeRow.onBubbleClick
        bubble.putExtra("DATA", sent.getStringAttribute("DATA", ""));
        bubble.putExtra("type", 1);
        OrderDetailActivity detail = start(OrderDetailActivity.class, bubble);
        waitUntil("the order's detail", () -> visibleTexts(detail.getWindow().getDecorView())
                .containsAll(Arrays.asList(Json.str(order, "OrderCode"), "未支付", "咳嗽（肺阴虚证）")));

        // and the patient's prescription history lists it first
        Intent history = new Intent(mApp, PrescriptionHistoryActivity.class);
        history.putExtra("Patient", patient);
        PrescriptionHistoryActivity list = start(PrescriptionHistoryActivity.class, history);
        ListView given = list.findViewById(R.id.listView);
        waitUntil("the prescriptions given", () -> given.getChildCount() == 2);
        assertTrue(visibleTexts(given.getChildAt(0)).containsAll(Arrays.asList("药品服务", "咳嗽（肺阴虚证）", "就诊人: 刘洋")));
    }

    /** Opens the prescription the list's row shows and takes its drugs (ConsultPrescriptionDetailActivity's 提交). */
    private Intent takeDrugs(ListView list, int row, String... drugs) {
        waitUntil("the prescriptions to choose from", () -> list.getChildCount() > row);
        pause();
        clickItem(list, row);
        Intent request = nextIntent(ConsultPrescriptionDetailActivity.class);
        ConsultPrescriptionDetailActivity detail = start(ConsultPrescriptionDetailActivity.class, request);
        assertTrue(visibleTexts(detail.findViewById(R.id.listView)).containsAll(Arrays.asList(drugs)));
        detail.findViewById(R.id.btn_submit).performClick();
        returnResult((Activity) list.getContext(), request, detail);
        return ((Activity) list.getContext()).getIntent();
    }

    @Test
    public void prescriptionFilledFromATemplateAndAnEarlierOne() throws Exception {
        signIn();
        MyPatient patient = patient("patient01"); // 王芳, given 益气健脾方 before
        // as today's booking's 开处方 starts it (OfflineConsultFragment): the patient, no FLAG
        Intent intent = new Intent(mApp, GivePrescriptionActivity.class);
        intent.putExtra("Patient", new MyPatient(patient.USERID, patient.UserName, "13900000001"));
        GivePrescriptionActivity give = start(GivePrescriptionActivity.class, intent);
        ListView rows = give.findViewById(R.id.listView);
        int messagesBefore = messages(patient.LoginName);
        type(give, R.id.et_diagnose, "肺积（气阴两虚证）");
        type(give, R.id.et_dose, "5");
        type(give, R.id.et_price, "20");

        menu(give, 0); // 常用处方
        Intent selectRequest = nextIntent(SelectDispensatoryActivity.class);
        SelectDispensatoryActivity select = start(SelectDispensatoryActivity.class, selectRequest);
        takeDrugs(select.findViewById(R.id.listView), 1, "北沙参", "川贝母"); // 养阴清肺方
        returnResult(give, selectRequest, select);
        waitUntil("the template's five drugs", () -> rows.getChildCount() == 5);

        menu(give, 1); // 历史处方
        Intent historyRequest = nextIntent(PrescriptionHistoryActivity.class);
        PrescriptionHistoryActivity history = start(PrescriptionHistoryActivity.class, historyRequest);
        takeDrugs(history.findViewById(R.id.listView), 0, "黄芪", "甘草");
        returnResult(give, historyRequest, history);
        waitUntil("the earlier prescription's drugs too", () -> rows.getChildCount() == 10);
        assertEquals("195.30元(39.06元/剂*5剂)", text(give, R.id.tv_drug_total));

        give.mServiceSpinner.setSelection(1); // 处方服务 (the rows' usage spinners share its id)
        assertEquals("处方服务费(元)", text(give, R.id.tv_type));
        assertEquals("18.00", text(give, R.id.tv_total));
        pause();
        give.findViewById(R.id.btn_submit).performClick();
        waitForToast("开处方成功");
        List<JsonObject> orders = prescriptions(patient.USERID);
        JsonObject recipe = recipe(orders.get(orders.size() - 1));
        assertEquals(10, Json.get(recipe, "Details").getAsJsonArray().size());
        assertEquals(195.3, number(recipe, "DragTotalFee"), 0.001);
        assertEquals(0, number(recipe, "DragCommission"), 0.001); // a prescription service leaves the drugs' share out
        assertEquals(18, number(recipe, "RecCommission"), 0.001);
        assertEquals(messagesBefore, messages(patient.LoginName)); // no FLAG: no message
    }
}
