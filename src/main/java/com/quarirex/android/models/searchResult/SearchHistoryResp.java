package com.quarirex.android.models.searchResult;

/** The same JSON shape as {@link SearchAutoResp}. */
public class SearchHistoryResp extends SearchAutoResp {
}
