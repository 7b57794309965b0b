/*
 * Shows a recommendation page in a WebView and, for eligible users, lets them email the
 * recommendation to an address they enter. onCreate reads the intent extras and looks up the views
 * in initView, configures the WebView, then either shows a no-content message or loads
 * Constants.recommendationUrl after a half-second delay, revealing the page once it finishes.
 * Tapping the email frame opens a dialog that validates the address and passes it, with catId, to
 * emailRecommendation. That method sends a Retrofit call and reports the server's message in a
 * toast.
 */
package com.quarirex.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.programs.proPreview.DietPlanResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityRecommendation extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so every instance shares them; initView clears them and refills them from the
     * extras, leaving the values of the most recently created instance. catId is sent with the
     * email request.
     */
    public static String catId = "", diet_pdf = "", pricingType = "", hasRecommendation = "";

    private Context mContext;
    private Toolbar toolbar;
    private WebView webView;
    private ImageView imgBack;
    private ProgressBar progressBar;
    private TextView tvNoContent, tvEmailRecommendation;
    private Retrofit retrofit;

    private FrameLayout frmEmailRecommendation;
    /**
     * True until the first onPageFinished; cancelLoading only stops the WebView while this is
     * still set.
     */
    private boolean isLoading = true;
    /**
     * The pattern only requires one or more of the listed characters, an @, and at least one
     * character after it; e.g. "a@b" passes, while "a b@c" fails because a space is not in the
     * character class.
     */
    private String userEmail = "", emailPattern = "^[A-Za-z0-9+_.-]+@(.+)$";
    /**
     * elapsedRealtime of the last accepted click, used to drop taps that come within 1000 ms of
     * it.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation);

        initView();
        initWebview();

        // A URL shorter than five characters is treated like an empty one, so "abc" shows the
        // no-content text instead of being loaded.
        if (Constants.recommendationUrl == null || Constants.recommendationUrl.equals("")|| Constants.recommendationUrl.length()<5)
        {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        }
        else
        {
            // The WebView stays hidden, with only the progress bar showing, until onPageFinished
            // makes it visible.
            webView.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.GONE);

            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            });

            // The Handler is created on the main thread, so loadUrl runs there 500 ms later, after
            // onCreate has returned.
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    webView.loadUrl(Constants.recommendationUrl);
                }
            }, 500);
        }
    }

    private void initWebview()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Enable zooming in web view
        final WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode lets the page zoom out to fit its content
        // width on screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // KitKat and later render the WebView on a hardware layer; older versions fall back to a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else
        {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Must run before initWebview and the load branch in onCreate, since it is what looks up
     * webView, progressBar and tvNoContent.
     */
    private void initView()
    {
        this.mContext = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        Intent intent = getIntent();
        // Clearing first keeps an extra that is missing from this launch from inheriting a value
        // set by an earlier instance.
        catId = "";
        diet_pdf = "";
        pricingType = "";
        hasRecommendation = "";
        if (intent.hasExtra("catId"))
            catId = intent.getStringExtra("catId");

        if (intent.hasExtra("diet_pdf"))
            diet_pdf = intent.getStringExtra("diet_pdf");

        if (intent.hasExtra("pricingType"))
            pricingType = intent.getStringExtra("pricingType");

        if (intent.hasExtra("has_recommendation"))
            hasRecommendation = intent.getStringExtra("has_recommendation");


        retrofit = RetrofitUtils.getRetrofit(mContext);
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgBack = findViewById(R.id.imgBack);
        tvEmailRecommendation = findViewById(R.id.tvEmailRecommendation);
        frmEmailRecommendation = findViewById(R.id.frmEmailRecommendation);
        webView = findViewById(R.id.webView);
        tvNoContent = findViewById(R.id.tvNoContent);
        progressBar = findViewById(R.id.progressBar);
        // Tints the indeterminate spinner by multiplying its drawable with colorBullet.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorBullet), PorterDuff.Mode.MULTIPLY);

        frmEmailRecommendation.setOnClickListener(this);
        imgBack.setOnClickListener(this);


        userEmail = databaseHelper.getUserEmail();
        // A stored "null" string, in any letter case, is treated as no email, so the dialog opens
        // with an empty field.
        if (userEmail.equalsIgnoreCase("null"))
            userEmail = "";

        String sub_status = ((MyApplication) getApplication()).getSubscriptionStatus();
        String proStatus = databaseHelper.getUserStatus();

        // The email option shows only when has_recommendation is exactly "Yes", the stored user
        // status is non-empty, and either the subscription is "Active" or pricingType is "Free" in
        // any case; e.g. "Yes", a status present, "Expired" and "free" still make it visible.
        if (hasRecommendation.equals("Yes") && !proStatus.isEmpty())
        {
            if (sub_status.equals("Active") || pricingType.equalsIgnoreCase("Free"))
                frmEmailRecommendation.setVisibility(View.VISIBLE);
            else
                frmEmailRecommendation.setVisibility(View.GONE);
        }
        else
        {
            frmEmailRecommendation.setVisibility(View.GONE);
        }
    }

    /**
     * Stops a page load that is still in progress; once onPageFinished has cleared isLoading it
     * does nothing.
     */
    public void cancelLoading()
    {
        if (isLoading)
        {
            if (webView != null)
            {
                webView.stopLoading();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The superclass handles back first, so stopping the load runs after the finish request
        // has been made.
        super.onBackPressed();

        cancelLoading();
    }


    @Override
    public void onClick(View v)
    {
        // Taps within one second of the last accepted tap are ignored, which keeps the back icon
        // or the email frame from firing twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
        {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId())
        {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.frmEmailRecommendation:
                // Checked here so the dialog is not opened offline; the send button checks again
                // because the connection can drop while the dialog is open.
                if (isOnline(mContext))
                    emailRecommendationDialog();
                else
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    private void emailRecommendationDialog()
    {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Email Recommendation");
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_email_recommendation);

        // Center the dialog and stretch it to the screen width
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Only the width is forced, to the full display width in pixels; the height stays whatever
        // the dialog layout asks for.
        wlp.width = displaymetrics.widthPixels;
        window.setAttributes(wlp);

        final TextInputLayout tilEmailAdd = dialog.findViewById(R.id.tilEmailAdd);
        final EditText etEmailAdd = dialog.findViewById(R.id.etEmailAdd);
        TextView tvSend = dialog.findViewById(R.id.tvSend);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        etEmailAdd.setText(userEmail);

        tvSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String strEmail = etEmailAdd.getText().toString();
                // Empty input and malformed input set different errors on the TextInputLayout;
                // only an address matching emailPattern clears the error and goes on.
                if (strEmail.isEmpty())
                {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter email address");
                }
                else if (!strEmail.matches(emailPattern))
                {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter valid email address");
                }
                else
                {
                    tilEmailAdd.setErrorEnabled(false);

                    boolean isInternet = isOnline(mContext);
                    if (isInternet)
                    {
                        emailRecommendation(strEmail);

                        // The dialog closes as soon as the request is queued; the result arrives
                        // later as a toast from the callback.
                        dialog.dismiss();
                    }
                    else
                    {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        // The dialog is cancelable, so back or a tap outside ends up here and dismisses it.
        dialog.setOnCancelListener(new Dialog.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                if (dialogInterface != null)
                {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Shows the progress indicator until either callback fires, which hides it again; catId is the
     * static value taken from the latest launch.
     */
    private void emailRecommendation(final String emailAdd)
    {
        showProgress(mContext);
        RestCallInterface apiService = retrofit.create(RestCallInterface.class);
        Call<DietPlanResp> respCall = apiService.emailRecommendation(emailAdd, catId);
        respCall.enqueue(new Callback<DietPlanResp>()
        {
            @Override
            public void onResponse(Call<DietPlanResp> call, Response<DietPlanResp> response)
            {
                hideProgress();

                // On a 2xx status the body's message is shown; a 2xx with no parsed body shows a
                // generic error instead.
                if (response.isSuccessful())
                {
                    DietPlanResp diet = response.body();
                    if (diet != null)
                    {
                        Toast.makeText(mContext, diet.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(mContext, "Error occurred", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // The error body is parsed as JSON and its "message" field shown; if it is not
                    // JSON or lacks the field, the exception text is shown instead. A failed
                    // status with no error body shows nothing.
                    if (response.errorBody() != null)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }//onResponse

            @Override
            public void onFailure(Call<DietPlanResp> call, Throwable t)
            {
                hideProgress();
                t.printStackTrace();
                // Concatenating with "" turns a null localized message into the text "null" rather
                // than passing null to the toast.
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
