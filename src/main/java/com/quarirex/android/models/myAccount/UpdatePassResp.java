package com.quarirex.android.models.myAccount;

import com.quarirex.android.models.RegisteredDeviceResp;

/** The same JSON shape as {@link RegisteredDeviceResp}. */
public class UpdatePassResp extends RegisteredDeviceResp {
}
