/*
 * Covers signing in: field checks, a wrong password, and a good one that opens home and stores the
 * account details. It also covers the update dialog that login shows when the server reports a
 * newer version.
 */
package com.belnelia.doctorstudio.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void signInChecksFieldsAndPasswordThenOpensHome() {
        LoginActivity login = openLogin();
        // A blank password counts as a missing field, so validation stops before the credentials
        // are checked.
        submitLogin(login, "doctor01", "");
        waitForToast("请输入用户名和密码");

        submitLogin(login, "doctor01", "wrong-password");
        waitForToast("用户名或密码错误");
        // A wrong password must start no activity and leave the logged-in flag false.
        assertEquals(null, shadowOf(mApp).peekNextStartedActivity());
        assertFalse(InfoProvider.getHasLogin(mApp));

        submitLogin(login, "doctor01", "123456");
        HomeActivity home = nextActivity(HomeActivity.class);
        waitUntil("the doctor's name on the home screen",
                () -> visibleTexts(home.getWindow().getDecorView()).contains("张明"));
        assertTrue(InfoProvider.getHasLogin(mApp));
        assertEquals("doctor01", InfoProvider.getUsername(mApp));
        // the password is not written to the app's preferences
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mApp).getAll().containsValue("123456"));
        // A good login also keeps the doctor id and super flag from the answer, and signs the same
        // username into the chat client.
        assertEquals("6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01", InfoProvider.getDoctorId(mApp));
        assertEquals(1, InfoProvider.getIsSuper(mApp));
        assertEquals("doctor01", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() {
        // 9.9.9 is newer than the app's own version, so opening login must show the update dialog
        // carrying the server's notes.
        mServer.store().setNewestVersion(String.valueOf(Constant.TYPE_TUMOR_DOCTOR), "9.9.9", "修复问题", 0);
        openLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("修复问题"));
    }
}
