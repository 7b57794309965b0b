/*
 * Runs the sign-in screen, which offers email/password login, Google and Facebook social sign-in,
 * Account Kit phone login and a password-reset dialog. Each of these calls the backend through
 * Retrofit. A successful reply is unpacked the same way on every login path: the text "null"
 * becomes an empty string, tokens are inserted or updated through DatabaseHelper, name and avatar
 * go to shared preferences, and the Branch, CleverTap and Firebase analytics are updated.
 * loginSuccess then stores status on MyApplication and picks the next screen. Intent extras read
 * in onCreate steer that routing, and static Constants fields carry pending content and
 * verification data between screens.
 */
package com.quarirex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.AccountKitFacebook.AccountKitLogin;
import com.quarirex.android.AccountKitFacebook.AccountKitResultListener;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.AccountKit.AccountKitLoginResp;
import com.quarirex.android.models.DefaultResp;
import com.quarirex.android.models.NutritionPlan.DietPlanImageResp;
import com.quarirex.android.models.RegResp;
import com.quarirex.android.models.login.ForgotPassResp;
import com.quarirex.android.models.login.LoginResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.retrofit_utils.restUtils.RestURLs;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the click listener for the views wired in onCreate and as the AccountKitResultListener
 * whose OnAccountKitResult handles phone-login results. Most network methods below wrap their
 * request in showProgress and hideProgress.
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener, AccountKitResultListener {

    /**
     * Built once in onCreate from RetrofitUtils. Every request method creates its
     * RestCallInterface service from it, so none of them can run before onCreate.
     */
    private Retrofit retrofit;

    private TextView tvLogin, tvPrivacyPolicy, tvTermsCon, tvForgotPass, tblReg, tvMobileLogin;
    private EditText etEmailAdd, etPassword;

    private TextInputLayout tilEmailAdd, tilPassword;

    private TableRow tblFacebook, tblGplus;

    private Toolbar toolbar;
    private Context mContext;
    private Activity mActivity;

    private GoogleSignInClient mGoogleSignInClient;
    private SignInButton signInButton;
    /**
     * Request code for the Google sign-in intent. onActivityResult sends results carrying it to
     * handleGPlusSignInResult and passes every other code to the Facebook CallbackManager.
     */
    private int RC_SIGN_IN = 111;
    private String TAG = "ActivityRegistration";

    /**
     * Created in onCreate and registered with fb_loginBtn. onActivityResult must forward
     * non-Google results to it, or the Facebook callback registered in onCreate is never invoked.
     */
    private CallbackManager callbackManager;

    private LoginButton fb_loginBtn;
    private ImageView imgCancel;

    private String emailPattern1 = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Pattern used by both the login form and the forgot-password dialog. It needs one or more
     * letters, digits, plus signs, underscores, dots or hyphens, then "@", then at least one
     * character of any kind. So "a@b" passes and "name.domain" fails.
     */
    private String emailPattern = "^[A-Za-z0-9+_.-]+@(.+)$";

    private AccountKitLogin accountKitLogin;
    private AccountKitResultListener accountKitResultListener;

    private BranchUtils branchUtils;
    private CleverTapUtils cleverTapUtils;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Name of the launching screen, taken from the FromActivity extra. The "" default keeps the
     * equals checks in onClick from failing when the extra is absent.
     */
    private String fromActivity = "";
    /**
     * Elapsed-realtime stamp of the last accepted click. onClick compares it with the current time
     * to drop clicks that come within one second.
     */
    private long mLastClickTime = 0;
    private String proId = "";
    private String planType = "";
    /**
     * Free-subscription id from the freeUpcId extra. A non-empty value means the caller expects a
     * result: loginSuccess then returns the id through setResult instead of navigating, and
     * hand-offs to registration forward that result.
     */
    private String freeUserSubsId = "";

    /**
     * Preferences file named by Constants.AI_SHARED_PREF. The login paths write "username" and
     * "userImg" into it, and some also write "aiStatus".
     */
    SharedPreferences sharedPreferences;

    /**
     * Written only by updateCleverTapId. getLogin declares a local variable with the same name,
     * which hides this field inside that callback.
     */
    boolean aiSubscriptionStatus=false;

    private CheckBox whatsappCB;
    /**
     * Starts as true and follows whatsappCB. It is read only when ActivityMobileLogin is launched.
     */
    private boolean isWhatsAppNotify = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.clearConstatnts();
        setContentView(R.layout.activity_login);
        mContext = this;
        mActivity = this;
        branchUtils = new BranchUtils(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        cleverTapUtils = new CleverTapUtils(mContext);
        // Records in Constants.SIGN_IN_FROM that sign-in started from this login screen.
        Constants.SIGN_IN_FROM = Constants.SIGN_IN_FROM_LOGIN;
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);

        retrofit = RetrofitUtils.getRetrofit(mContext);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This activity is the listener that onActivityResult hands to accountKitLogin.
        accountKitResultListener = this;
        accountKitLogin = new AccountKitLogin();

        AccountKit.getCurrentAccessToken();
        // On API 21 and later the window is laid out within the entire screen.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        if (getIntent().hasExtra("FromActivity")) {
            fromActivity = getIntent().getStringExtra("FromActivity");
        }

        // Both values are read when either extra is present. Bundle.getString returns null for the
        // key that is missing.
        if (getIntent().hasExtra("proId") || getIntent().hasExtra("plan_type")) {
            planType = getIntent().getExtras().getString("plan_type");
            proId = getIntent().getExtras().getString("proId");
        }
        if (getIntent().hasExtra("freeUpcId")) {
            freeUserSubsId = getIntent().getExtras().getString("freeUpcId");
        }

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.quarirex.android",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String something = new String(Base64.encodeToString(md.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Options for the client that gPlusSignIn uses. Besides email, they request the Drive
        // app-data scope, an ID token and a server auth code for the web client ID string.
        // updateGPlusUI later sends that server auth code to the backend as the token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestIdToken(getString(R.string.server_client_id_web))
                .requestServerAuthCode(getString(R.string.server_client_id_web))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        // Any account cached from an earlier sign-in is signed out, so the next sign-in does not
        // silently reuse it.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            mGoogleSignInClient.signOut();
        }
        fb_loginBtn = (LoginButton) findViewById(R.id.fb_loginBtn);
        imgCancel = (ImageView) findViewById(R.id.imgCancel);
        // The manager only invokes the button's callback if activity results are fed to it, which
        // onActivityResult does for non-Google request codes.
        callbackManager = CallbackManager.Factory.create();
        List<String> permissionNeeds = Arrays.asList("email");
        // Only the email permission is requested. The Graph request below also asks for birthday
        // and gender, which are read only if the response contains them.
        fb_loginBtn.setReadPermissions(permissionNeeds);

        fb_loginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // After Facebook login succeeds, a Graph "me" request fetches the fields set in
                // the parameters below. Its callback runs once executeAsync completes.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Fields start empty, so an absent email or a null object leads to the
                        // error or no-email branches below.
                        String id = "", first_name, last_name, email = "", dob = "", gender = "";

                        URL profile_pic = null;
                        try {
                            profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=500&height=500");
                            if (object != null) {
                                // id is read without a has() check, so a response lacking it
                                // throws JSONException, which is caught and only printed. The
                                // optional fields fall back to empty strings.
                                id = object.getString("id");
                                first_name = object.has("first_name") ? object.getString("first_name") : "";
                                last_name = object.has("last_name") ? object.getString("last_name") : "";
                                if (object.has("email")) {
                                    email = object.getString("email");
                                }
                                if (object.has("birthday")) {
                                    dob = object.getString("birthday");
                                }
                                if (object.has("gender")) {
                                    gender = object.getString("gender");
                                }
                            } else {
                                id = "";
                                first_name = "";
                                last_name = "";
                                email = "";
                            }

                            // Three outcomes are possible. A null Graph object only shows a toast.
                            // A usable email goes to regSocialUser with the Facebook access token.
                            // Otherwise the user is sent to ActivityRegistration with NoEmail set
                            // and this screen closes.
                            if (object == null) {
                                Toast.makeText(mContext, "Unable to fetch data from facebook", Toast.LENGTH_LONG).show();
                            } else if (!email.equals("null") && !email.isEmpty()) {
                                String access_token = loginResult.getAccessToken().getToken();
                                // The Facebook token string is sent as the social token, with an
                                // empty mobile number.
                                regSocialUser(id, first_name, last_name, email, "", "facebook", access_token);
                            } else {
                                Toast.makeText(mContext, "Sorry, you do not have a valid registered email address on Facebook. Please use an alternate method!", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(ActivityLogin.this, ActivityRegistration.class);
                                intent.putExtra("NoEmail", "true");
                                // When the caller expects a free-subscription result, the id is
                                // passed on. FLAG_ACTIVITY_FORWARD_RESULT makes
                                // ActivityRegistration deliver that result to the caller, since
                                // this activity finishes right after.
                                if (!freeUserSubsId.isEmpty()) {
                                    intent.putExtra("freeUpcId", freeUserSubsId);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                }
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Limits the Graph reply to these six fields. email must stay in this list for the
                // regSocialUser branch above to be reachable.
                parameters.putString("fields", "id, first_name, last_name, email, birthday, gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // On cancel
                hideProgress();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                // On error
                hideProgress();
            }
        });


        // Gplus
        signInButton = (SignInButton) findViewById(R.id.google_sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);

        tblFacebook = (TableRow) findViewById(R.id.tblFacebook);
        tblGplus = (TableRow) findViewById(R.id.tblGplus);
        tvLogin = (TextView) findViewById(R.id.tvLogin);

        tvMobileLogin = (TextView) findViewById(R.id.tvMobileLogin);

        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        tvForgotPass = (TextView) findViewById(R.id.tvForgotPass);
        tvTermsCon = (TextView) findViewById(R.id.tvTermsCon);
        tblReg = (TextView) findViewById(R.id.tblReg);

        tilEmailAdd = (TextInputLayout) findViewById(R.id.tilEmailAdd);
        tilPassword = (TextInputLayout) findViewById(R.id.tilPassword);

        etEmailAdd = (EditText) findViewById(R.id.etEmailAdd);
        // Places the cursor after any prefilled text.
        etEmailAdd.setSelection(etEmailAdd.getText().length());
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword.setSelection(etPassword.getText().length());

        whatsappCB = findViewById(R.id.whatsappCB);
        Log.e("isWhatsAppNotify","login"+isWhatsAppNotify);
        // Keeps isWhatsAppNotify in step with the checkbox. The value is used only when
        // tvMobileLogin is clicked.
        whatsappCB.setOnCheckedChangeListener((compoundButton, b) -> {
            isWhatsAppNotify=b;
            Log.e("onCheckedChanged","login"+b);
        });


        // perform click event
        signInButton.setOnClickListener(this);
        // All these views share this activity's onClick, which dispatches on the view id.
        tvLogin.setOnClickListener(this);
        tvMobileLogin.setOnClickListener(this);
        tvTermsCon.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvForgotPass.setOnClickListener(this);
        tblReg.setOnClickListener(this);
        tblFacebook.setOnClickListener(this);
        tblGplus.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Any click within 1000 ms of the last accepted click, on any view, is dropped. For
        // example, if a click was accepted at 5000 ms, one at 5600 ms is ignored, and one at 6100
        // ms is accepted and becomes the new stamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.google_sign_in_button:
                tblGplus.performClick();
                break;
            case R.id.imgCancel:
                // The progress indicator is shown before finishing, and onDestroy hides it.
                // ActivityHome opens first only for a user who came from
                // ActivitySubscriptionPrompt and for whom Utils.repeatUser is false.
                showProgress(mContext);
                if (fromActivity.equals("ActivitySubscriptionPrompt") && !Utils.repeatUser(mContext)) {
                    Intent intent = new Intent(mContext, ActivityHome.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tblFacebook:
                // An existing Facebook session is logged out first, so the login button always
                // runs a fresh login and its callback receives a new token.
                if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
                    LoginManager.getInstance().logOut();
                }
                // Delegates to the SDK LoginButton. Its outcome arrives through callbackManager
                // and the callback registered in onCreate.
                fb_loginBtn.performClick();
                break;

            case R.id.tblGplus:
                // A separate email-only client is signed out here. Its completion is ignored, and
                // gPlusSignIn starts at once with mGoogleSignInClient as configured in onCreate.
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();

                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(mContext, googleSignInOptions);
                googleSignInClient.signOut()
                        .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });
                gPlusSignIn();
                break;
            case R.id.tvLogin:
                // Hides the keyboard before validating. When nothing has focus, a null window
                // token is passed.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Validation stops at the first failing field and shows the error on its
                // TextInputLayout. Fields that pass have their error cleared, and the password is
                // only checked for being non-empty.
                String emailAddress = etEmailAdd.getText().toString();
                if (emailAddress.isEmpty()) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter email address");
                    return;
                } else if (!emailAddress.matches(emailPattern)) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter valid email address");
                    return;
                } else {
                    tilEmailAdd.setErrorEnabled(false);
                }
                String Password = etPassword.getText().toString();
                if (Password.isEmpty()) {
                    tilPassword.setErrorEnabled(true);
                    tilPassword.setError("Please enter Password");
                    return;
                } else {
                    tilPassword.setErrorEnabled(false);
                }
                // When isOnline reports no connection, only a toast is shown and no request is
                // sent.
                if (isOnline(mContext)) {
                    getLogin(emailAddress, Password);
                } else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tblReg:
                Intent intent = new Intent(mContext, ActivityRegistration.class);
                // From the subscription prompt, the source marker is always forwarded, and proId
                // with plan_type is forwarded only for a "purchase" plan (case-insensitive).
                if (fromActivity.equals("ActivitySubscriptionPrompt")) {
                    intent.putExtra("FromActivity", "ActivitySubscriptionPrompt");
                    if (planType.equalsIgnoreCase("purchase")) {
                        intent.putExtra("proId", proId);
                        intent.putExtra("plan_type", "purchase");
                    }
                }
                // As in the Facebook no-email path, FLAG_ACTIVITY_FORWARD_RESULT passes the
                // pending result to ActivityRegistration, because this screen finishes next.
                if (!freeUserSubsId.isEmpty()) {
                    intent.putExtra("freeUpcId", freeUserSubsId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                startActivity(intent);
                finish();
                break;

            case R.id.tvForgotPass:
                forgotPassword();
                break;

            case R.id.tvTermsCon:
                String url = RestURLs.TermsConditions;
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                try {
                    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(mContext, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show();
                    anfe.printStackTrace();
                }
                break;

            case R.id.tvPrivacyPolicy:
                // Uses the same scheme handling and browser fallback as the terms link.
                String pp = RestURLs.PrivacyPolicy;
                if (!pp.startsWith("http://") && !pp.startsWith("https://"))
                    pp = "http://" + pp;
                try {
                    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(pp));
                    mContext.startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(mContext, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show();
                    anfe.printStackTrace();
                }
                break;

            case R.id.tvMobileLogin:
                // Mobile login opens on top of this screen, which stays in the back stack. The
                // WhatsApp opt-in flag goes along as an extra.
                Intent intenNext1 = new Intent(this, ActivityMobileLogin.class);
                intenNext1.putExtra("isWhatsAppNotify",isWhatsAppNotify);
                Log.e("isWhatsAppNotify","login2"+isWhatsAppNotify);
                startActivity(intenNext1);
                break;

        }
    }

    /**
     * Sends the credentials with a "password" grant and fixed client parameters, plus the Android
     * ID, the platform and the stored developer ID. A status "true" reply either parks the session
     * in Constants for email verification or stores it and routes through loginSuccess. Any other
     * outcome hides progress and toasts the server or exception message.
     */
    private void getLogin(String emailAddress, String password) {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        Call<LoginResp> call = service.getLoginUser(emailAddress, password, "password",
                "2", "YOUR_CLIENT_SECRET",
                Utils.getAndroidId(mContext), "android", Utils.getDeveloperID(mContext));
        call.enqueue(new Callback<LoginResp>() {
            @Override
            public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                // A 2xx reply is judged by the body's status field, compared as text to "true".
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")) {
                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                        // Prefixing with "" turns a null getter result into the text "null"
                        // instead of throwing. That is why later checks compare against "null".
                        String userId = "" + response.body().getLoginInfo().getLoginUserDetails().getId();
                        String fName = "" + response.body().getLoginInfo().getLoginUserDetails().getFirstName();
                        String lName = "" + response.body().getLoginInfo().getLoginUserDetails().getLastName();
                        String email = "" + response.body().getLoginInfo().getLoginUserDetails().getEmail();
                        // mobileNo and mobileCountryCode are kept as returned and may be null,
                        // unlike the concatenated values.
                        String mobileNo = response.body().getLoginInfo().getLoginUserDetails().getMobileNumber();
                        String mobileCountryCode = response.body().getLoginInfo().getLoginUserDetails().getMobileNumberCountryCode();
                        String sub_status = "" + response.body().getLoginInfo().getLoginUserDetails().getSubscriptionStatus();
                        boolean aiSubscriptionStatus = response.body().getLoginInfo().getLoginUserDetails().isAiSubscriptionStatus();
                        Log.e("aiSubscriptionStatus","login"+aiSubscriptionStatus);
                        String countryId = "" + response.body().getLoginInfo().getLoginUserDetails().getCountryId();
                        String branchID = response.body().getLoginInfo().getLoginUserDetails().getBranchId();

                        String fullName=fName+" "+lName;
                        Log.e("fullname",""+fullName);
                        // One editor collects username, aiStatus and userImg. It is applied once
                        // below, after avatar has been normalised.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("username",fullName);
                        editor.putBoolean("aiStatus",aiSubscriptionStatus);
                        Log.e("username",""+fullName);
                        String operator = "" + response.body().getLoginInfo().getLoginUserDetails().getOperator();

                        // The server's branch ID replaces the stored developer ID, so the later
                        // Utils.getDeveloperID call for CleverTap on this path returns it.
                        Utils.setDeveloperID(mContext, branchID);

                        String country;
                        // Maps the text "null" to an empty string. For example, a null gender
                        // arrives as "null" and is stored as "". gender, dob and avatar follow the
                        // same pattern below.
                        if (countryId == null || countryId.equalsIgnoreCase("null")) {
                            country = "";
                        } else {
                            country = countryId;
                        }
                        String gender = "" + response.body().getLoginInfo().getLoginUserDetails().getGender();
                        if (gender == null || gender.equalsIgnoreCase("null")) {
                            gender = "";
                        }
                        String dob = "" + response.body().getLoginInfo().getLoginUserDetails().getDob();
                        if (dob == null || dob.equalsIgnoreCase("null")) {
                            dob = "";
                        }
                        String avatar = "" + response.body().getLoginInfo().getLoginUserDetails().getAvatar();
                        if (avatar == null || avatar.equalsIgnoreCase("null")) {
                            avatar = "";
                        }

                        editor.putString("userImg",avatar);
                        editor.apply();

                        Log.e("fullname",""+sharedPreferences.getString("username",""));

                        // Only a non-blank number gets the full international form. For example,
                        // code "44" with number "7000000000" gives "+447000000000". Otherwise the
                        // value stays empty.
                        String fullMobilePhone = "";
                        if (mobileNo != null && !mobileNo.trim().isEmpty()) {
                            fullMobilePhone = "+" + mobileCountryCode + mobileNo;
                        }


                        String tokenType = "" + response.body().getLoginInfo().getLoginTokenDetails().getTokenType();
                        String accessToken = "" + response.body().getLoginInfo().getLoginTokenDetails().getAccessToken();
                        String refreshToken = "" + response.body().getLoginInfo().getLoginTokenDetails().getRefreshToken();
                        String userRegStatus = response.body().getLoginInfo().getLoginUserDetails().getUserRegStatus();
                        String proStatus = "" + response.body().getLoginInfo().getLoginUserDetails().getProfileStatus();
                        // An account pending verification is not stored yet. Its token, profile
                        // and the typed password go into the Constants V_* and TEMP_* fields for
                        // ActivityVerification, and this screen closes.
                        if (response.body().getLoginInfo().getLoginUserDetails().getUserRegStatus().equalsIgnoreCase("Pending Verification")) {
                            Constants.TEMP_TOKEN = tokenType + " " + accessToken;
                            Constants.TEMP_REFRESH_TOKEN = refreshToken;

                            Constants.V_TOKEN = tokenType + " " + accessToken;
                            Constants.V_STATUS = userRegStatus;
                            Constants.V_PROSTATUS = proStatus;
                            Constants.V_REF_TOKEN = refreshToken;
                            Constants.V_USER_ID = userId;
                            Constants.V_FNAME = fName;
                            Constants.V_LNAME = lName;
                            Constants.V_EMAIL = email;
                            Constants.V_PASSWORD = password;
                            Constants.V_DOB = dob;
                            Constants.V_COUNTRY = country;
                            Constants.V_GENDER = gender;
                            Constants.V_IMAGE = avatar;
                            Constants.V_SUB_STATUS = sub_status;
                            Constants.ISAI_SUBSCRIPTION_STATUS = aiSubscriptionStatus;
                            Constants.V_BRANCH_ID = branchID;

                            Intent intent = new Intent(mContext, ActivityVerification.class);
                            intent.putExtra("emailAddress", email);
                            // If an ActivityVerification instance already exists in the task,
                            // CLEAR_TOP removes the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {

                            // getTokan decides between two cases. A first login inserts both the
                            // token row and the profile row. A repeat login updates only the token
                            // and leaves the stored profile as it was. The refresh token is saved
                            // through Utils either way.
                            Constants.strAuth = databaseHelper.getTokan();
                            if (Constants.strAuth.isEmpty()) {
                                databaseHelper.insertTokan(tokenType + " " + accessToken, userRegStatus, proStatus, refreshToken);
                                databaseHelper.insertLoginData(userId, fName, lName, email, "", dob, country, gender, avatar, sub_status, mobileNo, branchID);
                                Utils.setRefreshToken(mActivity, refreshToken);
                            } else {
                                databaseHelper.updateTokan(tokenType + " " + accessToken, userRegStatus, proStatus, refreshToken);
                                Utils.setRefreshToken(mActivity, refreshToken);
                            }
                            // Analytics run after the token is stored. Branch gets the user ID and
                            // an "Email" login event, CleverTap gets the profile and event 1003,
                            // and the Firebase user type depends on whether sub_status is
                            // "Active".
                            branchUtils.setBranchUserLogin(branchID);
                            branchUtils.logBranchEventLogin("Email", mobileNo, email);
                            cleverTapUtils.setUserProfile(fullName, Utils.getDeveloperID(mContext), email, fullMobilePhone, "", avatar, operator);
                            cleverTapUtils.pushEvent(1003);
                            if (sub_status.equalsIgnoreCase("Active")) {
                                Utils.setFirebaseUserType(mFirebaseAnalytics, "subscribed_user");
                            } else {
                                Utils.setFirebaseUserType(mFirebaseAnalytics, "non_subscribed_user");
                            }
                            // Re-read so Constants.strAuth holds the token just written.
                            Constants.strAuth = databaseHelper.getTokan();
                            // Routing waits 2000 ms. This path never calls hideProgress, so the
                            // indicator stays up until onDestroy, which runs once loginSuccess
                            // finishes the activity.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This method will be executed once the timer is over
                                    updateCleverTapId();
                                    loginSuccess(proStatus, sub_status);
                                }
                            }, 2000);

                        }
                    } else {
                        // A 2xx reply whose status is not "true" shows the server's message.
                        hideProgress();
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideProgress();
                    try {
                        // A non-2xx error body is parsed as JSON and its "message" is shown. If
                        // the body is not JSON or lacks that key, the exception's message is shown
                        // instead.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResp> call, Throwable t) {
                // Network or conversion failures hide progress and toast the throwable's localized
                // message.
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Opens content that was pending before login, as described by the Constants CONTENT_* and
     * PROGRAM_TYPE fields, then clears those fields and closes this screen. The values are copied
     * to locals first, so the clearing below does not affect what is passed on.
     */
    private void navigateToActivity() {
        String catType = Constants.CONTENT_TYPE;
        String catId = Constants.CONTENT_ID;
        String proId = Constants.CONTENT_PRO_ID;
        String mdpId = Constants.CONTENT_MDP_ID;
        String programType = Constants.PROGRAM_TYPE;
        String contentDietPdf = Constants.CONTENT_DIET_PDF;
        String contentPricing = Constants.CONTENT_PRICING;
        String contentProgramType = Constants.CONTENT_PROGRAM_TYPE;
        int contentProgramDuration = Constants.CONTENT_PROGRAM_DURATION;
        String contentProgramSubcategory = Constants.CONTENT_PROGRAM_SUBCATEGORY;

        // An unknown or empty type opens nothing and goes straight to the clearing.
        // "diet_programs" starts an asynchronous fetch that opens ActivityDietPlan only if plans
        // exist.
        switch (catType) {
            case "exercise":
                Intent intent = new Intent(this, ActivityExerciseDtls.class);
                intent.putExtra("catId", catId);
                startActivity(intent);
                break;

            case "yoga":
                Intent intent1 = new Intent(this, ActivityYogaDtls.class);
                intent1.putExtra("catId", catId);
                startActivity(intent1);
                break;

            case "yoga_search":
            case "exercise_search":
            case "programs_search":
                Intent intent4 = new Intent(this, ActivitySearchResult.class);
                intent4.putExtra("catId", catId);
                startActivity(intent4);
                break;
            case "diet_programs":
                getDietPlanImages(catId, mdpId, contentDietPdf, contentPricing, contentProgramType, contentProgramDuration, contentProgramSubcategory);
                break;
            case "programs":
                // A program of type "SDP" (case-insensitive) goes to the day-details screen with
                // pricing and the diet PDF. All other programs go to the overview with catId only.
                if (programType.equalsIgnoreCase("SDP")) {
                    Intent intentSdp = new Intent(mContext, ActivityProgramSDPDayDtls.class);
                    intentSdp.putExtra("catId", catId);
                    intentSdp.putExtra("proId", proId);
                    intentSdp.putExtra("diet_pdf", contentDietPdf);
                    intentSdp.putExtra("pricingType", contentPricing);
                    startActivity(intentSdp);
                } else {
                    Intent intentMcp = new Intent(mContext, ActivityProgramOverview.class);
                    intentMcp.putExtra("catId", catId);
                    startActivity(intentMcp);
                }
                break;
        }
        // Seven fields are reset. CONTENT_PROGRAM_TYPE, CONTENT_PROGRAM_DURATION and
        // CONTENT_PROGRAM_SUBCATEGORY keep their values.
        Constants.CONTENT_TYPE = "";
        Constants.CONTENT_ID = "";
        Constants.CONTENT_PRO_ID = "";
        Constants.PROGRAM_TYPE = "";
        Constants.CONTENT_PRICING = "";
        Constants.CONTENT_DIET_PDF = "";
        Constants.CONTENT_MDP_ID = "";
        // finish runs right away, even while a diet-plan request started above is still in flight.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress indicator that a request left showing, for example on the success
        // paths that finish without calling hideProgress.
        super.onDestroy();
        hideProgress();
    }

    /*----------------------------G+ Sign in ------------------------------*/
    private void gPlusSignIn() {
        // Uses the client built in onCreate, so the result carries the server auth code and ID
        // token requested there. The result returns to onActivityResult with RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results are handled here, and every other request code goes to Facebook's
        // callbackManager.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGPlusSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // This check is independent of the one above, so an Account Kit result also reaches
        // callbackManager first, unless its code equals RC_SIGN_IN.
        if (requestCode == Constants.FACEBOOK_ACCOUNTKIT_APP_REQUEST_MOBILE) {
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            String toastMessage;
            // An error shows a toast, and a cancelled flow does nothing. Otherwise accountKitLogin
            // fetches the account with this activity as its listener; that listener's callback,
            // OnAccountKitResult, is implemented below.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();

                Toast.makeText(mContext, "Login failed " + loginResult.getError(), Toast.LENGTH_SHORT).show();
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {

                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();

                } else {

                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }

                accountKitLogin.getAccountKitResult(mContext, accountKitResultListener);
            }
        }
    }

    private void handleGPlusSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled. That case is
            // mapped to a null account, for which updateGPlusUI does nothing.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully, show authenticated UI.
            updateGPlusUI(account);
        } catch (ApiException e) {
            updateGPlusUI(null);
        }
    }

    private void updateGPlusUI(GoogleSignInAccount account) {
        // Only a non-null account goes on. The server auth code, stringified, is what
        // regSocialUser receives as the Google token, with an empty mobile number.
        if (account != null) {
            String personId = "" + account.getId();
            String personName = "" + account.getDisplayName();
            String first_name = "" + account.getGivenName();
            String last_name = "" + account.getFamilyName();
            String email_add = "" + account.getEmail();
            String access_token = "" + account.getServerAuthCode();
            String personPhoto = "" + account.getPhotoUrl();
            regSocialUser(personId, first_name, last_name, email_add, "", "google", access_token);
        }
    }

    /**
     * Asks the backend to sign in this social account. A status "true" reply with registration
     * info stores the session as getLogin does and routes through loginSuccess. Any other 2xx
     * reply sends the provider's id, names, email and provider name to ActivitySocialReg to finish
     * sign-up, and this screen closes.
     */
    private void regSocialUser(String id, String firstName, String lastName, String email, String mobile, final String provider, final String accessToken) {
        showProgress(mContext);
        String contentProvider;
        // Any provider other than "google" (case-insensitive) is labelled "Facebook" for the
        // Branch login event.
        if (provider.equalsIgnoreCase("google")) {
            contentProvider = "Google";
        } else {
            contentProvider = "Facebook";
        }
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        // The Android ID fills two parameters. It is sent together with
        // Utils.getAndroidGoogleAdversity, the platform and the stored developer ID.
        Call<RegResp> call = service.getRegCheckSocialUser(firstName, lastName, mobile, "", email, accessToken,
                provider, id, Utils.getAndroidId(mContext), Utils.getAndroidId(mContext), Utils.getAndroidGoogleAdversity(mContext), "android",
                Utils.getDeveloperID(mContext));
        call.enqueue(new Callback<RegResp>() {
            @Override
            public void onResponse(Call<RegResp> call, Response<RegResp> response) {
                // Progress is hidden as soon as any reply arrives, before the outcome is examined.
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getRegInfo() != null) {

                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                        String tokenType = "" + response.body().getRegInfo().getRegTokenData().getTokenType();
                        String userRegStatus = "" + response.body().getRegInfo().getRegUserDetails().getUserRegStatus();
                        String profileStatus = "" + response.body().getRegInfo().getRegUserDetails().getProfileStatus();
                        String userId = "" + response.body().getRegInfo().getRegUserDetails().getId();
                        String first_name = "" + response.body().getRegInfo().getRegUserDetails().getFirstName();
                        String last_name = "" + response.body().getRegInfo().getRegUserDetails().getLastName();
                        String email_add = "" + response.body().getRegInfo().getRegUserDetails().getEmail();
                        String sub_status = "" + response.body().getRegInfo().getRegUserDetails().getSubscriptionStatus();
                        Log.e("aiSubscriptionStatus","socialuser"+response.body().getRegInfo().getRegUserDetails().isAiSubscriptionStatus());
                        String countryId = "" + response.body().getRegInfo().getRegUserDetails().getCountryId();
                        String mobileNo = "" + response.body().getRegInfo().getRegUserDetails().getMobileNumber();
                        // Unlike getLogin, mobileNo is concatenated here, so a null becomes "null"
                        // and is turned into an empty string.
                        if (mobileNo.equalsIgnoreCase("null")) {
                            mobileNo = "";
                        }
                        String mobileCountryCode = response.body().getRegInfo().getRegUserDetails().getMobileNumberCountryCode();
                        String branchID = response.body().getRegInfo().getRegUserDetails().getBranchId();
                        String fullName=first_name+" "+last_name;
                        // This editor stores username and userImg but not aiStatus. That flag is
                        // written only if the delayed updateCleverTapId succeeds.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("username",fullName);
                        Utils.setDeveloperID(mContext, branchID);

                        String country;
                        if (countryId == null || countryId.equalsIgnoreCase("null")) {
                            country = "";
                        } else {
                            country = countryId;
                        }
                        String gender = "" + response.body().getRegInfo().getRegUserDetails().getGender();
                        if (gender == null || gender.equalsIgnoreCase("null")) {
                            gender = "";
                        }
                        String dob = "" + response.body().getRegInfo().getRegUserDetails().getDob();
                        if (dob == null || dob.equalsIgnoreCase("null")) {
                            dob = "";
                        }
                        String avatar = "" + response.body().getRegInfo().getRegUserDetails().getAvatar();
                        if (avatar == null || avatar.equalsIgnoreCase("null")) {
                            avatar = "";
                        }

                        String fullMobilePhone = "";
                        if (mobileNo != null && !mobileNo.trim().isEmpty()) {
                            fullMobilePhone = "+" + mobileCountryCode + mobileNo;
                        }

                        editor.putString("userImg",avatar);
                        editor.apply();

                        String accessTokens = "" + response.body().getRegInfo().getRegTokenData().getAccessToken();
                        String refreshTokens = "" + response.body().getRegInfo().getRegTokenData().getRefreshToken();
                        String proStatus = "" + response.body().getRegInfo().getRegUserDetails().getProfileStatus();
                        Constants.strAuth = databaseHelper.getTokan();
                        // Same first-login versus repeat-login split as in getLogin: insert token
                        // and profile, or update the token only.
                        if (Constants.strAuth.isEmpty()) {
                            databaseHelper.insertTokan(tokenType + " " + accessTokens, userRegStatus, proStatus, refreshTokens);
                            databaseHelper.insertLoginData(userId, first_name, last_name, email_add, "", dob, country, gender, avatar, sub_status, mobileNo, branchID);
                            Utils.setRefreshToken(mActivity, refreshTokens);
                        } else {
                            databaseHelper.updateTokan(tokenType + " " + accessTokens, userRegStatus, proStatus, refreshTokens);
                            Utils.setRefreshToken(mActivity, refreshTokens);
                        }
                        Constants.strAuth = databaseHelper.getTokan();
                        branchUtils.setBranchUserLogin(branchID);
                        branchUtils.logBranchEventLogin(contentProvider, mobileNo, email_add);
                        cleverTapUtils.setUserProfile(fullName, Utils.getDeveloperID(mContext), email_add, fullMobilePhone, "", avatar, "");
                        cleverTapUtils.pushEvent(1003);
                        if (sub_status.equalsIgnoreCase("Active")) {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "subscribed_user");
                        } else {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "non_subscribed_user");
                        }
                        // Here only the CleverTap ID update is delayed, by 1000 ms, while
                        // loginSuccess runs immediately.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                updateCleverTapId();
                            }
                        }, 1000);
                        loginSuccess(proStatus, sub_status);
                    } else {
                        // Reached when status is not "true" or registration info is missing. The
                        // values forwarded are the provider's own, not the server's.
                        Intent intentNext = new Intent(mContext, ActivitySocialReg.class);
                        intentNext.putExtra("id", id);
                        intentNext.putExtra("first_name", firstName);
                        intentNext.putExtra("last_name", lastName);
                        intentNext.putExtra("email", email);
                        intentNext.putExtra("provider", provider);
                        startActivity(intentNext);
                        finish();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows a dialog asking for an email. Send validates it with the same rules as the login form
     * and, when online, calls forgotPass with the dialog so a successful request can close it.
     */
    private void forgotPassword() {
        final Dialog mDialog = new Dialog(mContext);
        mDialog.setTitle("Forgot password?");
        mDialog.setContentView(R.layout.dialog_forgot_pass);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // The width is the full screen width in pixels (multiplier 1), and gravity centres the
        // dialog.
        int customWidth = (int) (displaymetrics.widthPixels * 1f);

        wlp.width = customWidth;

        window.setAttributes(wlp);

        // These views come from the dialog's layout. They hide the activity fields of the same
        // names, so errors appear inside the dialog.
        final TextInputLayout tilEmailAdd = (TextInputLayout) mDialog.findViewById(R.id.tilEmailAdd);
        final EditText etEmailAdd = (EditText) mDialog.findViewById(R.id.etEmailAdd);
        final TextView tvSend = (TextView) mDialog.findViewById(R.id.tvSend);
        final TextView tvCancel = (TextView) mDialog.findViewById(R.id.tvCancel);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmailAdd.getText().toString();
                if (email.isEmpty()) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter email address");
                    return;
                } else if (!email.matches(emailPattern)) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter valid email address");
                    return;
                } else {
                    tilEmailAdd.setErrorEnabled(false);
                }
                if (isOnline(mContext)) {
                    forgotPass(email, mDialog);
                } else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Cancelling, which setCancelable allows, also dismisses the dialog.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });

        mDialog.show();

    }

    /**
     * A status "true" reply closes the dialog and opens ActivityVerifyEmailForgot with the email.
     * Any other outcome leaves the dialog open and shows a toast, so the user can try again.
     */
    private void forgotPass(final String email, final Dialog mDialog) {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        Call<ForgotPassResp> call = service.getForgotPassword(email);
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")) {
                        mDialog.dismiss();
                        Intent intent = new Intent(mContext, ActivityVerifyEmailForgot.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Final routing shared by every login path. A proStatus of "null" becomes profile status -1,
     * and any other value is parsed as an integer. Subscription and profile status are stored on
     * MyApplication, and programs are flagged as changed.
     */
    private void loginSuccess(String proStatus, String subscriptionStatus) {
        Constants.TRANSACTION_SUCCESS_ONBACKPRESSED = true;
        int profileStatus = -1;
        if (!proStatus.equals("null")) {
            profileStatus = Integer.parseInt(proStatus);
        }
        ((MyApplication) getApplication()).setSubscriptionStatus(subscriptionStatus);

        ((MyApplication) getApplication()).setProfileStatus(profileStatus);
        ((MyApplication) getApplication()).setProgramStatusChanged(true);

        // Checks run in this order. A pending free-subscription request returns result code 111
        // with freeUpcId. Otherwise a subscription that is not "Active" goes to
        // ActivitySubscriptionPlans, unless the pending content is "Free". Otherwise repeat users
        // resume pending content and others get a fresh ActivityHome task. For example, status
        // "Expired" with pricing "" opens the plans screen.
        if (!freeUserSubsId.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("freeUpcId", freeUserSubsId);
            setResult(111, intent);
            finish();
        } else if (!subscriptionStatus.equals("Active") && !Constants.CONTENT_PRICING.equalsIgnoreCase("Free")) {
            // CONTENT_PRICING is cleared before leaving for the plans screen.
            Constants.CONTENT_PRICING = "";
            Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
            intent.putExtra("FromActivity", "registration");
            if (planType.equalsIgnoreCase("purchase")) {
                intent.putExtra("proId", proId);
                intent.putExtra("plan_type", "purchase");
            }
            startActivity(intent);
            finish();
        } else {
            if (Utils.repeatUser(mContext)) {
                navigateToActivity();
            } else {
                Intent intent = new Intent(mContext, ActivityHome.class);
                // CLEAR_TASK together with NEW_TASK replaces the whole task, so Back from home
                // does not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Exchanges the Account Kit token, uID and usrLo with the backend. Only a status "true" reply
     * with data stores the session and routes through loginSuccess. A 2xx reply without these only
     * hides progress.
     */
    @Override
    public void OnAccountKitResult(String mobPhone, String uID, String usrLo, String token) {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        Call<AccountKitLoginResp> call = service.getAccountKitLoginUser(token, uID, usrLo);
        call.enqueue(new Callback<AccountKitLoginResp>() {
            @Override
            public void onResponse(Call<AccountKitLoginResp> call, Response<AccountKitLoginResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getData() != null) {
                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                        String tokenType = "" + response.body().getData().getTokenDetails().getTokenType();
                        String userRegStatus = "" + response.body().getData().getUserDetails().getUserRegStatus();
                        String profileStatus = "" + response.body().getData().getUserDetails().getProfileStatus();
                        String userId = "" + response.body().getData().getUserDetails().getId();
                        String first_name = "" + response.body().getData().getUserDetails().getFirstName();
                        String last_name = "" + response.body().getData().getUserDetails().getLastName();
                        String email_add = "" + response.body().getData().getUserDetails().getEmail();
                        String sub_status = "" + response.body().getData().getUserDetails().getSubscriptionStatus();
                        Log.e("aiSubscriptionStatus","acocuntkit"+response.body().getData().getUserDetails().isAiSubscriptionStatus());
                        String countryId = "" + response.body().getData().getUserDetails().getCountryId();

                        String country;
                        if (countryId == null || countryId.equalsIgnoreCase("null")) {
                            country = "";
                        } else {
                            country = countryId;
                        }
                        String gender = "" + response.body().getData().getUserDetails().getGender();
                        if (gender == null || gender.equalsIgnoreCase("null")) {
                            gender = "";
                        }
                        String dob = "" + response.body().getData().getUserDetails().getDob();
                        if (dob == null || dob.equalsIgnoreCase("null")) {
                            dob = "";
                        }
                        String avatar = "" + response.body().getData().getUserDetails().getAvatar();
                        if (avatar == null || avatar.equalsIgnoreCase("null")) {
                            avatar = "";
                        }

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The name is stored without a space, so first name "A" and last name "B"
                        // become "AB", unlike the other login paths.
                        editor.putString("username",first_name+last_name);
                        editor.putString("userImg",avatar);

                        editor.apply();

                        String accessTokens = "" + response.body().getData().getTokenDetails().getAccessToken();
                        String refreshTokens = "" + response.body().getData().getTokenDetails().getRefreshToken();
                        String proStatus = "" + response.body().getData().getUserDetails().getProfileStatus();
                        Constants.strAuth = databaseHelper.getTokan();
                        // Here the refresh token is saved before the database write. A first login
                        // stores an empty mobile number and branch ID in the profile row.
                        if (Constants.strAuth.isEmpty()) {
                            Utils.setRefreshToken(mActivity, refreshTokens);
                            databaseHelper.insertTokan(tokenType + " " + accessTokens, userRegStatus, proStatus, refreshTokens);
                            databaseHelper.insertLoginData(userId, first_name, last_name, email_add, "", dob, country, gender, avatar, sub_status, "", "");
                        } else {
                            Utils.setRefreshToken(mActivity, refreshTokens);
                            databaseHelper.updateTokan(tokenType + " " + accessTokens, userRegStatus, proStatus, refreshTokens);
                        }
                        Constants.strAuth = databaseHelper.getTokan();
                        loginSuccess(proStatus, sub_status);

                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountKitLoginResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches veg and non-veg diet plan URLs for a category and plan ID and keeps them in
     * Constants.vegUrl and Constants.nonVegUrl. ActivityDietPlan opens only if at least one URL is
     * non-empty, with the other arguments and the reply's title and day as extras.
     */
    private void getDietPlanImages(final String catId, final String mdpId, final String diet_pdf, final String pricingType, final String programType, final int programDuration, final String programSubCategory) {
        showProgress(mContext);
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        Call<DietPlanImageResp> call = service.getDietPlans(catId, mdpId);
        call.enqueue(new Callback<DietPlanImageResp>() {
            @Override
            public void onResponse(Call<DietPlanImageResp> call, Response<DietPlanImageResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getDietPlanData() != null) {
                        Constants.vegUrl = response.body().getDietPlanData().getDietPlanVeg();
                        // A null URL is normalised to an empty string, so the isEmpty check below
                        // can treat both plans the same way.
                        if (Constants.vegUrl == null) {
                            Constants.vegUrl = "";
                        }
                        Constants.nonVegUrl = response.body().getDietPlanData().getDietPlanNonVeg();
                        if (Constants.nonVegUrl == null) {
                            Constants.nonVegUrl = "";
                        }
                        if (Constants.vegUrl.isEmpty() && Constants.nonVegUrl.isEmpty()) {
                            Toast.makeText(mContext, "No diet plan available for this day", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intentDietPln = new Intent(mContext, ActivityDietPlan.class);
                            intentDietPln.putExtra("catId", catId);
                            intentDietPln.putExtra("diet_pdf", diet_pdf);
                            intentDietPln.putExtra("pricingType", pricingType);
                            intentDietPln.putExtra("dietPlanTitle", response.body().getDietPlanData().getTitle());
                            intentDietPln.putExtra("dietPlanDay", "" + response.body().getDietPlanData().getDay());
                            intentDietPln.putExtra("proType", programType);
                            intentDietPln.putExtra("subCategory", programSubCategory);
                            intentDietPln.putExtra("duration", programDuration);

                            startActivity(intentDietPln);
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    logoutUser();
                } else {
                    hideProgress();
                    // Server errors (5xx) are not shown to the user
                    if (response.code() != 500 && response.code() != 501 && response.code() != 502 &&
                            response.code() != 503 && response.code() != 504) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
                // Runs after every branch, so progress is hidden whatever the outcome.
                hideProgress();
            }

            @Override
            public void onFailure(Call<DietPlanImageResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When this running activity receives a new intent, routing is run again from its
        // proStatus and subStatus extras. Each defaults to an empty string when missing or null.
        super.onNewIntent(intent);
        if (intent != null) {
            String proStatus = "";
            if (intent.hasExtra("proStatus") && intent.getStringExtra("proStatus") != null) {
                proStatus = intent.getStringExtra("proStatus");
            }
            String subStatus = "";
            if (intent.hasExtra("subStatus") && intent.getStringExtra("subStatus") != null) {
                subStatus = intent.getStringExtra("subStatus");
            }

            loginSuccess(proStatus, subStatus);
        }

    }

    /**
     * Sends the developer ID and CleverTap ID to the backend. On status "true", the reply's AI
     * flag updates the field and the "aiStatus" preference, and its subscription status replaces
     * the one on MyApplication, with null becoming "". Replies with codes 500 to 504 and network
     * failures show nothing to the user.
     */
    private void updateCleverTapId() {
        RestCallInterface service = retrofit.create(RestCallInterface.class);
        Call<DefaultResp> call = service.updateCleverTapID(Utils.getDeveloperID(mContext),
                CleverTapUtils.getCleverTapID(mContext));
        call.enqueue(new Callback<DefaultResp>() {
            @Override
            public void onResponse(Call<DefaultResp> call, Response<DefaultResp> response) {
                if (response.isSuccessful()) {
                    // Only a status "true" body changes state; any other 2xx reply is ignored.
                    if (response.body().getStatus().toString().equals("true")) {
                        // Updated CleverTap ID
                        aiSubscriptionStatus=response.body().isAiSubscriptionStatus();
                        Log.e("aiSubscriptionStatus","ctupdate"+aiSubscriptionStatus);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("aiStatus",aiSubscriptionStatus);
                        editor.apply();
                        String subStatus = response.body().getSubscriptionStatus();
                        if (subStatus == null)
                            subStatus = "";
                        ((MyApplication) ((Activity) mContext).getApplication()).setSubscriptionStatus(subStatus);
                    }
                } else if (response.code() != 500 && response.code() != 501 && response.code() != 502 &&
                        response.code() != 503 && response.code() != 504) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
