/*
 * Checks the service settings screen against the doctor's DoctorServiceList in the stub store.
 * Fees load into the fields, each switch saves its service's open state straight away, and the
 * save button sends the fees and closes the screen. service() finds a stored service by product
 * name, and open() waits for the personal fee to read 500.0 before anything else is touched. Two
 * tests compare the server's request count before and after saving to show that invalid fees, or
 * fees that never loaded, send nothing.
 */
package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rey.material.widget.Switch;

import org.junit.Test;

import stubserver.Json;
import stubserver.Reply;

public class ServiceConfigTest extends HomeTestBase {

    private JsonObject service(String name) {
        // Returns null when no stored service has that product name.
        for (JsonElement service : mServer.store().doctor("6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01")
                .getAsJsonArray("DoctorServiceList")) {
            if (name.equals(Json.str(service.getAsJsonObject(), "ProductName"))) {
                return service.getAsJsonObject();
            }
        }
        return null;
    }

    private ServiceConfigActivity open() {
        ServiceConfigActivity services = openFromTile(1, ServiceConfigActivity.class);
        // The fees count as loaded once the personal fee reads 500.0; settling afterwards lets the
        // switches take their loaded states.
        waitUntil("the fees", () -> "500.0".equals(text(services, R.id.et_personal_fee)));
        settle();
        return services;
    }

    /** Flips the service's switch: the server opens it. */
    private void switchOn(Switch service, String name) {
        // The switch is tapped at its centre so the change goes through touch handling, and
        // success is read from the store's IsOpen field rather than from the switch.
        tap(service, service.getWidth() / 2f, service.getHeight() / 2f);
        waitUntil(name + " open", () -> "true".equals(Json.str(service(name), "IsOpen")));
    }

    @Test
    public void eachSwitchIsSavedAndTheFeesAreSaved() {
        ServiceConfigActivity services = open();
        assertEquals("50.0", text(services, R.id.et_service_fee));
        assertEquals("30.0", text(services, R.id.et_txt_fee));
        assertEquals("100.0", text(services, R.id.et_voice_fee));
        assertEquals("150.0", text(services, R.id.et_video_fee));
        Switch voice = services.findViewById(R.id.switch_voice);
        Switch personal = services.findViewById(R.id.switch_personal);
        assertTrue(((Switch) services.findViewById(R.id.switch_txt)).isChecked());
        assertFalse(voice.isChecked());

        switchOn(voice, "语音咨询");
        waitForToast("修改成功");
        switchOn(personal, "私人医生");

        ((EditText) services.findViewById(R.id.et_voice_fee)).setText("80");
        ((EditText) services.findViewById(R.id.et_personal_fee)).setText("600");
        click(services.findViewById(R.id.btn_later));
        waitUntil("the screen to close", services::isFinishing);
        // Saving writes the new fees as decimals, leaves an untouched fee as it was, and keeps the
        // service that its switch opened.
        assertEquals("80.0", Json.str(service("语音咨询"), "SalePrice"));
        assertEquals("600.0", Json.str(service("私人医生"), "SalePrice"));
        assertEquals("50.0", Json.str(service("预约服务"), "SalePrice"));
        assertEquals("true", Json.str(service("私人医生"), "IsOpen"));
    }

    @Test
    public void feesAreCappedAndAnOpenServiceCostsOneAtLeast() {
        ServiceConfigActivity services = open();
        EditText txt = services.findViewById(R.id.et_txt_fee);
        txt.setText("123456");
        // Input above the cap is rewritten to 99999, together with a toast.
        waitForToast("最高输入99999");
        assertEquals("99999", txt.getText().toString());

        // 图文咨询 is open: it can't be free; nothing is sent
        txt.setText("0");
        int asked = mServer.requests().size();
        click(services.findViewById(R.id.btn_later));
        waitForToast("费用最低设置为1元");
        assertEquals(asked, mServer.requests().size());
        assertEquals("30.0", Json.str(service("图文咨询"), "SalePrice"));
        assertFalse(services.isFinishing());
    }

    @Test
    public void feesThatFailedToLoadAreNotSent() {
        // The fee request fails, so the screen never has any fees loaded.
        mServer.route("GET", "/api/DoctorService", call -> Reply.fail("服务器繁忙"));
        ServiceConfigActivity services = openFromTile(1, ServiceConfigActivity.class);
        waitForToast("服务器繁忙");
        type(services, R.id.et_voice_fee, "80");
        int asked = mServer.requests().size();
        click(services.findViewById(R.id.btn_later));
        // Saving is refused with a data-error toast, no request is sent, and the screen stays
        // open.
        waitForToast("数据异常,请稍后再试");
        assertEquals(asked, mServer.requests().size());
        assertFalse(services.isFinishing());
    }
}
