package com.quarirex.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The splash sends the app's version; a newer one on the server shows its update panel instead of going on. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void newerVersionShowsTheUpdatePanel() throws Exception {
        AppRun.startApi();
        AppRun.install();
        JsonObject data = ReflectionHelpers.getField(ReflectionHelpers.getField(AppRun.api, "store"), "data");
        data.getAsJsonObject("app_version").addProperty("latest_version", "1.1");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        AppRun.shows(splash, "A new version is available.");
        AppRun.shows(splash, "1.1");
        assertTrue(splash.findViewById(R.id.tvNotNow).isShown()); // an optional update can wait
        assertNull(AppRun.nextStarted());
    }
}
