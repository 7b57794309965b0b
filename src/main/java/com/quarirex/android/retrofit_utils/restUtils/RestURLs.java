package com.quarirex.android.retrofit_utils.restUtils;

/** The legal pages; they ship with the app as assets (src/main/assets). */
public class RestURLs {

    public static final String TermsConditions = "file:///android_asset/terms.html";
    public static final String PrivacyPolicy = "file:///android_asset/privacy.html";
    public static final String Disclaimer = "file:///android_asset/disclaimer.html";
}
