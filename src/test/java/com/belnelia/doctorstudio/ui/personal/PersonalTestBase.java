package com.belnelia.doctorstudio.ui.personal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.PersonalConfigFragment;
import com.rey.material.app.DatePickerDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Opens the personal menu's rows from Home, and drives lists and date pickers as a user does. */
public abstract class PersonalTestBase extends AppTestBase {

    /** Signs in, opens Home's personal tab and taps the row with this label. */
    protected <T extends Activity> T openFromPersonalMenu(String label, Class<T> screen) {
        HomeActivity home = signIn();
        home.findViewById(R.id.tab_personal).performClick();
        PersonalConfigFragment personal = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalConfigFragment) {
                personal = (PersonalConfigFragment) fragment;
            }
        }
        AdapterView<?> menu = personal.getView().findViewById(R.id.listView);
        for (int i = 0; i < menu.getCount(); i++) {
            if (visibleTexts(menu.getAdapter().getView(i, null, menu)).contains(label)) {
                clickItem(menu, i);
            }
        }
        return nextActivity(screen);
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view that opens a date picker and returns the picker. */
    protected DatePickerDialog openPicker(View opener) {
        opener.performClick();
        DatePickerDialog[] picker = new DatePickerDialog[1];
        waitUntil("the date picker", () -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
                    picker[0] = (DatePickerDialog) dialog;
                }
            }
            return picker[0] != null;
        });
        return picker[0];
    }

    /** Picks the day that many days before today and confirms it. */
    protected void pick(View opener, int daysAgo) throws InterruptedException {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        DatePickerDialog picker = openPicker(opener);
        picker.date(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
        picker.findViewById(DatePickerDialog.ACTION_POSITIVE).performClick();
        Thread.sleep(600); // clicks within 500 ms of the last are dropped
    }
}
