package com.quarirex.android;

import com.quarirex.android.retrofit_utils.restUtils.RestURLs;

/** The Privacy Policy page that RestURLs names, shown as the FAQ page is. */
public class ActivityPrivacyPolicy extends ActivityFaqs {

    @Override
    protected String pageTitle() {
        return "Privacy Policy";
    }

    @Override
    protected String pageUrl() {
        return RestURLs.PrivacyPolicy;
    }
}
