/*
 * Runs a payment checkout inside a WebView and returns its outcome to the calling activity. It
 * builds a form-encoded body from the "params" intent extra and POSTs it to the "txnUrl" from the
 * "data" extra, showing a progress screen meanwhile. FaqWebViewClient watches each finished page
 * URL for success, failed or pending markers, then sets isTransactionCompleted and passes the
 * outcome to responseToMainActivity. Back navigation steps through the WebView history first and
 * asks before aborting. Every exit path sets RESULT_OK and tells outcomes apart only by the
 * "RESULT" extra: "Success", "Failed", "Pending" or "Transaction aborted".
 */
package com.quarirex.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.quarirex.android.retrofit_utils.RetrofitUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class FreechargePaymentActivity extends BaseActivity {

    private static String TAG = "Freecharge payment..";

    Context context;
    Group freechargeLoderGroup;
    Group freechargeReultGroup;
    WebView paymentWebView;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView txt_rupees;
    TextView txt_transaction_id;
    TextView txt_frecharge_result_msg;
    View successFailureView;

    ImageView imgBack;

    /**
     * Set by onPageFinished just before responseToMainActivity runs, so a later hideWaitingDialog
     * call does not bring the WebView back over the result screen.
     */
    boolean isTransactionCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freecharge_payment);
        // Lets the layout extend into the screen area on API 21 and above; older devices skip the
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        initView();
        getData();
    }

    private void initView() {
        context = FreechargePaymentActivity.this;
        // Called only for its effect; the returned value is discarded.
        RetrofitUtils.getRetrofit(context);
        toolbar = findViewById(R.id.toolbar);
        freechargeLoderGroup = findViewById(R.id.freecharge_loader_group);
        freechargeReultGroup = findViewById(R.id.freecharge_result_group);
        progressBar = findViewById(R.id.progressBar);
        paymentWebView = findViewById(R.id.payment_webview);
        txt_rupees = findViewById(R.id.txt_rupees);
        txt_transaction_id = findViewById(R.id.txt_transaction);
        txt_frecharge_result_msg = findViewById(R.id.txt_frecharge_result_msg);
        successFailureView = findViewById(R.id.img_frecharge_icon);

        imgBack = findViewById(R.id.imgBack);

        // JavaScript and DOM storage are enabled for the checkout pages, while caching is off and
        // the cache and history are cleared, so each payment starts from a fresh page load.
        paymentWebView.getSettings().setJavaScriptEnabled(true);
        paymentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        paymentWebView.getSettings().setDomStorageEnabled(true);
        paymentWebView.clearHistory();
        paymentWebView.clearCache(true);
        paymentWebView.getSettings().setUseWideViewPort(false);
        paymentWebView.getSettings().setLoadWithOverviewMode(false);
        // Both clients must be set before getData posts the form, or the first page events would
        // be missed.
        paymentWebView.setWebViewClient(new FaqWebViewClient());
        paymentWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        paymentWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        paymentWebView.setWebChromeClient(new PaymentWebChromeClient());
        toolbar.setTitle("Payment Mode");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Does nothing unless the "params" extra is present, and "data" must then hold a JSON object
     * with "txnUrl". A missing key or bad JSON throws, is caught and logged, and no request is
     * posted. The progress screen is shown only after the body is fully built.
     */
    public void getData() {
        if (getIntent().hasExtra("params")) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("params"));
                JSONObject response = new JSONObject(getIntent().getStringExtra("data"));

                Log.d(TAG, jsonObject.toString());
                Log.d(TAG, jsonObject.getString("merchantTxnId"));

                String postData = "merchantTxnId=" + URLEncoder.encode(jsonObject.getString("merchantTxnId"), "UTF-8") +
                        "&amount=" + URLEncoder.encode(jsonObject.getString("amount"), "UTF-8") +
                        "&channel=" + URLEncoder.encode(jsonObject.getString("channel"), "UTF-8") +
                        "&currency=" + URLEncoder.encode(jsonObject.getString("currency"), "UTF-8") +
                        "&surl=" + URLEncoder.encode(jsonObject.getString("surl"), "UTF-8") +
                        "&furl=" + URLEncoder.encode(jsonObject.getString("furl"), "UTF-8") +
                        "&productInfo=" + URLEncoder.encode(jsonObject.getString("productInfo"), "UTF-8") +
                        "&merchantId=" + URLEncoder.encode(jsonObject.getString("merchantId"), "UTF-8") +
                        "&checksum=" + URLEncoder.encode(jsonObject.getString("checksum"));

                showWaitingDailog(jsonObject.getString("amount"), jsonObject.getString("merchantTxnId"));

                // The body is sent as the default-charset bytes of the already URL-encoded string,
                // which is plain ASCII.
                paymentWebView.postUrl(response.getString("txnUrl"), postData.getBytes());

            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Consumes the back key while the WebView has history, so onBackPressed runs only once no
        // earlier page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && paymentWebView.canGoBack()) {
            paymentWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button follows the same rule as the back key: step back in the WebView
        // first, otherwise go through the abort prompt.
        if (itemId == android.R.id.home)
        {
            if (paymentWebView.canGoBack())
                paymentWebView.goBack();
            else onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        if (paymentWebView.canGoBack())
            paymentWebView.goBack();
        else
            ActivityFinishAlert();
    }

    /**
     * Confirming finishes the activity with "Transaction aborted"; declining just closes the
     * prompt.
     */
    private void ActivityFinishAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you really wish to abort this transaction?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                errorresponseToMainActivity("Transaction aborted");
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
        // Buttons exist only after show(), so the colours are set afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Fills in the amount and transaction id, for example "Rs. 100.00" and "Transaction ID : A1",
     * and keeps the WebView hidden behind the spinner until the first page finishes.
     */
    public void showWaitingDailog(String amount , String transactionId) {
        txt_rupees.setText("Rs. " + amount);
        txt_transaction_id.setText("Transaction ID : " + transactionId);
        progressBar.setVisibility(View.VISIBLE);
        paymentWebView.setVisibility(View.GONE);
        freechargeReultGroup.setVisibility(View.GONE);
    }

    /**
     * Called for every finished page that carries no result marker. Once a result is known it only
     * keeps the WebView hidden; otherwise it swaps the loader and result views for the WebView.
     */
    public void hideWaitingDialog() {
        Log.d(TAG, "hideWaitingDialog :inside");
        if (isTransactionCompleted){
            paymentWebView.setVisibility(View.GONE);
        } else {
            freechargeLoderGroup.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            freechargeReultGroup.setVisibility(View.GONE);
            paymentWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both overrides only delegate to the base class.
     */
    private class PaymentWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Hides the payment views, shows the status as a toast and finishes at once with that status
     * in "RESULT".
     */
    public void errorresponseToMainActivity(String status) {
        paymentWebView.setVisibility(View.GONE);
        freechargeLoderGroup.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(FreechargePaymentActivity.this,status, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("RESULT", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Any status other than "success" or "failed", case-insensitive, is treated as pending. It
     * sets the matching message and icon, then finishes with "Success", "Failed" or "Pending".
     */
    public void responseToMainActivity(final String status) {

        int currentapiVersion = Build.VERSION.SDK_INT;

        paymentWebView.setVisibility(View.GONE);
        freechargeLoderGroup.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        final String message;

        if (status.equalsIgnoreCase("success")) {
            txt_frecharge_result_msg.setText(R.string.freecharge_success_message);
            // setBackground exists only from API 16; older versions use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                successFailureView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_check_circle_green_24dp));
            } else {
                successFailureView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_circle_green_24dp));
            }
            message = "Success";
        }
        else if (status.equalsIgnoreCase("failed")) {
            txt_frecharge_result_msg.setText(R.string.freecharge_failure_message);
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                successFailureView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_cancel_red_24dp));
            } else {
                successFailureView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancel_red_24dp));
            }
            message = "Failed";
        }
        else {
            txt_frecharge_result_msg.setText(R.string.freecharge_pending_message);
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                successFailureView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_pending_orange_24dp));
            } else {
                successFailureView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pending_orange_24dp));
            }
            message = "Pending";
        }

        // With a zero delay the result and finish run on a later pass of the current thread's
        // looper, after the calling onPageFinished has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("RESULT",message);
                setResult(RESULT_OK,intent);
                finish();
            }
        },0);
    }

    private class FaqWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Loads every requested URL in this same WebView and reports it as handled; if loading
         * throws, false lets the WebView carry on by itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "url :" + url);
            try {
                view.loadUrl(url);
                return true;
            } catch (Exception e) {
                Log.e(TAG,e.getMessage());
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the spinner again when the flow reaches the pay-init or login pages;
            // onPageCommitVisible hides it on API 23 and above.
            if (url.contains("freecharge.in/api/v1/co/pay/init") || url.contains("freecharge.in/login"))
                progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Markers are checked in the order success, failed, pending, so a URL holding more
                // than one resolves to the first match.
                if (url == null || url.trim().equals("")) {
                    Toast.makeText(FreechargePaymentActivity.this, "Something went wrong, invalid url", Toast.LENGTH_SHORT).show();
                }
                else if (url.contains("payment.freecharge:success")) {
                    isTransactionCompleted = true;
                    responseToMainActivity("success");

                }
                else if (url.contains("payment.freecharge:failed")) {
                    isTransactionCompleted = true;
                    responseToMainActivity("failed");
                }
                else if (url.contains("payment.freecharge:pending")) {
                    isTransactionCompleted = true;
                    responseToMainActivity("pending");
                }
                else {
                    // A normal page with no result: reveal the WebView. For the pay-init page the
                    // spinner is shown again on top of it.
                    Log.d(TAG, "hideWaitingDialog :" + url); hideWaitingDialog();
                    if (url.contains("checkout.freecharge.in/api/v1/co/pay/init")) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        /**
         * Each error callback keeps the base behaviour and only adds a log line.
         */
        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d(TAG, "onReceivedError :" + error.getDescription());
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d(TAG, "onReceivedHttpError :" + errorResponse.getStatusCode());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            Log.d(TAG, "onReceivedSslError :" + error.toString());
        }
    }
}
