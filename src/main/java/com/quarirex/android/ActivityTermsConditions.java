package com.quarirex.android;

import com.quarirex.android.retrofit_utils.restUtils.RestURLs;

/** The Terms & Conditions page that RestURLs names, shown as the FAQ page is. */
public class ActivityTermsConditions extends ActivityFaqs {

    @Override
    protected String pageTitle() {
        return "Terms & Conditions";
    }

    @Override
    protected String pageUrl() {
        return RestURLs.TermsConditions;
    }
}
