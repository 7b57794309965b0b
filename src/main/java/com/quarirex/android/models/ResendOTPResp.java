package com.quarirex.android.models;

/** The same JSON shape as {@link RegisteredDeviceResp}. */
public class ResendOTPResp extends RegisteredDeviceResp {
}
