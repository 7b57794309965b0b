/*
 * Launches the Account Kit login screen for either a phone or an email login, both asking for a
 * token response, and gives each a different request code so the calling activity can tell the two
 * results apart in onActivityResult. After a login, getAccountKitResult asks the SDK for the
 * current account on an asynchronous callback. Only a phone-number account reaches the
 * AccountKitResultListener, with the account id, number and country code. Email accounts, accounts
 * with neither value, and SDK errors only show a toast.
 */
package com.quarirex.android.AccountKitFacebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.quarirex.android.util.Constants;

public class AccountKitLogin {

    /**
     * Starts the phone flow; the result comes back to the activity's onActivityResult under
     * FACEBOOK_ACCOUNTKIT_APP_REQUEST_MOBILE.
     */
    public void phoneLogin(Activity activity) {
        final Intent intent = new Intent(activity, AccountKitActivity.class);
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        // Preselects the country used for phone-number entry; the email flow below sets no default
        // country.
        configurationBuilder.setDefaultCountryCode("IN");
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        activity.startActivityForResult(intent, Constants.FACEBOOK_ACCOUNTKIT_APP_REQUEST_MOBILE);
    }

    /**
     * Same flow as phoneLogin but with LoginType.EMAIL and the
     * FACEBOOK_ACCOUNTKIT_APP_REQUEST_EMAIL request code.
     */
    public void emailLogin(Activity activity) {
        final Intent intent = new Intent(activity, AccountKitActivity.class);
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.EMAIL,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        activity.startActivityForResult(intent, Constants.FACEBOOK_ACCOUNTKIT_APP_REQUEST_EMAIL);
    }


    /**
     * Reads whatever account the SDK currently holds, so it yields data only once a login has
     * completed. The result is delivered later on the callback, not returned. The context is used
     * only to show toasts.
     */
    public void getAccountKitResult(Context context, AccountKitResultListener accountKitResultListener) {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                // Get Account Kit ID
                String accountKitId = account.getId();

                // Get phone number
                PhoneNumber phoneNumber = account.getPhoneNumber();
                // The listener is called only here, so a caller waiting on it hears nothing for
                // email-only accounts or errors.
                if (phoneNumber != null) {
                    String phoneNumberString = phoneNumber.getPhoneNumber();
                    String phoneCode = phoneNumber.getCountryCode();
                    Log.d("AccountKitResponce", phoneNumberString + " : " + phoneCode);
                    // The first argument, declared as error in the interface, carries the status
                    // text "SUCCESS" here.
                    accountKitResultListener.OnAccountKitResult("SUCCESS", accountKitId, phoneNumberString, phoneCode);
                }

                // Get email
                String email = account.getEmail();
                if (email != null) {
                    Toast.makeText(context, email + " : " + accountKitId, Toast.LENGTH_SHORT).show();
                }

                // Reached only when the account has neither a phone number nor an email; only a
                // toast results.
                if ((phoneNumber == null) && (email == null)) {
                    Toast.makeText(context, "Login failed ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(final AccountKitError error) {
                // Errors are shown to the user but are not passed to the listener.
                Toast.makeText(context, error.getUserFacingMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
