/*
 * Hosts a payment page in an embedded WebView and turns navigations to custom-scheme result URLs
 * into app actions. onCreate builds the page URL from a format resource filled with the Android ID
 * and Constants.DeviceToken. initView has to run before initWebViewSetting, because the latter
 * uses the WebView and back image that initView looks up. TransactionWebViewClient inspects each
 * navigation: pending and in-app-process URLs open ActivityPaymentPending, failure and cancel URLs
 * close this screen, and any other URL is reloaded in the same WebView. Back presses walk the
 * WebView history first and ask to abort the transaction only when no history is left.
 */
package com.quarirex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import com.quarirex.android.util.Constants;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;

public class ActivityOsIpPayment extends BaseActivity implements View.OnClickListener {
    private static String TAG = "Transaction payment..";
    /**
     * Result markers are matched with contains(), so each one triggers its branch wherever it
     * appears in a navigated URL, even inside a query string.
     */
    private static final String PAYMENT_PROCESS = "sskip://process-in-app";
    private static final String PAYMENT_CANCELLED = "sskip://cancelled";
    private static final String PAYMENT_FAILURE = "sskip://failure";
    private static final String PAYMENT_PENDING = "sskip://processing";
    public static final String AVT_BASE_URL = "https://www.studio-site.example/";
    private Context mContext;
    //UI
    private WebView transactionWebView;
    Button btnSuccess, btnFailure;
    // we show the webpage based on this url
    private String transactionURL;
    /**
     * Query string appended to Constants.OSIPTransactionUrl; it is filled in onCreate and stays
     * empty until then.
     */
    private String parameter = "";
    private Toolbar toolbar;
    private TextView tvTitle;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_os_ip_payment);
        mContext = this;
        // The format resource receives the Android ID first and the device token second, so its
        // placeholders must keep that order.
        parameter = getResources().getString(R.string.avt_transaction_parameter, Utils.getAndroidId(mContext),
                Constants.DeviceToken);
        transactionURL = Constants.OSIPTransactionUrl+ parameter;
        LogUtils.LOGD(TAG, transactionURL);
        LogUtils.LOGD(TAG, "Device id : " + Utils.getAndroidId(mContext) + " Device Token :" + Constants.DeviceToken);
        initView();
        initWebViewSetting();
    }

    private void initView(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgBack=findViewById(R.id.imgBack);
        tvTitle=findViewById(R.id.tvTitle);

        btnSuccess=(Button)findViewById(R.id.btn_success);
        btnFailure=(Button)findViewById(R.id.btn_failed);
        transactionWebView = (WebView) findViewById(R.id.webView_transaction);
        // Both buttons share the activity's onClick, which tells them apart by view id.
        btnSuccess.setOnClickListener(this::onClick);
        btnFailure.setOnClickListener(this::onClick);
        tvTitle.setText(R.string.transactionTitle);
    }

    private void initWebViewSetting() {
        WebSettings webSettings = transactionWebView.getSettings();
        // Cache and history are cleared before every load, so canGoBack starts false and a rerun
        // of this method begins from a fresh page.
        transactionWebView.clearCache(true);
        transactionWebView.clearHistory();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        transactionWebView.getSettings().setJavaScriptEnabled(true);
        transactionWebView.getSettings().setDomStorageEnabled(true);
        // setLoadWithOverviewMode is called twice in this method; this later false value is the
        // one that takes effect.
        transactionWebView.getSettings().setLoadWithOverviewMode(false);
        // The client is installed before loadUrl, so the first page's start and finish callbacks
        // already drive the progress indicator.
        transactionWebView.setWebViewClient(new TransactionWebViewClient());
        transactionWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        transactionWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        transactionWebView.setWebChromeClient(new TransactionWebChromeClient());
        transactionWebView.loadUrl(transactionURL);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });
    }

    /**
     * Asks whether to open the page in a Custom Tab; Yes checks connectivity first, and No reruns
     * initWebViewSetting, which clears and reloads the WebView.
     */
    private void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Open");
        builder.setMessage("Open in Chrome Tab?")
                .setCancelable(false)
                .setPositiveButton("Yes",  (dialog, id) -> {
                    if(isOnline(mContext)) {
                       openInChrome();
                    }else Utils.showNoInternetMsg(mContext);
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                        dialog.cancel();
                        initWebViewSetting();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The page opens outside the WebView here, so TransactionWebViewClient does not see its
     * navigations and the result markers are not intercepted.
     */
    private void openInChrome(){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(transactionURL));
    }

    private class TransactionWebViewClient extends WebViewClient {
        /**
         * The base implementation passes the request's URL to the String overload below, so both
         * callback forms reach the same routing.
         */
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView transactionWebView, String url) {
            Log.d(TAG, "url :" + url);
            try {
                if (url != null && !url.trim().equals("")) {
                    if (url.contains(PAYMENT_PENDING)) {
                        callToast("Processing", url);
                        Intent newIntent = new Intent(mContext, ActivityPaymentPending.class);
                        startActivity(newIntent);
                        // Finishing after starting the pending screen removes this page from the
                        // back stack.
                        finish();
                    } else if (url.contains(PAYMENT_FAILURE)) {
                        callToast("Failed", url);
                        Toast.makeText(ActivityOsIpPayment.this, "Payment Failed", Toast.LENGTH_SHORT).show();
                        Intent newIntent = new Intent(mContext, ActivitySubscriptionPrompt.class);
                        finish();
                    } else if (url.contains(PAYMENT_CANCELLED)) {
                        callToast("Cancelled", url);
                        Toast.makeText(ActivityOsIpPayment.this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
                        ActivityOsIpPayment.this.finish();
                    } else if (url.contains(PAYMENT_PROCESS)) {
                        if (url.contains("?")) {
                            callToast("Payment Processing", url);
                            // query is expected as mcc=<code>&number=<mobile>
                            String mccNumberStr = url.split("\\?")[1];
                            // Without an &, nothing is launched and the current page stays as it
                            // is.
                            if (mccNumberStr.contains("&")) {
                                String[] mccNumberArray = mccNumberStr.split("&");
                                String mcc = mccNumberArray[0].split("mcc=")[1];
                                String number = mccNumberArray[1].split("number=")[1];
                                Log.d("OSIp", "code :" + mcc + " mobile:" + number);
                                // Unlike the pending branch, this one does not finish the
                                // activity, so backing out of ActivityPaymentPending returns to
                                // this WebView.
                                launchPaymentPendingActivity(mcc, number);
                            }
                        }
                    } else {
                        transactionWebView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(ActivityOsIpPayment.this, "Something went wrong, invalid url", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return true;
        }

        /**
         * Progress is shown on every page start. It is hidden at both commit-visible and finish,
         * so hideProgress runs twice per page.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted url: " + url);
            showProgress(mContext);
            super.onPageStarted(view, url, favicon);
        }

        public void onPageCommitVisible(WebView view, String url) {
            hideProgress();
            super.onPageCommitVisible(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished url: " + url);
            hideProgress();
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view,
                                    WebResourceRequest rerr, WebResourceError error) {
            String url = view.getUrl();
            // The decision uses the WebView's current URL, not the failing request's URL. When
            // that URL is empty or carries a pending, failure or cancel marker, the base handler
            // is skipped and the error is only logged.
            if (url == null || url.trim().equals("") || url.contains(PAYMENT_PENDING) || url.contains(PAYMENT_FAILURE) || url.contains(PAYMENT_CANCELLED)) {

            }else {
                super.onReceivedError(view, rerr, error);
            }
            Log.d(TAG, "onReceivedError :" + error.getDescription());
        }

        @Override
        public void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d(TAG, "onReceivedHttpError :" + errorResponse.getStatusCode());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d(TAG, "onReceivedSslError :" + error.toString());
            // WebViewClient's default cancels the load on an SSL error, so a page with a
            // certificate problem does not load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    private class TransactionWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            Log.e("onProgressChanged", view.getUrl());
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }


    @Override
    public void onBackPressed() {

        // Back first walks the WebView's history; the abort prompt appears only once nothing is
        // left to go back to.
        if (transactionWebView.canGoBack()) {
            transactionWebView.goBack();
        }else ActivityFinishAlert();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_failed:
                responseToSubscriptionPlan("Failed");
                break;
            case R.id.btn_success:
                responseToSubscriptionPlan("success");
                break;
        }
    }

    private void launchPaymentPendingActivity(String code, String number) {
        Intent intent = new Intent(mContext, ActivityPaymentPending.class);
        intent.putExtra("countryCode", code);
        intent.putExtra("number", number);
        // isCheckSubscription is always true here, and the code and number extras come from the
        // in-app-process URL's query.
        intent.putExtra("isCheckSubscription",true);
        startActivity(intent);
    }

        public void responseToSubscriptionPlan(final String status)
        {
            int api = Build.VERSION.SDK_INT;
            // Status is compared case-insensitively, so "Failed" from the failure button matches
            // "failed".
            if(status.equalsIgnoreCase("success")) {
            }
            else if(status.equalsIgnoreCase("failed"))
            {
            }


            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run()
                {
                }
            }, 0L);
        }

    /**
     * Confirms aborting the payment; Yes finishes the activity, and No or an outside touch leaves
     * the page open.
     */
    private void ActivityFinishAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you really wish to abort this transaction?");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ActivityOsIpPayment.this.finish();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        // Back dismisses the dialog, and returning true consumes every key, so no key reaches the
        // dialog's default handling.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        alert.show();
    }

    public void callToast(String status, String scheme) {
        // The toast shows the status label followed by the full URL that triggered it.
        Utils.showToastShort(status + " scheme : " + scheme, mContext);
    }
}
