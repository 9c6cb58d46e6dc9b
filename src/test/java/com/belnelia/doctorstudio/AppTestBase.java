package com.belnelia.doctorstudio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.manager.DBHelper;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.ui.entry.SplashActivity;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.doctorstudio.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the stand-in server, with the app's own address setting
 * pointed at it, as the developer page does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer mServer;
    protected App mApp;
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // the database helper is a process-wide singleton: each test has a new App and files dir
        Field helper = DBHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        mServer = StubServer.start();
        mApp = App.getApp();
        // InfoProvider keeps the signed-in doctor in static fields too, which outlive each test's App
        InfoProvider.clear(mApp);
        String address = mServer.url();
        PreferenceUtils.putString(mApp, Constant.DEVELOP_ADDRESS, address);
        ACache.get(mApp).put(Constant.DEVELOP_ADDRESS_LIST, new ArrayList<>(Arrays.asList(address)));
        ACache.get(mApp).put(Constant.UPLOAD_ADDRESS_LIST, new ArrayList<>(Arrays.asList(address)));
        mApp.initializeInjector(address);
    }

    @After
    public void stopServer() {
        // the screens' EventBus subscriptions would otherwise outlive the test
        for (ActivityController<?> controller : mStarted) {
            controller.pause().stop().destroy();
        }
        mServer.stop();
    }

    /** Starts the app past the guide and the area database load: it stops at sign-in. */
    protected LoginActivity openLogin() {
        InfoProvider.hasEntered(mApp);
        InfoProvider.setHasLoadDatabase(mApp, true);
        start(SplashActivity.class, new Intent(mApp, SplashActivity.class));
        return nextActivity(LoginActivity.class);
    }

    protected void submitLogin(LoginActivity login, String user, String password) {
        ((EditText) login.getViewById(R.id.et_account)).setText(user);
        ((EditText) login.getViewById(R.id.et_pwd)).setText(password);
        login.getViewById(R.id.btn_submit).performClick();
    }

    /** Starts the app and signs in as the seeded doctor: the home screen, with the doctor's info loaded. */
    protected HomeActivity signIn() {
        submitLogin(openLogin(), "doctor01", "123456");
        HomeActivity home = nextActivity(HomeActivity.class);
        waitUntil("the doctor's info", () -> InfoProvider.getDoctorInfo(mApp) != null);
        return home;
    }

    /** Runs the main looper until the condition holds (network answers arrive from io threads). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // moves the app's clock on too, for the screens' delayed steps
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity that the app starts. */
    protected Intent nextIntent(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName(), () -> (next[0] = shadowOf(mApp).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but got " + next[0].getComponent().getClassName());
        }
        return next[0];
    }

    /** Waits for the next activity that the app starts, and starts it. */
    protected <T extends Activity> T nextActivity(Class<T> expected) {
        return start(expected, nextIntent(expected));
    }

    /** Waits for a toast with this text. */
    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        mStarted.add(controller);
        return controller.setup().get();
    }

    /** The user comes back to a screen from one it started: the screen pauses and resumes. */
    protected void returnTo(Activity activity) {
        for (ActivityController<?> controller : mStarted) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** The user has left a screen and the system destroys it. */
    protected void destroy(Activity activity) {
        for (Iterator<ActivityController<?>> it = mStarted.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** The texts that the screen shows. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
