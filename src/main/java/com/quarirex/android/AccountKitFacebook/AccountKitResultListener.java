/*
 * Receives the id, phone number and country code from a successful phone login.
 */
package com.quarirex.android.AccountKitFacebook;

public interface AccountKitResultListener {
    void OnAccountKitResult(String error, String accountKitId, String accountKitPhone, String phoneCode);

}
