// Stand-in for the Amazon Pay (PWAIN) SDK's state (not served by any registry); written from its callers in PWAINActivity
// and PWAINProcessPaymentResponse. It holds the merchant's return intent, the URLs, the listeners, the current
// operation and the response that PWAINActivity hands back. The pwain.internal stand-ins never make a
// successful response.
package com.amazon.pwain.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import pwain.internal.core.common.util.Operation;
import pwain.internal.core.common.util.PwainEvents;
import pwain.internal.core.common.util.PwainResponse;

public final class PwainSdk {

    /** Told of each step and error of the payment screen. */
    public interface EventListener {
        void onEvent(PwainEvents.EventType eventType, Operation operation);
    }

    /** Told when the payment screen fails or the user cancels. */
    public interface ErrorCallback {
        void onError(String message);

        void onCancel();
    }

    /** How the payment screen looks while it hands over to the browser. */
    public static final class UiConfig {
        private static final String CHROME_PACKAGE = "com.android.chrome";

        public String getInfoText() {
            return "Redirecting to Amazon Pay…";
        }

        public Integer getTextColor() {
            return null;
        }

        public Float getTextSize() {
            return null;
        }

        public int getToolbarColor() {
            return Color.WHITE;
        }

        /** A custom tab is used only where Chrome, which the tab intent names, is installed. */
        public boolean canUseCustomTab(Context context) {
            try {
                context.getPackageManager().getPackageInfo(CHROME_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    private static final String PREFS = "PWAINSdk";
    private static final String KEY_OPERATION = "operation";

    public static EventListener eventListener;
    public static ErrorCallback errorCallback;
    public static UiConfig uiConfig = new UiConfig();
    public static String customTabUrl;
    public static String browserUrl;
    public static Intent intent;
    public static String requestId;
    public static Map<String, Long> timings = new HashMap<>();

    private static Operation operation;
    private static PwainResponse response;

    private PwainSdk() {
    }

    public static Operation currentOperation(Context context) {
        if (operation == null && context != null) {
            String saved = prefs(context).getString(KEY_OPERATION, null);
            if (saved != null) {
                operation = Operation.valueOf(saved);
            }
        }
        return operation;
    }

    public static void setOperation(Operation newOperation, Context context) {
        operation = newOperation;
        if (context != null) {
            prefs(context).edit()
                    .putString(KEY_OPERATION, newOperation == null ? null : newOperation.name())
                    .apply();
        }
    }

    public static boolean hasResponse() {
        return response != null;
    }

    public static void setResponse(PwainResponse pwainResponse) {
        response = pwainResponse;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
