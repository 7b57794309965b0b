package com.quarirex.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityRecipeDtls;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.AppRun;
import com.quarirex.android.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message is shown as a notification whose tap opens, through ActivitySplash and home, the pushed item. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void pushMessagesTapOpensThePushedRecipeThroughSplash() throws Exception {
        ActivityHome home = AppRun.home();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // the user leaves the app
        Bundle data = new Bundle();
        data.putString("id", "303");
        data.putString("title", "Recipe of the day");
        data.putString("body", "Green Smoothie in five minutes.");
        data.putString("type", "Recipe");
        data.putString("notification_id", "3");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Recipe of the day", shadowOf(n).getContentTitle().toString());

        n.contentIntent.send(); // the tap
        AppRun.follow(ActivitySplash.class);
        AppRun.follow(ActivityHome.class);
        AppRun.shows(AppRun.follow(ActivityRecipeDtls.class), "Green Smoothie");
    }
}
