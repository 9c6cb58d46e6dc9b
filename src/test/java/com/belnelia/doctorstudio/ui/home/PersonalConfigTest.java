/*
 * Covers the personal tab: the doctor's header, the list of settings rows and signing out. The
 * first test gives the signed-in doctor a portrait path in the stub store, checks the name, title
 * and image, then clicks each row in order and matches the screen it starts. The second goes from
 * the settings row into SystemConfigActivity, confirms the logout dialog and checks what
 * InfoProvider and the chat client hold afterwards. It then hands the settings result back to the
 * home screen, which must open the login screen and finish.
 */
package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.entry.FindPwdActivity;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.ui.info.MsgTemplateManagementActivity;
import com.belnelia.doctorstudio.ui.patient.ShowBigImgActivity;
import com.belnelia.doctorstudio.ui.personal.AccountActivity;
import com.belnelia.doctorstudio.ui.personal.DispensatoryActivity;
import com.belnelia.doctorstudio.ui.personal.OrderManipulateActivity;
import com.belnelia.doctorstudio.ui.personal.PersonalInfoActivity;
import com.belnelia.doctorstudio.ui.personal.QRCodeActivity;
import com.belnelia.doctorstudio.ui.personal.SystemConfigActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PersonalConfigTest extends HomeTestBase {

    @Test
    public void showsTheDoctorAndEachRowOpensItsScreen() {
        // Set before the tab opens so the first profile load already carries the path that the
        // portrait click later forwards as DATA.
        mServer.store().doctor("6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01")
                .addProperty("IconPath", "/Upload/doctor01.png");
        View page = openTab(R.id.tab_personal, home -> home.mPersonalConfigFragment);
        waitForText(page, "张明");
        assertTrue(visibleTexts(page).contains("主任医师"));
        ImageView portrait = page.findViewById(R.id.iv_portrait);
        // A non-null drawable shows the portrait was loaded from that path.
        assertNotNull(portrait.getDrawable());
        click(portrait);
        assertEquals("/Upload/doctor01.png", nextIntent(ShowBigImgActivity.class).getStringExtra("DATA"));

        ListView rows = page.findViewById(R.id.listView);
        String[] labels = {"个人信息", "我的账户", "我的二维码", "常用处方", "订单管理", "消息模板", "修改密码", "系统设置"};
        Class<?>[] screens = {PersonalInfoActivity.class, AccountActivity.class, QRCodeActivity.class,
                DispensatoryActivity.class, OrderManipulateActivity.class, MsgTemplateManagementActivity.class,
                FindPwdActivity.class, SystemConfigActivity.class};
        // labels and screens are matched by index, so adding a row means adding to both arrays at
        // the same place.
        assertEquals(Arrays.asList(labels), visibleTexts(rows));
        for (int i = 0; i < labels.length; i++) {
            clickRow(rows, labels[i]);
            Intent intent = nextIntent((Class) screens[i]);
            // The change-password row reuses the find-password screen and tells it apart only by
            // the title extra.
            if (screens[i] == FindPwdActivity.class) {
                assertEquals("修改密码", intent.getStringExtra("title"));
            }
        }
    }

    @Test
    public void signingOutInTheSettingsReturnsToLogin() {
        View page = openTab(R.id.tab_personal, home -> home.mPersonalConfigFragment);
        clickRow(page.findViewById(R.id.listView), "系统设置");
        Intent request = nextIntent(SystemConfigActivity.class);
        // nextIntent only captures the request; the settings screen is then started from that same
        // intent so its result can be routed back to the home screen with returnResult.
        SystemConfigActivity settings = start(SystemConfigActivity.class, request);
        // Checks the chat client is signed in before logout, so the null check below shows the
        // logout cleared it.
        assertEquals("doctor01", EMClient.getInstance().getCurrentUser());
        click(settings.getViewById(R.id.rl_logout));
        // The latest dialog is the confirmation just opened by the logout row.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(textView(confirm.getWindow().getDecorView(), "确定"));
        waitUntil("the settings to close", settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // signed out of the chat; the stored sign-in is gone, the sign-in fields keep the user's name
        assertNull(EMClient.getInstance().getCurrentUser());
        // The doctor id is cleared to an empty string, not null, while the doctor info becomes
        // null.
        assertEquals("", InfoProvider.getDoctorId(mApp));
        assertNull(InfoProvider.getDoctorInfo(mApp));
        assertEquals("doctor01", InfoProvider.getUsername(mApp));
        assertEquals("123456", InfoProvider.getRawPassword(mApp));

        // The home screen reacts only once the settings result reaches it; the login screen, toast
        // and finish are checked after that.
        returnResult(mHome, request, settings);
        nextIntent(LoginActivity.class);
        waitForToast("登出成功");
        assertTrue(mHome.isFinishing());
        assertFalse(InfoProvider.getHasLogin(mApp));
    }
}
