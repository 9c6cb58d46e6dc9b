/*
 * Checks that the developer page, opened by tapping the sign-in logo seven times, switches the
 * server the app talks to. Each test starts a second server and opens sign-in against the first.
 * Afterwards the new address must be current and stored in the preferences, and a fresh sign-in
 * screen must replace the old one and sign in against the second server. One test types both
 * addresses; the other picks a stored pair from the spinner.
 */
package com.belnelia.doctorstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.doctorstudio.utils.PreferenceUtils;
import com.rey.material.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class DevelopTest extends AppTestBase {

    /**
     * The server the developer page switches to, started before each test and stopped after it.
     */
    private StubServer mOther;
    private LoginActivity mLogin;

    @Before
    public void openDeveloperPageFromLogin() {
        mOther = StubServer.start();
        mLogin = openLogin();
    }

    @After
    public void stopOther() {
        mOther.stop();
    }

    private DevelopActivity tapLogoSevenTimes() {
        // the device has been up for a while, longer than the 2 s window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View logo = mLogin.getViewById(R.id.iv_logo);
        for (int i = 0; i < 6; i++) {
            logo.performClick();
        }
        // Six taps must not open anything yet; only the seventh starts the developer page.
        assertNull(shadowOf(mApp).peekNextStartedActivity());
        logo.performClick();
        return nextActivity(DevelopActivity.class);
    }

    /** The new address is in force: the app asks for a new sign-in, which goes to that server. */
    private void assertSignInGoesTo(String address) {
        assertEquals(address, App.currentUrl());
        assertEquals(address, PreferenceUtils.getString(mApp, Constant.DEVELOP_ADDRESS, ""));
        LoginActivity login = nextActivity(LoginActivity.class);
        assertTrue(mLogin.isFinishing());
        submitLogin(login, "doctor01", "123456");
        // Only the intent is awaited, not started: what is checked is that the login request
        // reached the second server.
        nextIntent(HomeActivity.class);
        assertTrue(mOther.requests().stream().anyMatch(request -> request.contains("UserLogin")));
    }

    @Test
    public void typedAddressIsCheckedSavedAndUsed() {
        DevelopActivity develop = tapLogoSevenTimes();
        develop.getViewById(R.id.btn_submit).performClick();
        waitForToast("开发和文件地址不能为空");

        ((EditText) develop.getViewById(R.id.et_address)).setText(mOther.url());
        ((EditText) develop.getViewById(R.id.et_upload)).setText(mOther.url());
        // Submit is tapped again and again until the switch takes effect, since taps that come too
        // soon after the last are dropped.
        waitUntil("the click throttle", () -> {
            develop.getViewById(R.id.btn_submit).performClick();
            return mOther.url().equals(App.currentUrl());
        });
        List<?> addresses = (List<?>) ACache.get(mApp).getAsObject(Constant.DEVELOP_ADDRESS_LIST);
        assertTrue(addresses.contains(mOther.url()));
        assertSignInGoesTo(mOther.url());
    }

    @Test
    public void pickedAddressIsSavedAndUsed() {
        ACache.get(mApp).put(Constant.DEVELOP_ADDRESS_LIST, new ArrayList<>(Arrays.asList(mServer.url(), mOther.url())));
        ACache.get(mApp).put(Constant.UPLOAD_ADDRESS_LIST, new ArrayList<>(Arrays.asList(mServer.url(), mOther.url())));
        DevelopActivity develop = tapLogoSevenTimes();
        ((Spinner) develop.getViewById(R.id.spinner)).setSelection(1);
        assertSignInGoesTo(mOther.url());
    }
}
