package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnelia.doctorstudio.AppTestBase;

import org.robolectric.annotation.Config;

import java.util.function.Function;

/**
 * Home and its tabs: signs in, opens a tab as the user does and touches the screen's views. A tall
 * screen, so that the lists show all their rows.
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
        View row = rowOf(list, text);
        int position = list.getPositionForView(row);
        throttle();
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Clicks the view; clicks bound through RxUtil come 500 ms apart at least. */
    protected static void click(View view) {
        throttle();
        view.performClick();
    }

    private static void throttle() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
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

    private void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        waitUntil("the touch", () -> true);
    }
}
