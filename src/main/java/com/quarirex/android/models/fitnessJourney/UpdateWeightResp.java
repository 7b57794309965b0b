package com.quarirex.android.models.fitnessJourney;

import com.quarirex.android.models.RegisteredDeviceResp;

/** The same JSON shape as {@link RegisteredDeviceResp}. */
public class UpdateWeightResp extends RegisteredDeviceResp {
}
