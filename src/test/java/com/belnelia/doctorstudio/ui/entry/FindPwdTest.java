package com.belnelia.doctorstudio.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FindPwdTest extends AppTestBase {

    private static final String PHONE = "13800138001";

    private void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void unknownPhoneIsToldThenCodeResetAndSignInWithTheNewPassword() throws Exception {
        InfoProvider.hasEntered(mApp);
        InfoProvider.setHasLoadDatabase(mApp, true);
        start(SplashActivity.class, new Intent(mApp, SplashActivity.class));
        LoginActivity login = nextActivity(LoginActivity.class);
        login.getViewById(R.id.tv_forget).performClick();
        FindPwdActivity find = nextActivity(FindPwdActivity.class);

        type(find, R.id.et_phone, "13900000000");
        find.findViewById(R.id.btn_code).performClick();
        waitForToast("该手机未注册");

        Thread.sleep(600); // clicks within 500 ms of the last are dropped
        type(find, R.id.et_phone, PHONE);
        find.findViewById(R.id.btn_code).performClick();
        waitUntil("the picture-code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // the picture the dialog's web view shows is the server's newest code
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(mServer.store().newAuthCode());
        codeDialog.findViewById(R.id.btn_commit).performClick();
        waitForToast("验证码已发送");

        type(find, R.id.et_code, mServer.store().lastVerifyCode(PHONE));
        type(find, R.id.et_password, "newpass88");
        type(find, R.id.et_repassword, "newpass88");
        find.findViewById(R.id.btn_later).performClick();
        waitForToast("重置密码成功");
        assertTrue(find.isFinishing());
        assertEquals("newpass88", mServer.store().passwordOf(PHONE));

        ((EditText) login.getViewById(R.id.et_account)).setText("doctor01");
        ((EditText) login.getViewById(R.id.et_pwd)).setText("newpass88");
        login.getViewById(R.id.btn_submit).performClick();
        nextIntent(HomeActivity.class);
    }
}
