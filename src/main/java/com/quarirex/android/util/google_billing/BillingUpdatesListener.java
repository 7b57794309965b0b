package com.quarirex.android.util.google_billing;

public interface BillingUpdatesListener {
    /**
     * Called when a billing operation reports an error.
     */
    void onBillingError(String errorMessage);
}
