/*
 * Supplies the Cast framework's configuration: a receiver application id read from a string
 * resource, launch options that carry fixed credentials and allow Android receivers, and media
 * options that send both the media notification and the expanded controller to
 * ExpandedControlsActivity. The framework passes in a Context, which is needed here only to
 * resolve that resource.
 */
package com.quarirex.android.cast;

import android.content.Context;

import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.quarirex.android.R;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        // Tapping the media notification opens the same expanded-controls screen that the media
        // options name below, so both entry points land on one activity.
        NotificationOptions notificationOptions =
                new NotificationOptions.Builder().setTargetActivityClassName(ExpandedControlsActivity.class.getName()).build();

        CastMediaOptions mediaOptions =
                new CastMediaOptions.Builder()
                        .setNotificationOptions(notificationOptions)
                        .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                        .build();

        // The credentials are a fixed literal with type "android"; they reach the receiver only
        // through the launch options built next.
        CredentialsData credentialsData =
                new CredentialsData.Builder().setCredentialsType("android").setCredentials("tempCredentials").build();

        LaunchOptions launchOptions =
                new LaunchOptions.Builder()
                        .setAndroidReceiverCompatible(true)
                        .setCredentialsData(credentialsData)
                        .build();

        return new CastOptions.Builder()
                .setLaunchOptions(launchOptions)
                .setReceiverApplicationId(context.getString(R.string.cast_receiver_app_id_default))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
