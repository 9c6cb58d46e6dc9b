package com.belnelia.doctorstudio.ui.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.service.SplashLoadService;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.belnelia.doctorstudio.ui.home.MyPatientFragment;
import com.belnelia.doctorstudio.utils.DBUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Home's My patients tab, its add menu and the patients' screens it opens. */
public abstract class PatientsTestBase extends HomeTestBase {

    protected View mPage;

    /** Signs in and opens My patients once its list has loaded. */
    protected View openMyPatients() {
        mPage = openTab(R.id.tab_patient, home -> fragment(home, MyPatientFragment.class));
        ExpandableListView list = mPage.findViewById(R.id.expandableListView);
        waitUntil("the patients", () -> list.getExpandableListAdapter() != null);
        return mPage;
    }

    /** Loads the area database as the app's first start does (the province, city and district wheels). */
    protected void loadAreas() {
        Intent load = new Intent(mApp, SplashLoadService.class);
        Robolectric.buildService(SplashLoadService.class, load).create().startCommand(0, 1);
        waitUntil("the area database", () -> DBUtils.newDaoSession(mApp).getTownDao().count() == 27);
    }

    /** Taps the add menu's item: the intent of the screen it opens. */
    protected Intent addMenu(String item, Class<? extends Activity> screen) {
        menu(mPage.findViewById(R.id.rl_add), item);
        return nextIntent(screen);
    }

    /** Taps the button that shows a popup menu, then the menu's item. */
    protected void menu(View button, String item) {
        click(button);
        PopupWindow menu = shadowOf(mApp).getLatestPopupWindow();
        ListView menuList = menu.getContentView().findViewById(R.id.listView);
        waitUntil("the menu", () -> menu.isShowing() && menuList.getChildCount() > 0);
        clickRow(menuList, item);
    }

    /** The names My patients lists under its initials, as shown. */
    protected List<String> listedNames() {
        ExpandableListView list = mPage.findViewById(R.id.expandableListView);
        List<String> names = new ArrayList<>();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                names.add(visibleTexts(list.getExpandableListAdapter().getChildView(g, c, false, null, list)).get(0));
            }
        }
        return names;
    }

    /** A second of the window's frames: Robolectric draws none itself, and scrolls and flings move in them. */
    protected void frames(View window) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        long end = SystemClock.uptimeMillis() + 1000;
        waitUntil("a second of frames", () -> {
            window.draw(canvas);
            return SystemClock.uptimeMillis() >= end;
        });
    }

    /** Taps the patient's row in My patients: the patient's home. */
    protected PatientNewActivity openPatient(String name) {
        ExpandableListView list = mPage.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (visibleTexts(row).contains(name)) {
                    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return nextActivity(PatientNewActivity.class);
                }
            }
        }
        throw new AssertionError("no patient " + name);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the EditText with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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
}
