package com.belnelia.doctorstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.manager.DBHelper;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.service.SplashLoadService;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.ui.entry.SplashActivity;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.doctorstudio.utils.DBUtils;
import com.belnelia.doctorstudio.utils.PreferenceUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.app.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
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
    /** When each view was last tapped through click (wall-clock ms, as RxUtil's throttle counts). */
    private static final Map<View, Long> sTapped = new WeakHashMap<>();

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
        InfoProvider.markEntered(mApp);
        InfoProvider.setHasLoadDatabase(mApp, true);
        start(SplashActivity.class, new Intent(mApp, SplashActivity.class));
        return nextActivity(LoginActivity.class);
    }

    protected void submitLogin(LoginActivity login, String user, String password) {
        ((EditText) login.getViewById(R.id.et_account)).setText(user);
        ((EditText) login.getViewById(R.id.et_pwd)).setText(password);
        click(login.getViewById(R.id.btn_submit));
    }

    /** Starts the app and signs in as the seeded doctor: the home screen, with the doctor's info loaded. */
    protected HomeActivity signIn() {
        return signIn("doctor01", "123456");
    }

    /** Starts the app and signs in with this account: the home screen, with the doctor's info loaded. */
    protected HomeActivity signIn(String user, String password) {
        submitLogin(openLogin(), user, password);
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

    /** Waits for the screen to finish with its result and hands that on to the screen that asked for it. */
    protected void returnResult(Activity parent, Intent request, Activity child) {
        waitUntil(child.getClass().getSimpleName() + " closed", child::isFinishing);
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Lets the app run a while, as a user takes time: a view drops focus changes within 300 ms and taps within 500 ms of the last. */
    protected void pause() {
        long end = System.currentTimeMillis() + 600;
        waitUntil("a pause", () -> System.currentTimeMillis() > end);
    }

    /** Clicks the view; clicks bound through RxUtil come 500 ms apart at least on one view. */
    protected static void click(View view) {
        throttle(view);
        view.performClick();
        sTapped.put(view, System.currentTimeMillis());
    }

    /** Clicks the list's row at this position; clicks on one list come 500 ms apart at least. */
    protected static void clickItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        throttle(list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        sTapped.put(list, System.currentTimeMillis());
    }

    /** Sleeps what is left of the 500 ms since the view's last click, in which RxUtil drops another. */
    protected static void throttle(View view) {
        Long last = sTapped.get(view);
        long wait = last == null ? 0 : last + RxUtil.THROTTLE_FIRST - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen's fragment of this type, or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The text of the TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the EditText with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Today moved by this many days. */
    protected static Calendar day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The day as "yyyy-MM-dd". */
    protected static String date(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
    }

    /** The dialog of this type that shows, or null. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Taps the view that opens a date picker (the material one) and returns the picker. */
    protected DatePickerDialog openPicker(View opener) {
        click(opener);
        waitUntil("the date picker", () -> shownDialog(DatePickerDialog.class) != null);
        return shownDialog(DatePickerDialog.class);
    }

    /** Picks the day in the date picker (the material one) that the view opens, and confirms it. */
    protected void pick(View opener, Calendar day) {
        DatePickerDialog picker = openPicker(opener);
        picker.date(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
        picker.findViewById(DatePickerDialog.ACTION_POSITIVE).performClick();
    }

    /** Taps the view and picks the day in the platform's date picker that opens. */
    protected void pickDate(View opener, Calendar day) {
        click(opener);
        waitUntil("the date picker", () -> shownDialog(android.app.DatePickerDialog.class) != null);
        android.app.DatePickerDialog picker = shownDialog(android.app.DatePickerDialog.class);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** What the list's finished pull gesture hands on: the layout lets the list be pulled both ways. */
    protected static void pull(View layout, SwipyRefreshLayoutDirection direction) throws Exception {
        assertEquals(SwipyRefreshLayoutDirection.BOTH, ((SwipyRefreshLayout) layout).getDirection());
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
    }

    /** Loads the area database as the app's first start does (the province, city and district wheels). */
    protected void loadAreas() {
        Intent load = new Intent(mApp, SplashLoadService.class);
        Robolectric.buildService(SplashLoadService.class, load).create().startCommand(0, 1);
        waitUntil("the area database", () -> DBUtils.newDaoSession(mApp).getTownDao().count() == 27);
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
