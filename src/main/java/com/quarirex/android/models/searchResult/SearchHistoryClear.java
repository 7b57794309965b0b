package com.quarirex.android.models.searchResult;

import com.quarirex.android.models.ipOperator.OsIpTransactionModel;

/** The same JSON shape as {@link OsIpTransactionModel}. */
public class SearchHistoryClear extends OsIpTransactionModel {
}
