/*
 * Collects a four-digit verification code typed one digit per box and sends it through
 * ActivityMobileController, either to log in or to add or update a mobile number, as chosen by the
 * "verificationFor" extra. onCreate binds the views and listeners, then reads the country code and
 * number that every request uses. A Timer counts down from COUNTER_VALUE, and when it runs out the
 * text and voice resend buttons are shown and enabled; a successful resend disables them and
 * restarts the count. A successful login stores the tokens and user row in DatabaseHelper and
 * reports to Branch, CleverTap and Firebase Analytics. After one second it sends the CleverTap id
 * and opens the login or registration screen.
 */
package com.quarirex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.DefaultResp;
import com.quarirex.android.models.login.LoginInfo;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.SmsBroadcastReceiver;
import com.quarirex.android.util.SmsReceiveListener;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityMobileNumberVerification extends BaseActivity implements TextWatcher, View.OnClickListener, SmsReceiveListener, View.OnKeyListener {

    /**
     * Length of the resend countdown, in timer ticks of one second each; initData and a successful
     * resend copy it into counter.
     */
    private static int COUNTER_VALUE = 60;
    public static final String OTP_TYPE_TEXT = "text";
    public static final String OTP_TYPE_VOICE = "voice";

    private Context mContext;
    private Activity mActivity;
    private Retrofit retrofit;
    private ActivityMobileController activityMobileController;
    /**
     * Both stay 0 when the extra is missing, and 0 is then what the verify and resend calls send.
     */
    private long mobileNumber = 0;
    private int countryCode = 0;
    private TextView tvMobileNumber;
    private ImageView imgBack;
    private EditText etOne, etTwo, etThree, etFour;
    private TextView tvVerify, tvResendOTP, tvResendVoiceOTP, tvCounter;
    private SharedPreferences sharedPreferences;

    private SmsBroadcastReceiver smsReceiver = null;
    private IntentFilter SmsIntentFilter = null;

    //CountDown Timer
    private Timer timer = new Timer();
    /**
     * Shared by the UI thread and the timer thread: startTimer shows the value and decrements it,
     * and -1 means the countdown has finished. initData replaces the 20 with COUNTER_VALUE before
     * any timer starts.
     */
    private int counter = 20;

    //Clever tap
    private CleverTapUtils cleverTapUtils;
    /**
     * Only the text "verificationForLogin", compared case-insensitively, selects the login path in
     * verifyOTP; any other extra value selects the add/update path.
     */
    private String verificationFor = "verificationForLogin";
    /**
     * Time of the last accepted click on the elapsedRealtime clock, used by onClick to drop repeat
     * clicks.
     */
    private long mLastClickTime = 0;
    /**
     * Set from the updateCleverTapId response and saved under "aiStatus" in the shared
     * preferences.
     */
    private boolean aiSubscriptionStatus=false;

    //Firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verification);
        // init must run before getIntentData, because getIntentData writes into tvMobileNumber,
        // which only init binds.
        init();
        initData();
        getIntentData();
    }

    /**
     * Builds the Retrofit-backed controller and the analytics helpers, binds each view and
     * registers this activity as the listener for text, key and click events.
     */
    private void init() {
        mContext = this;
        mActivity = this;

        retrofit = RetrofitUtils.getRetrofit(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activityMobileController = new ActivityMobileController(retrofit);
        cleverTapUtils = new CleverTapUtils(mContext);

        tvMobileNumber = (TextView) findViewById(R.id.tvMobileNumber);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        etOne = (EditText) findViewById(R.id.etOne);
        etTwo = (EditText) findViewById(R.id.etTwo);
        etThree = (EditText) findViewById(R.id.etThree);
        etFour = (EditText) findViewById(R.id.etFour);
        tvVerify = (TextView) findViewById(R.id.tvVerify);
        tvResendOTP = (TextView) findViewById(R.id.tvResendOTP);
        tvResendVoiceOTP = (TextView) findViewById(R.id.tvResendVoiceOTP);
        tvCounter = (TextView) findViewById(R.id.tvCounter);
        // Private preferences file that updateCleverTapId later writes to.
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);

        //addListener
        etOne.addTextChangedListener(this);
        etTwo.addTextChangedListener(this);
        etThree.addTextChangedListener(this);
        etFour.addTextChangedListener(this);
        // etOne gets no key listener, since onKey only moves focus back to an earlier box and
        // etOne has none before it.
        etTwo.setOnKeyListener(this);
        etThree.setOnKeyListener(this);
        etFour.setOnKeyListener(this);
        tvVerify.setOnClickListener(this);
        tvResendOTP.setOnClickListener(this);
        tvResendVoiceOTP.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * Clears the number label until getIntentData fills it, and arms the countdown that onResume
     * starts.
     */
    private void initData() {
        tvMobileNumber.setText("");
        counter = COUNTER_VALUE;
    }

    private void getIntentData() {
        if (getIntent().hasExtra("countryCode")) {
            countryCode = getIntent().getIntExtra("countryCode", 0);
        }
        if (getIntent().hasExtra("mobileNumber")) {
            mobileNumber = getIntent().getLongExtra("mobileNumber", 0);
            // With countryCode 44 and mobileNumber 1234567 the label reads "+44-1234567"; if only
            // the number extra is present the code part shows as 0.
            tvMobileNumber.setText("+" + countryCode + "-" + mobileNumber);
        }
        // A null string extra leaves the default, so the login path stays selected.
        if (getIntent().hasExtra("verificationFor") && getIntent().getStringExtra("verificationFor") != null) {
            verificationFor = getIntent().getStringExtra("verificationFor");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Shared by all four boxes, so it checks every box in a fixed order instead of the one that
     * changed. On a typed digit, focus moves past each consecutive filled box from the first: with
     * etOne and etTwo filled, focus passes to etTwo, then etThree, and if all four are filled it
     * ends on etFour and the soft keyboard is hidden.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 1) {
            if (etOne.length() == 1) {
                etTwo.requestFocus();
                LogUtils.LOGD("KEYCODE_Clear", String.valueOf(KeyEvent.KEYCODE_CLEAR));
            }
            if (etTwo.length() == 1) {
                etThree.requestFocus();
            }
            if (etThree.length() == 1) {
                etFour.requestFocus();
            }
            if (etFour.length() == 1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etFour.getWindowToken(), 0);
            }
        } else if (editable.length() == 0) {
            // On a cleared box the checks run from the last box down. With etFour and etThree
            // empty and etTwo filled, focus goes to etThree, then to etTwo, and stops there.
            if (etFour.length() == 0) {
                etThree.requestFocus();
            }
            if (etThree.length() == 0) {
                etTwo.requestFocus();
            }
            if (etTwo.length() == 0) {
                etOne.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Any click within 1000 ms of the last accepted one is ignored, across all four buttons
        // together. elapsedRealtime is used because it keeps counting during sleep and is not
        // moved by wall-clock changes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        switch (view.getId()) {
            case R.id.tvVerify:
                verifyOTP();
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.tvResendOTP:
                resendOTP(OTP_TYPE_TEXT);
                break;
            case R.id.tvResendVoiceOTP:
                resendOTP(OTP_TYPE_VOICE);
                break;
        }
    }

    /**
     * Creates the receiver and an intent filter for the Play services SMS_RETRIEVED action;
     * neither is registered with the system here.
     */
    private void configRegister() {
        smsReceiver = new SmsBroadcastReceiver();
        SmsIntentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown from whatever value onStop left, so time spent stopped is not
        // counted. After the countdown has finished (counter is -1) it is not restarted.
        if (counter > 0) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops further ticks; startTimer creates a new Timer because a cancelled one
        // cannot schedule again.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onMessageReceived(String otp) {
    }

    /**
     * Only shows a message; the resend buttons are still governed by the countdown.
     */
    @Override
    public void onOtpTimeout() {
        Toast.makeText(mContext, "Time out, please resend", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Pressing delete in an empty box moves focus to the box before it, so the user can keep
        // deleting backwards. A box that still has text is left to the normal delete, which then
        // triggers afterTextChanged.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            switch (view.getId()) {
                case R.id.etFour:
                    if (etFour.getText().length() == 0) {
                        etThree.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        etThree.requestFocus();
                    }
                    break;
                case R.id.etThree:
                    if (etThree.getText().length() == 0) {
                        etTwo.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        etTwo.requestFocus();
                    }
                    break;
                case R.id.etTwo:
                    if (etTwo.getText().length() == 0) {
                        etOne.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        etOne.requestFocus();
                    }
                    break;
            }
        }

        // Returning false lets the key event go on to the box's default handling, so the delete
        // still removes text.
        return false;
    }

    /**
     * Reads the four boxes, requires all four to be non-empty and joins them in order, so
     * "1","2","3","4" becomes "1234". Integer.parseInt drops leading zeros, so "0123" is sent as
     * 123.
     */
    private void verifyOTP() {
        String otpFirst = etOne.getText().toString();
        String otpSecond = etTwo.getText().toString();
        String otpThird = etThree.getText().toString();
        String otpFourth = etFour.getText().toString();
        if (!otpFirst.isEmpty() && !otpSecond.isEmpty() && !otpThird.isEmpty() && !otpFourth.isEmpty()) {
            String finalOTP = otpFirst + otpSecond + otpThird + otpFourth;
            // Checked only after the code is complete, so an incomplete code is reported first
            // even when offline.
            if (!isOnline(mContext)) {
                showToast(mContext, "No internet available...");
                return;
            }
            if (verificationFor.equalsIgnoreCase("verificationForLogin")) {
                verifyOtpForLogin(Integer.parseInt(finalOTP));

            } else {
                verifyOtpForAddUpdate(Integer.parseInt(finalOTP));
            }
        } else {
            showToast(mContext, "Please enter Verification Code.");
        }
    }

    /**
     * Sends the code with the device identifiers and platform "android". The listener shows
     * progress before the call, and on success it saves the session, reports analytics and
     * schedules the navigation.
     */
    private void verifyOtpForLogin(int otp) {

            activityMobileController.verifyOTP(countryCode, mobileNumber, otp, Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext), "android", Utils.getDeveloperID(mContext), new ActivityMobileController.OTPVerifyListener() {
                @Override
                public void onPreCall() {
                    showProgress(mContext);
                }

                // Runs after the server accepted the code; every value below is read from the
                // returned user and token details.
                @Override
                public void onCallCompleted(LoginInfo loginInfo) {

                DatabaseHelper databaseHelper= DatabaseHelper.getInstance(mContext);


                // Prefixing with "" turns a null value into the text "null", which is why several
                // of the checks below compare against "null".
                String id=""+loginInfo.getLoginUserDetails().getId();
                String firstName=""+loginInfo.getLoginUserDetails().getFirstName();
                String lastName=""+loginInfo.getLoginUserDetails().getLastName();
                String email=""+loginInfo.getLoginUserDetails().getEmail();
                String mobileNum=""+loginInfo.getLoginUserDetails().getMobileNumber();
                String subscriptionStatus=""+loginInfo.getLoginUserDetails().getSubscriptionStatus();
                loginInfo.getLoginUserDetails().isAiSubscriptionStatus();
                String countryId=""+loginInfo.getLoginUserDetails().getCountryId();
                boolean isNewUser=loginInfo.getLoginUserDetails().getNewUser();
                String branchId=loginInfo.getLoginUserDetails().getBranchId();
                String regIp=loginInfo.getLoginUserDetails().getRegIp();
                String operator=loginInfo.getLoginUserDetails().getOperator();

                String name=firstName+" "+lastName;

                // The branch id from the response becomes the stored developer id, which later
                // analytics calls and updateCleverTapId read back through Utils.getDeveloperID.
                Utils.setDeveloperID(mContext, branchId);

                // Maps a missing value, seen here as the text "null", to an empty string before it
                // is stored.
                if (countryId==null||countryId.equalsIgnoreCase("null"))
                {
                    countryId="";
                }
                String gender=""+loginInfo.getLoginUserDetails().getGender();
                if (gender==null||gender.equalsIgnoreCase("null"))
                {
                    gender="";
                }
                String dob=""+loginInfo.getLoginUserDetails().getDob();
                if (dob==null||dob.equalsIgnoreCase("null"))
                {
                    dob="";
                }
                String avatar=""+loginInfo.getLoginUserDetails().getAvatar();
                if (avatar==null||avatar.equalsIgnoreCase("null"))
                {
                    avatar="";
                }

                if (email==null)
                {
                    email="";
                }
                if (email.equalsIgnoreCase("null"))
                {
                    email="";
                }

                //Token Details
                String tokenType=""+loginInfo.getLoginTokenDetails().getTokenType();
                String accessToken=""+loginInfo.getLoginTokenDetails().getAccessToken();
                String refreshToken=""+loginInfo.getLoginTokenDetails().getRefreshToken();

                String registrationStatus=loginInfo.getLoginUserDetails().getUserRegStatus();
                String profileStatus=""+loginInfo.getLoginUserDetails().getProfileStatus();

                // An empty stored token means no session row exists yet, so both the token and the
                // user row are inserted. Otherwise only the token row is updated and the stored
                // user data is left as is.
                Constants.strAuth = databaseHelper.getTokan();
                if (Constants.strAuth.isEmpty())
                {
                    Utils.setRefreshToken(mActivity, refreshToken);
                    // The stored auth value is the token type, a space and the access token; the
                    // refresh token is also kept in Utils.
                    databaseHelper.insertTokan("" + tokenType+ " " + accessToken, registrationStatus, profileStatus, refreshToken);



                    databaseHelper.insertLoginData(id,firstName,lastName,email,"",dob,countryId,gender,avatar,subscriptionStatus,mobileNum,branchId);
                }
                else
                {
                    Utils.setRefreshToken(mActivity, refreshToken);
                    databaseHelper.updateTokan("" + tokenType+ " " + accessToken, registrationStatus, profileStatus, refreshToken);
                }

                // Attaches the branch id as the Branch user before any Branch event below is
                // logged.
                new BranchUtils(mContext).setBranchUserLogin(branchId);
                    //Mobile Number
                    String mobile = "+" + countryCode + mobileNumber;

                    // New users log a Branch registration event, existing users a login event. On
                    // the CleverTap side, the add/update mode only updates the mobile, while other
                    // modes set the full profile and push event 1002 for new users or 1003 for
                    // existing ones.
                    if (isNewUser) {
                        new BranchUtils(mContext).logBranchEventRegistration("Mobile",email,mobileNum,regIp);
                        if (verificationFor.equalsIgnoreCase("verificationForAddUpdate")) {
                            cleverTapUtils.updateMobile(mobile);
                        } else {
                            cleverTapUtils.setUserProfile(name, Utils.getDeveloperID(mContext), email, mobile, "Mobile", avatar, operator);
                            cleverTapUtils.pushEvent(1002);
                        }
                    } else {

                        Utils.setDeveloperID(mContext, branchId);
                        new BranchUtils(mContext).logBranchEventLogin("Mobile",mobileNum,email);
                        if (verificationFor.equalsIgnoreCase("verificationForAddUpdate")) {
                            cleverTapUtils.updateMobile(mobile);
                        } else {
                            cleverTapUtils.setUserProfile(name, Utils.getDeveloperID(mContext), email, mobile, "", avatar, operator);
                            cleverTapUtils.pushEvent(1003);
                        }
                    }

                    //Firebase Analytics
                    if(subscriptionStatus.equalsIgnoreCase("Active")) {
                        // Only the exact text "Active", in any case, marks the Firebase user as
                        // subscribed; anything else, including "null", marks them as not
                        // subscribed.
                        Utils.setFirebaseUserType(mFirebaseAnalytics, "subscribed_user");
                    }
                    else {
                        Utils.setFirebaseUserType(mFirebaseAnalytics, "non_subscribed_user");
                    }

                // Reloads the global auth value from the database so that requests made from here
                // on, including updateCleverTapId, use the token just written.
                Constants.strAuth = databaseHelper.getTokan();

                    // The progress dialog is hidden at once, but the CleverTap update and the
                    // navigation wait one second on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateCleverTapId();
                            Intent intent;
                            // Returns to the screen that started sign-in. With CLEAR_TOP and
                            // SINGLE_TOP, an instance of that activity already in the back stack
                            // has the activities above it removed and receives the intent instead
                            // of a new copy being made; this activity then finishes.
                            if (Constants.SIGN_IN_FROM.equalsIgnoreCase(Constants.SIGN_IN_FROM_LOGIN)) {
                                intent = new Intent(mContext, ActivityLogin.class);
                            } else {
                                intent = new Intent(mContext, ActivityRegistration.class);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("proStatus", profileStatus);
                            intent.putExtra("subStatus", subscriptionStatus);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                    hideProgress();
                }

                // Hides progress and shows the server's message; the boxes keep their digits so
                // the user can retry.
                @Override
                public void onCallFailed(int responseCode, String message) {
                    hideProgress();
                    showToast(mContext, message);
                }
            });

    }


    /**
     * Sends only the country code, number and code. On a true status it flags My Account for
     * refresh, updates the CleverTap mobile and opens My Account one second later; on a false
     * status it stops after the message.
     */
    private void verifyOtpForAddUpdate(int otp) {
        activityMobileController.verifyOTPForAddUpdate(countryCode, mobileNumber, otp, new ActivityMobileController.OTPVerifyListenerForAddUpdate() {
            @Override
            public void onPreCall() {
                showProgress(mContext);
            }

            @Override
            public void onCallCompleted(String message, final boolean status) {
                hideProgress();
                showToast(mContext, message);
                // The message is shown for both outcomes; only a true status goes on to the
                // refresh flag and the navigation.
                if (status) {
                    Constants.REFRESH_MY_ACCOUNT = true;
                    //Mobile Number
                    String mobile = "+" + countryCode + mobileNumber;
                    cleverTapUtils.updateMobile(mobile);
                } else {
                    return;
                }
                // This activity does not finish itself. CLEAR_TOP removes it only if an
                // ActivityMyAccount instance already sits below it in the back stack.
                final Intent intent = new Intent(mContext, ActivityMyAccount.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);

                    }
                }, 1000);
            }

            @Override
            public void onCallFailed(int responseCode, String message) {
                hideProgress();
                showToast(mContext, message);
            }
        });
    }


    /**
     * Asks the server to send a new code by the given channel, OTP_TYPE_TEXT or OTP_TYPE_VOICE.
     */
    private void resendOTP(String otpType) {
        activityMobileController.resendOTP(countryCode, mobileNumber, otpType, new ActivityMobileController.MobileOtpListener() {
            @Override
            public void onPreCall() {
                showProgress(mContext);
            }

            @Override
            public void onCallCompleted(String message) {
                hideProgress();
                showToast(mContext, message);
                // After a successful resend the countdown starts again from COUNTER_VALUE with
                // both resend buttons disabled, so the next resend is blocked until it ends.
                counter = COUNTER_VALUE;
                tvCounter.setVisibility(View.VISIBLE);
                disableClick(tvResendOTP);
                disableClick(tvResendVoiceOTP);
                startTimer();
            }

            @Override
            public void onCallFailed(int responseCode, String message) {
                hideProgress();
                showToast(mContext, message);
            }
        });
    }


    /**
     * Shows nothing when the context is null.
     */
    private void showToast(Context mContext, String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels any running timer first, so only one countdown ever ticks even when onResume and a
     * resend both start one.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Starting at 60, ticks show 60 down to 0 over 61 ticks one second apart; the tick
                // that shows 0 leaves counter at -1, which ends the countdown in the same run.
                if (counter >= 0) {
                    LogUtils.LOGD("scheduleAtFixedRate", "Counter:" + counter);
                    // Copied because the UI runnable runs after counter-- on this thread; without
                    // the copy a tick could show 59 instead of 60.
                    final int shownCounter = counter;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCounter.setText(getResources().getString(R.string.resend_in_sec, "" + shownCounter));
                        }
                    });
                    counter--;
                }

                // Stops this Timer and, on the UI thread, hides the counter and shows and enables
                // both resend buttons.
                if (counter < 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCounter.setVisibility(View.GONE);
                            tvResendOTP.setVisibility(View.VISIBLE);
                            tvResendVoiceOTP.setVisibility(View.VISIBLE);
                            enableClick(tvResendOTP);
                            enableClick(tvResendVoiceOTP);
                        }
                    });
                }
            }
        }, 0, 1000);

    }

    /**
     * Starts the Play services SMS Retriever and reports through a toast whether starting
     * succeeded; the retrieved message itself arrives as a broadcast, not through this task.
     */
    public void startSMSListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(this);
        Task<Void> task = mClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(ActivityMobileNumberVerification.this, "SMS Retriever starts", Toast.LENGTH_LONG).show();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(ActivityMobileNumberVerification.this, "Error", Toast.LENGTH_LONG).show();
            }
        });
    }

  /**
   * Sends the stored developer id together with the device's CleverTap id. The response's AI
   * subscription flag is kept in the field and in the preferences, and the request is
   * asynchronous, so its callback may arrive after navigation.
   */
  private void updateCleverTapId() {
        RestCallInterface restService = retrofit.create(RestCallInterface.class);
        String devId= Utils.getDeveloperID(mContext);
        Call<DefaultResp>  callDefaultReps= restService.updateCleverTapID(devId,CleverTapUtils.getCleverTapID(mContext));
        callDefaultReps.enqueue(new Callback<DefaultResp>() {
            @Override
            public void onResponse(Call<DefaultResp> call, Response<DefaultResp> response) {
                if (response.isSuccessful()) {

                    // Compares the text form of the status with "true", so only that exact value
                    // stores the AI subscription flag.
                    if (response.body().getStatus().toString().equals("true") )
                    {
                        aiSubscriptionStatus= response.body().isAiSubscriptionStatus();

                        Log.e("aiSubscriptionStatus","ctupdate"+aiSubscriptionStatus);
                        // apply writes the preference to memory at once and to disk in the
                        // background.
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putBoolean("aiStatus",aiSubscriptionStatus);
                        editor.apply();

                    }


                } else {
                    // Server errors from 500 to 504 are ignored without any message.
                    switch (response.code()) {
                        case 500:
                            break;
                        case 501:
                            break;
                        case 502:
                            break;
                        case 503:
                            break;
                        case 504:
                            break;
                        // Any other error code is expected to carry a JSON body with a "message"
                        // field, which is shown; a body that cannot be read or parsed is only
                        // logged.
                        default:
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e("TAG", e.getMessage());
                            }
                            break;
                    }
                }
            }
            // A network failure or an unreadable response is only printed to the log; nothing is
            // stored.
            @Override
            public void onFailure(Call<DefaultResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Turns the button off and gives it the disabled background and text colour; enableClick
     * reverses this.
     */
    public void disableClick(TextView textView) {
        textView.setEnabled(false);
        textView.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable));
        textView.setTextColor(getResources().getColor(R.color.disable_btn_text_color));
    }

    /**
     * Turns the button back on with the grey background and the bullet text colour, as the timer
     * does when the countdown ends.
     */
    public void enableClick(TextView textView) {
        textView.setEnabled(true);
        textView.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray));
        textView.setTextColor(getResources().getColor(R.color.colorBullet));
    }

}
