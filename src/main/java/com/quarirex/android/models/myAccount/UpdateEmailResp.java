package com.quarirex.android.models.myAccount;

import com.quarirex.android.models.ipOperator.OsIpTransactionModel;

/** The same JSON shape as {@link OsIpTransactionModel}. */
public class UpdateEmailResp extends OsIpTransactionModel {
}
