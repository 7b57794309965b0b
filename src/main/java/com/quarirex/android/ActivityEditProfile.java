/*
 * Loads the current profile and a country list from the server into an edit form, lets the user
 * change name, birth date, gender, height, weight and location, validates the entries and posts
 * them back. onCreate binds the views and, when online, starts two asynchronous calls: getData
 * fills the fields and locationId, and getLocations fills the location dropdown, whose selection
 * also writes locationId. Every tap goes through one debounced onClick, which opens the date
 * picker or a popup menu for each choice field, or runs field-by-field validation before
 * getUpdateProfile sends the form. A successful update passes the values to editUserProfile, sets
 * result code RESPONSE_EDIT_PROFILE and closes the screen, while a 401 from the profile calls logs
 * the user out.
 */
package com.quarirex.android;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.CountryInfo;
import com.quarirex.android.models.CountryResp;
import com.quarirex.android.models.editProfile.EditProResp;
import com.quarirex.android.models.editProfile.UpdateProResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener itself, so every tappable view routes through the single onClick
 * below and shares its debounce timer.
 */
public class ActivityEditProfile extends BaseActivity
        implements View.OnClickListener {

    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvUpdatePro;
    /**
     * Shared by the four popup helpers; each call replaces the previous menu with a new one
     * anchored to its own field.
     */
    private PopupMenu popupmenu;
    /**
     * etMaleFemale, etFeet, etInches and etKgLb get their text from popup menus and etDob from the
     * date picker; the other fields carry server values or typed input.
     */
    private EditText etFirstName, etLastName, etDob, etMaleFemale, etFeet, etInches, etWeight, etKgLb;
    private AutoCompleteTextView etLocation;
    /**
     * Country records from getLocations, in the same order as the dropdown entries; empty until
     * that call succeeds.
     */
    private ArrayList<CountryInfo> countryList;
    private TextInputLayout tilFirstName, tilLastName, tilDob, tilMaleFemale, tilFeet, tilInches, tilWeight, tilKgLb, tilLocation;
    private DatabaseHelper db;
    /**
     * Holds the date last picked; it starts at the current date and sets the picker's first
     * position before onClick moves it to the field's date.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private Retrofit retrofit;
    /**
     * Location id sent with the update: parsed from the profile in getData, replaced by index plus
     * one of a chosen country, and 0 if neither has happened.
     */
    private int locationId;
    private DatePickerDialog mDatePickerDialog;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Result code handed to setResult after a successful update.
     */
    private int RESPONSE_EDIT_PROFILE = 100;
    private String datePickerDate = "";
    private final String TAG = getClass().getSimpleName();
    private CleverTapUtils cleverTapUtils;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; starting at 0 lets the
     * first click through.
     */
    private long mLastClickTime = 0;


    /**
     * Copies the picked year, zero-based month and day into myCalendar, then shows the date in
     * etDob through updateLabel.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Formats myCalendar as day-month-year with dashes, e.g. 7 March 1990 becomes 07-03-1990;
     * onClick splits this same layout back apart, so the two must stay in step, and Locale.US
     * keeps the digits readable by Integer.valueOf.
     */
    private void updateLabel() {

        String myFormat = "dd-MM-yyyy";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDob.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_profile);

        // The activity itself serves as the context for the database helper, the Retrofit
        // instance, the analytics helper, toasts and popups.
        mContext = ActivityEditProfile.this;
        db = DatabaseHelper.getInstance(mContext);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        cleverTapUtils = new CleverTapUtils(mContext);
        countryList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // FLAG_LAYOUT_IN_SCREEN is added only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        imgBack = findViewById(R.id.imgBack);
        tvUpdatePro = findViewById(R.id.tvUpdatePro);
        tilFirstName = findViewById(R.id.tilFirstName);
        tilLastName = findViewById(R.id.tilLastName);
        tilDob = findViewById(R.id.tilDob);
        tilMaleFemale = findViewById(R.id.tilMaleFemale);
        tilFeet = findViewById(R.id.tilFeet);
        tilInches = findViewById(R.id.tilInches);
        tilWeight = findViewById(R.id.tilWeight);
        tilKgLb = findViewById(R.id.tilKgLb);
        tilLocation = findViewById(R.id.tilLocation);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etDob = findViewById(R.id.etDob);
        etMaleFemale = findViewById(R.id.etMaleFemale);
        etFeet = findViewById(R.id.etFeet);
        etInches = findViewById(R.id.etInches);
        etWeight = findViewById(R.id.etWeight);
        etKgLb = findViewById(R.id.etKgLb);
        etLocation = findViewById(R.id.etLocation);

        // Both loads start only when online; offline the form stays empty, the dropdown has no
        // entries and locationId stays 0, though the click handlers below are still attached.
        if (isOnline(mContext)) {
            getData();
            getLocations();
        } else {
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
        }

        imgBack.setOnClickListener(this);
        etDob.setOnClickListener(this);
        etMaleFemale.setOnClickListener(this);
        etFeet.setOnClickListener(this);
        etInches.setOnClickListener(this);
        etWeight.setOnClickListener(this);
        etKgLb.setOnClickListener(this);
        tvUpdatePro.setOnClickListener(this);
    }

    /**
     * Requests the current profile and fills every form field from it. Each value is built as "" +
     * value, so a null field shows as the text null.
     */
    private void getData() {

        showProgress(mContext);
        RestCallInterface apiInterface = retrofit.create(RestCallInterface.class);
        Call<EditProResp> call = apiInterface.getProfileDtls();
        call.enqueue(new Callback<EditProResp>() {
            @Override
            public void onResponse(Call<EditProResp> call, Response<EditProResp> response) {

                hideProgress();
                if (response.isSuccessful()) {

                    // Fields are filled only when the status reads "true" and the info object is
                    // present; otherwise the server's message is shown.
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body().getEditProInfo() != null) {

                            String avatar = "" + response.body().getEditProInfo().getProfileData().getAvatar();
                            String firstName = "" + response.body().getEditProInfo().getProfileData().getFirstName();
                            String lastName = "" + response.body().getEditProInfo().getProfileData().getLastName();
                            String strDob = "" + response.body().getEditProInfo().getProfileData().getDob();
                            String strGender = "" + response.body().getEditProInfo().getProfileData().getGender();
                            String strFeet = "" + response.body().getEditProInfo().getProfileData().getFeet();
                            String strInches = "" + response.body().getEditProInfo().getProfileData().getInches();
                            String strWeight = "" + response.body().getEditProInfo().getProfileData().getWeight();
                            String strWeightUnit = "" + response.body().getEditProInfo().getProfileData().getWeightUnit();
                            String strLocation = "" + response.body().getEditProInfo().getProfileData().getCountryName();

                            etFirstName.setText(firstName);
                            etLastName.setText(lastName);
                            etDob.setText(strDob);
                            // datePickerDate is set along with etDob, but onClick reads the field
                            // again before seeding the picker.
                            datePickerDate = strDob;
                            etMaleFemale.setText(strGender);
                            etFeet.setText(strFeet);
                            etInches.setText(strInches);
                            etWeight.setText(strWeight);
                            etKgLb.setText(strWeightUnit);
                            etLocation.setText(strLocation);
                            // The location id arrives as a string and is parsed only when present
                            // and non-empty; otherwise locationId keeps its current value.
                            String location = response.body().getEditProInfo().getProfileData().getLocation();
                            if (location != null && !location.isEmpty()) {
                                locationId = Integer.parseInt(location);
                            }

                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    logoutUser();
                } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                    // server errors are not reported to the user
                } else {
                    try {
                        // The error body is expected to be JSON with a message key; if it is
                        // absent, not JSON or lacks the key, the exception is only logged.
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        String message = jsonObj.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EditProResp> call, Throwable t) {
                // Transport or processing failures hide the progress and show the throwable's
                // message.
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Loads the country list, builds a dropdown of country names for etLocation and installs the
     * listener that maps a chosen name to locationId. Unlike getData, every non-success response,
     * 401 and 5xx included, goes to the error-body toast.
     */
    private void getLocations() {

        showProgress(mContext);
        RestCallInterface apiInterface = retrofit.create(RestCallInterface.class);
        Call<CountryResp> call = apiInterface.getCountry();
        call.enqueue(new Callback<CountryResp>() {
            @Override
            public void onResponse(Call<CountryResp> call, Response<CountryResp> response) {

                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body().getCountryInfo() != null) {
                            countryList = (ArrayList<CountryInfo>) response.body().getCountryInfo();

                            // Names are copied in list order, so adapter entry k is
                            // countryList.get(k).
                            List<String> countries = new ArrayList<String>();
                            for (int i = 0; i < countryList.size(); i++) {
                                countries.add(countryList.get(i).getCountryName());
                            }
                            // Creating adapter for spinner
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, countries);
                            etLocation.setAdapter(dataAdapter);

                            etLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The item is matched by name rather than by position because
                                    // the dropdown shows a filtered subset while typing, so
                                    // position need not index countryList. The first equal name
                                    // wins and locationId becomes its index plus one: picking the
                                    // third country gives 3.
                                    String selected = (String) parent.getItemAtPosition(position);
                                    for (int i = 0; i < countryList.size(); i++) {
                                        if (countryList.get(i).getCountryName().equals(selected)) {
                                            locationId = i + 1;
                                            break;
                                        }
                                    }
                                    System.out.println("Position " + -1);
                                }
                            });
                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        String message = jsonObj.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Here a parse failure is shown to the user rather than logged.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CountryResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Opens the gender menu under its field and writes the tapped item's title into it; returning
     * true marks the click as handled.
     */
    private void maleFemalePopup() {

        popupmenu = new PopupMenu(mContext, etMaleFemale);
        popupmenu.getMenuInflater().inflate(R.menu.menu_male_female, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                etMaleFemale.setText(item.getTitle().toString());
                return true;
            }
        });
        popupmenu.show();
    }


    /**
     * Same pattern as the gender popup, using the feet menu and field.
     */
    private void feetPopup() {

        popupmenu = new PopupMenu(mContext, etFeet);
        popupmenu.getMenuInflater().inflate(R.menu.menu_feets, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                etFeet.setText(item.getTitle().toString());
                return true;
            }
        });
        popupmenu.show();
    }


    /**
     * Same pattern, using the inches menu and field.
     */
    private void inchesPopup() {

        popupmenu = new PopupMenu(mContext, etInches);
        popupmenu.getMenuInflater().inflate(R.menu.menu_inchess, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                etInches.setText(item.getTitle().toString());
                return true;
            }
        });
        popupmenu.show();
    }


    /**
     * Same pattern, using the weight-unit menu and field.
     */
    private void kgLbsPopup() {

        popupmenu = new PopupMenu(mContext, etKgLb);
        popupmenu.getMenuInflater().inflate(R.menu.menu_kg_lbs, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                etKgLb.setText(item.getTitle().toString());
                return true;
            }
        });
        popupmenu.show();
    }

    /**
     * One handler for every registered view: after the debounce it goes back, validates and
     * submits, opens the date picker or opens a choice popup.
     */
    @Override
    public void onClick(View view) {

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.tvUpdatePro:
                // Checks run top to bottom and stop at the first failing field, showing its error;
                // each field passed on the way has its error cleared. Names must be 3 to 20
                // characters inclusive and are not trimmed, so spaces count: "Al" fails, "Alan"
                // passes.
                String fName = etFirstName.getText().toString();
                if (fName.isEmpty()) {
                    tilFirstName.setErrorEnabled(true);
                    tilFirstName.setError("Please enter valid first name");
                    return;
                } else if (fName.length() < 3) {
                    tilFirstName.setErrorEnabled(true);
                    tilFirstName.setError("First name at least 3 characters");
                    return;
                } else if (fName.length() > 20) {
                    tilFirstName.setErrorEnabled(true);
                    tilFirstName.setError("First name not grater than 20 characters");
                    return;
                } else {
                    tilFirstName.setErrorEnabled(false);
                }

                String lName = etLastName.getText().toString();
                if (lName.isEmpty()) {
                    tilLastName.setErrorEnabled(true);
                    tilLastName.setError("Please enter valid last name");
                    return;
                } else if (lName.length() < 3) {
                    tilLastName.setErrorEnabled(true);
                    tilLastName.setError("Last name at least 3 characters");
                    return;
                } else if (lName.length() > 20) {
                    tilLastName.setErrorEnabled(true);
                    tilLastName.setError("Last name not grater than 20 characters");
                    return;
                } else {
                    tilLastName.setErrorEnabled(false);
                }

                // The remaining fields are only checked for emptiness; their content is not
                // parsed.
                String strDob = etDob.getText().toString();
                if (strDob.isEmpty()) {
                    tilDob.setErrorEnabled(true);
                    tilDob.setError("Please enter date of birth");
                    return;
                } else {
                    tilDob.setErrorEnabled(false);
                }

                String strMaleFemale = etMaleFemale.getText().toString();
                if (strMaleFemale.isEmpty()) {
                    tilMaleFemale.setErrorEnabled(true);
                    tilMaleFemale.setError("Please choose your gender");
                    return;
                } else {
                    tilMaleFemale.setErrorEnabled(false);
                }

                String strFeet = etFeet.getText().toString();
                if (strFeet.isEmpty()) {
                    tilFeet.setErrorEnabled(true);
                    tilFeet.setError("Please choose your height in feet");
                    return;
                } else {
                    tilFeet.setErrorEnabled(false);
                }

                String strInches = etInches.getText().toString();
                if (strInches.isEmpty()) {
                    tilInches.setErrorEnabled(true);
                    tilInches.setError("Please choose your height in inches");
                    return;
                } else {
                    tilInches.setErrorEnabled(false);
                }

                String strWeight = etWeight.getText().toString();
                if (strWeight.isEmpty()) {
                    tilWeight.setErrorEnabled(true);
                    tilWeight.setError("Please enter your weight");
                    return;
                } else {
                    tilWeight.setErrorEnabled(false);
                }

                String strKgLbs = etKgLb.getText().toString();
                if (strKgLbs.isEmpty()) {
                    tilKgLb.setErrorEnabled(true);
                    tilKgLb.setError("Please choose your weight unit");
                    return;
                } else {
                    tilKgLb.setErrorEnabled(false);
                }

                // Only the text is checked. The id sent is locationId, which typing alone does not
                // change, so a typed name not picked from the list keeps the earlier id.
                String strLocation = etLocation.getText().toString();
                if (strLocation.isEmpty()) {
                    tilLocation.setErrorEnabled(true);
                    tilLocation.setError("Please enter your loaction.");
                    return;
                } else {
                    tilLocation.setErrorEnabled(false);
                }

                // Connectivity is checked again at submit time before the request is built.
                if (isOnline(mContext)) {
                    getUpdateProfile(fName, lName, strDob, strMaleFemale, strFeet, strInches, strWeight, strKgLbs, "" + locationId);
                } else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.etDob:

                // The picker opens at myCalendar's date, and its maximum is the current time, so
                // later dates cannot be chosen.
                mDatePickerDialog = new DatePickerDialog(mContext, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePickerDialog.show();

                // getButton is called after show() because the dialog's buttons exist only once it
                // is shown.
                mDatePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                mDatePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

                // The field text is split on dashes as day-month-year and the month is lowered by
                // one for DatePicker: 07-03-1990 gives updateDate(1990, 2, 7). Text that does not
                // give three numbers, such as the literal null from getData, is logged and the
                // picker keeps myCalendar's date.
                datePickerDate = etDob.getText().toString();
                if (!datePickerDate.isEmpty()) {

                    String[] separate = datePickerDate.split("-");
                    try {
                        int day = Integer.valueOf(separate[0]);
                        int month = Integer.valueOf(separate[1]);
                        int year = Integer.valueOf(separate[2]);
                        mDatePickerDialog.getDatePicker().updateDate(year, month - 1, day);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        Log.e(TAG, "" + e.getMessage());
                    }
                }
                break;

            case R.id.etMaleFemale:
                maleFemalePopup();
                break;

            case R.id.etFeet:
                feetPopup();
                break;

            case R.id.etInches:
                inchesPopup();
                break;

            case R.id.etKgLb:
                kgLbsPopup();
                break;

        }
    }


    /**
     * Posts the nine validated values. Failure handling mirrors getData: a server message toast,
     * logout on 401, nothing shown on 5xx, and the JSON error message otherwise.
     */
    private void getUpdateProfile(String fName, String lName, String dob, String maleFemale, String feet, String inches, String weight, String kgLbs, String location) {

        showProgress(mContext);
        RestCallInterface apiInterface = retrofit.create(RestCallInterface.class);
        Call<UpdateProResp> call = apiInterface.getUpdateProfile(fName, lName, dob, maleFemale, feet, inches, weight, kgLbs, location);
        call.enqueue(new Callback<UpdateProResp>() {
            @Override
            public void onResponse(Call<UpdateProResp> call, Response<UpdateProResp> response) {

                hideProgress();
                if (response.isSuccessful()) {
                    // Status is compared through toString, so it matches whether getStatus returns
                    // a Boolean or a String.
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body() != null) {

                            // The analytics profile receives the first and last names joined by
                            // one space, plus the same values that were just sent.
                            String userName = fName + " " + lName;
                            cleverTapUtils.editUserProfile(userName, Utils.getDeveloperID(mContext), Constants.V_EMAIL, maleFemale, dob, feet, inches, weight, kgLbs, 4.0, "", false);

                            // setResult must run before finish so the calling screen receives
                            // RESPONSE_EDIT_PROFILE.
                            setResult(RESPONSE_EDIT_PROFILE);
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    logoutUser();
                } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                    // server errors are not reported to the user
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        String message = jsonObj.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateProResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
