/*
 * Holds two kinds of values: final keys and codes that the screens agree on, and mutable static
 * fields that one screen fills in and a later screen, or a network builder, reads. The mutable
 * fields exist only for the life of the process, so after a restart every one is back at its
 * initial value: an empty string, false, 0, -1 or an empty list. RetrofitUtils reads TEMP_TOKEN
 * and V_TOKEN when it picks the Authorization header, and clearConstatnts puts the verification
 * and session fields back to their initial values.
 */
package com.quarirex.android.util;

import com.quarirex.android.models.favourite.FavouriteExercise;
import com.quarirex.android.models.favourite.FavouriteYoga;
import com.quarirex.android.models.searchResult.SearchExerciseInfo;
import com.quarirex.android.models.searchResult.SearchProgramsInfo;
import com.quarirex.android.models.searchResult.SearchRecipeInfo;
import com.quarirex.android.models.searchResult.SearchYogaInfo;

import java.util.ArrayList;

/**
 * Keys shared by the screens (intent extras, preferences) and the state the screens hand on to
 * each other while a flow is running.
 */
public class Constants {

    // ---- intent extra keys
    public static final String AI_ENABLED = "ai_enabled";
    public static final String JALVONEX_ID = "jalvonex_id";
    public static final String WORKOUT_TYPE = "workout_type";

    // ---- preference files and keys
    public static final String AI_SHARED_PREF = "ai_shared_pref";
    /** Kept apart from "aiStatus" (a boolean) because the splash screen may store the string "NULL" here. */
    public static final String AI_SUBSCRIPTION_STATUS = "ai_subscription_status";
    public static final String ISInOsIpRange = "is_in_os_ip_range";

    // ---- request codes
    public static final int FACEBOOK_ACCOUNTKIT_APP_REQUEST_EMAIL = 101;
    /**
     * The two codes differ, so one result handler can tell the email request from the mobile one
     * by its request code.
     */
    public static final int FACEBOOK_ACCOUNTKIT_APP_REQUEST_MOBILE = 102;

    // ---- fixed values
    public static final String TYPE_FREE = "Free";
    public static final String SIGN_IN_FROM_LOGIN = "login";
    public static final String clientID = "2";
    public static final String clientSecret = "YOUR_CLIENT_SECRET";

    // ---- content being opened ("yoga", "exercise", "yoga_search", "exercise_search", ...)
    public static String CONTENT_TYPE = "";
    public static String CONTENT_ID = "";
    public static String CONTENT_PRO_ID = "";
    public static String CONTENT_MDP_ID = "";
    /** "Free" or a paid pricing type. */
    public static String CONTENT_PRICING = "";
    public static String CONTENT_DIET_PDF = "";
    /** "SDP" or "MDP". */
    public static String PROGRAM_TYPE = "";
    public static String CONTENT_PROGRAM_TYPE = "";
    public static String CONTENT_PROGRAM_SUBCATEGORY = "";
    public static int CONTENT_PROGRAM_DURATION = 0;
    public static boolean IS_PROGRAM_COMPLETED = false;
    public static int cuePoint = 0;

    // ---- flags screens set for each other
    public static boolean FAVORITE_CHANGED = false;
    public static boolean REFRESH_MY_ACCOUNT = false;
    public static boolean TRANSACTION_SUCCESS_ONBACKPRESSED = false;
    public static String SIGN_IN_FROM = "";

    // ---- device / session
    public static String DeviceToken = "";
    public static String strAuth = "";
    /**
     * Used by RetrofitUtils.getRetrofitWithAuth(context, true) only while no token is stored; if
     * it is still empty then, the request goes out with no Authorization header, since empty
     * tokens are skipped.
     */
    public static String TEMP_TOKEN = "";
    public static String TEMP_REFRESH_TOKEN = "";
    public static boolean ISAI_SUBSCRIPTION_STATUS = false;
    public static String OSIPTransactionUrl = "";
    public static String OSIpTransactionCurrentIp = "";

    // ---- user being verified / registered
    public static String V_TOKEN = "";
    /**
     * V_TOKEN, just above, is sent by RetrofitUtils.getRetrofitEmailVerification in place of the
     * stored token whenever it is non-empty.
     */
    public static String V_STATUS = "";
    public static String V_PROSTATUS = "";
    public static String V_REF_TOKEN = "";
    public static String V_USER_ID = "";
    public static String V_FNAME = "";
    public static String V_LNAME = "";
    public static String V_EMAIL = "";
    public static String V_PASSWORD = "";
    public static String V_DOB = "";
    public static String V_COUNTRY = "";
    public static String V_GENDER = "";
    public static String V_IMAGE = "";
    /** "Active" when subscribed. */
    public static String V_SUB_STATUS = "";
    public static String V_BRANCH_ID = "";
    public static String V_AD_PARTNER_ID = "";
    public static String V_AD_PARTNER_NAME = "";

    // ---- profile being created
    public static String isMaleFemale = "";
    public static String dob = "";
    public static String feet = "";
    public static String inch = "";
    public static String kgs = "";
    public static String lbs = "";
    public static int isKgLbs = 0;
    public static String workFrequency = "";
    public static String profilePath = "";

    // ---- diet plan / recommendation pages
    public static String vegUrl = "";
    public static String nonVegUrl = "";
    public static String recommendationUrl = "";

    // ---- program day picked
    public static String strDate = "";
    public static String strTime = "";

    // ---- filters
    public static ArrayList<String> listYogaCat = new ArrayList<>();
    /**
     * Each list is one instance created when the class loads and shared by every screen; a screen
     * that adds to it without clearing it first keeps the entries an earlier screen left.
     */
    public static ArrayList<String> listDiffLevel = new ArrayList<>();
    public static String strCategory = "";
    public static String strDiffi = "";

    // ---- subscription plan picked
    public static int selectedPlanId = -1;
    /**
     * Both start at -1, a value no list index can take, so a screen can tell that no plan has been
     * picked yet in this process.
     */
    public static int selectedPlanIndex = -1;
    public static String selectedPlanType = "";

    // ---- search and favourites
    public static String searchSubscription = "";
    /**
     * Like the filter lists, each is a single shared instance, so a change made through one
     * screen's reference shows up for every other screen holding it.
     */
    public static ArrayList<SearchProgramsInfo> searchProgramList = new ArrayList<>();
    public static ArrayList<SearchExerciseInfo> searchExerciseList = new ArrayList<>();
    public static ArrayList<SearchYogaInfo> searchYogaList = new ArrayList<>();
    public static ArrayList<SearchRecipeInfo> searchRecipeList = new ArrayList<>();
    public static ArrayList<FavouriteExercise> favExerciseList = new ArrayList<>();
    public static ArrayList<FavouriteYoga> favYogaList = new ArrayList<>();

    /** Forgets the user that was being verified or registered. */
    public static void clearConstatnts() {
        // Emptying V_TOKEN here sends getRetrofitEmailVerification back to the stored user's
        // token.
        V_TOKEN = "";
        V_STATUS = "";
        V_PROSTATUS = "";
        V_REF_TOKEN = "";
        V_USER_ID = "";
        V_FNAME = "";
        V_LNAME = "";
        V_EMAIL = "";
        V_PASSWORD = "";
        V_DOB = "";
        V_COUNTRY = "";
        V_GENDER = "";
        V_IMAGE = "";
        V_SUB_STATUS = "";
        V_BRANCH_ID = "";
        // V_AD_PARTNER_ID and V_AD_PARTNER_NAME are not reset above, so they carry over into the
        // next flow; the session fields from here on are.
        TEMP_TOKEN = "";
        TEMP_REFRESH_TOKEN = "";
        ISAI_SUBSCRIPTION_STATUS = false;
    }
}
