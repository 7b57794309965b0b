package com.quarirex.android.models.notifications;

import com.quarirex.android.models.RegisteredDeviceResp;

/** The same JSON shape as {@link RegisteredDeviceResp}. */
public class NotiReadResp extends RegisteredDeviceResp {
}
