package com.quarirex.android.models.editProfile;

import com.quarirex.android.models.RegisteredDeviceResp;

/** The same JSON shape as {@link RegisteredDeviceResp}. */
public class UpdateProResp extends RegisteredDeviceResp {
}
