package com.belnelia.doctorstudio.ui.personal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;
import com.belnelia.doctorstudio.ui.home.PersonalConfigFragment;

/** Opens the doctor's own screens as the user does: from Home's personal menu or the assistant's tiles. */
public abstract class SettingsTestBase extends HomeTestBase {

    private static Fragment page(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Signs in, opens the personal tab and taps the menu row with this label. */
    protected <T extends Activity> T openFromMenu(String label, Class<T> screen) {
        View page = openTab(R.id.tab_personal, home -> page(home, PersonalConfigFragment.class));
        clickRow((ListView) page.findViewById(R.id.listView), label);
        return nextActivity(screen);
    }

    /** Signs in, opens the assistant tab and taps its tile at this position. */
    protected <T extends Activity> T openFromTile(int position, Class<T> screen) {
        View page = openTab(R.id.tab_info, home -> page(home, InfoCenterFragment.class));
        RecyclerView tiles = page.findViewById(R.id.recyclerView);
        waitUntil("the tiles", () -> tiles.getChildCount() > position);
        View tile = tiles.getChildAt(position);
        tap(tiles, tile.getX() + tile.getWidth() / 2f, tile.getY() + tile.getHeight() / 2f);
        return nextActivity(screen);
    }
}
