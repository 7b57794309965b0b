/*
 * Runs a UPI payment: it reads a deep link, a UPI type and an optional plan type from intent
 * extras and launches a UPI app for a result. When that app reports success, it takes the order id
 * from the link's "tr" parameter and polls the backend every 10 s until a final status arrives,
 * while a 10-minute countdown forces a "Timeout" outcome. The handler runnable, the countdown and
 * orderId are shared state between these steps, and onDestroy stops both the timer and the
 * polling. Success or timeout reopens ActivitySubscriptionPlans with a "Result" extra; failures
 * show a toast and finish.
 */
package com.quarirex.android;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarirex.android.models.subscriptions.upi.UpiStatusResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityUpiSubscription extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName() + "Tag";
    /**
     * The verification window is 1000 * 60 * 10 = 600000 ms (10 minutes), ticking every
     * COUNT_INTERVAL = 1000 ms.
     */
    private final int COUNT_TIMER = 1000 * 60 * 10;
    private final int COUNT_INTERVAL = 1000;
    /**
     * Request code that onActivityResult matches; the two result codes are the standard RESULT_OK
     * and RESULT_CANCELED.
     */
    private int REQ_CODE_UPI = 101;
    private int RES_CODE_UPI_SUCCESS = RESULT_OK;
    private int RES_CODE_UPI_FAILURE = RESULT_CANCELED;
    /**
     * Filled from the deep link's "tr" parameter after a reported success; while it is empty,
     * verifyTransaction sends nothing.
     */
    private String orderId = "";
    private String upiType = "";
    /**
     * Set when a "plan_type" extra is present; it switches verification to the purchase-program
     * endpoint instead of the subscription one.
     */
    private boolean isPurchaseProgram = false;
    private Uri deeplinkUri;
    private TextView tvInfo;
    private TextView tvTimer;
    private ProgressBar progressBar;
    private MyCountDownTimer countDownTimer;
    private Context mContext;
    private Button btnClose;
    private Retrofit retrofit;
    private Handler handler;
    private ImageView ivIcon;
    private String planType = "";
    /**
     * validationSuccess re-posts this runnable for non-final statuses, so polling is a chain of
     * single delayed posts rather than a repeating timer.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            verifyTransaction();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_subscription);
        // init runs first so that mContext, retrofit, the timer and the handler exist before
        // isOnline and the payment launch use them.
        init();
        getIntentData();
        // When offline, this method shows a message but does not finish the activity itself.
        if (isOnline(mContext)) {
            startUpiPayment();
        } else Utils.showNoInternetMsg(mContext);
    }

    private void getIntentData() {
        if (getIntent().hasExtra("upilink")) {
            try {
                String upiLink = getIntent().getStringExtra("upilink");
                // A parse failure is only logged and leaves deeplinkUri null, which
                // startUpiPayment treats as nothing to pay and finishes.
                deeplinkUri = Uri.parse(upiLink);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, e.getMessage());
            }
        }
        if (getIntent().hasExtra("UpiType")) {
            // If this extra is absent, upiType stays "" and the generic intent path below is
            // taken.
            upiType = getIntent().getStringExtra("UpiType");
        }

        if (getIntent().hasExtra("plan_type")) {
            planType = getIntent().getStringExtra("plan_type");
            isPurchaseProgram = true;
        }
        Log.e(TAG, isPurchaseProgram + "::isPurchase");
    }

    private void init() {
        mContext = this;
        tvInfo = findViewById(R.id.tvInfo);
        tvTimer = findViewById(R.id.tvTimer);
        progressBar = findViewById(R.id.progressBar);
        btnClose = findViewById(R.id.btnClose);
        ivIcon = findViewById(R.id.ivIcon);
        btnClose.setOnClickListener(this);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        countDownTimer = new MyCountDownTimer(COUNT_TIMER, COUNT_INTERVAL);
        handler = new Handler();
    }

    private void startTimer() {
        countDownTimer.start();
    }

    private void startUpiPayment() {
        if (deeplinkUri == null) {
            finish();
            return;
        }

        // The "UpiTypePayTm" type targets one app's deeplink activity by explicit component; any
        // other type lets the system pick whichever app handles the URI.
        if ( upiType . equalsIgnoreCase ( "UpiTypePayTm") ) {
            if ( isPaytmUpiAvailable ( ) ) {
                /*Open paytm UPI intent from here*/
                ComponentName cn = new ComponentName(
                        "net.one97.paytm",
                        "net.one97.paytm.upi.deeplink.UPIDeeplinkActivity" );

                Intent i = new Intent( Intent.ACTION_VIEW );
                i.setData( deeplinkUri );
                i.setComponent( cn );

                try {
                    startActivityForResult(i, REQ_CODE_UPI);
                } catch ( android.content.ActivityNotFoundException e ) {
                    Toast.makeText( mContext, "There are no UPI supported applications installed or configured." ,  Toast.LENGTH_SHORT ).show();
                    finish ();
                }
            } else {
                Toast.makeText( mContext, "Paytm UPI not available" ,  Toast.LENGTH_SHORT ).show();
                finish ();
            }
        }else {
            Intent intent = new Intent ( Intent.ACTION_VIEW );
            intent.setData ( deeplinkUri );
            try {
                startActivityForResult ( intent , REQ_CODE_UPI );
            } catch ( ActivityNotFoundException e ) {
                Toast.makeText ( mContext , "There are no UPI supported applications installed." , Toast.LENGTH_SHORT ).show();
                finish ();
            }
        }
    }

    private boolean isPaytmUpiAvailable() {
        boolean isInstalled = false;

        Intent mIntent = new Intent ( );
        mIntent.setAction ( Intent.ACTION_VIEW );
        mIntent.setData ( Uri.parse("upi://pay"));

        PackageManager pm = getPackageManager ( );
        List< ResolveInfo > lstApps = pm.queryIntentActivities ( mIntent , 0 );

        for (ResolveInfo resolveInfo : lstApps ) {
            String packageName = resolveInfo.activityInfo.packageName;
            if ("net.one97.paytm".equalsIgnoreCase(packageName) ) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    ////////////////////////////////////////////////////////   RESULT  ///////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode,intent);

        LogUtils.LOGD(TAG,"onActivityResult: ReqC:"+requestCode + " ResC:"+resultCode);

        if (requestCode == REQ_CODE_UPI){
            // Result codes other than OK and CANCELED are ignored and leave the screen as it is.
            if (resultCode == RES_CODE_UPI_SUCCESS) {
                // Transaction Successful
                onTransactionSuccess(intent);
            } else if (resultCode == RES_CODE_UPI_FAILURE) {
                // Transaction Failed
                onTransactionFailed(intent);
            }
        }
    }

    private void onTransactionSuccess(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if ( bundle != null) {
                // Every returned extra is logged, for debugging only.
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if ( value != null) {
                        Log.d(TAG, String.format("%s %s (%s)", key,value.toString(), value.getClass().getName()));
                    }
                }
            }

            // The UPI app's "Status" extra, compared case-insensitively, decides success, not the
            // result code alone.
            if (intent.hasExtra("Status")) {
                String status = intent.getStringExtra("Status");

                if (status.equalsIgnoreCase("Success")) { // Transaction Success
                    tvTimer.setVisibility(View.VISIBLE);
                    // The countdown starts only on a reported success, so it bounds how long
                    // verification polling can last.
                    startTimer();
                    setInfoTextAndIcon(2);
                    orderId = "";
                    String findOrderId = deeplinkUri.toString();
                    String arrParam[] = findOrderId.split("&");
                    for (String param : arrParam ) {
                        if (param.contains("tr=")) {
                            String[] arrID = param.split("=");
                            if (arrID.length > 1) {
                                orderId = arrID[1];
                            }
                        }
                    }

                    // The first verification runs 10 s after the app reports success.
                    handler.postDelayed(runnable, 10000);

                } else {
                    setInfoTextAndIcon(1);
                    Toast.makeText(mContext, "Transaction failed or cancelled", Toast.LENGTH_LONG).show();
                    finish ();
                }

            } else {
                Toast.makeText(mContext, "Transaction failed or cancelled", Toast.LENGTH_LONG).show();
                finish ();
            }
        } else {
            Toast.makeText(mContext, "Transaction failed or cancelled", Toast.LENGTH_LONG).show();
            finish ();
        }
    }

    private void onTransactionFailed(Intent intent) {
        // The UI is reset before finishing because finish does not stop the activity at once.
        progressBar.setVisibility(View.GONE);
        btnClose.setText(getString(R.string.str_close));
        Toast.makeText(mContext, "Transaction failed or cancelled", Toast.LENGTH_LONG).show();
        finish ();
    }

    private void verifyTransaction() {
        // Without an order id, no request is made and no further poll is posted, so only the
        // countdown or the close button ends the screen.
        if (orderId.isEmpty()) return;

        RestCallInterface rci = retrofit.create(RestCallInterface.class);
        Call<UpiStatusResp> call = null;
        // Subscriptions are verified with the "native" argument, while purchase programs need only
        // the order id.
        if (!isPurchaseProgram)
            call = rci.verifyUpiSubscription(orderId, "native");
        else
            call = rci.verifyUpiPurchaseProgram(orderId);

        call.enqueue(new Callback<UpiStatusResp>() {
            @Override
            public void onResponse(Call<UpiStatusResp> call, Response<UpiStatusResp> response) {
                LogUtils.LOGD(TAG, "verifyUpiSubscription onResponse code:" + response.code());

                if (response.isSuccessful()) {
                    // A body whose status data is null triggers nothing and schedules no new poll,
                    // so the screen waits for the countdown.
                    if (response.body() != null) {
                        if (response.body().getUpiStatusData()!=null) {
                            String statusTxt = response.body().getUpiStatusData().getUpiStatus();
                            LogUtils.LOGD(TAG, "Status: " + statusTxt);
                            validationSuccess(statusTxt);
                        }
                    } else {
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_LONG).show();
                        finish();
                    }

                } else {
                    // 5xx responses are ignored silently, and polling stops there too. Other codes
                    // show the error body's JSON "message" as a toast, and a parse failure is only
                    // logged; in both cases the activity stays open.
                    switch (response.code()) {
                        case 500:
                        case 501:
                        case 502:
                        case 503:
                        case 504:
                            break;
                        default: {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                LogUtils.LOGE(TAG,e.getMessage());
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UpiStatusResp> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Maps the server's status text to a code. Unknown text maps to -1 and keeps polling like
     * Initialized or Pending. A null status throws NullPointerException from the string switch.
     */
    private void validationSuccess(String status) {
        int statusCode = -1;

        switch (status) {
            case "Initialized":
                statusCode = 0;
                break;
            case "Pending" :
                statusCode = 1;
                break;
            case "Failed":
                statusCode = 2;
                break;
            case "Successful":
                statusCode = 3;
                break;
            case "Timeout":
                statusCode = 4;
                break;
            default:
                statusCode = -1;
                break;
        }

        switch(statusCode){
            case 0 : // Initialized
            case 1 : { // Pending case
                // Re-posting here keeps the 10-second poll loop going until a final status or the
                // countdown ends it.
                handler.postDelayed(runnable, 10000);
                break;
            }
            case 2 : { // Failed case
                Toast.makeText(mContext, "Oops! Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            case 3 : { // Success case
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                // ActivitySubscriptionPlans in the task, and the "Result" extra of "success" tells
                // it the payment went through.
                Intent i = new Intent(this, ActivitySubscriptionPlans.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("plan_type", planType);
                i.putExtra("Result", "success");
                startActivity(i);

                finish();
                break;
            }
            // Also reached from the countdown's onFinish after 600000 ms; it sends "close" instead
            // of "success".
            case 4 : { // Timeout case
                Intent i = new Intent(this, ActivitySubscriptionPlans.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("plan_type", planType);
                i.putExtra("Result", "close");
                startActivity(i);
                finish();
                break;
            }

            default: {
                // Keep polling
                handler.postDelayed(runnable, 10000);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing only finishes the activity; onDestroy then stops the timer and the pending
            // poll.
            case R.id.btnClose : {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both prevents a timeout navigation or a network poll from firing after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * In this class it is called only with 2 (verifying) and 1 (failed). Types 0 and 3 leave the
     * progress bar hidden and do not change the icon's visibility.
     */
    private void setInfoTextAndIcon(int type) {
        progressBar.setVisibility(View.GONE);
        switch (type) {
            case 0 : // Transaction Pending
                tvInfo.setText(getString(R.string.transaction_pending));
                ivIcon.setImageResource(R.drawable.ic_payment);
                break;
            case 1 : { // Failed transaction. Warning Icon
                tvInfo.setText(getString(R.string.transaction_failed));
                ivIcon.setImageResource(R.drawable.ic_warning);
                break;
            }
            case 2 : { // Verifying
                tvInfo.setText(getString(R.string.transaction_process));
                tvInfo.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 3 : { // Transaction success
                tvInfo.setText(getString(R.string.transaction_success));
                ivIcon.setImageResource(R.drawable.ic_check_on);
                break;
            }
        }
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the remaining time as mm:ss, e.g. 125000 ms gives 2 minutes and 125 − 120 =
            // 5 seconds, shown as "02:05".
            String hms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            tvTimer.setText(hms);
        }

        @Override
        public void onFinish() {
            // The timeout goes through validationSuccess, the same path as a server-reported
            // "Timeout".
            validationSuccess("Timeout");
        }
    }
}
