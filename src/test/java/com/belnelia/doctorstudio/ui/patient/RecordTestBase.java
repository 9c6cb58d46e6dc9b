package com.belnelia.doctorstudio.ui.patient;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;

import java.util.ArrayList;
import java.util.List;

/** A patient's records: signs in, opens My patients and taps the patient, as the user does. */
public abstract class RecordTestBase extends HomeTestBase {
    protected static final String WANG_FANG = "a1b2c3d4-0000-4000-8000-000000000001";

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
            page = openTab(R.id.tab_info, home -> fragment(home, InfoCenterFragment.class));
        } else {
            click(mHome.getViewById(R.id.tab_info));
            page = fragment(mHome, InfoCenterFragment.class).getView();
        }
        ListView list = page.findViewById(R.id.listView);
        waitForText(list, text);
        clickRow(list, text);
    }

    /** Waits until Glide has put the loaded picture (not the white placeholder) into the view. */
    protected void waitForPicture(ImageView image) {
        waitUntil("the picture", () -> image.getDrawable() != null && !(image.getDrawable() instanceof ColorDrawable));
    }

    /** The page of the picture pager whose counter reads position. */
    protected static View page(FragmentActivity pager, String position) {
        return pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && position.equals(((TextView) f.getView().findViewById(R.id.tv_position)).getText().toString()))
                .findFirst().get().getView();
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

    /** The last request to the stand-in server that holds this text, or "". */
    protected String lastRequest(String path) {
        for (int i = mServer.requests().size() - 1; i >= 0; i--) {
            if (mServer.requests().get(i).contains(path)) {
                return mServer.requests().get(i);
            }
        }
        return "";
    }
}
