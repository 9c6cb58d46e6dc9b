/*
 * Walks the forgotten-password flow from the login screen. An unregistered phone is refused; a
 * registered one passes the picture-code dialog and gets a code read back from the stub server's
 * store. The new password is then saved, and signing in with it opens home.
 */
package com.belnelia.doctorstudio.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FindPwdTest extends AppTestBase {

    /**
     * A number registered in the stub store, used both to request the code and to read it back.
     */
    private static final String PHONE = "13800138001";

    @Test
    public void unknownPhoneIsToldThenCodeResetAndSignInWithTheNewPassword() {
        LoginActivity login = openLogin();
        login.getViewById(R.id.tv_forget).performClick();
        FindPwdActivity find = nextActivity(FindPwdActivity.class);

        // A number the store does not know, so the code request is refused before any dialog.
        type(find, R.id.et_phone, "13900000000");
        click(find.findViewById(R.id.btn_code));
        waitForToast("该手机未注册");

        type(find, R.id.et_phone, PHONE);
        click(find.findViewById(R.id.btn_code));
        waitUntil("the picture-code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // the picture the dialog's web view shows is the server's newest code
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(mServer.store().newAuthCode());
        codeDialog.findViewById(R.id.btn_commit).performClick();
        waitForToast("验证码已发送");

        // The typed code must match the last one the store issued for this phone, so it is read
        // from the store rather than fixed.
        type(find, R.id.et_code, mServer.store().lastVerifyCode(PHONE));
        type(find, R.id.et_password, "newpass88");
        type(find, R.id.et_repassword, "newpass88");
        find.findViewById(R.id.btn_later).performClick();
        waitForToast("重置密码成功");
        // Success finishes the reset screen, leaving the login activity opened above ready for the
        // sign-in below.
        assertTrue(find.isFinishing());
        assertEquals("newpass88", mServer.store().passwordOf(PHONE));

        submitLogin(login, "doctor01", "newpass88");
        nextIntent(HomeActivity.class);
    }
}
