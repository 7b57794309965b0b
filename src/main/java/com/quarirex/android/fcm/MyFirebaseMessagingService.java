/*
 * Receives Firebase Cloud Messaging events: it forwards refreshed tokens to CleverTap and turns
 * incoming messages into local notifications whose tap opens a screen chosen by the message's
 * type. onMessageReceived first hands any data payload to CleverTap, then takes title, body, id,
 * type and notification id from either the notification part or the data map, replaces nulls with
 * empty strings and passes them to sendNotification. sendNotification maps the type to an index
 * and builds a PendingIntent that opens the target activity directly when the home activity is
 * reported running, or goes through the splash activity otherwise, then posts the notification.
 * Silent Login messages instead store token and user details in instance fields during
 * onMessageReceived, and sendNotification hands these to SilentLoginUtils without posting
 * anything.
 */
package com.quarirex.android.fcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarirex.android.ActivityDietPlanProgramsList;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityExerciseListing;
import com.quarirex.android.ActivityFitnessJourney;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivityRecipeDtls;
import com.quarirex.android.ActivityRecipeList;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.ActivityYogaCatList;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.SilentLoginUtils;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";


    /**
     * Only the notification-bearing Silent Login branch of onMessageReceived sets these, and the
     * Silent Login case of sendNotification reads them during the same call; they keep their last
     * values between messages.
     */
    private String tokenDetails = "";
    private String userDetails = "";

    /**
     * Publishes the refreshed token in the static Constants.DeviceToken for other code to read,
     * registers it with CleverTap, and creates the CleverTap notification channel at maximum
     * importance using names and a description from string resources.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        //Refreshed token available in the parameter 'token', use this token if needed

        Constants.DeviceToken = token;

        //Call CleverTap SDK passing Refreshed token available in 'token' object
        CleverTapAPI.getDefaultInstance(this).pushFcmRegistrationId(token, true);

        String channelId = getString(R.string.notification_channel);
        String channelName = getString(R.string.notification_channel_name);
        String channelDesc = getString(R.string.notification_channel_desc);
        CleverTapAPI.getDefaultInstance(this);
        // This channel uses the notification_channel resource id, which is a different resource
        // from notification_channel_1_id, the channel that sendNotification posts to.
        CleverTapAPI.createNotificationChannel(this, channelId, channelName, channelDesc, NotificationManager.IMPORTANCE_MAX, true);
    }

    /**
     * Reports whether any process in the list from ActivityManager is named exactly
     * "com.quarirex.android"; a null list counts as not running. The match is exact, so a process
     * named with a suffix such as "com.quarirex.android:remote" does not count.
     */
    static boolean isAppRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = activityManager
                .getRunningAppProcesses();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            if (task.processName.equals("com.quarirex.android"))
                return true;
        }

        return false;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "Notification received");

        // The whole data map is copied into a Bundle because CleverTap inspects those extras to
        // decide whether the push came from it, and if so it renders its own notification. Any
        // exception in this block is only logged, and execution then continues to the app's own
        // parsing below.
        try {
            if (remoteMessage.getData().size() > 0) {
                Bundle extras = new Bundle();
                Map<String, String> data = remoteMessage.getData();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                com.clevertap.android.sdk.pushnotification.NotificationInfo pushNotification = CleverTapAPI.getNotificationInfo(extras);
                if (pushNotification.fromCleverTap) {
                    Log.d(TAG, "fromCleverTap");
                    CleverTapAPI.createNotification(getApplicationContext(), extras);
                }
            }
        } catch (Throwable t) {
            Log.d("MYFCMLIST", "Error parsing FCM message", t);
        }

        if (remoteMessage == null) {
            return;
        }

        String notificationId = "";
        String title = "";
        String body = "";
        String id = "";
        String type = "";

        // A message with a notification part takes title and body from it, while its data map
        // supplies the type and then either the Silent Login details or the content id.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();


            if (remoteMessage.getData() != null &&
                    remoteMessage.getData().size() > 0) {
                type = remoteMessage.getData().get("type");

                // This Silent Login check ignores case. Body becomes the whole data map rendered
                // by toString, so it is non-empty and sendNotification does not return early for
                // this message.
                if (type != null && type.equalsIgnoreCase("Silent Login")){
                    tokenDetails = remoteMessage.getData().get("token_details");
                    userDetails = remoteMessage.getData().get("user_details");

                    body = remoteMessage.getData().toString();
                }else {
                    id = remoteMessage.getData().get("id");
                }

            }
        } else if (remoteMessage.getData().size() > 0) {

            // Data-only payloads: full payload with more than 4 fields, or just title and body
            if (remoteMessage.getData().values().size() > 4) {
                // With five or more entries all five fields are read by key; a missing key yields
                // null, which is cleared further down.
                id = remoteMessage.getData().get("id");
                body = remoteMessage.getData().get("body");
                type = remoteMessage.getData().get("type");
                title = remoteMessage.getData().get("title");
                notificationId = remoteMessage.getData().get("notification_id");
            } else if (remoteMessage.getData().values().size() == 2) {
                title = remoteMessage.getData().get("title");
                body = remoteMessage.getData().get("body");

            }
        }


        // Map.get returns null for absent keys, and sendNotification calls isEmpty on title and
        // body and switches on type; a switch on a null String throws NullPointerException, so all
        // five fields are turned into empty strings first.
        if (type == null) {
            type = "";
        }
        if (title == null) {
            title = "";
        }
        if (body == null) {
            body = "";
        }
        if (id == null) {
            id = "";
        }
        if (notificationId == null) {
            notificationId = "";
        }

        if (remoteMessage.getData() != null) {
            sendNotification(title, body, id, type, notificationId);
        }


    }


    /**
     * If both title and body are empty there is nothing to show, so no intent is built and nothing
     * is posted, whatever the type.
     */
    private void sendNotification(String title, String body, String id, String type, String notificationId) {
        if (title.isEmpty() && body.isEmpty()) {
            return;
        }

        PendingIntent pendingIntent = null;
        // The current time in milliseconds is both the PendingIntent request code and the
        // notification id. The int cast keeps only the low 32 bits, so the value wraps, but
        // messages handled in different milliseconds still get different codes and do not replace
        // each other's notifications or PendingIntents.
        long uniqueTimeStamp = System.currentTimeMillis();

        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
        // The user status read from the local database decides several routes below: when it is
        // empty, ProgramOverview and UpdateJourney get no tap action, LoginPage opens the login
        // screen and OfferPage opens the subscription prompt.
        String User_status = db.getUserStatus();

        final String PROGRAM_PREVIEW = "ProgramPreview";
        final String PROGRAM_OVERVIEW = "ProgramOverview";
        final String UPDATE_JOURNEY = "UpdateJourney";
        final String EXERCISE = "Exercise";
        final String YOGA = "Yoga";
        final String RECIPE = "Recipe";
        final String PROGRAM_CATEGORY = "program_category";
        final String YOGA_CATEGORY = "yoga_category";
        final String EXERCISE_CATEGORY = "exercise_category";
        final String RECIPE_CATEGORY = "recipe_category";
        final String NutritionListingPage = "NutritionListingPage";
        final String LoginPage = "LoginPage";
        final String OfferPage = "OfferPage";
        final String LaunchBrowserURL = "LaunchBrowserURL";
        final String SILENT_LOGIN = "Silent Login";


        // The type string is first mapped to an index, matched case-sensitively; an unrecognized
        // or empty type leaves idx at -1, which the second switch sends to the home-screen
        // default. For example "yoga" in lower case falls through to the default, while "Yoga"
        // reaches case 4.
        int idx = -1;
        switch (type) {
            case PROGRAM_PREVIEW:
                idx = 0;
                break;
            case PROGRAM_OVERVIEW:
                idx = 1;
                break;
            case UPDATE_JOURNEY:
                idx = 2;
                break;
            case EXERCISE:
                idx = 3;
                break;
            case YOGA:
                idx = 4;
                break;
            case RECIPE:
                idx = 5;
                break;
            case PROGRAM_CATEGORY:
                idx = 6;
                break;
            case YOGA_CATEGORY:
                idx = 7;
                break;
            case EXERCISE_CATEGORY:
                idx = 8;
                break;
            case RECIPE_CATEGORY:
                idx = 9;
                break;
            case NutritionListingPage:
                idx = 10;
                break;
            case LoginPage:
                idx = 11;
                break;
            case OfferPage:
                idx = 12;
                break;
            case LaunchBrowserURL:
                idx = 13;
                break;
            case SILENT_LOGIN:
                idx = 14;
                break;
        }
        // In cases 0 to 12, a home activity reported as running makes the tap open the target
        // screen directly with FLAG_UPDATE_CURRENT, adding CLEAR_TOP in cases 0 to 5. Otherwise
        // the tap opens ActivitySplash with a "type" extra naming the destination, and
        // FLAG_ONE_SHOT lets that PendingIntent fire only once.
        switch (idx) {
            case 0: //ProgramPreview
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityProgramPreview.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("type", "programs");
                    intent.putExtra("notification_id", notificationId);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;
            case 1:   //ProgramOverview
                // With an empty user status pendingIntent stays null, so the notification is still
                // posted but has no tap action.
                if (User_status.isEmpty()) {
                    pendingIntent = null;
                } else if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityProgramOverview.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                } else {
                    // The splash screen receives its own route label here, "programs_overview",
                    // rather than the notification's type string; the other splash routes likewise
                    // use labels such as "programs" for ProgramPreview and "recipes" for Recipe.
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "programs_overview");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;
            case 2: //UpdateJourney
                if (User_status.isEmpty()) {
                    pendingIntent = null;
                } else if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityFitnessJourney.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("notification_id", notificationId);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("type", "UpdateJourney");
                    intent.putExtra("notification_id", notificationId);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;
            case 3: //Exercise
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityExerciseDtls.class);
                    intent.putExtra("catId", id);
                    // The exercise details screen is opened with Constants.AI_ENABLED set to "no";
                    // the splash route passes no such extra.
                    intent.putExtra(Constants.AI_ENABLED, "no");
                    intent.putExtra("notification_id", notificationId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "exercise");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;
            case 4: //Yoga
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityYogaDtls.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "yoga");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;
            case 5: //Recipe
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityRecipeDtls.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "recipes");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;
            case 6: //program_category
                if (MyApplication.isHomeActivityRunning()) {
                    // When the home activity is running, the category routes pass no notification
                    // id and add no CLEAR_TOP flag.
                    Intent intent = new Intent(this, ActivityProgramCatList.class);
                    intent.putExtra("catId", id);
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "program_category");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;

            case 7: //yoga_category
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityYogaCatList.class);
                    // The yoga category list receives its id under the key "cat" rather than
                    // "catId", along with an empty title.
                    intent.putExtra("cat", id);
                    intent.putExtra("catTitle", "");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "yoga_category");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;

            case 8: //exercise_category
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityExerciseListing.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("catTitle", "");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "exercise_category");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;

            case 9: //recipe_category
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityRecipeList.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("catTitle", "");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("type", "recipe_category");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;

            case 10: //NutritionListingPage
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent = new Intent(this, ActivityDietPlanProgramsList.class);
                    // Request code 0 with FLAG_UPDATE_CURRENT means that repeated notifications
                    // opening this same activity share one PendingIntent, and a later message
                    // updates its extras instead of creating a separate one.
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("type", "NutritionListingPage");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;

            case 11: //LoginPage
                if (MyApplication.isHomeActivityRunning()) {
                    // A non-empty user status leaves pendingIntent null here, so the notification
                    // is posted without a tap action.
                    if (User_status.isEmpty()) {
                        Intent intent = new Intent(this, ActivityLogin.class);
                        pendingIntent = PendingIntent.getActivity(this, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("type", "LoginPage");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;

            case 12: //OfferPage
                if (MyApplication.isHomeActivityRunning()) {
                    Intent intent;
                    // An empty user status opens the subscription prompt; any other status opens
                    // the plans list.
                    if (User_status.isEmpty()) {
                        intent = new Intent(this, ActivitySubscriptionPrompt.class);
                    } else {
                        intent = new Intent(this, ActivitySubscriptionPlans.class);
                    }

                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent intent = new Intent(this, ActivitySplash.class);
                    intent.putExtra("type", "OfferPage");
                    pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                }
                break;
            case 13: //LaunchBrowserURL
                // The URL to open arrives in the id field
                String url = id;
                if (!id.startsWith("http://") && !id.startsWith("https://"))
                    url = "http://" + id;

                try {
                    // Parsing the URL and wrapping it in a PendingIntent only prepares the browser
                    // launch; the browser opens when the notification is tapped.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    pendingIntent = PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "No application can handle this request."
                            + " Please install a web browser", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();

                }
                break;

            case 14:
                // Silent Login uses the token and user details that onMessageReceived stored for
                // this same message and builds no PendingIntent; the posting step below is skipped
                // for this type.
                new SilentLoginUtils(getApplicationContext()).loginEventSuccess(tokenDetails, userDetails, 2);
                break;
            default:
                // Unrecognized types open the home screen, passing the notification's title and
                // body as extras.
                Intent intent1 = new Intent(getApplicationContext(), ActivityHome.class);
                intent1.putExtra("title", title);
                intent1.putExtra("message", body);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(this, (int) uniqueTimeStamp /* Request code */, intent1,
                        PendingIntent.FLAG_ONE_SHOT);
                break;
        }

        // Every type except Silent Login, compared ignoring case, is posted.
        if (!type.equalsIgnoreCase("Silent Login")){
            String channelId = getString(R.string.notification_channel_1_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder;
            // Android O and later use Context.getColor and set an explicit priority; earlier
            // versions use the Resources.getColor overload without a theme. Both builders attach
            // the same icons, default notification sound, auto-cancel and the PendingIntent chosen
            // above, which may be null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(R.drawable.ic_main_white)
                                .setColor(getApplicationContext().getColor(R.color.colorBullet))
                                .setContentTitle(title + "")
                                .setContentText(body)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setPriority(4)
                                // Set the intent that will fire when the user taps the notification
                                .setContentIntent(pendingIntent);
            } else {
                notificationBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(R.drawable.ic_main_white)
                                .setColor(getResources().getColor(R.color.colorBullet))
                                .setContentTitle(title + "")
                                .setContentText(body)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                // Set the intent that will fire when the user taps the notification
                                .setContentIntent(pendingIntent);

            }

            // The notification id is the same truncated timestamp used as the request code, so
            // each message becomes its own entry in the notification shade.
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify((int) uniqueTimeStamp, notificationBuilder.build());
        }

    }

    private void sendNotification1(String title, String body, String catId, String type) {

        if (type.equals("ProgramPreview")) {
            Intent intent = new Intent(this, ActivityProgramPreview.class);
            intent.putExtra("catId", catId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (type.equals("Exercise")) {
            Intent intent = new Intent(this, ActivityExerciseDtls.class);
            intent.putExtra("catId", catId);
            intent.putExtra("title", title);
            intent.putExtra("message", body);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (type.equals("Yoga")) {
            Intent intent = new Intent(this, ActivityYogaDtls.class);
            intent.putExtra("catId", catId);
            intent.putExtra("title", title);
            intent.putExtra("message", body);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            Intent intent = new Intent(this, ActivityHome.class);
            intent.putExtra("title", title);
            intent.putExtra("message", body);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }


    }

    private static void showToast(final Context context, final String msg) {
        if (context != null && msg != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
