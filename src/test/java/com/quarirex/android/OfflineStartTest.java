/*
 * Checks the app's start with no active network: once set up, the splash must hand over to the
 * connection error screen. Unlike the other start tests, this one does not call AppRun.startApi.
 */
package com.quarirex.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start with no network: the splash hands over to the offline screen. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void offlineStartShowsTheConnectionError() throws Exception {
        AppRun.install();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before the splash is built, so when the splash starts, getActiveNetworkInfo
        // already returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppRun.follow(ActivityInternetConnectionError.class);
    }
}
