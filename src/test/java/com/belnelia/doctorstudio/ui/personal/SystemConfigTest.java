/*
 * Checks the settings screen opened from the menu: its version row shows the version and answers
 * with a toast, its manual row starts ManualActivity whose WebView points at doc.html on the test
 * server, and its about row starts the same activity with another title. The test also fetches
 * that page over HTTP and checks its heading, so a bad address or an unserved page both fail.
 */
package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class SystemConfigTest extends HomeTestBase {

    @Test
    public void settingsShowTheVersionAndTheManualPageTheServerServes() throws Exception {
        SystemConfigActivity settings = openFromMenu("系统设置", SystemConfigActivity.class);
        assertTrue(visibleTexts(settings.getWindow().getDecorView()).contains("v1.0.0"));
        click(settings.findViewById(R.id.rl_version));
        waitForToast("已是最新版本");

        click(settings.findViewById(R.id.rl_manual));
        Intent request = nextIntent(ManualActivity.class);
        assertEquals("用户手册", request.getStringExtra("title"));
        ManualActivity manual = start(ManualActivity.class, request);
        assertTrue(visibleTexts(manual.getWindow().getDecorView()).contains("用户手册"));
        // Robolectric's WebView shadow records the URL rather than rendering it, so the test
        // checks the address here and fetches the page itself below.
        String page = shadowOf((WebView) manual.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(mServer.url() + "doc.html", page);
        try (InputStream served = new URL(page).openStream()) {
            // The "\\A" delimiter (start of input) makes Scanner return the whole stream as one
            // token.
            assertTrue(new Scanner(served, "UTF-8").useDelimiter("\\A").next().contains("<h1>医生工作室 用户手册</h1>"));
        }
        click(settings.findViewById(R.id.rl_about));
        assertEquals("关于", nextIntent(ManualActivity.class).getStringExtra("title"));
    }
}
