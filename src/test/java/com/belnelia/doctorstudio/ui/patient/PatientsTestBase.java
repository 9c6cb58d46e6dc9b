package com.belnelia.doctorstudio.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.belnelia.doctorstudio.ui.home.MyPatientFragment;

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

    /** Taps the add menu's item: the intent of the screen it opens. */
    protected Intent addMenu(String item, Class<? extends Activity> screen) {
        menu(mPage.findViewById(R.id.rl_add), item);
        return nextIntent(screen);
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
}
