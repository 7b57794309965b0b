/*
 * Runs the payment step of the SDK. On a first start it opens the payment URL in a Chrome Custom
 * Tab, shown over a waiting layout, or in the external browser. The payment page returns through a
 * new intent whose URI has the scheme amzn and the host amazonpay.amazon.in; its query is parsed
 * and passed to ResponseHandler. returnToMerchant then restarts the merchant intent held in
 * PwainSdk, adding either the response or a cancel flag. Shared state lives mostly in PwainSdk's
 * static fields, which InstanceState writes to a private file and reads back. Failures go to
 * PwainSdk's event listener and error callback, or finish the activity when there is no callback.
 */
package com.amazon.pwain.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import pwain.internal.core.common.util.Logger;
import pwain.internal.core.common.util.Logger.Level;
import pwain.internal.core.common.util.Operation;
import pwain.internal.core.common.util.PwainEvents;
import pwain.internal.core.common.util.ResponseFactory;
import pwain.internal.core.common.util.ResponseHandler;
import pwain.internal.core.common.util.QueryParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PWAINActivity extends Activity {

    /**
     * Reassigned by createProgressBar each time the layout is built.
     */
    public volatile ProgressBar progressBar;
    /**
     * Set by onNewIntent once a redirect URI has been handled, so the next onStart finishes
     * instead of browsing again; that onStart clears it.
     */
    private boolean responseReceived = false;
    /**
     * True from just before the tab is launched until a matching redirect arrives, the launch
     * fails or back is pressed; onStart treats a return with this still set and no response as the
     * user closing the tab.
     */
    boolean customTabLaunched = false;

    /**
     * A URI with both scheme and host goes to ResponseHandler only when they match (ignoring
     * case); other such URIs are skipped silently, while a URI lacking either takes the error
     * path. returnToMerchant runs in every case.
     */
    private void handleResponseUri(Uri responseUri) {
        if (responseUri.getScheme() != null && responseUri.getHost() != null) {
            if (responseUri.getScheme().equalsIgnoreCase("amzn")
                    && responseUri.getHost().equalsIgnoreCase("amazonpay.amazon.in")) {
                // Cleared before handling so the following onStart does not read the return as a
                // cancel.
                customTabLaunched = false;
                Map<String, String> responseParams = QueryParser.parse(responseUri.getQuery());
                new ResponseHandler().handle(responseParams, PwainSdk.currentOperation(this));
            }
        } else {
            if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_ACTIVITY_ERROR, PwainSdk.currentOperation(this));
            }
            if (PwainSdk.errorCallback != null) {
                PwainSdk.errorCallback.onError("Invalid response url being passed");
            } else {
                finish();
            }
        }
        // after the response is set, so that the merchant's intent carries it
        returnToMerchant();
    }

    /**
     * Returns the partly built layout if a later step throws, or null if the RelativeLayout itself
     * could not be created; setContentView in launchCustomTab receives whichever it is.
     */
    private synchronized RelativeLayout createLayout() {
        Logger.log(Level.DEBUG, "PWAINActivity", "Setting up Layout For Custom Tab", null);
        RelativeLayout layout = null;
        try {
            layout = new RelativeLayout(this);

            TextView textView = createTextView(PwainSdk.uiConfig.getInfoText(),
                    PwainSdk.uiConfig.getTextColor(), PwainSdk.uiConfig.getTextSize());
            textView.setGravity(Gravity.CENTER);
            // A fixed id lets the progress bar's BELOW rule point at this text view.
            textView.setId(1);
            layout.addView(textView);

            // A null second value adds a rule with no anchor; only BELOW carries the text view's
            // id.
            ProgressBar progressBar = createProgressBar(Arrays.asList(
                    new Pair<>(RelativeLayout.CENTER_HORIZONTAL, null),
                    new Pair<>(RelativeLayout.ALIGN_PARENT_BOTTOM, null),
                    new Pair<>(RelativeLayout.BELOW, textView.getId())));
            layout.addView(progressBar);
        } catch (Exception pwainLayoutException) {
            Logger.log(Level.ERROR, "PWAINActivity", "Error while setting up SDK layout", pwainLayoutException);
            if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_LAYOUT_ERROR, PwainSdk.currentOperation(this));
            }
            if (PwainSdk.errorCallback != null) {
                PwainSdk.errorCallback.onError("Error while setting up SDK layout");
            } else {
                finish();
            }
        }
        return layout;
    }

    /**
     * Any exception from either path, including MalformedURLException, is reported as an activity
     * error rather than propagated to onStart.
     */
    void startBrowsing() {
        try {
            if (PwainSdk.uiConfig.canUseCustomTab(getApplicationContext())) {
                launchCustomTab(PwainSdk.customTabUrl);
            } else {
                openInBrowser(PwainSdk.browserUrl);
            }
        } catch (Exception exception) {
            Logger.log(Level.DEBUG, "PWAINActivity", "The following error occurred", exception);
            if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_ACTIVITY_ERROR, PwainSdk.currentOperation(this));
            }
            if (PwainSdk.errorCallback != null) {
                PwainSdk.errorCallback.onError("An error occurred while initializing browsing intent");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.log(Level.DEBUG, "PWAINActivity", "User cancelled transaction", null);
        if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
            PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_CANCEL_PRESSED, PwainSdk.currentOperation(this));
        }
        returnToMerchant();
        customTabLaunched = false;
        if (PwainSdk.errorCallback != null) {
            PwainSdk.errorCallback.onCancel();
        } else {
            finish();
        }
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, and
        // launchCustomTab calls setContentView later.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        InstanceState instanceState = new InstanceState();
        if (PwainSdk.hasResponse()) {
            try {
                instanceState.restoreState();
            } catch (Exception exception) {
                Logger.log(Level.ERROR, "PWAINActivity",
                        "Could not recover instance state", exception);
            }
        } else {
            instanceState.saveState();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        if (newIntent.getData() != null) {
            handleResponseUri(newIntent.getData());
            responseReceived = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PwainSdk.hasResponse()) {
            returnToMerchant();
            finish();
        } else {
            if (customTabLaunched) {
                returnToMerchant();
                if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                    PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_CANCEL_PRESSED, PwainSdk.currentOperation(this));
                }
                if (PwainSdk.errorCallback != null) {
                    PwainSdk.errorCallback.onCancel();
                } else {
                    finish();
                }
            } else {
                if (!responseReceived) {
                    Logger.log(Level.DEBUG, "PWAINActivity", "response obtained", null);
                    if (getIntent().getData() != null) {
                        handleResponseUri(getIntent().getData());
                        // Dropping the data keeps the same redirect URI from being handled again
                        // on a later start.
                        getIntent().setData(null);
                    } else {
                        startBrowsing();
                    }
                } else {
                    responseReceived = false;
                    finish();
                }
            }
        }
    }

    /**
     * Only the two payment operations build a VIEW intent; for any other operation browserIntent
     * stays null and the browser error path runs.
     */
    private synchronized void openInBrowser(String browserUrl) throws MalformedURLException {
        Logger.log(Level.DEBUG, "PWAINActivity", "Proceeding in Browser with url: "
                + PwainSdk.browserUrl, null);
        Intent browserIntent = null;
        switch (PwainSdk.currentOperation(this)) {
            case SIGN_AND_PROCESS_PAYMENT:
            case PROCESS_PAYMENT:
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
                break;
        }
        if (browserIntent != null) {
            // This key is the value of Browser.EXTRA_APPLICATION_ID; browsers that honour it reuse
            // one window for intents from this package.
            browserIntent.putExtra("com.android.browser.application_id", getApplicationContext().getPackageName());
            if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_PROCEEDING_IN_BROWSER, PwainSdk.currentOperation(this));
            }
            startActivity(browserIntent);
        } else {
            Logger.log(Level.ERROR, "PWAINActivity", "Error while initializing browser intent.", null);
            if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_BROWSER_ERROR, PwainSdk.currentOperation(this));
            }
            if (PwainSdk.errorCallback != null) {
                PwainSdk.errorCallback.onError("Error while initializing browser intent.");
            } else {
                finish();
            }
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP clears the activities above the merchant activity if it is already
     * in the task, this one included, and delivers the intent to it through onNewIntent. A "data"
     * bundle is attached only when PwainSdk has a response. It holds the response built from this
     * activity's intent URI, or cancel=true when the intent has no URI, as after onStart has
     * cleared it.
     */
    void returnToMerchant() {
        try {
            Intent activityIntent = PwainSdk.intent;
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (PwainSdk.hasResponse()) {
                Bundle bundle = new Bundle();
                if (getIntent().getData() != null) {
                    bundle.putSerializable("pwainResponse",
                            ResponseFactory.create(QueryParser.parse(getIntent().getData().getQuery()),
                                    PwainSdk.currentOperation(this)));
                } else {
                    bundle.putBoolean("cancel", true);
                }
                activityIntent.putExtra("data", bundle);
            }
            startActivity(activityIntent);
        } catch (Exception pwainReturnException) {
            Logger.log(Level.ERROR, "PWAINActivity", "An error occurred while returning to merchant activity",
                    pwainReturnException);
            if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_ACTIVITY_ERROR, PwainSdk.currentOperation(this));
            }
            if (PwainSdk.errorCallback != null) {
                PwainSdk.errorCallback.onError("Error while returning to merchant activity");
            } else {
                finish();
            }
        }
    }

    /**
     * The waiting layout is set first so it shows behind the tab and when the user comes back. Any
     * exception while building or launching the tab falls back to the browser URL.
     * NoSuchMethodError, which comes from an incompatible custom tabs library, is reported as an
     * incompatible version instead.
     */
    private synchronized void launchCustomTab(String customTabUrl)
        throws MalformedURLException {
        setContentView(createLayout());
        switch (PwainSdk.currentOperation(this)) {
            case SIGN_AND_PROCESS_PAYMENT:
            case PROCESS_PAYMENT:
                Logger.log(Level.DEBUG, "PWAINActivity", "Proceeding in Chrome Custom Tab", null);
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setShowTitle(true);
                    builder.setToolbarColor(PwainSdk.uiConfig.getToolbarColor());
                    builder.setStartAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out);
                    builder.setExitAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out);
                    CustomTabsIntent tabsIntent = builder.build();
                    tabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Pinned to the Chrome package, so on a device where it cannot open the URL
                    // launchUrl throws and the catch below falls back to the browser.
                    tabsIntent.intent.setPackage("com.android.chrome");
                    if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                        PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_PROCEEDING_IN_CUSTOM_TAB, PwainSdk.currentOperation(this));
                    }
                    // Set before launchUrl so that onStart, which runs when the user returns from
                    // the tab, already sees it.
                    customTabLaunched = true;
                    tabsIntent.launchUrl(this, Uri.parse(customTabUrl));

                } catch (Exception ex) {
                    Logger.log(Level.ERROR, "PWAINActivity",
                            "Exception while setting up custom tab. Proceeding with fallback", ex);
                    if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                        PwainSdk.eventListener.onEvent(PwainEvents.EventType.PWAIN_CUSTOM_TAB_ERROR, PwainSdk.currentOperation(this));
                    }
                    customTabLaunched = false;
                    openInBrowser(PwainSdk.browserUrl);
                } catch (NoSuchMethodError ex) {
                    if (PwainSdk.eventListener != null && PwainSdk.currentOperation(this) != null) {
                        PwainSdk.eventListener.onEvent(PwainEvents.EventType.CUSTOM_TAB_INCOMPATIBLE_VERSION, PwainSdk.currentOperation(this));
                    }
                    if (PwainSdk.errorCallback != null) {
                        PwainSdk.errorCallback.onError("This version of Chrome Custom Tab is incompatible with the PWAIN SDK");
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * A null colour or size keeps the TextView default; the size is in scaled pixels, which
     * setTextSize(float) uses. Centring in the parent is what the progress bar's BELOW rule
     * positions against.
     */
    private TextView createTextView(String infoText, Integer textColor, Float textSize) {
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
        if (textColor != null) textView.setTextColor(textColor);
        if (textSize != null) textView.setTextSize(textSize);
        textView.setText(infoText);
        return textView;
    }

    /**
     * Each pair becomes one layout rule: addRule(verb, anchor) when the second value is non-null,
     * else addRule(verb).
     */
    private ProgressBar createProgressBar(List<Pair<Integer, Integer>> rules) {
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (!rules.isEmpty()) {
            for (Pair<Integer, Integer> rule : rules) {
                if (rule.second != null) {
                    layoutParams.addRule(rule.first, rule.second);
                } else {
                    layoutParams.addRule(rule.first);
                }
            }
        }
        progressBar.setLayoutParams(layoutParams);
        return progressBar;
    }

    // Saves and restores the merchant intent, request id and operation in a private file.
    class InstanceState {
        /**
         * Writes a single JSON object with the merchant intent as a toUri(0) string and requestId,
         * plus, when an operation is set, its name (for example "PROCESS_PAYMENT") and
         * PwainSdk.timings' entry under that name. MODE_PRIVATE overwrites any earlier file. A
         * null timing makes org.json drop the "timing" key, which restoreState checks with has().
         * Any failure returns to the merchant and reports an error.
         */
        private void saveState() {
            try {
                FileOutputStream fileOutputStream = openFileOutput("PWAINStateData",
                        Context.MODE_PRIVATE);
                JSONObject stateData = new JSONObject();
                stateData.put("intent", PwainSdk.intent.toUri(0));
                stateData.put("requestId", PwainSdk.requestId);
                if (PwainSdk.currentOperation(PWAINActivity.this) != null) {
                    stateData.put("operation", PwainSdk.currentOperation(PWAINActivity.this).name());
                    stateData.put("timing", PwainSdk.timings.get(PwainSdk.currentOperation(PWAINActivity.this).name()));
                }
                fileOutputStream.write(stateData.toString().getBytes());
                fileOutputStream.close();
            } catch (Exception e) {
                returnToMerchant();
                Logger.log(Level.ERROR, "PWAINActivity", "unable to save instance state", e);
                if (PwainSdk.errorCallback != null) {
                    PwainSdk.errorCallback.onError("Unable to save instance state");
                } else {
                    finish();
                }
            }
        }

        /**
         * Throws if the file is missing or "intent" or "requestId" is absent; onCreate catches and
         * logs this. Lines are joined without their breaks, which the single-line JSON written by
         * saveState does not need.
         */
        private void restoreState() throws IOException, JSONException, URISyntaxException {
            FileInputStream fileInputStream = openFileInput("PWAINStateData");
            InputStreamReader streamReader = new InputStreamReader(fileInputStream);
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder dataString = new StringBuilder();
            String receiveString;
            while ((receiveString = reader.readLine()) != null)
                dataString.append(receiveString);
            fileInputStream.close();

            JSONObject stateData = new JSONObject(dataString.toString());
            // Parses the toUri(0) string that saveState stored back into an Intent.
            PwainSdk.intent = Intent.getIntent(stateData.getString("intent"));
            PwainSdk.requestId = stateData.getString("requestId");
            // A stored operation is used only when PwainSdk has none for this activity, so a
            // current one is never replaced.
            if (PwainSdk.currentOperation(PWAINActivity.this) == null
                    && stateData.has("operation"))
                PwainSdk.setOperation(Operation.valueOf(stateData.getString("operation")),
                        PWAINActivity.this);
            if (PwainSdk.currentOperation(PWAINActivity.this) != null
                    && stateData.has("timing")) {
                // Replaces the whole timings map, keeping only the current operation's entry.
                PwainSdk.timings = new HashMap<>();
                PwainSdk.timings.put(PwainSdk.currentOperation(PWAINActivity.this).name(),
                        stateData.getLong("timing"));
            }
        }

        private InstanceState() {

        }
    }
}
