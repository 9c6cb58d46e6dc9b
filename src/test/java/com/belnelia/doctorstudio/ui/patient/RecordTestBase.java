package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;
import com.belnelia.doctorstudio.ui.home.MyPatientFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** A patient's records: signs in, opens My patients and taps the patient, as the user does. */
public abstract class RecordTestBase extends HomeTestBase {
    protected static final String WANG_FANG = "a1b2c3d4-0000-4000-8000-000000000001";

    /** The patient's home (PatientNewActivity), opened from its row in My patients (signing in first if need be). */
    protected PatientNewActivity openPatient(String name) {
        View page;
        if (mHome == null) {
            page = openTab(R.id.tab_patient, home -> tab(home, MyPatientFragment.class));
        } else {
            click(mHome.getViewById(R.id.tab_patient));
            page = tab(mHome, MyPatientFragment.class).getView();
        }
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        waitUntil("the patients", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (name.equals(((MyPatient) adapter.getChild(g, c)).UserName)) {
                    View row = adapter.getChildView(g, c, false, null, list);
                    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return nextActivity(PatientNewActivity.class);
                }
            }
        }
        throw new AssertionError("no patient " + name);
    }

    /** The record timeline of the patient's home, once its counts are in. */
    protected MedicalRecordFragment timeline(PatientNewActivity patient) {
        MedicalRecordFragment records = (MedicalRecordFragment) patient.mFragmentList.get(0);
        waitUntil("the record counts", () -> records.mTabLayout != null && tabTexts(records.mTabLayout).get(0).startsWith("全部("));
        return records;
    }

    /** Taps row index of the patient's record timeline and starts the screen it opens. */
    protected <T extends Activity> T openRecord(PatientNewActivity patient, int index, Class<T> screen) {
        row(timeline(patient).mRecyclerView, index).findViewById(R.id.ll_click).performClick();
        return nextActivity(screen);
    }

    /** Taps the health assistant's message with this text (signing in first if need be). */
    protected void openMessage(String text) {
        View page;
        if (mHome == null) {
            page = openTab(R.id.tab_info, home -> tab(home, InfoCenterFragment.class));
        } else {
            click(mHome.getViewById(R.id.tab_info));
            page = tab(mHome, InfoCenterFragment.class).getView();
        }
        ListView list = page.findViewById(R.id.listView);
        waitForText(list, text);
        clickRow(list, text);
    }

    /** Waits until Glide has put the loaded picture (not the white placeholder) into the view. */
    protected void waitForPicture(ImageView image) {
        waitUntil("the picture", () -> image.getDrawable() != null && !(image.getDrawable() instanceof ColorDrawable));
    }

    /** Home's tab page of this class. */
    protected static Fragment tab(HomeActivity home, Class<? extends Fragment> page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    /** The texts of the tabs, in order. */
    protected static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    /** The view of row index (after the list's header; -1 is the header), scrolled into sight. */
    protected View row(RecyclerView list, int index) {
        list.scrollToPosition(index + 1);
        waitUntil("row " + index, () -> list.findViewHolderForAdapterPosition(index + 1) != null);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /** Taps the date row and picks the day in the date picker that opens. */
    protected void pickDate(View dateRow, Calendar day) {
        click(dateRow);
        waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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

    /** What the list's finished pull gesture hands on: the layout lets the list be pulled both ways. */
    protected static void pull(View layout, SwipyRefreshLayoutDirection direction) throws Exception {
        assertEquals(SwipyRefreshLayoutDirection.BOTH, ((SwipyRefreshLayout) layout).getDirection());
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
    }
}
