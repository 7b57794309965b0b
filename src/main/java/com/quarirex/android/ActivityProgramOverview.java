/*
 * Shows one program's day-by-day schedule and starts its workout days. On create, when online, it
 * fetches an overview for the category id from the intent. It splits the program's duration into
 * months of up to 30 days for the recycler adapter and decides which action rows are visible.
 * Tapping a day, working out now, continuing, and confirming a date in the scheduling dialog all
 * start the day-details screen for a result with the same extras, and the result code either
 * reloads the overview or closes this screen. A separate dialog checks an email address and posts
 * a request to email the diet plan. This class only reads the shared static currentDayId and
 * currentDayType and never assigns them.
 */
package com.quarirex.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.quarirex.android.adapter.AdapterProPreview;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.Dates;
import com.quarirex.android.models.Months;
import com.quarirex.android.models.programs.proOverview.ProOverviewMdp;
import com.quarirex.android.models.programs.proOverview.ProOverviewResp;
import com.quarirex.android.models.programs.proPreview.DietPlanResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityProgramOverview extends BaseActivity implements View.OnClickListener, AdapterProPreview.OnDayClickListener {

    private static final String STATE_TEXTVIEW = "STATE_TEXTVIEW";
    /**
     * Tag under which the date-time fragment is shown and looked up, so an instance the fragment
     * manager already holds is reused instead of creating a second one.
     */
    private static final String TAG_DATETIME_FRAGMENT = "TAG_DATETIME_FRAGMENT";
    private SwitchDateTimeDialogFragment dateTimeFragment;
    private ImageView imgBack;
    public TextView tvSchedule, tvWorkoutNow;
    /**
     * Every launch of the day-details screen uses REQ_WORKOUT; on return, RES_WORKOUT_MDP reloads
     * the overview and RES_WORKOUT_SDP finishes this screen.
     */
    public static final int RES_WORKOUT_MDP = 1, RES_WORKOUT_SDP = 2, REQ_WORKOUT = 1;
    /**
     * Static fields are shared by every instance of this activity; onCreate overwrites catId from
     * the intent, while the other three are only read here.
     */
    public static String catId = "", currentDayId = "", isCompleted = "", currentDayType = "";
    private RecyclerView rvPrograms;
    private LinearLayoutManager manager;
    /**
     * isComplete is sent as the "0"/"1" string extra, programStatus is compared with "completed",
     * and notification_id is parsed as an int when non-empty.
     */
    private String isComplete = "0", programStatus = "", notification_id = "";
    private Context mContext;
    private ProgressDialog progressDialog;
    private ArrayList<ProOverviewMdp> infos = new ArrayList<>();
    private Retrofit retrofit;
    private DatabaseHelper db;
    private String pricingType = "";
    private final String TAG = getClass().getSimpleName();
    /**
     * Time of the last accepted click, compared with SystemClock.elapsedRealtime() to drop
     * repeated taps.
     */
    private long mLastClickTime = 0;
    /**
     * The pattern needs at least one of letters, digits or "+_.-" before the "@" and at least one
     * character of any kind after it.
     */
    private String emailPattern = "^[A-Za-z0-9+_.-]+@(.+)$",userEmail = "";
    public TextView tvEmailDiet;
    /**
     * These start as "" and are reset to "" when the response gives null, so the later equals
     * checks and intent extras never see null.
     */
    private String diet_pdf = "", hasRecommendation = "", recommendationUrl = "";
    public TextView tvRecommendation,tvContinueWorkout, tvTapInfo;
    private TextView tvProCount;
    private boolean isProgramPurchase = false;
    /**
     * Program length in days from the overview response; it sets the month count and is passed on
     * to the day-details screen.
     */
    private int duration = 0;
    public TableRow tblSchedule;
    private Toolbar toolbar;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_overview);

        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        db = DatabaseHelper.getInstance(mContext);

        Intent intent = getIntent();
        // If the extra is missing, catId becomes null and is still used in the requests and
        // intents below.
        catId = intent.getStringExtra("catId");

        // Notification Program
        if (intent.hasExtra("notification_id"))
            notification_id = intent.getStringExtra("notification_id");

        // Created before getProOverview runs, because showProgressDialog uses this instance
        // without a null check.
        progressDialog = new ProgressDialog(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        tblSchedule = findViewById(R.id.tblSchedule);
        tvContinueWorkout = findViewById(R.id.tvContinueWorkout);
        tvTapInfo = findViewById(R.id.tvTapInfo);

        tvEmailDiet = findViewById(R.id.tvEmailDiet);
        tvRecommendation = findViewById(R.id.tvRecommendation);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvProCount = findViewById(R.id.tvProCount);

        tvSchedule = findViewById(R.id.tvSchedule);
        tvWorkoutNow = findViewById(R.id.tvWorkoutNow);

        rvPrograms = findViewById(R.id.rvPrograms);
        rvPrograms.setHasFixedSize(true);

        manager = new LinearLayoutManager(mContext);
        rvPrograms.setLayoutManager(manager);

        // Reuses a fragment the fragment manager already holds under the tag; the settings and
        // listener below are applied to whichever instance ends up being used.
        dateTimeFragment = (SwitchDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT);
        if (dateTimeFragment == null) {
            dateTimeFragment = SwitchDateTimeDialogFragment.newInstance(
                    getString(R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel),
                    getString(R.string.clean)
            );
        }

        dateTimeFragment.setTimeZone(TimeZone.getDefault());
        // The pattern puts exactly one space between date and time, which the StringTokenizer in
        // the positive-button listener needs so that its first token is the date and its second is
        // the time.
        final SimpleDateFormat myDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", java.util.Locale.getDefault());

        dateTimeFragment.set24HoursMode(false);

        dateTimeFragment.setHighlightAMPMSelection(false);
        // The picker cannot go earlier than the moment the activity was created.
        dateTimeFragment.setMinimumDateTime(Calendar.getInstance().getTime());

        // Define new day and month format
        try {
            dateTimeFragment.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e(TAG, e.getMessage());
        }

        // Set listener for date
        dateTimeFragment.setOnButtonClickListener(
                new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
                    @Override
                    public void onPositiveButtonClick(Date date) {
                        Toast.makeText(mContext, "Your workout has been scheduled.", Toast.LENGTH_SHORT).show();
                        // Splits the formatted text on whitespace; any other format without that
                        // single space would make the second nextToken throw
                        // NoSuchElementException.
                        StringTokenizer tStrings = new StringTokenizer("" + myDateFormat.format(date));
                        // The chosen date and time travel through static fields in Constants, not
                        // through intent extras; the work-now and continue actions reset them to
                        // "" so an earlier choice does not carry over.
                        Constants.strDate = tStrings.nextToken();
                        Constants.strTime = tStrings.nextToken();

                        // Uses the same extras as the other ways of opening a day, with
                        // currentDayId as the day id.
                        Intent i = new Intent(mContext, ActivityProgramDayDtls.class);
                        i.putExtra("catId", catId);
                        i.putExtra("proId", currentDayId);
                        i.putExtra("isComplete", isComplete);
                        i.putExtra("diet_pdf", diet_pdf);
                        i.putExtra("pricingType", pricingType);
                        i.putExtra("duration", duration);
                        startActivityForResult(i, REQ_WORKOUT);
                    }
                    @Override
                    public void onNegativeButtonClick(Date date) {}
                    @Override
                    public void onNeutralButtonClick(Date date) {}
                }
        );

        // When offline, nothing is fetched and the views keep the visibility set in the layout.
        if (isOnline(mContext)) {

            getProOverview();

            // Mark as read notifications
            if (notification_id != null && !notification_id.isEmpty())
                new Utils().markAsReadNotifications(Integer.parseInt(notification_id), mContext);

            userEmail = db.getUserEmail();
            // The database can return the literal text "null", which is turned into "" so the
            // email dialog opens with a blank field.
            if (userEmail.equalsIgnoreCase("null"))
                userEmail = "";
        } else
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();


        imgBack.setOnClickListener(this);
        tvSchedule.setOnClickListener(this);
        tvWorkoutNow.setOnClickListener(this);
        tvContinueWorkout.setOnClickListener(this);

        tvEmailDiet.setOnClickListener(this);
        tvRecommendation.setOnClickListener(this);
    }

    private void getProOverview() {

        // The dialog cannot be cancelled by the user, so every callback path below must reach
        // hideProgressDialog.
        showProgressDialog("Fetching your Program Schedule");

        RestCallInterface methods = retrofit.create(RestCallInterface.class);
        // Requests the overview for this category with the type "mdp".
        Call<ProOverviewResp> call = methods.getProOverview(catId, "mdp");

        call.enqueue(new Callback<ProOverviewResp>() {
            @Override
            public void onResponse(Call<ProOverviewResp> call, Response<ProOverviewResp> response) {

                if (response.isSuccessful()) {

                    // Fills the screen only when the status string is "true" and the info object
                    // is present; otherwise it shows the server message.
                    if (response.body().getStatus().toString().equals("true") && response.body().getProOverviewInfo() != null) {

                        tvContinueWorkout.setVisibility(View.VISIBLE);
                        tvTapInfo.setVisibility(View.VISIBLE);

                        tvTitle.setText(response.body().getProOverviewInfo().getTitle() + " Overview");
                        pricingType = response.body().getProOverviewInfo().getType();

                        if (pricingType == null)
                            pricingType = "";

                        infos = (ArrayList<ProOverviewMdp>) response.body().getProOverviewInfo().getProOverviewMdp();

                        duration = response.body().getProOverviewInfo().getDuration();
                        // The day shown is the day after the last completed one: with
                        // completed_till_day 4 the labels read day 5 of the duration.
                        int dayCount = response.body().getProOverviewInfo().getCompleted_till_day() + 1;

                        programStatus = response.body().getProOverviewInfo().getProgramStatus();
                        if (programStatus.equals("completed")) {
                            tvProCount.setText(getString(R.string.overview_completed_program));
                        } else {
                            tvProCount.setText( getString(R.string.overview_day, dayCount, duration));
                        }

                        tvContinueWorkout.setText(getString(R.string.overview_go_to, dayCount));

                        // Number of 30-day months, rounded up: a duration of 75 gives 75 / 30 = 2,
                        // and the remainder 15 raises it to 3.
                        int totalDatesSize = duration / 30;

                        if ((duration % 30) > 0)
                            totalDatesSize++;

                        ArrayList<Months> moList = new ArrayList<>();

                        // actDay keeps counting across months, and the inner loop stops once it
                        // passes duration, so for 75 the months hold days 1–30, 31–60 and 61–75; a
                        // duration of 0 yields no months.
                        int actDay = 1;
                        for (int i = 0; i < totalDatesSize; i++) {

                            Months months = new Months();
                            months.setId(i);
                            months.setMonthNum((i + 1));
                            months.setTitle("Month " + (i + 1));

                            ArrayList<Dates> dates = new ArrayList<>();

                            for (int j = 0; j < 30; j++) {

                                if (actDay > duration)
                                    break;

                                Dates pojo = new Dates();
                                pojo.setId(actDay);
                                pojo.setDated((actDay++));
                                dates.add(pojo);
                            }

                            months.setDatesPojoList(dates);

                            moList.add(months);
                        }

                        // Reset before the loop so a reload does not keep an earlier "1"; it
                        // becomes "1" only when an entry flagged as the current day has completed
                        // equal to 1.
                        isComplete = "0";
                        for (int j = 0; j < infos.size(); j++) {
                            String isToday = infos.get(j).getCurrentDay();
                            int completed = infos.get(j).getCompleted();

                            if (isToday.equals("true") && completed == 1)
                                isComplete = "1";

                            // Only the first entry decides between the two rows: if it is not
                            // completed, the schedule table is shown and continue is hidden; if it
                            // is completed, the reverse.
                            if (j == 0) {
                                if (infos.get(j).getCompleted() != 1) {
                                    tvContinueWorkout.setVisibility(View.GONE);
                                    tblSchedule.setVisibility(View.VISIBLE);

                                    Log.e("tblSchedule", "tblSchedule1");

                                }else {
                                    tvContinueWorkout.setVisibility(View.VISIBLE);
                                    tblSchedule.setVisibility(View.GONE);
                                    Log.e("tblSchedule", "tblSchedule2");

                                }
                            }
                        }

                        // Schedule is hidden for free programs when the subscription status is not
                        // "Active".
                        String currStatus = ((MyApplication) getApplicationContext()).getSubscriptionStatus();

                        if(!currStatus.equalsIgnoreCase("Active") && pricingType.equalsIgnoreCase("Free")
                        ){
                            tvSchedule.setVisibility(View.GONE);
                        }

                        // A completed program hides continue even if the first-entry check above
                        // showed it.
                        if (programStatus.equals("completed"))
                            tvContinueWorkout.setVisibility(View.GONE);

                        // A new adapter is built on every load, so a reload after a workout
                        // replaces the whole list; day taps come back through onClick(String,
                        // String, String).
                        AdapterProPreview adapterView = new AdapterProPreview(mContext, moList, infos, programStatus);
                        rvPrograms.setAdapter(adapterView);

                        adapterView.setOnDayClickListener(ActivityProgramOverview.this);

                        diet_pdf = response.body().getProOverviewInfo().getDiet_pdf();
                        if (diet_pdf == null)
                            diet_pdf = "";

                        String status = db.getUserStatus();

                        if (diet_pdf.equals("Yes") && !status.isEmpty() && (currStatus.equals("Active") || pricingType.equalsIgnoreCase("Free")))
                            tvEmailDiet.setVisibility(View.GONE);
                        else
                            tvEmailDiet.setVisibility(View.GONE);

                        hasRecommendation = response.body().getProOverviewInfo().getHasRecommendation();
                        if (hasRecommendation == null)
                            hasRecommendation = "";

                        // Recommendation shows only if the flag is "Yes", the stored user status
                        // is non-empty, and either the subscription is "Active" or the pricing
                        // type is "Free".
                        if (hasRecommendation.equals("Yes") && !status.isEmpty() && (currStatus.equals("Active") || pricingType.equalsIgnoreCase("Free")))
                            tvRecommendation.setVisibility(View.VISIBLE);
                        else
                            tvRecommendation.setVisibility(View.GONE);

                    } else
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else {

                    // A 401 logs the user out; for 500–504 no message is shown; any other code
                    // shows the "message" field of the JSON error body, and parse errors are only
                    // logged.
                    if (response.code() == 401)
                        logoutUser();
                    else {
                        hideProgressDialog();
                        if (!(response.code() == 500 || response.code() == 501
                                || response.code() == 502 || response.code() == 503
                                || response.code() == 504)) {
                            try {
                                JSONObject object = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }

                // Runs after every response branch; the isShowing check in hideProgressDialog
                // makes the earlier call in the error branch harmless.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ProOverviewResp> call, Throwable t) {
                hideProgressDialog();
                // Also hides the base-class progress indicator along with this screen's own
                // dialog.
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // To confirm single click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            return;

        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

            case R.id.imgBack:

                onBackPressed();
                break;

            case R.id.tvSchedule:

                // The picker reopens on the calendar view each time, preset to the current time.
                dateTimeFragment.startAtCalendarView();
                dateTimeFragment.setDefaultDateTime(Calendar.getInstance().getTime());
                dateTimeFragment.show(getSupportFragmentManager(), TAG_DATETIME_FRAGMENT);
                break;

            case R.id.tvWorkoutNow:

                // Clears any earlier scheduled date and time so this launch carries none.
                Constants.strDate = "";
                Constants.strTime = "";

                Intent i = new Intent(mContext, ActivityProgramDayDtls.class);
                i.putExtra("catId", catId);
                i.putExtra("proId", currentDayId);
                i.putExtra("isComplete", isComplete);
                i.putExtra("diet_pdf", diet_pdf);
                i.putExtra("pricingType", pricingType);
                i.putExtra("duration", duration);
                startActivityForResult(i, REQ_WORKOUT);
                break;

            case R.id.tvContinueWorkout:

                Constants.strDate = "";
                Constants.strTime = "";

                // A rest day only shows a message; if currentDayType is still empty, the tap does
                // nothing.
                if (currentDayType.equals("Rest")) {
                    Toast.makeText(mContext, "Today is a rest day...", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!currentDayType.equals("")) {
                    Intent inte = new Intent(mContext, ActivityProgramDayDtls.class);
                    inte.putExtra("catId", catId);
                    inte.putExtra("proId", currentDayId);
                    inte.putExtra("isComplete", isComplete);
                    inte.putExtra("diet_pdf", diet_pdf);
                    inte.putExtra("pricingType", pricingType);
                    inte.putExtra("duration", duration);
                    startActivityForResult(inte, REQ_WORKOUT);
                }
                break;

            case R.id.tvEmailDiet:
                // The connection is checked before opening the dialog; the send button checks it
                // again before sending.
                if (isOnline(mContext)) {
                    emailDietPlanDialog();
                }else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case R.id.tvRecommendation:
                // The recommendation screen gets only the category, diet flag and pricing type,
                // with no day id.
                Intent intent = new Intent(mContext, ActivityRecommendation.class);
                intent.putExtra("catId", catId);
                intent.putExtra("diet_pdf", diet_pdf);
                intent.putExtra("pricingType", pricingType);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so its window is not left attached to a destroyed activity, and
        // detaches the adapter from the list.
        hideProgressDialog();
        rvPrograms.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, and other result codes, are ignored.
        if (requestCode == REQ_WORKOUT) {

            if (resultCode == RES_WORKOUT_MDP) {

                if (isOnline(mContext))
                    getProOverview();
                else
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();

            } else if (resultCode == RES_WORKOUT_SDP)
                finish();
        }
    }

    /**
     * Called by the adapter for a tapped day; the catId parameter hides the static field, so the
     * adapter's value is the one sent.
     */
    @Override
    public void onClick(String catId, String proId, String isCompleted) {

        Intent i = new Intent(mContext, ActivityProgramDayDtls.class);
        i.putExtra("catId", catId);
        i.putExtra("proId", proId);
        i.putExtra("isComplete", isCompleted);
        i.putExtra("diet_pdf", diet_pdf);
        i.putExtra("pricingType", pricingType);
        i.putExtra("duration", duration);
        startActivityForResult(i, REQ_WORKOUT);
    }

    /**
     * Non-cancelable, so only hideProgressDialog can close it.
     */
    private void showProgressDialog(String msg) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * The null and isShowing checks make repeated or early calls harmless.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    // Email Diet Plan Dialog
    // ======================

    private void emailDietPlanDialog() {
        // A fresh dialog is built on each tap, so its listeners capture that dialog's own views.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Email Diet Plan");
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_email_diet_plan);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics metrics = new DisplayMetrics();
        // Sets the dialog window width to the full display width in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        wlp.width = width;

        window.setAttributes(wlp);

        final TextInputLayout tilEmailAdd = dialog.findViewById(R.id.tilEmailAdd);
        final EditText etEmailAdd = dialog.findViewById(R.id.etEmailAdd);
        TextView tvSend = dialog.findViewById(R.id.tvSend);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        // Prefilled with the stored email, or blank when it was stored as "null".
        etEmailAdd.setText(userEmail);

        // Send Button
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String email = etEmailAdd.getText().toString();

                // An empty field and a malformed address get separate error messages, and the
                // request is sent only when both checks pass.
                if (email.isEmpty()) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter email address");
                } else if (!email.matches(emailPattern)) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter valid email address");
                } else {
                    tilEmailAdd.setErrorEnabled(false);

                    // The dialog stays open when offline, so the user can try again without
                    // retyping.
                    if (isOnline(mContext)) {
                        emailDietPlan(email);
                        dialog.dismiss();
                    } else
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel Button
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The listener's parameter hides the outer dialog, so it dismisses whichever dialog was
        // cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (dialog != null)
                    dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the base-class progress indicator rather than progressDialog, so only hideProgress is
     * called in the callbacks.
     */
    private void emailDietPlan(String mail) {

        showProgress(mContext);

        RestCallInterface methods = retrofit.create(RestCallInterface.class);
        Call<DietPlanResp> call = methods.emailDietPlan(mail, catId);

        call.enqueue(new Callback<DietPlanResp>() {
            @Override
            public void onResponse(Call<DietPlanResp> call, Response<DietPlanResp> response) {

                hideProgress();

                if (response.isSuccessful()) {

                    // A successful reply with an empty body shows a generic error message.
                    DietPlanResp resp = response.body();

                    if (resp != null)
                        Toast.makeText(mContext, resp.getMessage(), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(mContext, "Error occurred", Toast.LENGTH_LONG).show();

                } else {

                    // With no error body, a failed reply shows nothing; if parsing fails, the
                    // exception message is shown instead.
                    if (response.errorBody() != null) {

                        try {
                            JSONObject object = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DietPlanResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
