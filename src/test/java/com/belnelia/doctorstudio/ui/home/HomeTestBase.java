package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.im.ui.ChatActivity;

import org.robolectric.annotation.Config;

import java.util.function.Function;

/**
 * Home and its tabs: signs in, opens a tab, a menu row, a tile or a patient as the user does and
 * touches the screen's views. A tall screen, so that the lists show all their rows.
 */
@Config(qualifiers = "w400dp-h1200dp")
public abstract class HomeTestBase extends AppTestBase {

    protected HomeActivity mHome;

    /** Signs in and taps the home tab with this id: the view of the tab's page. */
    protected View openTab(int tabId, Function<HomeActivity, Fragment> page) {
        mHome = signIn();
        mHome.getViewById(tabId).performClick();
        waitUntil("the tab's page", () -> page.apply(mHome).getView() != null);
        return page.apply(mHome).getView();
    }

    /** Signs in, opens the personal tab and taps the menu row with this label. */
    protected <T extends Activity> T openFromMenu(String label, Class<T> screen) {
        View page = openTab(R.id.tab_personal, home -> home.mPersonalConfigFragment);
        clickRow((ListView) page.findViewById(R.id.listView), label);
        return nextActivity(screen);
    }

    /** Signs in, opens the assistant tab and taps its tile at this position. */
    protected <T extends Activity> T openFromTile(int position, Class<T> screen) {
        View page = openTab(R.id.tab_info, home -> home.mInfoCenterFragment);
        RecyclerView tiles = page.findViewById(R.id.recyclerView);
        waitUntil("the tiles", () -> tiles.getChildCount() > position);
        tapChild(tiles, tiles.getChildAt(position));
        return nextActivity(screen);
    }

    /** Taps the patient's row in My patients (signing in first if need be): the patient's home. */
    protected PatientNewActivity openPatient(String name) {
        View page;
        if (mHome == null) {
            page = openTab(R.id.tab_patient, home -> home.mMyPatientFragment);
        } else {
            click(mHome.getViewById(R.id.tab_patient));
            waitUntil("my patients", () -> mHome.mMyPatientFragment.getView() != null);
            page = mHome.mMyPatientFragment.getView();
        }
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        waitUntil("the patients", () -> list.getExpandableListAdapter() != null);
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

    /** Taps 发送消息 on the patient's running consult in the consulting room (signing in first if need be). */
    protected ChatActivity openConsultChat(String name) {
        if (mHome == null) {
            mHome = signIn();
        }
        waitUntil("the consulting room", () -> mHome.mConsultingRoomFragment.getView() != null);
        RecyclerView list = mHome.mConsultingRoomFragment.getView().findViewById(R.id.recyclerView);
        waitForText(list, name);
        click(rowOf(list, name).findViewById(R.id.ll_service));
        return nextChat();
    }

    /** The chat that Home opened: Home stays below it. */
    protected ChatActivity nextChat() {
        ChatActivity chat = nextActivity(ChatActivity.class);
        shadowOf(chat).setIsTaskRoot(false);
        return chat;
    }

    /** The chat's list of messages. */
    protected static ListView messages(Activity chat) {
        return (ListView) ((ViewGroup) chat.findViewById(R.id.message_list)).getChildAt(0);
    }

    /** Taps the button that shows a popup menu: the menu's list, once it shows. */
    protected ListView openMenu(View button) {
        click(button);
        PopupWindow menu = shadowOf(mApp).getLatestPopupWindow();
        ListView menuList = menu.getContentView().findViewById(R.id.listView);
        waitUntil("the menu", () -> menu.isShowing() && menuList.getChildCount() > 0);
        return menuList;
    }

    /** Taps the button that shows a popup menu, then the menu's item. */
    protected void menu(View button, String item) {
        clickRow(openMenu(button), item);
    }

    /** Waits until the view shows this text (anywhere inside it). */
    protected void waitForText(View root, String text) {
        waitUntil("\"" + text + "\" on the screen", () -> visibleTexts(root).contains(text));
    }

    /** The visible TextView inside root that shows this text. */
    protected static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (direct child of the list) that holds the view showing this text. */
    protected static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textView(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        fail("no row shows " + text);
        return null;
    }

    /** Clicks the row of an AdapterView that shows this text; clicks on one list come 500 ms apart at least. */
    protected static void clickRow(AdapterView<?> list, String text) {
        clickItem(list, list.getPositionForView(rowOf(list, text)));
    }

    /** Lets half a second pass on the screen's clock, for its animations to end. */
    protected void settle() {
        long end = SystemClock.uptimeMillis() + 500;
        waitUntil("half a second", () -> SystemClock.uptimeMillis() >= end);
    }

    /** A finger on the view at (x, y) (the view's own coordinates) that moves by (dx, dy) in steps, then lifts. */
    protected void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(view, down, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        touch(view, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A tap on the view at (x, y), in the view's own coordinates. */
    protected void tap(View view, float x, float y) {
        drag(view, x, y, 0, 0);
    }

    /** A tap on the centre of the parent's child. */
    protected void tapChild(ViewGroup parent, View child) {
        tap(parent, child.getX() + child.getWidth() / 2f, child.getY() + child.getHeight() / 2f);
    }

    /** One touch event on the view at (x, y), of the gesture that went down at down. */
    protected void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        waitUntil("the touch", () -> true);
    }
}
