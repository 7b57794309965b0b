package com.quarirex.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.AppRun;
import com.quarirex.android.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message is shown as a notification whose tap opens, through ActivitySplash, the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void pushMessageIsShownAndItsTapOpensTheNamedScreenThroughSplash() throws Exception {
        AppRun.install();
        Bundle data = new Bundle();
        data.putString("id", "203");
        data.putString("title", "New yoga session");
        data.putString("body", "Try Hip Openers this week.");
        data.putString("type", "Yoga");
        data.putString("notification_id", "2");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        AppRun.settle(500);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New yoga session", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), tap.getComponent().getClassName());
        assertEquals("203", tap.getStringExtra("catId"));
        assertEquals("2", tap.getStringExtra("notification_id"));
    }
}
