/*
 * Checks what the splash screen does on each kind of start. On a first run it starts
 * SplashLoadService to fill the area tables, then shows the two-page guide, whose last page leads
 * to login. Once the app has been entered and loaded, the splash goes straight to login, or to
 * home when signed in. A partial area load left behind is finished on the next load.
 */
package com.belnelia.doctorstudio.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnelia.database.Province;
import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.service.SplashLoadService;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.utils.DBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunLoadsAreasShowsGuideAndItsLastPageOpensLogin() {
        start(SplashActivity.class, new Intent(mApp, SplashActivity.class));

        Intent load = shadowOf(mApp).getNextStartedService();
        assertEquals(SplashLoadService.class.getName(), load.getComponent().getClassName());
        // Robolectric records the service start without running it, so the test builds and starts
        // the service itself from the recorded intent.
        Robolectric.buildService(SplashLoadService.class, load).create().startCommand(0, 1);
        waitUntil("the area database", () -> InfoProvider.isHasLoadDatabase(mApp));
        assertTrue(DBUtils.newDaoSession(mApp).getProvinceDao().count() > 0);
        assertTrue(DBUtils.newDaoSession(mApp).getTownDao().count() > 0);

        GuideActivity guide = nextActivity(GuideActivity.class);
        ViewPager pager = guide.getViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Idling the main looper lets the pager create the second page's fragment before its view
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View lastPage = guide.getSupportFragmentManager().getFragments().get(1).getView();
        lastPage.findViewById(R.id.iv_bg).performClick();
        nextIntent(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartsOpenLoginWithoutReloadingOrHomeWhenSignedIn() {
        // With both flags set the splash sees an entered, loaded app, so it must start no load
        // service.
        InfoProvider.markEntered(mApp);
        InfoProvider.setHasLoadDatabase(mApp, true);
        start(SplashActivity.class, new Intent(mApp, SplashActivity.class));
        assertEquals(null, shadowOf(mApp).getNextStartedService());
        nextIntent(LoginActivity.class);

        // Same splash again, now with the login flag set.
        InfoProvider.setHasLogin(mApp, true);
        start(SplashActivity.class, new Intent(mApp, SplashActivity.class));
        nextIntent(HomeActivity.class);
    }

    @Test
    public void aFirstLoadCutShortIsCompletedByTheNextOne() {
        // a first load cut short left 江苏省 in the table
        DBUtils.newDaoSession(mApp).getProvinceDao().insert(new Province(320000L, "江苏省", 0));
        // Expecting 3 rows checks that the load tops up the table the partial load left, instead
        // of failing on its row or repeating it.
        loadAreas();
        waitUntil("the area database", () -> InfoProvider.isHasLoadDatabase(mApp));
        assertEquals(3, DBUtils.newDaoSession(mApp).getProvinceDao().count());
    }
}
