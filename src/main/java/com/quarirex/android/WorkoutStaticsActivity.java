/*
 * Shows a three-page summary after an AI-tracked workout: an accuracy page, a calorie page and a
 * totals page with the user's name, picture, share buttons and an end button. onCreate reads the
 * workout context from the launching Intent and loads the stored AI records and auth token through
 * DatabaseHelper. It then reduces those records to meanAccuracy, vdoDuration and meanCalorie
 * before the pager builds its pages. ViewPagerAdapter inflates each page and fills it from those
 * fields, while the page-change listener recolours the indicator bars and refills the selected
 * page. Skip, End workout and Back route by workoutType to the exercise, yoga or chapter screen
 * with the extras that screen needs; Skip and End workout first delete the AI records.
 */
package com.quarirex.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The page view fields declared below are shared by all three pages. ViewPagerAdapter reassigns
 * every one of them from each page it inflates, so at any moment a field holds the view from the
 * most recently inflated page, or null if that page's layout lacks the id.
 */
public class WorkoutStaticsActivity extends AppCompatActivity {



    private TextView tvMessage, accuracyPercentTv, tvPercent, tvShareSummary, tvEndWorkout, tvShareImage, tvCalorie, tvNext, tvSkip, tvContinue;
    /**
     * Indicator bars above the pager. view1 to view3 stand for pages 0 to 2 and are recoloured in
     * onPageSelected; view4 is not assigned in this class.
     */
    View view1, view2, view3, view4;
    private Retrofit retrofit;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private DatabaseHelper dbHandler;
    private TextView nextBtn;
    private Handler handler;
    Dialog freeAccessDialog;
    private int delay = 2000;
    /**
     * Index of the page shown. onPageSelected writes it on every page change, including swipes,
     * and the Next button advances it, so both paths stay in step with viewPager.
     */
    private int page = 0;
    Context mCon;
    private ImageView imgClose;
    private TextView tvTitle, countTv, freeTrialTv, orTv, finalUpgradeTv, weeklyCalorieTv, dailyCalorieTv, totalDurationTv, avgAccPercntTv, userNameTv;
    /**
     * calculateAccuracy sets meanAccuracy to the accuracy text of the last AI record and
     * vdoDuration to that record's duration in milliseconds. meanAccuracy stays null when there
     * are no records, and every Double.parseDouble(meanAccuracy) below then throws.
     */
    private String title, vdoDuration = "", meanAccuracy, subscription_status = "";
    private String unameStr = "", uimg = "", userImg = "", workoutType, fName = "", lName = "";
    private CircularProgressIndicator progressIndicator;
    private boolean isClick;
    SharedPreferences sharedPreferences;
    private RelativeLayout circleRelative;
    private TextView subscribeBtn, tvUpgradeText, countMsgTv, firstMessageTv, subscribeNowTv, earlyBirdDiscountTv;
    private ImageView circularImg;
    private CleverTapUtils cleverTapUtils;
    private boolean aiSubscriptionStatus = false;
    private boolean isCheck = false;
    private boolean isTypeFree;
    private String catId;
    private String proId;
    private String proType;
    private String proName;
    /**
     * Defaults to "0" and is only replaced for program workouts; a null extra is mapped back to
     * "0" in onCreate.
     */
    private String isCompleted = "0";
    private int duration = 0;
    private int videoId;
    private int efvdoid;
    private String aiEnabled;
    private String catTitle;
    /**
     * Sum of the record calories divided by the number of records whose calorie text is not "0",
     * set in calculateCalorie. It stays 0 if that calculation throws, and becomes NaN when there
     * are no records or every entry is "0".
     */
    double meanCalorie = 0;
    CircularProgressIndicator circularProgress, avgAccuracyCircularProgress;
    /**
     * Layout ids of the pages in display order; the array length is the page count the adapter
     * reports.
     */
    private int[] layouts;
    /**
     * Starts as an empty list, so the two calculations still run when the database read in
     * onCreate throws.
     */
    private List<AIDataModel> aiDataModelList = new ArrayList<>();

    /**
     * Free-access count taken from the getAccessCount response, together with countMsg.
     */
    private int freeCount;

    private String countMsg, weeklyCalorie;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_statics);

        mCon = this;
        Intent intent = getIntent();
        // Retrofit instance that getAccessCount uses to build its REST interface.
        retrofit = RetrofitUtils.getRetrofit(mCon);
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, 0);


        catId = intent.getStringExtra("catId");
        // A missing extra means false; the value is only forwarded to the exercise and yoga
        // screens on exit.
        isTypeFree = intent.getBooleanExtra("isTypeFree", false);
        Log.e("isTypeFree", "" + isTypeFree + catId);

        aiEnabled = intent.getStringExtra(Constants.AI_ENABLED);
        // Both ids default to 0 when absent and are passed on unchanged by the exit routes.
        efvdoid = intent.getIntExtra(Constants.JALVONEX_ID, 0);
        videoId = intent.getIntExtra("vid", 0);
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);

        Log.e("workoutType","detail"+ workoutType);

        catTitle = intent.getStringExtra("catTitle");

        Log.e("aiEnabled","detail"+ videoId + " "+ efvdoid );
        // Stored as the decimal text of the double extra, so 120.5 becomes "120.5" and a missing
        // extra becomes "0.0"; page 2 appends " cal" to it.
        weeklyCalorie = String.valueOf(intent.getDoubleExtra("weeklyCalorie",0.0));

        Log.e("wt","====="+workoutType);

        // The caller must supply WORKOUT_TYPE, since a null value throws here. Only "program"
        // workouts read the program extras; exercise and yoga leave proId, proType, title and
        // proName null and duration 0.
        if(workoutType.equalsIgnoreCase("program")) {

            catId = intent.getStringExtra("catId");
            proId = intent.getStringExtra("proId");
            proType = intent.getStringExtra("proType");
            title = intent.getStringExtra("title");
            proName = intent.getStringExtra("proName");

            if (intent.hasExtra("duration")) {

                duration = intent.getIntExtra("duration", 0);
            }

            if (intent.hasExtra("proName")) {

                proName = intent.getStringExtra("proName");

            }

            isCompleted = intent.getStringExtra("isCompleted");

            if (isCompleted == null) {

                isCompleted = "0";
            }

        }



        dbHandler = DatabaseHelper.getInstance(mCon);
        // If getAiData throws, the token read is skipped as well and aiDataModelList stays empty;
        // the exception is swallowed.
        try {

            aiDataModelList = dbHandler.getAiData();
            Constants.strAuth = dbHandler.getTokan();
        } catch (Exception e) {
        }




        // initView attaches the adapter before the values below are computed. This works because a
        // newly created ViewPager defers building its pages to its first layout pass, which runs
        // after onCreate returns. A page built before the calculations would read a null
        // meanAccuracy.
        initView();
        cleverTapUtils = new CleverTapUtils(mCon);

        // Accuracy and calories must be computed before the pages inflate, because pages 0 and 2
        // read meanAccuracy, vdoDuration and meanCalorie while being built.
        calculateAccuracy(aiDataModelList);
        calculateCalorie(aiDataModelList);
        handler = new Handler();




        // Advances one page per tap. The reset to 0 only fires when page equals the page count,
        // which is 3. From page 0 a tap selects 1, and from page 1 it selects 2, where
        // onPageSelected hides this button. onPageSelected then stores the new index back into
        // page.
        tvNext.setOnClickListener(v -> {

            if (viewPagerAdapter.getCount() == page) {

                page = 0;

            } else {
                page = page + 1;
            }
            viewPager.setCurrentItem(page, true);
        });



        // Skip leaves the summary without reaching the last page. It deletes the AI records, opens
        // the detail screen for the workout type and finishes this activity.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The records summarised on this screen are removed before the next screen starts.
                dbHandler.deleteAiData();

                // exercise and yoga send the same extras to different activities. Any other type,
                // including "program", goes to ActivityChapterization with the program extras read
                // in onCreate.
                if (workoutType.equalsIgnoreCase("exercise")) {

                    Intent intent = new Intent(mCon, ActivityExerciseDtls.class);
                    // If the target activity is already in this task, FLAG_ACTIVITY_CLEAR_TOP
                    // closes every activity above it before the target is shown.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                    intent.putExtra("vid", videoId);
                    // AI_ENABLED is sent as "yes" here, whatever the incoming aiEnabled extra was.
                    intent.putExtra(Constants.AI_ENABLED, "yes");
                    intent.putExtra("isTypeFree", isTypeFree);
                    startActivity(intent);

                    finish();

                } else if (workoutType.equalsIgnoreCase("yoga")) {

                    Intent intent = new Intent(mCon, ActivityYogaDtls.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                    intent.putExtra("vid", videoId);
                    intent.putExtra(Constants.AI_ENABLED, "yes");
                    intent.putExtra("isTypeFree", isTypeFree);
                    startActivity(intent);

                    finish();

                } else {



                    // Program route: forwards the program extras exactly as they were received,
                    // with isCompleted already defaulted to "0".
                    Intent intent = new Intent( mCon, ActivityChapterization.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("catId", catId);
                    intent.putExtra("proId", proId);
                    intent.putExtra("proType", proType);
                    intent.putExtra("title", title);
                    intent.putExtra("proName", proName);
                    intent.putExtra("isCompleted", isCompleted);
                    intent.putExtra("duration", duration);
                    startActivity(intent);


                    finish();

                }





            }});

    }




    /**
     * Binds the fixed controls around the pager and installs the adapter and page listener. The
     * content of each page is bound later, in ViewPagerAdapter.instantiateItem.
     */
    private void initView() {

        tvNext = findViewById(R.id.tvNext);
        tvSkip = findViewById(R.id.tvSkip);


        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Array order is page order: 0 accuracy, 1 calories, 2 totals. Both onPageSelected and
        // instantiateItem switch on these positions, so a reorder must be made in all three
        // places.
        layouts = new int[]{
                R.layout.accuracy_layout,
                R.layout.calories_layout,
                R.layout.total_workout_layout};

        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);



        // The listener is not called for the first page shown, so page 0 gets its content from
        // instantiateItem and its bar colours from the layout.
        viewPager.addOnPageChangeListener(viewListener);

        // instantiateItem reassigns this field from every page it inflates, so this value only
        // lasts until the first page is built.
        circularProgress = (CircularProgressIndicator) findViewById(R.id.pieView);


    }

    /**
     * Computes meanCalorie as the sum of every record's calories divided by the number of records
     * whose calorie text is not "0". Example: "0", "4" and "6" count as 2 entries with a sum of
     * 10, giving a mean of 5.0. Any exception, such as a null or non-numeric calorie string, is
     * logged and leaves meanCalorie unchanged.
     */
    private void calculateCalorie(List<AIDataModel> aiDataModelList) {

        try {
            List<String> calorieList = new ArrayList<>();
            int sizeOfCalorie = 0;
            double dCalorie = 0;


            for (int i = 0; i < aiDataModelList.size(); i++) {


                String calorie = aiDataModelList.get(i).getCalories();
                String ctime = aiDataModelList.get(i).getTime();


                // Only the exact text "0" is left out of the count, so "0.0" still counts as an
                // entry even though it adds nothing to the sum.
                if (!calorie.equals("0")) {
                    calorieList.add(calorie);
                }
            }

            // With no counted entries sizeOfCalorie stays 0, so the division below yields NaN for
            // a zero sum; the pages test for NaN before showing the value.
            if (!calorieList.isEmpty()) {
                sizeOfCalorie = calorieList.size();
            }



            for (AIDataModel getCalorie : aiDataModelList) {

                double gCalorie = Double.parseDouble(getCalorie.getCalories());

                dCalorie = dCalorie + gCalorie;
                Log.e("sumOfCalorie", "" + dCalorie);
                Log.e("calorie", "" + gCalorie);

            }

            // A negative sum skips the division and keeps the previous meanCalorie.
            if (dCalorie >= 0) {

                 meanCalorie = dCalorie / sizeOfCalorie;
                Log.e("calorieStr", "" + meanCalorie);

            }
        } catch (Exception e) {
            Log.e("Exception", "calorie" + e.getMessage());
        }

    }

    /**
     * No average is taken here. The loops copy each accuracy into a list and overwrite vdoDuration
     * on each pass, so the last record supplies both values. Example: accuracies "40" and "70"
     * give meanAccuracy "70".
     */
    private void calculateAccuracy(List<AIDataModel> aiDataModelList) {

        try {

            List<String> accurcyList = new ArrayList<>();

            for (int i = 0; i < aiDataModelList.size(); i++) {

                accurcyList.add(aiDataModelList.get(i).getAccuracy());

            }

            for (AIDataModel aiDataModel : aiDataModelList) {

                vdoDuration = aiDataModel.getVdoDuration();


                Log.e("duration", "==" + vdoDuration);
            }



            // With an empty list this is get(-1), which throws IndexOutOfBoundsException. The
            // exception is logged and meanAccuracy stays null.
            meanAccuracy = accurcyList.get(accurcyList.size() - 1);

        } catch (Exception e) {

            Log.e("Exception", "accuracy" + e.getMessage());

        }

    }

    /**
     * Keeps the indicator bars, the Next and Skip buttons and the selected page's content in step
     * with the pager's position.
     */
    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            Log.e("onPageScrolled", "==" + position);
        }


        // Each case has its own try block, so an error on one page, such as parsing a null
        // meanAccuracy, is logged and does not stop the other cases.
        public void onPageSelected(int position) {

            Log.e("position", "==" + position);

            // Storing the position lets the Next button continue from a page the user reached by
            // swiping.
            page = position;

            try {

                switch (position) {
                    case 0:
                        try {

                            Log.e("check", "0");

                            // Bars up to and including the current page use colorAccent and the
                            // rest use colorGray, so page 0 lights one bar, page 1 two and page 2
                            // all three.
                            view1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            view2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                            view3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                            tvNext.setVisibility(View.VISIBLE);
                            tvSkip.setVisibility(View.VISIBLE);
                            tvNext.setText("NEXT");

                            // setProgress(value, 100) sets the maximum to 100, so an accuracy text
                            // of "72" fills 72 percent of the ring. A null meanAccuracy throws
                            // here and skips the rest of this case.
                            circularProgress.setProgress(Double.parseDouble(meanAccuracy), 100);
                            // Looked up through the activity's whole view hierarchy, which
                            // includes the attached pages, instead of the field instantiateItem
                            // set last.
                            accuracyPercentTv = (TextView) findViewById(R.id.accuracyPercentTv);
                            String strAccPercnt = meanAccuracy + "%";
                            accuracyPercentTv.setText(strAccPercnt);

                        } catch (Exception ex) {
                            Log.e("Exception", "" + ex.getMessage());

                        }
                        break;

                    case 1:
                        try {

                            Log.e("check", "1");

                            view1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            view2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            view3.setBackgroundColor(getResources().getColor(R.color.colorGray));
                            tvNext.setVisibility(View.VISIBLE);
                            tvSkip.setVisibility(View.VISIBLE);

                            // Page 1's calorie text is only set here; instantiateItem leaves that
                            // page as inflated.
                            tvCalorie = (TextView) findViewById(R.id.tvCalorie);



                            // NaN fails the >= 0 test, so when there are no records or every
                            // calorie is "0", this page shows "0 cal". Otherwise a meanCalorie of
                            // 5.0 shows "5.00 cal".
                            if (meanCalorie >= 0) {
                                // String.format uses the device's default locale, so the decimal
                                // separator can be a comma.
                                String dCalorieStr = String.format("%.02f", meanCalorie);
                                String strDCalorie = dCalorieStr + " cal";
                                tvCalorie.setText(strDCalorie);

                                tvNext.setText("NEXT");

                            } else {
                                tvCalorie.setText("0 cal");
                                tvNext.setText("NEXT");


                            }






                        } catch (Exception ex) {

                            Log.e("Exception", "" + ex.getMessage());
                        }
                        break;




                    case 2:
                        try {

                            Log.e("check", "2");
                            view3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            view2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            view1.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                            // The last page replaces Next and Skip with its own share and end
                            // buttons.
                            tvNext.setVisibility(View.GONE);
                            tvSkip.setVisibility(View.GONE);


                            // Repeats the steps instantiateItem runs for position 2: it re-reads
                            // the login row, refills the totals and re-attaches the three button
                            // listeners. The listeners go onto whatever views the shared fields
                            // hold at this moment.
                            Cursor getloginCursor = dbHandler.getLoginData();
                            String uname = "";
                            String uname1 = "";
                            if (getloginCursor.getCount() >= 1) {
                                getloginCursor.moveToFirst();

                                try {
                                    // The loop does not move the cursor, so every pass reads the
                                    // first row again. The two name parts come from columns 1 and
                                    // 2, and the image path from column 8, of that row.
                                    for (int i = 0; i < getloginCursor.getCount(); i++) {

                                        uname = getloginCursor.getString(1);
                                        uname1 = getloginCursor.getString(2);
                                        uimg = getloginCursor.getString(8);


                                    }
                                    getloginCursor.moveToNext();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Closed on every path, including when the cursor has no rows.
                            getloginCursor.close();

                            unameStr = uname + " " + uname1;


                            // With no image path the app's round icon is shown; otherwise
                            // GlideUtils loads uimg into circularImg.
                            if (uimg.isEmpty()) {

                                circularImg.setImageDrawable(getResources().getDrawable(R.drawable.app_icon_round));
                            } else {


                                GlideUtils glideUtils= new GlideUtils();
                                glideUtils.loadGlideImage(mCon,circularImg,uimg);
                            }


                            // The name is left out of the greeting only when the combined text is
                            // empty or exactly "null".
                            if (unameStr.isEmpty() || unameStr.equals("null")) {


                                userNameTv.setText("Hey");
                            } else {

                                userNameTv.setText("Hey " + unameStr);
                            }

                            Log.d("meanAccuracy", "000" + meanAccuracy);

                            // Same 0 to 100 scale as the page-0 ring, fed from the same
                            // last-record accuracy.
                            avgAccuracyCircularProgress.setProgress(Double.parseDouble(meanAccuracy), 100);
                            String strAccPercnt = meanAccuracy + "%";
                            avgAccPercntTv.setText(strAccPercnt);

                            // vdoDuration is read as milliseconds. 125000 gives 125 seconds, which
                            // is 2 minutes with 5 seconds left over, shown as "2m, 5s". Empty or
                            // non-numeric text throws NumberFormatException, which is swallowed
                            // and leaves the label as it was.
                            try {
                                long milliseconds = Long.parseLong(vdoDuration);
                                long  seconds = milliseconds/1000;
                                long  minutes = seconds/60;
                                long  sub_seconds = (milliseconds/1000)%60;


                                String formattedTime = minutes+"m, "+sub_seconds+"s";
                                Log.e("milliseconds",minutes+":"+sub_seconds);
                                totalDurationTv.setText(formattedTime);

                            } catch (Exception e) {
                            }




                            // Two decimals in the default locale, so 5.0 becomes "5.00" and 3.456
                            // becomes "3.46".
                            String dCalorieStr = String.format("%.02f", meanCalorie);
                            String strDCalorie = dCalorieStr + " cal";


                            Log.e("dCalorieStr", "" + strDCalorie);
                            Log.e("meanCalorie", "" + meanCalorie);

                            // String.valueOf(NaN) is "NaN", so the case with no counted calories
                            // shows "0cal" instead of a formatted NaN.
                            if (String.valueOf(meanCalorie).equals("NaN")) {

                                dailyCalorieTv.setText("0cal");

                            } else if (dCalorieStr.isEmpty()) {

                                dailyCalorieTv.setText("0cal");

                            } else {
                                dailyCalorieTv.setText(strDCalorie);
                            }


                            // weeklyCalorie always holds the text of a double, such as "0.0" or
                            // "120.5", so the non-empty branch is the one that shows it.
                            String strWeekCalorie = weeklyCalorie + " cal";

                            if (!weeklyCalorie.isEmpty()) {

                                weeklyCalorieTv.setText(strWeekCalorie);

                            } else {
                                weeklyCalorieTv.setText("0 cal");
                            }

                            // Runs the same conversion on the same vdoDuration again, so the label
                            // ends with the same text, for example "2m, 5s".
                            try {
                                long milliseconds = Long.parseLong(vdoDuration);
                                long  seconds = milliseconds/1000;
                                long  minutes = seconds/60;
                                long  sub_seconds = (milliseconds/1000)%60;


                                String formattedTime = minutes+"m, "+sub_seconds+"s";
                                Log.e("milliseconds",minutes+":"+sub_seconds);
                                totalDurationTv.setText(formattedTime);

                            } catch (Exception e) {
                            }




                            // Opens ShareActivity with the texts currently shown plus what is
                            // needed to return: the program extras for programs, and the ids and
                            // category for other types. The labels are read at tap time, so the
                            // intent carries whatever they show then.
                            tvShareImage.setOnClickListener(v -> {

                                if (workoutType.equalsIgnoreCase("program")) {

                                    Intent intent = new Intent(mCon, ShareActivity.class);
                                    intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                    intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                                    // meanAccuracy is parsed again at tap time, so it must hold a
                                    // number when the button is pressed.
                                    intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                                    intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                                    intent.putExtra("duration", totalDurationTv.getText());
                                    intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                                    intent.putExtra("uname", unameStr);
                                    intent.putExtra("uimg", uimg);

                                    intent.putExtra("catId", catId);
                                    intent.putExtra("proId", proId);
                                    intent.putExtra("proType", proType);
                                    intent.putExtra("title", title);
                                    intent.putExtra("proName", proName);
                                    intent.putExtra("isCompleted", isCompleted);
                                    // An Intent keeps one value per key, so this int replaces the
                                    // duration text put under "duration" above; for programs
                                    // ShareActivity receives the int. In the other branch
                                    // "duration" keeps the text.
                                    intent.putExtra("duration", duration);

                                    startActivity(intent);

                                }else {

                                    Intent intent = new Intent(mCon, ShareActivity.class);
                                    intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                    intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                                    intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                                    intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                                    intent.putExtra("duration", totalDurationTv.getText());
                                    intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                                    intent.putExtra("uname", unameStr);
                                    intent.putExtra("uimg", uimg);

                                    intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                                    intent.putExtra("catId", catId);
                                    intent.putExtra("catTitle", catTitle);
                                    intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                    intent.putExtra("vid", videoId);
                                    intent.putExtra(Constants.AI_ENABLED, "yes");
                                    startActivity(intent);
                                }



                            });

                            // Same extras as the share-image button, but sent to
                            // ShareSummaryActivity.
                            tvShareSummary.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                    if (workoutType.equalsIgnoreCase("program")) {

                                        Intent intent = new Intent(mCon, ShareSummaryActivity.class);
                                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                        intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                                        intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                                        intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                                        intent.putExtra("duration", totalDurationTv.getText());
                                        intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                                        intent.putExtra("uname", unameStr);
                                        intent.putExtra("uimg", uimg);

                                        intent.putExtra("catId", catId);
                                        intent.putExtra("proId", proId);
                                        intent.putExtra("proType", proType);
                                        intent.putExtra("title", title);
                                        intent.putExtra("proName", proName);
                                        intent.putExtra("isCompleted", isCompleted);
                                        intent.putExtra("duration", duration);

                                        startActivity(intent);

                                    } else {

                                        Intent intent = new Intent(mCon, ShareSummaryActivity.class);
                                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                        intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                                        intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                                        intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                                        intent.putExtra("duration", totalDurationTv.getText());
                                        intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                                        intent.putExtra("uname", unameStr);
                                        intent.putExtra("uimg", uimg);

                                        intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                                        intent.putExtra("catId", catId);
                                        intent.putExtra("catTitle", catTitle);
                                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                        intent.putExtra("vid", videoId);
                                        intent.putExtra(Constants.AI_ENABLED, "yes");
                                        startActivity(intent);
                                    }

                                }
                            });




                            // End workout routes like Skip but adds FLAG_ACTIVITY_NEW_TASK to
                            // FLAG_ACTIVITY_CLEAR_TOP, and it is only reachable from the last
                            // page.
                            tvEndWorkout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                    // The AI records are deleted before navigation, so the summary
                                    // data does not outlive this screen.
                                    dbHandler.deleteAiData();

                                    if (workoutType.equalsIgnoreCase("exercise")) {

                                        Intent intent = new Intent(mCon, ActivityExerciseDtls.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                                        intent.putExtra("catId", catId);
                                        intent.putExtra("catTitle", catTitle);
                                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                        intent.putExtra("vid", videoId);
                                        intent.putExtra(Constants.AI_ENABLED, "yes");
                                        intent.putExtra("isTypeFree", isTypeFree);
                                        startActivity(intent);

                                        finish();

                                    } else if (workoutType.equalsIgnoreCase("yoga")) {

                                        Intent intent = new Intent(mCon, ActivityYogaDtls.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                                        intent.putExtra("catId", catId);
                                        intent.putExtra("catTitle", catTitle);
                                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                        intent.putExtra("vid", videoId);
                                        intent.putExtra(Constants.AI_ENABLED, "yes");
                                        intent.putExtra("isTypeFree", isTypeFree);
                                        startActivity(intent);

                                        finish();

                                    } else {

                                        Intent intent = new Intent(mCon, ActivityChapterization.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("catId", catId);
                                        intent.putExtra("proId", proId);
                                        intent.putExtra("proType", proType);
                                        intent.putExtra("title", title);
                                        intent.putExtra("proName", proName);
                                        intent.putExtra("isCompleted", isCompleted);
                                        intent.putExtra("duration", duration);
                                        startActivity(intent);

                                        finish();

                                    }


                                }
                            });






                        } catch (Exception ex) {

                            Log.e("Exception", "" + ex.getMessage());
                        }

                        break;
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e.getMessage());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * Returns the index i pages away from the current one, with no clamping to the page range.
     * Example: current page 1 and i = 1 gives 2.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Builds the three summary pages from layouts and fills them from the activity's computed
     * fields. Each inflated page overwrites every shared view field, which is what lets the
     * listeners and onPageSelected reach the views of the last page built.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @SuppressLint("SetTextI18n")
        @SuppressWarnings("deprecation")
        public Object instantiateItem(ViewGroup container, final int position) {

            // The inflater is fetched on every call. Inflating with attachToRoot false lets the
            // view be added to container explicitly further down.
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            // All lookups run for every page. An id missing from this page's layout yields null
            // and replaces the field's earlier value.
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            accuracyPercentTv = (TextView) view.findViewById(R.id.accuracyPercentTv);
            tvPercent = (TextView) view.findViewById(R.id.tvPercent);
            circularProgress = (CircularProgressIndicator) view.findViewById(R.id.pieView);
            avgAccuracyCircularProgress = (CircularProgressIndicator) view.findViewById(R.id.accuracyCircularProgress);
            tvShareSummary = (TextView) view.findViewById(R.id.tvShareSummary);
            tvShareImage = (TextView) view.findViewById(R.id.tvShareImage);
            tvEndWorkout = (TextView) view.findViewById(R.id.tvEndWorkout);
            totalDurationTv = (TextView) view.findViewById(R.id.totalDurationTv);
            dailyCalorieTv = (TextView) view.findViewById(R.id.dailyCalorieTv);
            weeklyCalorieTv = (TextView) view.findViewById(R.id.weeklyCalorieTv);
            avgAccPercntTv = (TextView) view.findViewById(R.id.avgAccPercntTv);
            // This lookup overwrites the value from accuracyCircularProgress just above, so the
            // field ends up holding the avgAccurayPiView view, or null.
            avgAccuracyCircularProgress = (CircularProgressIndicator) view.findViewById(R.id.avgAccurayPiView);
            userNameTv = (TextView) view.findViewById(R.id.userNameTv);
            circularImg = (ImageView) view.findViewById(R.id.circularImg);


            // A single try covers the whole fill. An exception, for example from a null
            // meanAccuracy, silently stops the fill, but the page is still added to the container.
            // Page 1 has no fill here; its text comes from onPageSelected.
            try {

                if (position == 0) {

                    circularProgress.setProgress(Double.parseDouble(meanAccuracy), 100);

                    String strAccPercnt = meanAccuracy + "%";
                    accuracyPercentTv.setText(strAccPercnt);
                    Double accPercnt = Double.parseDouble(meanAccuracy);

                    // Picks the message band from the accuracy value: 45.5 fails the 10 and 30
                    // tests and lands in the 31 to 50 band. Values above 100 match no band and
                    // leave the layout's own text.
                    if (accPercnt <= 10) {
                        tvMessage.setText(R.string.message_below_ten);
                        tvPercent.setText(R.string.zero_to_ten);
                    } else if (accPercnt <= 30) {
                        tvMessage.setText(R.string.message_below_thirty);
                        tvPercent.setText(R.string.eleven_to_thirty);
                    } else if (accPercnt <= 50) {
                        tvMessage.setText(R.string.message_below_fifty);
                        tvPercent.setText(R.string.thirtyone_to_fifty);
                    } else if (accPercnt <= 70) {
                        tvMessage.setText(R.string.message_below_seventy);
                        tvPercent.setText(R.string.fiftyone_to_seventy);
                    } else if (accPercnt <= 100) {
                        tvMessage.setText(R.string.message_below_hundred);
                        tvPercent.setText(R.string.seventyone_to_hundred);

                    }

                } else if (position == 1) {



                } else if (position == 2) {

                    // Same steps as the page-2 case of onPageSelected, so the totals are filled as
                    // soon as the page is built, including when the pager builds it ahead of being
                    // shown.
                    Cursor getloginCursor = dbHandler.getLoginData();
                    String uname = "";
                    String uname1 = "";
                    if (getloginCursor.getCount() >= 1) {
                        getloginCursor.moveToFirst();

                        try {
                            // As in onPageSelected, the cursor stays on the first row, so every
                            // pass reads columns 1, 2 and 8 of that row.
                            for (int i = 0; i < getloginCursor.getCount(); i++) {

                                uname = getloginCursor.getString(1);
                                uname1 = getloginCursor.getString(2);
                                uimg = getloginCursor.getString(8);


                            }
                            getloginCursor.moveToNext();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Closed on every path, including an empty result.
                    getloginCursor.close();

                    unameStr = uname + " " + uname1;


                    // Round app icon when there is no image path; otherwise GlideUtils loads it.
                    if (uimg.isEmpty()) {

                        circularImg.setImageDrawable(getResources().getDrawable(R.drawable.app_icon_round));
                    } else {


                        GlideUtils glideUtils= new GlideUtils();
                        glideUtils.loadGlideImage(mCon,circularImg,uimg);
                    }


                    // Plain "Hey" only when the combined name is empty or exactly "null".
                    if (unameStr.isEmpty() || unameStr.equals("null")) {


                        userNameTv.setText("Hey");
                    } else {

                        userNameTv.setText("Hey " + unameStr);
                    }

                    Log.d("meanAccuracy", "000" + meanAccuracy);

                    avgAccuracyCircularProgress.setProgress(Double.parseDouble(meanAccuracy), 100);
                    String strAccPercnt = meanAccuracy + "%";
                    avgAccPercntTv.setText(strAccPercnt);

                    try {
                        // Milliseconds to minutes and leftover seconds: 61000 gives 61 seconds,
                        // shown as "1m, 1s". Parse failures are swallowed.
                        long milliseconds = Long.parseLong(vdoDuration);
                        long  seconds = milliseconds/1000;
                        long  minutes = seconds/60;
                        long  sub_seconds = (milliseconds/1000)%60;


                        String formattedTime = minutes+"m, "+sub_seconds+"s";
                        Log.e("milliseconds",minutes+":"+sub_seconds);
                        totalDurationTv.setText(formattedTime);

                    } catch (Exception e) {
                    }




                    // Formatted with two decimals in the default locale; NaN is handled just
                    // below.
                    String dCalorieStr = String.format("%.02f", meanCalorie);
                    String strDCalorie = dCalorieStr + " cal";


                    Log.e("dCalorieStr", "" + strDCalorie);
                    Log.e("meanCalorie", "" + meanCalorie);

                    // NaN, which results when there are no counted calories, shows "0cal".
                    if (String.valueOf(meanCalorie).equals("NaN")) {

                        dailyCalorieTv.setText("0cal");

                    } else if (dCalorieStr.isEmpty()) {

                        dailyCalorieTv.setText("0cal");

                    } else {
                        dailyCalorieTv.setText(strDCalorie);
                    }


                    // Appends " cal" to the text form of the weeklyCalorie extra.
                    String strWeekCalorie = weeklyCalorie + " cal";

                    if (!weeklyCalorie.isEmpty()) {

                        weeklyCalorieTv.setText(strWeekCalorie);

                    } else {
                        weeklyCalorieTv.setText("0 cal");
                    }

                    try {
                        long milliseconds = Long.parseLong(vdoDuration);
                        long  seconds = milliseconds/1000;
                        long  minutes = seconds/60;
                        long  sub_seconds = (milliseconds/1000)%60;


                        String formattedTime = minutes+"m, "+sub_seconds+"s";
                        Log.e("milliseconds",minutes+":"+sub_seconds);
                        totalDurationTv.setText(formattedTime);

                    } catch (Exception e) {
                    }




                    // Attached to this page's buttons when the page is built; onPageSelected
                    // attaches equivalent listeners again when the page is selected.
                    tvShareImage.setOnClickListener(v -> {

                        if (workoutType.equalsIgnoreCase("program")) {

                            Intent intent = new Intent(mCon, ShareActivity.class);
                            intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                            intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                            intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                            intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                            intent.putExtra("duration", totalDurationTv.getText());
                            intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                            intent.putExtra("uname", unameStr);
                            intent.putExtra("uimg", uimg);

                            intent.putExtra("catId", catId);
                            intent.putExtra("proId", proId);
                            intent.putExtra("proType", proType);
                            intent.putExtra("title", title);
                            intent.putExtra("proName", proName);
                            intent.putExtra("isCompleted", isCompleted);
                            intent.putExtra("duration", duration);

                            startActivity(intent);

                        }else {

                            Intent intent = new Intent(mCon, ShareActivity.class);
                            intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                            intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                            intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                            intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                            intent.putExtra("duration", totalDurationTv.getText());
                            intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                            intent.putExtra("uname", unameStr);
                            intent.putExtra("uimg", uimg);

                            intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                            intent.putExtra("catId", catId);
                            intent.putExtra("catTitle", catTitle);
                            intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                            intent.putExtra("vid", videoId);
                            intent.putExtra(Constants.AI_ENABLED, "yes");
                            startActivity(intent);
                        }




                    });

                    // Sends the same extras as the share-image button to ShareSummaryActivity; for
                    // programs the int duration replaces the duration text under the same key.
                    tvShareSummary.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Log.e("tvShareSummary===",workoutType+catId);

                            if (workoutType.equalsIgnoreCase("program")) {

                                Intent intent = new Intent(mCon, ShareSummaryActivity.class);
                                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                                intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                                intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                                intent.putExtra("duration", totalDurationTv.getText());
                                intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                                intent.putExtra("uname", unameStr);
                                intent.putExtra("uimg", uimg);

                                intent.putExtra("catId", catId);
                                intent.putExtra("proId", proId);
                                intent.putExtra("proType", proType);
                                intent.putExtra("title", title);
                                intent.putExtra("proName", proName);
                                intent.putExtra("isCompleted", isCompleted);
                                intent.putExtra("duration", duration);

                                startActivity(intent);

                            } else {

                                Intent intent = new Intent(mCon, ShareSummaryActivity.class);
                                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                intent.putExtra("dailyCalorie", dailyCalorieTv.getText());
                                intent.putExtra("accuracy", Double.parseDouble(meanAccuracy));
                                intent.putExtra("weekCalorie", weeklyCalorieTv.getText());
                                intent.putExtra("duration", totalDurationTv.getText());
                                intent.putExtra("accuracyStr", avgAccPercntTv.getText());
                                intent.putExtra("uname", unameStr);
                                intent.putExtra("uimg", uimg);

                                intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                intent.putExtra("vid", videoId);
                                intent.putExtra(Constants.AI_ENABLED, "yes");
                                startActivity(intent);
                            }

                        }
                    });

                    // Deletes the AI records and routes by workout type. This handler puts no
                    // isTypeFree extra on the exercise and yoga routes, which the Skip button and
                    // the onPageSelected handler do.
                    tvEndWorkout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {


                            dbHandler.deleteAiData();

                            if (workoutType.equalsIgnoreCase("exercise")) {

                                Intent intent = new Intent(mCon, ActivityExerciseDtls.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                intent.putExtra("vid", videoId);
                                intent.putExtra(Constants.AI_ENABLED, "yes");
                                startActivity(intent);

                                finish();

                            } else if (workoutType.equalsIgnoreCase("yoga")) {

                                Intent intent = new Intent(mCon, ActivityYogaDtls.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                                intent.putExtra("vid", videoId);
                                intent.putExtra(Constants.AI_ENABLED, "yes");
                                startActivity(intent);

                                finish();

                            } else {

                                Intent intent = new Intent(mCon, ActivityChapterization.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("catId", catId);
                                intent.putExtra("proId", proId);
                                intent.putExtra("proType", proType);
                                intent.putExtra("title", title);
                                intent.putExtra("proName", proName);
                                intent.putExtra("isCompleted", isCompleted);
                                intent.putExtra("duration", duration);
                                startActivity(intent);

                                finish();

                            }

                        }
                    });



                }


            } catch (Exception e) {
            }

            // The view itself is the key returned to ViewPager, and isViewFromObject compares it
            // by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            // Page count comes from the layouts array, currently 3.
            return layouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the view that instantiateItem returned as this position's key.
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Same computation as the activity's getItem: current index plus i, unclamped.
         */
        private int getItemofviewpager(int i) {
            return viewPager.getCurrentItem() + i;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Back is routed to the workout's detail screen instead of the default behaviour, and true is
     * returned so the key is consumed; other keys go to the superclass. Unlike Skip and End
     * workout, Back leaves the AI records in the database.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (workoutType.equalsIgnoreCase("exercise")) {

                Intent intent = new Intent(mCon, ActivityExerciseDtls.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                intent.putExtra("vid", videoId);
                intent.putExtra(Constants.AI_ENABLED, "yes");
                intent.putExtra("isTypeFree", isTypeFree);
                startActivity(intent);
                // moveTaskToBack(true) sends this whole task to the background instead of
                // finishing this activity, so the activity stays in its task.
                moveTaskToBack(true);

            } else if (workoutType.equalsIgnoreCase("yoga")) {

                Intent intent = new Intent(mCon, ActivityYogaDtls.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Constants.JALVONEX_ID, efvdoid);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                intent.putExtra("vid", videoId);
                intent.putExtra(Constants.AI_ENABLED, "yes");
                intent.putExtra("isTypeFree", isTypeFree);
                startActivity(intent);
                moveTaskToBack(true);

            } else {

                // The program route sends catTitle under "title", adds "vid" and omits proName,
                // which differs from the extras Skip sends; then it finishes this activity.
                Intent intent = new Intent(mCon, ActivityChapterization.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("catId", catId);
                intent.putExtra("title", catTitle);
                intent.putExtra("vid",videoId);
                intent.putExtra("proId", proId);
                intent.putExtra("proType", proType);
                intent.putExtra("isCompleted", isCompleted);
                intent.putExtra("duration", duration);
                startActivity(intent);

                finish();

            }



            // Returned for every Back press, whichever route ran.
            return true;


        }
        return super.onKeyDown(keyCode, event);
    }

    private void initDialog() {
        // Only logs freeCount; getAccessCount calls it when the count is above 0.
        Log.e("initDialog", "" + freeCount);
    }


    private void getAccessCount() {


        // Requests the free-access count asynchronously. On Android, Retrofit runs the callback on
        // the main thread, so the fields below are written directly there.
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);

        Call call1 = restCallInterface.getFreeAccessCount();

        Log.e("getAccessCount", "" + call1.request());

        call1.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {

                Log.e("getAccessCount", "onResponse" + response.code() + response.body());
                try {

                    // A failed HTTP status is only logged. A successful response with a null body
                    // throws inside the try, and that exception is only logged too.
                    if (response.isSuccessful()) {

                        // Stored before the status check, so aiSubscriptionStatus is updated even
                        // when getStatus() returns false.
                        aiSubscriptionStatus = response.body().isAiSubscriptionStatus();


                        Log.e("aiSubscriptionStatus", "acescount" + aiSubscriptionStatus);
                        AccessCountRespo accessCOuntRespons = response.body();
                        if (accessCOuntRespons.getStatus()) {

                            freeCount = accessCOuntRespons.getAccessCountModel().getCount();
                            countMsg = accessCOuntRespons.getAccessCountModel().getMessage();

                            Log.e("getAccessCount", "" + freeCount);

                            // initDialog runs only for a positive count; a zero or negative count
                            // is stored without calling it.
                            if(freeCount>0) {
                                initDialog();
                            }

                        }
                    } else {

                        Log.e("getAccessCount", "====");
                    }
                } catch (Exception e) {
                    Log.e("Exception", "==" + e.getMessage());
                }
            }

            // Network or conversion failures are logged, and freeCount, countMsg and
            // aiSubscriptionStatus keep their previous values.
            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t) {

                t.printStackTrace();
                Log.e("onFailure", "count" + t.getMessage());

            }
        });
    }

}
