package com.quarirex.android.models.offerBanner;

import com.quarirex.android.models.myAccount.ProfileUpdateInfo;

/** The same JSON shape as {@link ProfileUpdateInfo}. */
public class OfferBannerData extends ProfileUpdateInfo {
}
