/*
 * Drives the add-patient form, its address picker and the scan entry points under Robolectric.
 * Each test checks the screen and then the stub server's store. The first test walks the form's
 * validation order, its two-option dialogs, the group chooser and the address sub-screen, then
 * reads the stored patient and group records back. The helpers below open dialogs, turn wheels and
 * run the chooser, and returnResult hands each sub-screen's answer back to the form. Scanning is
 * tested by giving the screen that started the camera a result intent packed the way the capture
 * screen packs one.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.dialog.RadioDialog;
import com.belnelia.database.Province;
import com.belnelia.doctorstudio.utils.DBUtils;
import com.google.gson.JsonObject;

import com.belnelia.doctorstudio.ui.info.CameraActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

public class AddPatientTest extends PatientsTestBase {

    @Test
    public void addedPatientWithGroupsAndAddressJoinsMyPatients() {
        loadAreas();
        openMyPatients();
        // The form is submitted before any field is filled, so the name check fires first. Once a
        // name is typed the phone check follows, so validation runs one field at a time in that
        // order.
        AddPatientActivity add = start(AddPatientActivity.class, addMenu("添加患者", AddPatientActivity.class));
        click(add.getViewById(R.id.btn_submit));
        waitForToast("请填写姓名");
        type(add, R.id.et_name, "钱明");
        click(add.getViewById(R.id.btn_submit));
        waitForToast("请填写联系电话");
        type(add, R.id.et_phone, "13900000099");
        type(add, R.id.et_age, "48");

        // an empty field's dialog checks neither option, so the first tap picks what was tapped
        choose(add, R.id.rl_gender, R.id.et_gender, "女");
        choose(add, R.id.rl_married, R.id.et_married, "未婚");
        choose(add, R.id.rl_pregnant, R.id.et_pregnant, "否");

        // Opening the chooser a second time, from the label field, adds to the selection instead
        // of replacing it. The label ends up holding both groups, comma-joined in the order they
        // were chosen.
        chooseGroup(add, R.id.tv_add, "术后复查");
        chooseGroup(add, R.id.tv_label, "肺癌随访");
        assertEquals("术后复查,肺癌随访", text(add, R.id.tv_label));

        click(add.getViewById(R.id.rl_address));
        // The request intent is captured before the picker starts, so returnResult can deliver the
        // picker's result to the form as the answer to this exact request.
        Intent request = nextIntent(SelectAddressActivity.class);
        SelectAddressActivity address = start(SelectAddressActivity.class, request);
        Dialog sheet = openWheels(address);
        // One row on the province wheel and one on the district wheel, with the city wheel
        // untouched, give the expected three-part area. The form's location field later shows that
        // text with the typed street appended.
        turn(sheet, R.id.province, 1);
        turn(sheet, R.id.district, 1);
        click(sheet.findViewById(R.id.ok));
        assertEquals("浙江省宁波市海曙区", text(address, R.id.tv_address));
        type(address, R.id.et_detail, "人民路9号");
        click(address.getViewById(R.id.btn_later));
        returnResult(add, request, address);
        assertEquals("浙江省宁波市海曙区人民路9号", text(add, R.id.et_location));

        click(add.getViewById(R.id.btn_submit));
        waitForToast("添加成功");
        waitUntil("the form to close", add::isFinishing);
        // The record is found by the phone number typed above. Sex "0" and the two false booleans
        // are what the second option on each two-option dialog was stored as.
        JsonObject patient = mServer.store().find("Patients", "MobilePhone", "13900000099");
        assertEquals("钱明", Json.str(patient, "UserName"));
        assertEquals("宁波市", Json.str(patient, "UserCityName"));
        assertEquals("0", Json.str(patient, "Sex"));
        assertFalse(Json.get(patient, "IsMarried").getAsBoolean());
        assertFalse(Json.get(patient, "IsPregnant").getAsBoolean());
        String id = Json.str(patient, "UserId");
        // Each group record must list the new patient's UserId. The check searches the serialized
        // PatientIds text, so the order inside the array doesn't matter.
        for (String group : new String[]{"b0000000-0000-4000-8000-000000000001", "b0000000-0000-4000-8000-000000000002"}) {
            JsonObject stored = mServer.store().find("PatientGroups", "PatientGroupID", group);
            assertTrue(Json.get(stored, "PatientIds").toString().contains(id));
        }
        // This is polled rather than asserted once, because My patients is refreshed
        // asynchronously after the form closes.
        waitUntil("the new patient in My patients", () -> listedNames().contains("钱明"));
    }

    /** Opens the field's two-option dialog, checks that it opens with neither option checked, and taps the second. */
    private void choose(AddPatientActivity add, int row, int field, String second) {
        click(add.getViewById(row));
        // Both the fragment and its view are awaited, since the fragment can be attached before
        // its view exists and the next line reads that view.
        waitUntil("the dialog", () -> fragment(add, RadioDialog.class) != null && fragment(add, RadioDialog.class).getView() != null);
        View dialog = fragment(add, RadioDialog.class).getView();
        assertFalse(((CompoundButton) dialog.findViewById(R.id.rb_1)).isChecked());
        assertFalse(((CompoundButton) dialog.findViewById(R.id.rb_2)).isChecked());
        dialog.findViewById(R.id.rb_2).performClick();
        // The step is done only when the field shows the chosen text and the dialog fragment is
        // gone, so the next call never finds this dialog still attached.
        waitUntil(second, () -> second.equals(text(add, field)) && fragment(add, RadioDialog.class) == null);
    }

    @Test
    public void addressPickerKeepsOnlyConfirmedAreasAndTakesAProvinceWithoutCities() {
        loadAreas();
        // A province with no city rows is inserted into the local area database; turning the
        // province wheel two rows further down lands on it.
        DBUtils.newDaoSession(mApp).getProvinceDao().insert(new Province(340000L, "安徽省", 0));
        openMyPatients();
        AddPatientActivity add = start(AddPatientActivity.class, addMenu("添加患者", AddPatientActivity.class));
        click(add.getViewById(R.id.rl_address));
        SelectAddressActivity address = nextActivity(SelectAddressActivity.class);

        // A cancelled sheet must leave the address empty: confirming then shows the address toast
        // and the field stays blank.
        Dialog cancelled = openWheels(address);
        cancelled.cancel();
        waitUntil("the sheet to close", () -> !cancelled.isShowing());
        click(address.getViewById(R.id.btn_later));
        waitForToast("请选择地址");
        assertEquals("", text(address, R.id.tv_address));

        Dialog sheet = openWheels(address);
        // Confirming on a province without cities fills the field with the province name alone.
        turn(sheet, R.id.province, 2);
        click(sheet.findViewById(R.id.ok));
        assertEquals("安徽省", text(address, R.id.tv_address));
    }

    @Test
    public void scannedPatientCodeFollowsThePatientAndAWebLinkOpensTheBrowser() {
        // Removing every follow record for this patient drops them out of My patients, so the scan
        // can be seen to add them back.
        unfollow("a1b2c3d4-0000-4000-8000-000000000001");
        openMyPatients();
        assertFalse(listedNames().contains("王芳"));
        Intent scan = addMenu("扫一扫", CameraActivity.class);
        CameraActivity camera = start(CameraActivity.class, scan);
        // The camera's back button just finishes it. The scan result is then delivered straight to
        // the home screen as if the capture screen had returned it.
        click(camera.getViewById(R.id.btn_prior));
        assertTrue(camera.isFinishing());
        shadowOf(mHome).receiveResult(scan, Activity.RESULT_OK,
                scanned("belnelia://patient?userId=a1b2c3d4-0000-4000-8000-000000000001&from=app"));
        waitForToast("添加成功");
        waitUntil("the scanned patient in My patients", () -> listedNames().contains("王芳"));

        // A scanned web address is not taken as a patient code: the home screen starts a VIEW
        // intent carrying the address unchanged.
        scan = addMenu("扫一扫", CameraActivity.class);
        String link = "http://www.clinic.example/m/UserRegister?docId=d7&from=5";
        shadowOf(mHome).receiveResult(scan, Activity.RESULT_OK, scanned(link));
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] browser = new Intent[1];
        waitUntil("the browser", () -> (browser[0] = shadowOf(mApp).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        assertEquals(link, browser[0].getDataString());
    }

    @Test
    public void formsScanButtonFollowsTheScannedPatientAndCloses() {
        unfollow("a1b2c3d4-0000-4000-8000-000000000003");
        openMyPatients();
        AddPatientActivity add = start(AddPatientActivity.class, addMenu("添加患者", AddPatientActivity.class));
        // The form's own scan button starts the camera for a result. A patient code delivered to
        // the form follows that patient and finishes the form.
        click(add.getViewById(R.id.btn_later));
        Intent scan = nextIntent(CameraActivity.class);
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK,
                scanned("belnelia://patient?userId=a1b2c3d4-0000-4000-8000-000000000003&from=app"));
        waitForToast("添加成功");
        waitUntil("the form to close", add::isFinishing);
        waitUntil("the scanned patient in My patients", () -> listedNames().contains("陈静"));
    }

    private void unfollow(String patientId) {
        for (JsonObject follow : mServer.store().findAll("Follows", "PatientUserId", patientId)) {
            mServer.store().collection("Follows").remove(follow);
        }
    }

    /** The result the capture screen hands back for a QR code with this text. */
    private static Intent scanned(String text) {
        // The result is built with the scanner library's own packing, with no raw bytes or points,
        // so the app parses what a real scan would return.
        return CaptureManager.resultIntent(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null), null);
    }

    /** Taps the address field: the sheet of province, city and district wheels. */
    private Dialog openWheels(SelectAddressActivity address) {
        click(address.getViewById(R.id.rl_address));
        // The sheet is the dialog opened last. Waiting for the province wheel to have a height
        // ensures it is laid out before the drags in turn(), which are placed from its width and
        // height.
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitUntil("the wheels", () -> sheet.isShowing() && sheet.findViewById(R.id.province).getHeight() > 0);
        return sheet;
    }

    /** Turns the wheel up row by row, letting it come to rest each time. */
    private void turn(Dialog sheet, int wheelId, int rows) {
        View wheel = sheet.findViewById(wheelId);
        for (int i = 0; i < rows; i++) {
            // Each upward 40-pixel drag from the wheel's centre counts as one row. Drawing frames
            // on the sheet's decor view between drags lets each scroll come to rest before the
            // next begins.
            drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0, -40);
            frames(sheet.getWindow().getDecorView());
        }
    }

    /** Opens the group chooser from this view, taps the group and confirms. */
    private void chooseGroup(AddPatientActivity add, int opener, String group) {
        click(add.getViewById(opener));
        Intent request = nextIntent(ChooseGroupActivity.class);
        ChooseGroupActivity choose = start(ChooseGroupActivity.class, request);
        GridView grid = choose.getViewById(R.id.gridView);
        // Two groups are seeded, so two grid children mean the chooser has loaded.
        waitUntil("the groups", () -> grid.getChildCount() == 2);
        // clickRow picks the named group, the confirm button finishes the chooser, and
        // returnResult hands its result to the form.
        clickRow(grid, group);
        click(choose.getViewById(R.id.btn_later));
        returnResult(add, request, choose);
    }
}
