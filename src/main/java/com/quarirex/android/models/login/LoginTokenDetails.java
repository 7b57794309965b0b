package com.quarirex.android.models.login;

import com.quarirex.android.models.RegTokenData;

/** The same JSON shape as {@link RegTokenData}. */
public class LoginTokenDetails extends RegTokenData {
}
