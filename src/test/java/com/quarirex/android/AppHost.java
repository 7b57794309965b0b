/*
 * Builds the splash activity, then loops over screens. For each screen it lets the looper and
 * network run for three seconds, records the screen, and polls ten times, 500 ms apart, for an
 * activity the app starts. A found intent is built and set up as the next screen with that same
 * intent. The walk ends when no intent comes or after the twentieth screen. File names carry the
 * step and class name, e.g. 01-ActivitySplash.png.
 */
package com.quarirex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the API stand-in, then the app under Robolectric as its host — MyApplication, ActivitySplash,
 * then each activity that the app itself starts, until it waits for the user. Each screen's visible text is printed
 * and its screenshot saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        AppRun.startApi();
        AppRun.install();
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        for (int n = 1; screen != null && n <= 20; n++) {
            AppRun.settle(3000);
            show(screen, new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName())));
            Intent next = null;
            for (int i = 0; i < 10 && next == null; i++) {
                AppRun.settle(500);
                next = AppRun.nextStarted();
            }
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("== the app waits for the user");
    }

    private static void show(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> text = new ArrayList<>();
        AppRun.visibleText(root, text);
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
        for (String line : text) System.out.println("   " + line);
        // createBitmap refuses a zero size, so a root that was never laid out still gives a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
