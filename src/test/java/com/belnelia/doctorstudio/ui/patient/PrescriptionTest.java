/*
 * Exercises prescribing to a patient and managing prescription templates under Robolectric,
 * checking both the screens and the orders, recipes and templates stored by the server. Focus is
 * modelled explicitly: a shadowed InputMethodManager counts the focused view as active, and
 * windows open in touch mode. Under that setup, typing into a drug row reaches its search popup as
 * on a device. GivePrescriptionActivity is started as the chat starts it (FLAG 1, which also sends
 * a recipe message through the chat SDK) and as a booking starts it (no FLAG, no message). Rows
 * are filled through the popup, from a template, or from an earlier prescription, and fees shown
 * are compared with what is stored. The template tests add, rename, delete and swipe away
 * templates in DispensatoryActivity while its local search follows the reloaded list.
 */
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
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.DoctorOrderHandler;
import stubserver.Json;
import stubserver.PrescriptionModelHandler;

/**
 * Registers ShadowKeyboard for every test in the class in place of Robolectric's own
 * InputMethodManager shadow.
 */
@Config(shadows = PrescriptionTest.ShadowKeyboard.class)
public class PrescriptionTest extends HomeTestBase {

    /** On a device the keyboard serves the text field that has the focus; Robolectric's serves none. */
    @Implements(InputMethodManager.class)
    public static class ShadowKeyboard extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive(View view) {
            // Whether the keyboard serves a view depends on that view's focus alone, so only the
            // field that holds focus counts as active.
            return view.hasFocus();
        }
    }

    /** The user taps the screen: its windows are in touch mode, where a tapped text field keeps the focus. */
    @Before
    public void touchMode() {
        // Runs before each test, so every window the test starts is in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The patient as the chat screen and today's bookings hand it on. */
    private MyPatient patient(String loginName) {
        // Looked up by LoginName in the seeded patients; Age falls back to 0 when the record has
        // none.
        JsonObject seeded = mServer.store().find(DoctorOrderHandler.PATIENTS, "LoginName", loginName);
        MyPatient patient = new MyPatient(Json.str(seeded, "UserId"), Json.str(seeded, "UserName"), Json.str(seeded, "MobilePhone"));
        // LoginName is set because the chat conversation, and so the message count, is keyed by
        // it.
        patient.LoginName = loginName;
        patient.Age = Json.integer(seeded, "Age", 0);
        return patient;
    }

    /** Types into the drug row's name, picks the drug from the search's list, then types its quantity. */
    private void fillDrug(ListView rows, int row, String typed, String drug, String quantity) {
        pause();
        // ListView children count header views first, so the data row is offset by them; for
        // example, row 1 with one header is child 2.
        int child = row + rows.getHeaderViewsCount();
        EditText name = rows.getChildAt(child).findViewById(R.id.et_name);
        // The field takes focus before its text changes, so under ShadowKeyboard it is the active
        // field when the search starts.
        name.requestFocus();
        pause();
        name.setText(typed);
        PopupWindow[] popup = new PopupWindow[1];
        // The popup is held in a one-element array so the lambda can assign it; the wait ends once
        // the latest popup is showing and lists the drug.
        waitUntil("the drugs found for " + typed, () -> (popup[0] = shadowOf(mApp).getLatestPopupWindow()) != null
                && popup[0].isShowing() && visibleTexts(popup[0].getContentView()).contains(drug));
        ListView found = popup[0].getContentView().findViewById(R.id.listView);
        for (int i = 0; i < found.getCount(); i++) {
            // Only entries whose drug_name equals the wanted drug are clicked; other matches for
            // the typed text, such as the second drug that initials also find, are skipped.
            if (((QueryRecipeResponse.Drug) found.getItemAtPosition(i)).drug_name.equals(drug)) {
                clickItem(found, i);
            }
        }
        // The name field is read again through the row's child, and the pick counts only once the
        // popup has closed and the field shows the full name.
        waitUntil(drug + " in its row", () -> !popup[0].isShowing()
                && ((TextView) rows.getChildAt(child).findViewById(R.id.et_name)).getText().toString().equals(drug));
        pause();
        // The dose field of the same row is focused before typing, in the same way as the name
        // field.
        EditText dose = rows.getChildAt(child).findViewById(R.id.et_dose);
        dose.requestFocus();
        pause();
        dose.setText(quantity);
    }

    /** Taps the button and waits for the toast that answers it. */
    private void tap(Activity screen, int button, String toast) {
        pause();
        screen.findViewById(button).performClick();
        // The toast shows which check a submit stopped at, so successive taps can walk the form's
        // checks in order.
        waitForToast(toast);
    }

    /** Picks the item of the prescribing screen's 更多 menu (常用处方, 历史处方). */
    private void menu(GivePrescriptionActivity give, int item) {
        pause();
        give.findViewById(R.id.btn_later).performClick();
        // The menu's list is taken from the app's latest popup, so btn_later must have opened one
        // before the item is clicked.
        clickItem(shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.listView), item);
    }

    /** How many messages the chat keeps with the patient. */
    private static int messages(String loginName) {
        EMConversation chat = EMClient.getInstance().chatManager().getConversation(loginName);
        // A patient with no conversation yet counts as zero messages.
        return chat == null ? 0 : chat.getAllMessages().size();
    }

    /** The patient's prescription orders, oldest first. */
    private List<JsonObject> prescriptions(String userId) {
        List<JsonObject> orders = mServer.store().findAll(DoctorOrderHandler.ORDERS, "UserID", userId);
        // Orders with no RecipeFiles are not prescriptions and are dropped; the rest keep the
        // store's order.
        orders.removeIf(order -> Json.get(order, "RecipeFiles") == null);
        return orders;
    }

    private static double number(JsonObject obj, String key) {
        // Parses the field's string form as a double; a non-numeric value throws
        // NumberFormatException.
        return Double.parseDouble(Json.str(obj, key));
    }

    private static JsonObject recipe(JsonObject order) {
        return Json.get(order, "RecipeFiles").getAsJsonObject();
    }

    @Test
    public void prescriptionFromTheChatIsStoredAsAnOrderAndSentToThePatient() {
        signIn();
        MyPatient patient = patient("patient05"); // 刘洋, who has one prescription already
        // as the chat's prescribe button starts it (ChatFragment.goGiveRecipe)
        Intent intent = new Intent(mApp, GivePrescriptionActivity.class);
        // FLAG 1 is the chat's start; this path later puts a recipe message in the conversation,
        // while the booking path without FLAG sends none.
        intent.putExtra("FLAG", 1);
        intent.putExtra("Patient", patient);
        GivePrescriptionActivity give = start(GivePrescriptionActivity.class, intent);
        ListView rows = give.findViewById(R.id.listView);

        // Submitting an empty form walks the checks one at a time: diagnosis, fee, dose count,
        // then drugs, each field filled only after its toast.
        tap(give, R.id.btn_submit, "请填写诊断");
        type(give, R.id.et_diagnose, "咳嗽（肺阴虚证）");
        tap(give, R.id.btn_submit, "请填写诊金");
        type(give, R.id.et_price, "30");
        tap(give, R.id.btn_submit, "请填写剂量");
        type(give, R.id.et_dose, "7");
        tap(give, R.id.btn_submit, "未选择任何药品");

        fillDrug(rows, 0, "hq", "黄芩", "10"); // pinyin initials: 黄芪 and 黄芩
        pause();
        give.findViewById(R.id.rl_add).performClick();
        // rl_add appends an empty row, and the second row must exist before it is filled.
        waitUntil("a second row", () -> rows.getChildCount() == 2);
        fillDrug(rows, 1, "银花", "金银花", "15"); // an alias
        // 8.80 per dose × 7 doses = 61.60; the two shares 27.00 + 12.32 make the 39.32 total that
        // the order stores as ServiceFee.
        assertEquals("61.60元(8.80元/剂*7剂)", text(give, R.id.tv_drug_total));
        assertEquals("27.00", text(give, R.id.tv_service_fee));
        assertEquals("12.32", text(give, R.id.tv_drug_service));
        assertEquals("39.32", text(give, R.id.tv_total));
        // Checking cb_choice also saves the prescription as a template under the name typed next;
        // the store is later checked for that template with both drugs.
        give.findViewById(R.id.cb_choice).performClick();
        type(give, R.id.et_recipe_name, "清肺止咳方");

        tap(give, R.id.btn_submit, "开处方成功");
        assertTrue(give.isFinishing());
        List<JsonObject> orders = prescriptions(patient.USERID);
        // The patient already had one prescription order, so the new order is the second in store
        // order.
        assertEquals(2, orders.size());
        JsonObject order = orders.get(1);
        // A new prescription order is stored with OrderStatus 0 and the recipe product code; its
        // detail later shows it as unpaid.
        assertEquals(Arrays.asList("0", "CTMS_SUP_RECIPEFILES"), Arrays.asList(Json.str(order, "OrderStatus"), Json.str(order, "ProductCode")));
        assertEquals(39.32, number(order, "ServiceFee"), 0.001); // the doctor's share, as shown
        assertEquals(61.6, number(recipe(order), "DragTotalFee"), 0.001);
        assertEquals("清肺止咳方", Json.str(recipe(order), "RecName"));
        assertEquals(2, Json.get(mServer.store().find(PrescriptionModelHandler.TEMPLATES, "RecName", "清肺止咳方"), "Details")
                .getAsJsonArray().size());

        // the recipe message in the patient's conversation: its row opens the order's detail with DATA
        EMConversation chat = EMClient.getInstance().chatManager().getConversation(patient.LoginName);
        List<EMMessage> messages = chat.getAllMessages();
        // The recipe message is the last in the conversation, and its DATA attribute holds the new
        // order's code.
        EMMessage sent = messages.get(messages.size() - 1);
        assertEquals("药品服务", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(Constant.MESSAGE_TYPE_RECIPE, sent.getIntAttribute("FLAG", 0));
        assertEquals(Json.str(order, "OrderCode"), sent.getStringAttribute("DATA", ""));
        // The bubble's intent is built by hand with the same extras; the detail must then load the
        // order by that code.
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
        // Two prescriptions, with the new one in row 0, so the history lists newest first, the
        // reverse of prescriptions().
        waitUntil("the prescriptions given", () -> given.getChildCount() == 2);
        assertTrue(visibleTexts(given.getChildAt(0)).containsAll(Arrays.asList("药品服务", "咳嗽（肺阴虚证）", "就诊人: 刘洋")));
    }

    /** Opens the prescription the list's row shows and takes its drugs (ConsultPrescriptionDetailActivity's 提交). */
    private void takeDrugs(ListView list, int row, String... drugs) {
        // Waits until the list has a child at that row before clicking it.
        waitUntil("the prescriptions to choose from", () -> list.getChildCount() > row);
        pause();
        clickItem(list, row);
        Intent request = nextIntent(ConsultPrescriptionDetailActivity.class);
        ConsultPrescriptionDetailActivity detail = start(ConsultPrescriptionDetailActivity.class, request);
        assertTrue(visibleTexts(detail.findViewById(R.id.listView)).containsAll(Arrays.asList(drugs)));
        detail.findViewById(R.id.btn_submit).performClick();
        // The hosting list screen receives the detail's result; the caller then returns that
        // screen's own result to the prescribing screen.
        returnResult((Activity) list.getContext(), request, detail);
    }

    @Test
    public void prescriptionFilledFromATemplateAndAnEarlierOne() {
        signIn();
        MyPatient patient = patient("patient01"); // 王芳, given 益气健脾方 before
        // as today's booking's 开处方 starts it (OfflineConsultFragment): the patient, no FLAG
        Intent intent = new Intent(mApp, GivePrescriptionActivity.class);
        // Built like the booking's patient, so it has no LoginName; messages are counted with the
        // seeded patient's LoginName instead.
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
        // Row 1 of the templates; its detail must list these two drugs among its rows.
        takeDrugs(select.findViewById(R.id.listView), 1, "北沙参", "川贝母"); // 养阴清肺方
        returnResult(give, selectRequest, select);
        // The template's five drugs make five rows, so the empty starting row is not kept
        // alongside them.
        waitUntil("the template's five drugs", () -> rows.getChildCount() == 5);

        menu(give, 1); // 历史处方
        Intent historyRequest = nextIntent(PrescriptionHistoryActivity.class);
        PrescriptionHistoryActivity history = start(PrescriptionHistoryActivity.class, historyRequest);
        takeDrugs(history.findViewById(R.id.listView), 0, "黄芪", "甘草");
        returnResult(give, historyRequest, history);
        // The earlier prescription's five drugs are appended for ten rows; 39.06 per dose × 5
        // doses = 195.30.
        waitUntil("the earlier prescription's drugs too", () -> rows.getChildCount() == 10);
        assertEquals("195.30元(39.06元/剂*5剂)", text(give, R.id.tv_drug_total));

        // Position 1 switches the fee type: the fee label changes and the total becomes 18.00, the
        // figure later stored as RecCommission.
        give.mServiceSpinner.setSelection(1); // 处方服务 (the rows' usage spinners share its id)
        assertEquals("处方服务费(元)", text(give, R.id.tv_type));
        assertEquals("18.00", text(give, R.id.tv_total));
        tap(give, R.id.btn_submit, "开处方成功");
        List<JsonObject> orders = prescriptions(patient.USERID);
        JsonObject recipe = recipe(orders.get(orders.size() - 1));
        assertEquals(10, Json.get(recipe, "Details").getAsJsonArray().size());
        assertEquals(195.3, number(recipe, "DragTotalFee"), 0.001);
        assertEquals(0, number(recipe, "DragCommission"), 0.001); // a prescription service leaves the drugs' share out
        assertEquals(18, number(recipe, "RecCommission"), 0.001);
        assertEquals(messagesBefore, messages(patient.LoginName)); // no FLAG: no message
    }

    /**
     * Opens the templates from the menu and places its ListView in list[0], so the caller and its
     * lambdas share it through the array.
     */
    private DispensatoryActivity openTemplates(ListView[] list, String... names) {
        DispensatoryActivity templates = openFromMenu("常用处方", DispensatoryActivity.class);
        list[0] = templates.findViewById(R.id.listView);
        shows(list[0], names);
        assertFalse(ShadowToast.showedToast("服务器错误")); // the list came before the page's view
        return templates;
    }

    /** Waits for the list to show these names, in this order. */
    private void shows(ListView list, String... names) {
        // The visible texts are compared to the names as a whole list, so extra, missing or
        // reordered rows keep it waiting; with no names it waits for an empty list.
        waitUntil("the list of " + Arrays.asList(names), () -> visibleTexts(list).equals(Arrays.asList(names)));
    }

    private JsonObject template(String name) {
        // Returns null once the template has been deleted.
        return mServer.store().find(PrescriptionModelHandler.TEMPLATES, "RecName", name);
    }

    @Test
    public void templatesSearchedLocallyAndAddedWithDrugsFound() {
        ListView[] list = new ListView[1];
        DispensatoryActivity templates = openTemplates(list, "益气健脾方", "养阴清肺方", "化痰散结方");
        EditText search = templates.findViewById(R.id.et_search);
        search.requestFocus();
        search.setText("清肺");
        // The search filters the names already loaded: 清肺 leaves one template, and clearing the
        // text restores all three in their first order.
        shows(list[0], "养阴清肺方");
        search.setText("");
        shows(list[0], "益气健脾方", "养阴清肺方", "化痰散结方");

        pause();
        templates.findViewById(R.id.btn_later).performClick(); // 添加
        Intent request = nextIntent(AddRecipeActivity.class);
        AddRecipeActivity add = start(AddRecipeActivity.class, request);
        // Saving first checks the name, then that a drug was added.
        tap(add, R.id.btn_later, "请填写处方名称!");
        type(add, R.id.et_recipe_name, "补气养血方");
        tap(add, R.id.btn_later, "还未添加药品");
        ListView rows = add.findViewById(R.id.listView);
        fillDrug(rows, 0, "dg", "当归", "10");
        pause();
        add.findViewById(R.id.rl_add).performClick();
        // A variant written form of the name still finds 黄芪 in the search.
        fillDrug(rows, 1, "黄耆", "黄芪", "20");
        tap(add, R.id.btn_later, "添加成功");
        returnResult(templates, request, add);
        // On reload, the new template follows the three seeded ones.
        shows(list[0], "益气健脾方", "养阴清肺方", "化痰散结方", "补气养血方");
        JsonObject added = template("补气养血方");
        assertEquals("水煎服，每日一剂", Json.str(added, "Usage")); // the usage field's hint when left empty
        assertEquals("[{\"DrugName\":\"当归\",\"Quantity\":10},{\"DrugName\":\"黄芪\",\"Quantity\":20}]",
                drugs(added));
    }

    /** The template's drugs and quantities, as JSON. */
    private static String drugs(JsonObject template) {
        // Copies only DrugName and Quantity from each detail, in order, so any other fields of the
        // details do not affect the comparison.
        JsonArray drugs = new JsonArray();
        for (JsonElement detail : Json.get(template, "Details").getAsJsonArray()) {
            JsonObject drug = new JsonObject();
            drug.add("DrugName", Json.get(detail.getAsJsonObject(), "DrugName"));
            drug.add("Quantity", Json.get(detail.getAsJsonObject(), "Quantity"));
            drugs.add(drug);
        }
        return drugs.toString();
    }

    /** Swipes the row left as a finger does and taps the delete button it uncovers. */
    private static void swipeDelete(ListView list, int row) {
        View rowView = list.getChildAt(row);
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        // Starts 10 px from the right edge at the row's middle, then moves left 40 px every 20 ms
        // for five steps, reaching 200 px, and lifts there at 120 ms; the row's second child holds
        // the uncovered button.
        float x = list.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        ((ViewGroup) ((ViewGroup) rowView).getChildAt(1)).getChildAt(0).performClick();
    }

    private static void confirm() {
        // Clicks the positive button of the latest dialog, a material Dialog whose buttons use
        // ACTION_POSITIVE as their id.
        ShadowDialog.getLatestDialog().findViewById(Dialog.ACTION_POSITIVE).performClick();
    }

    @Test
    public void templatesEditedDeletedAndSwipedAway() {
        ListView[] list = new ListView[1];
        DispensatoryActivity templates = openTemplates(list, "益气健脾方", "养阴清肺方", "化痰散结方");
        clickItem(list[0], 0);
        Intent request = nextIntent(DispensatoryDetailActivity.class);
        DispensatoryDetailActivity edit = start(DispensatoryDetailActivity.class, request);
        EditText name = edit.findViewById(R.id.et_recipe_name);
        assertEquals("益气健脾方", name.getText().toString());
        name.setText("健脾益气方");
        tap(edit, R.id.btn_later, "修改成功"); // 修改
        returnResult(templates, request, edit);
        shows(list[0], "健脾益气方", "养阴清肺方", "化痰散结方");
        // The renamed template keeps its RecId and all five details, so the edit updates it in
        // place.
        assertEquals("7e300000-0000-4000-8000-000000000001", Json.str(template("健脾益气方"), "RecId"));
        assertEquals(5, Json.get(template("健脾益气方"), "Details").getAsJsonArray().size());

        // deleted from the search's results, which follow the reloaded list
        EditText search = templates.findViewById(R.id.et_search);
        search.requestFocus();
        search.setText("清肺");
        shows(list[0], "养阴清肺方");
        pause();
        // Row 0 of the filtered list is the matching template, not the first template overall.
        clickItem(list[0], 0);
        request = nextIntent(DispensatoryDetailActivity.class);
        DispensatoryDetailActivity delete = start(DispensatoryDetailActivity.class, request);
        delete.findViewById(R.id.btn_submit).performClick(); // 删除
        // The dialog is kept so the test can check that it closes after the delete succeeds.
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        confirm();
        waitForToast("删除成功");
        assertFalse(asked.isShowing());
        returnResult(templates, request, delete);
        // With the only match deleted, the filtered list is empty while the search text stays.
        shows(list[0]);
        assertEquals(null, template("养阴清肺方"));

        // swiped away among the search's results, here all of them
        search.setText("方");
        // 方 matches every remaining template, so both are listed.
        shows(list[0], "健脾益气方", "化痰散结方");
        pause();
        // The swipe acts on the first filtered row; after confirming, it leaves both the list and
        // the store.
        swipeDelete(list[0], 0);
        confirm();
        shows(list[0], "化痰散结方");
        assertEquals(null, template("健脾益气方"));
    }
}
