/*
 * Receives a payment-return deep link and forwards its outcome to ActivitySubscriptionPlans.
 * onCreate takes the URI's scheme-specific part and hands it to queueStrToArray. That method picks
 * a branch by URI scheme, ignoring case, and builds an intent carrying "Result" and, depending on
 * the branch, "UpiType", "upilink" and "plan_type". Every branch adds FLAG_ACTIVITY_CLEAR_TOP and
 * starts the plans screen; no other work is done here.
 */
package com.quarirex.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityPayment extends AppCompatActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);




        // Requires the launching intent to carry a data URI. The scheme-specific part is the text
        // after "scheme:"; for example, "x:success" gives "success".
        String data = getIntent().getData().getSchemeSpecificPart();
        queueStrToArray(data);




    }



    public void queueStrToArray(String data) {


        // This scheme only tells the plans screen to close; the data text is not used.
        if (getIntent().getData().getScheme().equalsIgnoreCase("com.quarirex.android.paymentupitab")) {

            Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Result", "close");
            startActivity(intent);
        }

        else  if (getIntent().getData().getScheme().equalsIgnoreCase("com.quarirex.android.nativeupi")) {

            // Native UPI return: the trimmed text goes through as "upilink", and "UpiType" tells
            // the plans screen which flavour started it.
            Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Result", "nativeupi");
            intent.putExtra("UpiType", "UpiTypeOther");

            if (data != null) {
                data = data.trim();
                intent.putExtra("upilink",data);
            }

            startActivity(intent);
        }
        else  if (getIntent().getData().getScheme().equalsIgnoreCase("com.quarirex.android.program.nativeupi")) {

            Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Result", "nativeupi");
            intent.putExtra("UpiType", "UpiTypeOther");
            // The "program" schemes repeat the plain branches but also mark the flow as a
            // "purchase" plan type.
            intent.putExtra("plan_type","purchase");

            if (data != null) {
                data = data.trim();
                intent.putExtra("upilink",data);
            }

            startActivity(intent);
        }

        else  if (getIntent().getData().getScheme().equalsIgnoreCase("com.quarirex.android.nativepaytmupi")) {

            Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Result", "nativeupi");
            intent.putExtra("UpiType", "UpiTypePayTm");
            if (data != null) {
                data = data.trim();
                intent.putExtra("upilink",data);
            }

            startActivity(intent);
        }

        else  if (getIntent().getData().getScheme().equalsIgnoreCase("com.quarirex.android.program.nativepaytmupi")) {

            Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Result", "nativeupi");
            intent.putExtra("UpiType", "UpiTypePayTm");
            intent.putExtra("plan_type","purchase");
            if (data != null) {
                data = data.trim();
                intent.putExtra("upilink",data);
            }

            startActivity(intent);
        }

        else  if (getIntent().getData().getScheme().equalsIgnoreCase("com.quarirex.android.program.payment.paytm") || getIntent().getData().getScheme().equalsIgnoreCase("com.quarirex.android.program.payment.paypal")) {

            Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            String[] queueData;

            if (data != null) {
                data = data.trim();
                // Only the text before the first colon decides the result. For example,
                // "success:123" splits to ["success","123"] and gives Result "success". Text with
                // no colon gives one part, so Result is not set at all.
                queueData = data.split(":");


                if (queueData.length > 1) {
                    String result = queueData[0];

                    if (result.equalsIgnoreCase("success")) {

                        intent.putExtra("Result", "success");
                    } else if (result.equalsIgnoreCase("failed")) {

                        intent.putExtra("Result", "failed");
                    } else if (result.equalsIgnoreCase("pending")) {

                        intent.putExtra("Result", "pending");
                    } else
                        intent.putExtra("Result", "failed1");
                }
            } else {
                intent.putExtra("Result", "failed1");
            }

            intent.putExtra("plan_type","purchase");

            startActivity(intent);
        }
        else {



        // Fallback for any other scheme: the whole trimmed text is matched directly against
        // success, failed and pending. Anything else, or null data, becomes "failed1".
        Intent intent = new Intent(this, ActivitySubscriptionPlans.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (data != null) {
            data = data.trim();

            if (data.equalsIgnoreCase("success")) {

                intent.putExtra("Result", "success");
            } else if (data.equalsIgnoreCase("failed")) {

                intent.putExtra("Result", "failed");
            } else if (data.equalsIgnoreCase("pending")) {

                intent.putExtra("Result", "pending");
            } else
                intent.putExtra("Result", "failed1");
        } else {
            intent.putExtra("Result", "failed1");
        }
        startActivity(intent);
        }
    }


}
