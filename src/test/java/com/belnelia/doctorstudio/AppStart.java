package com.belnelia.doctorstudio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belnelia.doctorstudio.ui.entry.SplashActivity;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the manifest's launcher activity against the stand-in
 * server and prints the screen it reaches. Not a test of its own: run it with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // not the first run: the guide was seen before, so the launcher goes on to sign-in
        InfoProvider.markEntered(mApp);
        Activity activity = start(SplashActivity.class, new Intent(mApp, SplashActivity.class));
        waitUntil("the splash to move on", activity::isFinishing);
        activity = nextActivity(LoginActivity.class);
        View decor = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getName());
        for (String text : visibleTexts(decor)) {
            System.out.println("  TEXT " + text);
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no PNG: native graphics does not render here (" + e + ")");
        }
    }
}
