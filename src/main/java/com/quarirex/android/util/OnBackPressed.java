/*
 * Declares one no-argument, no-result callback that implementing classes must provide.
 */
package com.quarirex.android.util;

public interface OnBackPressed {
    void onBackPressed();
}
