/*
 * Shows that a data-only push message received while the app is in the background turns into a
 * notification, and that sending the notification's content intent, as a tap would, leads through
 * splash and home to the pushed exercise's details.
 */
package com.quarirex.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.AppRun;
import com.quarirex.android.ShadowCastContext;
import com.quarirex.android.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push message is shown as a notification whose tap opens, through ActivitySplash and home, the pushed exercise. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class PushMessageTest {

    @Test
    public void pushMessagesTapOpensThePushedExerciseThroughSplash() throws Exception {
        ActivityHome home = AppRun.home();
        // Pausing home puts the app in the background before the message arrives.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // the user leaves the app
        Bundle data = new Bundle();
        data.putString("id", "102");
        data.putString("title", "Core challenge");
        data.putString("body", "Can you hold a plank for 60 seconds?");
        data.putString("type", "Exercise");
        data.putString("notification_id", "5");
        // The service is created by Robolectric and handed a RemoteMessage built straight from the
        // data Bundle, so the message carries data keys and no notification payload.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must carry the message's title.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Core challenge", shadowOf(n).getContentTitle().toString());

        // Sending the PendingIntent does what a tap does; each screen after it is followed in
        // turn, ending on exercise 102's details, which show its name.
        n.contentIntent.send(); // the tap
        AppRun.follow(ActivitySplash.class);
        AppRun.follow(ActivityHome.class);
        AppRun.shows(AppRun.follow(ActivityExerciseDtls.class), "Plank Hold");
    }
}
