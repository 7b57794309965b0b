package com.quarirex.android.models.subscriptions;

import com.quarirex.android.models.RegisteredDeviceResp;

/** The same JSON shape as {@link RegisteredDeviceResp}. */
public class SubscriptionCancelResp extends RegisteredDeviceResp {
}
