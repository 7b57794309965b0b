/*
 * Collects a dialing code and mobile number, validates them and asks the backend to send an OTP,
 * then opens the verification screen with the number, code and verification purpose. Creation
 * reads intent extras, builds a bottom-sheet country picker backed by an adapter, and loads the
 * country list asynchronously; the first loaded entry becomes the default code. When the WhatsApp
 * intent flag is set, sending the OTP also fires an encrypted opt-in request, and a successful
 * opt-in chains into an encrypted send-message request that sets a shared-preferences flag. The
 * countryCode and mobileNumber fields are shared between the picker callback, sendOTP and the
 * listener that starts the next screen.
 */
package com.quarirex.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarirex.android.adapter.AdapterCountryCode;
import com.quarirex.android.models.login.CountryCode;
import com.quarirex.android.retrofit_utils.AES;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RetrofitAPI;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.whatsappapi.SuccessRespoList;
import com.quarirex.android.whatsappapi.WhatsAppRespoModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as click handler, country-picker selection listener and Google API client callback target;
 * the three connection callbacks have empty bodies.
 */
public class ActivityMobileLogin extends BaseActivity implements View.OnClickListener, AdapterCountryCode.CountryCodeSelectionListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final String TAG = "ActivityMobileLoginT";
    private Context mContext;
    private ImageView imgBack;
    private TextView buttonSendOTP;
    private TextView tvTitle,editTextCountryCode;
    private ActivityMobileController activityMobileController;
    private Spinner spinnerCountryCode;
    private List<CountryCode> countryList = new ArrayList<>();
    /**
     * Default dialing code until the country list loads or the user picks one; a successful
     * non-empty load replaces it with the first entry.
     */
    private int countryCode = 91;
    /**
     * Set only after sendOTP validates and parses the input, then read by the OTP success listener
     * when building the next intent.
     */
    private long mobileNumber = 0;
    private String countryName = "";
    private EditText editTextMobileNumber;
    private BottomSheetDialog dialogCountryCode;
    private RecyclerView recyclerCountries;
    private AdapterCountryCode adapterCountryCode;
    private EditText editTextSearch;
    private ImageView imgCloseDialog;
    private final int REQ_CODE_SMS_PERMISSION = 123;
    private Retrofit retrofit;
    /**
     * Passed unchanged to the verification screen; replaced by the "verificationFor" intent extra
     * when it is present and non-null.
     */
    private String verificationFor = "verificationForLogin";
    /**
     * Click and selection use separate timestamps, so tapping the picker open does not block
     * choosing a country right after.
     */
    private long mLastClickTime = 0;
    private long mLastSelectTime = 0;
    private GoogleApiClient apiClient;
/**
 * Request code for the phone-number hint picker, matched in onActivityResult.
 */
private final int RESOLVE_HINT = 111;
    private RetrofitAPI retrofitAPI;
    private SharedPreferences sharedPreferences;
    private boolean isWhatsAppNotify = false;
    /**
     * Read from the "isWhatsAppNotify" intent extra, default false; when true, sendOTP also starts
     * the opt-in request.
     */
    private boolean isWhatsAppCheck = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        // Order matters: init builds the views, controller and picker adapter that getIntentData
        // and getCountryList write into.
        init();
        getIntentData();
        initData();
    }

    private void init() {
        mContext = this;
        // This Retrofit instance serves the OTP and country-list controller; the WhatsApp calls
        // use a separate instance built below.
        retrofit = RetrofitUtils.getRetrofit(mContext);
        activityMobileController = new ActivityMobileController(retrofit);

        editTextCountryCode = findViewById(R.id.textViewCountryCode);
        editTextMobileNumber = findViewById(R.id.editTextMobileNumber);
        imgBack = findViewById(R.id.imgBack);
        buttonSendOTP = findViewById(R.id.buttonSendOTP);
        spinnerCountryCode = findViewById(R.id.spinnerCountryCode);
        tvTitle = findViewById(R.id.tvTitle);
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        editTextCountryCode.setOnClickListener(this);
        buttonSendOTP.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // The dialog creates the adapter, so it must exist before the country list loads;
        // otherwise onCallCompleted would skip both the adapter update and the default code.
        createCountryCodeDialog();

        // Lenient Gson accepts loosely formed JSON in the WhatsApp responses instead of failing
        // the parse.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // Same base URL as the rest of the API with "whatsapp/" appended, so every RetrofitAPI
        // path resolves under that segment.
        retrofitAPI = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url) + "whatsapp/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RetrofitAPI.class);

        // enableAutoManage ties connect and disconnect of the client to this activity's lifecycle
        // and routes unresolved failures to onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

    }

    private void getIntentData() {
        // Both checks are needed so an extra present with a null value leaves the layout's title
        // in place.
        if (getIntent().hasExtra("screenTitle") && getIntent().getStringExtra("screenTitle")!=null) {
            tvTitle.setText(getIntent().getStringExtra("screenTitle"));
        }
        if(getIntent().hasExtra("verificationFor") && getIntent().getStringExtra("verificationFor")!=null)
        {
            verificationFor = getIntent().getStringExtra("verificationFor");
        }
        isWhatsAppCheck =  getIntent().getBooleanExtra("isWhatsAppNotify",false);
        Log.e("isWhatsAppCheck", "mobielogin1"+isWhatsAppCheck);
    }

    private void initData() {
        editTextMobileNumber.setText("");
        // The adapter receives the loaded list later through setCountryList, not through this
        // field.
        countryList = new ArrayList<>();
        getCountryList();
    }

    private void getCountryList() {
        countryList.clear();
        activityMobileController.getCountryCodeList(new ActivityMobileController.CountryListListener() {
            @Override
            public void onPreCall() {
                showProgress(mContext);
            }

            @Override
            public void onCallCompleted(List<CountryCode> list) {
                // On success the field points at the controller's list; the default code is set
                // only when the adapter exists and the list is non-empty, e.g. a list starting
                // with code 91 shows "+91" and sets countryCode to 91. An empty list keeps the
                // previous code.
                hideProgress();
                countryList = list;
                if (adapterCountryCode != null) {
                    adapterCountryCode.setCountryList(countryList);
                    if (countryList.size() > 0) {
                        editTextCountryCode.setText("+" + countryList.get(0).getCode());
                        countryCode = countryList.get(0).getCode();
                    }
                }
            }

            @Override
            public void onCallFailed(int failureCode, String errorMessage) {
                // On failure the list stays empty, so the picker shows nothing until the screen is
                // recreated.
                hideProgress();
                showToast(mContext, "Failure: " + errorMessage);
            }
        });
    }

    /**
     * Fills the list with nine fixed entries plus twenty generated ones, codes 200 to 219 named
     * "Ireland0" to "Ireland19", then pushes it to the adapter.
     */
    private void setDemoData() {
        countryList.clear();
        CountryCode countryCodeF1 = new CountryCode(91, "India");
        CountryCode countryCodeF2 = new CountryCode(62, "Indonesia");
        CountryCode countryCodeF3 = new CountryCode(98, "Iran");
        CountryCode countryCodeF4 = new CountryCode(964, "Iraq");
        CountryCode countryCodeF5 = new CountryCode(353, "Ireland");
        CountryCode countryCodeF6 = new CountryCode(44, "Australia");
        CountryCode countryCodeF7 = new CountryCode(53, "United States");
        CountryCode countryCodeF8 = new CountryCode(87, "United Kingdom");
        CountryCode countryCodeF9 = new CountryCode(55, "Ireland");
        countryList.add(countryCodeF1);
        countryList.add(countryCodeF2);
        countryList.add(countryCodeF3);
        countryList.add(countryCodeF4);
        countryList.add(countryCodeF5);
        countryList.add(countryCodeF6);
        countryList.add(countryCodeF7);
        countryList.add(countryCodeF8);
        countryList.add(countryCodeF9);
        for (int i = 0; i < 20; i++) {
            CountryCode countryCode = new CountryCode(i + 200, "Ireland" + i);
            countryList.add(countryCode);
        }

        if (adapterCountryCode != null) {
            adapterCountryCode.setCountryList(countryList);
        }
    }

    @Override
    public void onClick(View v) {
        // ignore repeated taps within one second
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }else{
            mLastClickTime = SystemClock.elapsedRealtime();
        }
        // Dispatches by view id; the close icon and the country field share this handler because
        // both were registered with this listener.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.buttonSendOTP:
                // Exceptions from sendOTP, including those thrown by encryption in optInUser, are
                // caught here and only printed.
                try {
                    sendOTP();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.imgCloseDialog:
                if (dialogCountryCode != null) {
                    dialogCountryCode.hide();
                }
                break;
            case R.id.spinnerCountryCode:
            case R.id.textViewCountryCode:
                if (dialogCountryCode != null) {
                    if (adapterCountryCode != null) {
                        // Clearing the search text triggers the TextWatcher with an empty query,
                        // and resetting the list keeps an earlier filter from carrying into the
                        // reopened picker.
                        editTextSearch.setText("");
                        adapterCountryCode.setCountryList(countryList);
                    }
                    dialogCountryCode.show();
                }
                break;
        }
    }

    private void createCountryCodeDialog() {
        final View layoutView = getLayoutInflater().inflate(R.layout.dialog_country_codes, null);
        dialogCountryCode = new BottomSheetDialog(this);
        dialogCountryCode.setContentView(layoutView);
        // Back dismisses the sheet but a touch outside does not, so the close icon or a selection
        // is the usual way out.
        dialogCountryCode.setCanceledOnTouchOutside(false);
        dialogCountryCode.setCancelable(true);

        // expand the sheet to full height below the status bar
        final View bottomSheet = dialogCountryCode.findViewById(R.id.bottomSheetContainer);
        // The behavior is taken from the parent that BottomSheetDialog wraps around the inflated
        // layout.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) layoutView.getParent());
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = getStatusBarHeight();
        // For example a 2400 px display with a 63 px status bar gives the sheet 2337 px; when no
        // status bar height is found it takes the full display height.
        bottomSheet.getLayoutParams().height = (height - statusBarHeight);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        editTextSearch = layoutView.findViewById(R.id.editTextSearch);
        imgCloseDialog = layoutView.findViewById(R.id.imgCloseDialog);
        imgCloseDialog.setOnClickListener(this);
        recyclerCountries = layoutView.findViewById(R.id.recyclerCountries);

        recyclerCountries.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerCountries.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerCountries.setLayoutManager(mLayoutManager);
        adapterCountryCode = new AdapterCountryCode(countryList);
        adapterCountryCode.setOnCountryCodeSelectionListener(this);
        recyclerCountries.setAdapter(adapterCountryCode);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                LogUtils.LOGD(TAG, "afterTextChanged: "+query);
                // Every edit filters the adapter with the whole current text, so deleting back to
                // empty restores the full filtered result.
                adapterCountryCode.getFilter().filter(query);
            }
        });
    }

    private void sendOTP() throws Exception {
        String mobileNum = editTextMobileNumber.getText().toString();
        // Length is checked on the raw text, 5 to 20 characters inclusive: a 4-character entry
        // stops here, a 10-character entry goes on to parsing.
        if (mobileNum.isEmpty()) {
            showToast(mContext, "Please enter mobile number");
        } else if(mobileNum.length()<5 || mobileNum.length()>20) {
            showToast(mContext,"The mobile number must be between 5 and 15 digits");

        } else {
            try {
                // Long.parseLong rejects spaces and other non-digits and also values past the long
                // range, e.g. a 20-digit "99999999999999999999" throws and shows the
                // invalid-number toast; leading zeros are dropped, so "09876" becomes 9876.
                mobileNumber = Long.parseLong(mobileNum);
            } catch (NumberFormatException e) {
                showToast(mContext, "Please enter a valid mobile number");
                return;
            }
            Log.e("isWhatsAppNotify", "mobielogin"+isWhatsAppNotify);
            if(isWhatsAppCheck) {
                // This local string shadows the field: code 91 and text "9876543210" give
                // "919876543210". Long.parseLong accepts a leading '+', so the raw text may still
                // contain one; the second string strips every '+', and the opt-in call receives
                // the first while the follow-up message uses the second.
                String mobileNumber = countryCode + mobileNum;
                String number = mobileNumber.replaceAll("[+]", "");
                // The opt-in runs asynchronously and the OTP request below starts without waiting
                // for it.
                optInUser(mobileNumber, number);
            }
            // The parsed long is sent, so leading zeros typed by the user are not part of the
            // request.
            activityMobileController.sendOTP(countryCode, mobileNumber, new ActivityMobileController.MobileOtpListener() {
                @Override
                public void onPreCall() {
                    showProgress(mContext);
                }

                @Override
                public void onCallCompleted(String statusMessage) {
                    // progress is hidden in onStop once the next screen covers this one
                    hideProgress = true;
                    Log.e("oncallcomplete", "=====");
                    Intent myIntent = new Intent(ActivityMobileLogin.this, ActivityMobileNumberVerification.class);
                    // Stored as long and int extras, so the receiving screen must read them with
                    // the matching typed getters.
                    myIntent.putExtra("mobileNumber", mobileNumber);
                    myIntent.putExtra("countryCode", countryCode);
                    myIntent.putExtra("verificationFor", verificationFor);
                    startActivity(myIntent);
                }

                @Override
                public void onCallFailed(int failureCode, String errorMessage) {
                    // No screen replaces this one on failure, so progress is hidden at once rather
                    // than in onStop.
                    hideProgress();
                    showToast(mContext, errorMessage);
                }
            });
        }
    }

    private void optInUser(String mobile,String number) throws Exception {
        // The whole query string, credentials and phone number included, is encrypted with
        // AES.encrypt and posted with the sender id as a separate argument.
        String url = "method=OPT_IN&format=json&password=YOUR_PASSWORD&phone_number="+mobile+"&v=1.1&auth_scheme=plain&channel=WHATSAPP";
       String encodeMsg = AES.encrypt(url);
      Call<WhatsAppRespoModel> call =  retrofitAPI.postMobileNo("YOUR_USER_ID",encodeMsg);
      call.enqueue(new Callback<WhatsAppRespoModel>() {
          @Override
          public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
              if(response.isSuccessful()&& response.body()!=null)
              {
                  WhatsAppRespoModel whatsAppRespoModel = response.body();
                  // On a success status only the first entry of the success list is shown, then
                  // the notification request is chained with the '+'-free number.
                  if(whatsAppRespoModel.getStatusRespoModel().getStatus().equalsIgnoreCase("success"))
                  {
                      SuccessRespoList details = whatsAppRespoModel.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                      Toast.makeText(mContext, ""+details.getDetails(), Toast.LENGTH_SHORT).show();
                      try {
                          sendNotification("YOUR_USER_ID",number);
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  } else {
                      // A non-success status shows its details; a non-2xx response or empty body
                      // shows nothing.
                      String details = whatsAppRespoModel.getStatusRespoModel().getDetails();
                      Toast.makeText(mContext, ""+details, Toast.LENGTH_SHORT).show();
                      }
              }
          }

          @Override
          public void onFailure(Call<WhatsAppRespoModel> call, Throwable t) {
              // Network failures are only logged, so the user sees no result of the opt-in.
              Log.e("optInUser", "onFailure"+t.getMessage());
          }
      });
    }

    private void sendNotification(String senderId ,String number) throws Exception {
        // A fixed, already URL-encoded message body with template and footer parameters is
        // appended to the recipient; the complete string is encrypted before sending.
        String url1 = "password=YOUR_PASSWORD&send_to="+number+"&v=1.1&format=json&msg_type=TEXT&method=SENDMESSAGE&msg="+"It%27s+never+too+late+to+start+your+%2Afitness+journey%21%2A+%F0%9F%A5%B3%F0%9F%92%AA%F0%9F%8F%BC%0A%0AInvest+in+your+health+the+right+way.+Subscribe+now+to+get+an+additional+%2A5%25+OFF%2A+by+using+the+code+%2A%27SSNY5%27%2A.%0A%0A%E2%9C%85+70%2B+Goal-based+Programs+%0A%E2%9C%85+Multiple+Fat+Loss+Programs%0A%E2%9C%85+Daily+Diet+Plans+%0A%E2%9C%85+Track+Posture+with+Camera%0A%E2%9C%85+Calorie+Count+%26+Get+Scores+%0A%0AUse+your+%2A3+Free+Trials%2A%3A+https%3A%2F%2Fapp.example%2Ftrial%0A%0ATeam+Demo+Trainer"+"&isTemplate=true&footer="+"Swasth+Raho%2C+Mast+Raho%21";
         String url1Encode = AES.encrypt(url1);

            retrofitAPI.sendNotification(senderId, url1Encode).enqueue(new Callback<WhatsAppRespoModel>() {
                @Override
                public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
                    Log.e("sendNotification", "onResponse"+response.code());
                    // Logs the code and status before the success check, so error bodies are
                    // logged too.
                    if (response.body() != null) {
                        Log.e("sendNotification", "onResponse"+response.body().getStatusRespoModel().toString());
                    }

                    if (response.isSuccessful() && response.body() != null) {
                        WhatsAppRespoModel whatsAppRespoModel = response.body();
                        if (whatsAppRespoModel.getStatusRespoModel().getStatus().equalsIgnoreCase("success")) {
                            Log.e("success", "sendNotification");
                            if(!whatsAppRespoModel.getStatusRespoModel().getDetails().isEmpty()){
                                SuccessRespoList details = whatsAppRespoModel.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                            }
                            // The "whatsappNotify" preference is set only when the status reads
                            // "success"; apply writes it to disk asynchronously.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("whatsappNotify", true);
                            editor.apply();
                        } else {
                            String details = whatsAppRespoModel.getStatusRespoModel().getDetails();
                            Toast.makeText(mContext, "" + details, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<WhatsAppRespoModel> call, Throwable t) {
                    Log.e("optInUser", "onFailure" + t.getMessage());

                }
            });
    }

    private void showToast(Context context, String message) {
        // A null context skips the toast instead of failing.
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCountryCodeSelected(int countryCodeSelected, String name) {
        // Same one-second debounce as onClick, kept on its own timestamp.
        if(SystemClock.elapsedRealtime() - mLastSelectTime < 1000){
            return;
        }else{
            mLastSelectTime = SystemClock.elapsedRealtime();
        }
        // The chosen code replaces the default from the loaded list; the name is stored alongside
        // it.
        this.countryCode = countryCodeSelected;
        this.countryName = name;
        editTextCountryCode.setText("+" + countryCode);
        if (dialogCountryCode != null) {
            // Hiding keeps the dialog for reuse; it is dismissed only in onDestroy.
            dialogCountryCode.hide();
        }
    }

    private void checkPermission() {
        int smsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);

        // Requests RECEIVE_SMS only when it is not already granted; the answer arrives in
        // onRequestPermissionsResult under REQ_CODE_SMS_PERMISSION.
        if(smsPermission!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECEIVE_SMS},REQ_CODE_SMS_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CODE_SMS_PERMISSION: {
                boolean isPermissionGranted = false;
                // The permissions and results arrays are parallel; the grant counts if any
                // RECEIVE_SMS entry was granted.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.RECEIVE_SMS)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            isPermissionGranted = true;
                        }
                    }
                }

                if (!isPermissionGranted) {
                    // Rationale is true after a plain denial, so the dialog offers to ask again;
                    // after a denial with no further prompts allowed it is false and nothing is
                    // shown.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS);

                    if(showRationale)
                    {
                        displayDenyDialogSMS();
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private boolean hideProgress=false;

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set only when the OTP request succeeds; clearing it first means later stops
        // leave progress alone.
        if(hideProgress)
        {
            hideProgress = false;
            hideProgress();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // The system status bar dimension is looked up by name; an id of 0 means not found and the
        // method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (dialogCountryCode != null) {
            dialogCountryCode.dismiss();
        }
        super.onDestroy();
    }

    private void displayDenyDialogSMS() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.permission_sms_info));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {

                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int id) {

                        // OK runs checkPermission again, which shows the system prompt if the
                        // permission is still missing.
                        checkPermission();

                    }
                });

        builder.setNegativeButton(
                "Skip",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    private void displayNeverAskDialogSMS() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.permission_sms_info_never_ask));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Permit Manually",
                new DialogInterface.OnClickListener() {

                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        // Opens this app's system settings page, built from the package name,
                        // where the permission can be granted by hand.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                });

        builder.setNegativeButton(
                "Skip",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        // Asks the Credentials API, through apiClient, for a picker of the device's phone numbers;
        // the choice returns to onActivityResult under RESOLVE_HINT.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful hint result is handled; the credential id holds the chosen phone
        // number, which is only logged.
        if(requestCode == RESOLVE_HINT && resultCode == RESULT_OK) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            LogUtils.LOGD(TAG, "Mobile number: "+credential.getId());
        }
    }
}
