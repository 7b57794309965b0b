package com.quarirex.android.models.login;

import com.quarirex.android.models.ipOperator.OsIpTransactionModel;

/** The same JSON shape as {@link OsIpTransactionModel}. */
public class SendOtpResp extends OsIpTransactionModel {
}
