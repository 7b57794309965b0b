/*
 * Shows a day's diet plan as two swipeable tabs, veg and non-veg, each backed by its own fragment.
 * It also lets the user share the current tab's image or email the plan. onCreate reads the launch
 * extras into fields, several of them static so they outlive this screen. It then builds the
 * pager, wires clicks and records a content-view analytics event. Tab changes feed
 * setShareContent, which picks the image URL and file name that the share button later downloads,
 * while the email path runs click, online check, dialog, validation and finally the emailDietPlan
 * request.
 */
package com.quarirex.android;

import android.app.Dialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.fragments.FragmentDietNonVeg;
import com.quarirex.android.fragments.FragmentDietVeg;
import com.quarirex.android.models.programs.proPreview.DietPlanResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.clevertap.CleverTapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityDietPlan extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ViewPagerAdapter adapter;
    private Retrofit retrofit;
    /**
     * Static, so a value set by one launch remains for the next launch whose intent lacks the
     * matching extra; catId is also the id sent with the email request.
     */
    public static String catId="";
    public static String diet_pdf = "";
    public static String dietTitle ;
    public static String pricingType = "";
    private ImageView imgBack;
    private FrameLayout frmEmailDiet;
    private TextView tvEmailDiet;
    private ImageView imgShare;
    private GlideUtils glideUtils;
    /**
     * Day number as text; it goes into share file names and is parsed as an integer for analytics
     * when duration is positive.
     */
    private String day;
    /**
     * Time of the last accepted click on the elapsed-real-time clock; onClick drops any click
     * within 1000 ms of it.
     */
    private long mLastClickTime = 0;
    /**
     * Loose address check used by the email dialog: one or more letters, digits or + _ . - before
     * the at sign, then at least one character of any kind, so "a@b" passes.
     */
    private String emailPattern = "^[A-Za-z0-9+_.-]+@(.+)$";
    private String userEmail = "";
    /**
     * Current share target, kept in step with the selected tab by setShareContent; it is empty
     * when that tab has no image URL.
     */
    private String imgUrl = "";
    private  String imageName = "";
    private String TAG = "ActivityDietPlan";
    /**
     * Total days of the program; 0, which is also the value when the extra is absent, means no day
     * progress is reported to analytics.
     */
    private int duration = 0;
    private String proType = "";
    private String subCategory = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plan);
        mContext = this;

        glideUtils = new GlideUtils();
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        //Get data from Previous activity
        Intent intent = getIntent();
        // Each field changes only when its extra is present, so a missing extra leaves the default
        // or, for the static fields, the value from an earlier launch.
        if(intent.hasExtra("catId")){
            catId =intent.getStringExtra("catId");
        }
        if(intent.hasExtra("diet_pdf")){
            diet_pdf = intent.getStringExtra("diet_pdf");
        }
        if(intent.hasExtra("pricingType")) {
            pricingType = intent.getStringExtra("pricingType");
        }
        if(intent.hasExtra("dietPlanTitle")){
            dietTitle = intent.getStringExtra("dietPlanTitle");
        }
        if(intent.hasExtra("dietPlanDay")){
            day = intent.getStringExtra("dietPlanDay");
        }
        if(intent.hasExtra("duration")){
            duration = intent.getIntExtra("duration",0);
        }if(intent.hasExtra("proType")){
            proType = intent.getStringExtra("proType");
        }if(intent.hasExtra("subCategory")){
            subCategory = intent.getStringExtra("subCategory");
         }

        //Initialize Retrofit
        retrofit = RetrofitUtils.getRetrofit(mContext);
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
        //initialize toolbar
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        //Initialize views
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        tvEmailDiet = (TextView) findViewById(R.id.tvEmailDiet);
        frmEmailDiet = (FrameLayout) findViewById(R.id.frmEmailDiet);
        //Get ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        //Get TabLayout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Links the tabs to the pager before it has an adapter; tab titles come from
        // ViewPagerAdapter.getPageTitle once setupViewPager installs one.
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager(viewPager);

        imgBack.setOnClickListener(this);
        frmEmailDiet.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        userEmail = databaseHelper.getUserEmail();
        // A stored literal "null" string is treated as no email, so the dialog field starts empty.
        if(userEmail.equalsIgnoreCase("null")){
            userEmail = "";
        }
        String subscriptionStatus = ((MyApplication) getApplication()).getSubscriptionStatus();
        String userStatus = databaseHelper.getUserStatus();
        if (diet_pdf.equals("Yes") && !userStatus.isEmpty()) {
            if (subscriptionStatus.equals("Active") || pricingType.equalsIgnoreCase("Free")) {
                frmEmailDiet.setVisibility(View.GONE);
            } else {
                frmEmailDiet.setVisibility(View.GONE);
            }
        } else {
            frmEmailDiet.setVisibility(View.GONE);
        }

        // The listener added below reacts only to later selections, so the share state for the
        // initially shown veg tab is set here.
        setShareContent(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.LOGD(TAG, "onTabSelected :" + tab.getPosition());
                setShareContent(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pushCTContentViewEvent();
    }


    /**
     * Maps a tab position to a share target: 0 means veg and any other position means non-veg.
     * With dietTitle "Keto" and day "3", position 0 gives the file name "Keto(day_3_Veg)". When
     * the matching URL in Constants is unset, the share icon becomes INVISIBLE, so it still keeps
     * its space in the toolbar.
     */
    public void setShareContent(int position){
        if(position == 0){
            if(Constants.vegUrl != null && Constants.vegUrl != "") {
                imgUrl = Constants.vegUrl;
                imageName = dietTitle+"(day_"+day+"_Veg)";
                imgShare.setVisibility(View.VISIBLE);
            }else{
                imgUrl ="";
                imageName = "";
                imgShare.setVisibility(View.INVISIBLE);
            }
            LogUtils.LOGD(TAG, "veg imageURL :" + imgUrl);
        }else{
            if(Constants.nonVegUrl != null && Constants.nonVegUrl != "") {
                imgUrl = Constants.nonVegUrl;
                imageName = dietTitle+"(day_"+day+"_NonVeg)";
                imgShare.setVisibility(View.VISIBLE);
            }else{
                imgUrl ="";
                imageName = "";
                imgShare.setVisibility(View.INVISIBLE);
            }
            LogUtils.LOGD(TAG, "nonveg imageURL :" + imgUrl);
        }
    }

    /**
     * The order of the fragments fixes the tab positions that setShareContent and onBackPressed
     * rely on: VEG at 0 and NON-VEG at 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new FragmentDietVeg(), "VEG");
        adapter.addFrag(new FragmentDietNonVeg(), "NON-VEG");
        // Keeps every page except the current one alive offscreen; with two fragments this is 2 -
        // 1 = 1, and it stays 1 when there are fewer.
        int pages = 1;
        if (adapter.getCount() > 1) {
            pages = adapter.getCount() - 1;
        }
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(pages);
    }


    /**
     * Holds the fragments and their titles in two parallel lists filled by addFrag, so index i of
     * one list matches index i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together so titles stay aligned with fragments; it does not notify
         * the pager, so calls come before setAdapter.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void onClick(View v) {
        // Debounce: a click at 5600 ms after one accepted at 5000 ms is ignored, since 600 < 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.frmEmailDiet:
                // The connection is checked here before the dialog opens and checked again when
                // Send is pressed.
                if (!isOnline(mContext)) {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    return;
                }
                emailDietPlanDialog();
                break;
            case R.id.imgShare:
               // Uses whatever imgUrl and imageName the last setShareContent call left.
               glideUtils.downloadImageUsingGlide(imgUrl,mContext,imageName);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        if(viewPager != null) {
            viewPager.getCurrentItem();
            // Positions 0 and 1 are cast to the veg and non-veg fragment types, which holds only
            // while setupViewPager adds them in that order; both fragments are told to stop
            // loading before the screen closes.
            Fragment fragmentVeg = adapter.getItem(0);
            Fragment fragmentNonVeg = adapter.getItem(1);
            ((FragmentDietVeg) fragmentVeg).cancelLoading();
            ((FragmentDietNonVeg) fragmentNonVeg).cancelLoading();
        }
        super.onBackPressed();
    }


    /**
     * This method is used to ShowDialog of EmailDietPlan
     */
    private void emailDietPlanDialog() {
        // Builds a centered dialog prefilled with the stored email. Send shows an inline error on
        // the text layout when the text is empty or does not match emailPattern. Only when online
        // does it start the request and close the dialog; when offline the dialog stays open and a
        // toast is shown.
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("Email Diet Plan");
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_email_diet_plan);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The width comes from the activity's display metrics, so the dialog spans the full screen
        // width in pixels.
        wlp.width= displaymetrics.widthPixels;
        window.setAttributes(wlp);

        //set views
        final TextInputLayout tilEmailAdd = (TextInputLayout)dialog.findViewById(R.id.tilEmailAdd);
        final EditText etEmailAdd = (EditText) dialog.findViewById(R.id.etEmailAdd);
        final TextView tvSend = (TextView) dialog.findViewById(R.id.tvSend);
        final TextView tvCancel= (TextView) dialog.findViewById(R.id.tvCancel);

        etEmailAdd.setText(userEmail);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field, so an edited address is sent but is not stored
                // back into userEmail.
                String userEmail = etEmailAdd.getText().toString();

                if(userEmail.isEmpty()) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter email address");
                } else if (!userEmail.matches(emailPattern)) {
                    tilEmailAdd.setErrorEnabled(true);
                    tilEmailAdd.setError("Please enter valid email address");
                } else {
                    tilEmailAdd.setErrorEnabled(false);
                    if (isOnline(mContext)) {
                        emailDietPlan(userEmail);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * This method is used to Call WebService [emailDietPlan]
     */
    private void emailDietPlan(String email){
        // Sends the address with the static catId and shows the result in a toast; the progress
        // indicator shown here is hidden at the start of both callbacks. On a non-2xx reply the
        // "message" from the JSON error body is shown, and if that body cannot be read or parsed,
        // the exception's message is shown instead.
        showProgress(mContext);
        final RestCallInterface methodService = retrofit.create(RestCallInterface.class);
        methodService.emailDietPlan(email, catId)
                .enqueue(new Callback<DietPlanResp>() {
                    @Override
                    public void onResponse(Call<DietPlanResp> call, Response<DietPlanResp> response) {
                        hideProgress();
                        if (response.isSuccessful()) {
                            DietPlanResp dietPlanResp = response.body();
                            if (dietPlanResp != null) {
                                Toast.makeText(mContext, dietPlanResp.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "Error occurred", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if(response.errorBody() != null) {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Toast.makeText(mContext,jObjError.getString("message"), Toast.LENGTH_LONG).show();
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

    private void pushCTContentViewEvent() {
        CleverTapUtils ct = new CleverTapUtils(mContext);
        // Reports the day, the total days and the next day. With day "5" and duration 7, nextDay 6
        // <= 7 is sent; with day "7", 8 > 7, so -1 marks that there is no next day.
        if (duration>0){
            int dayInt = Integer.parseInt(day);
            int nextDay = dayInt + 1;
            int totalDays = duration;
            if (nextDay <= totalDays) {
                ct.pushContentView(dietTitle, dayInt, totalDays, "Image",
                        proType, "nutrition", subCategory, -1,
                        "", nextDay);
            } else {
                ct.pushContentView(dietTitle, dayInt, totalDays, "Image",
                        proType, "nutrition", subCategory, -1,
                        "", -1);
            }
        } else {
            // Without a duration, -1 is sent for day, total days and next day.
            ct.pushContentView(dietTitle,-1,-1, "Image",
                    proType, "nutrition", subCategory, -1,
                    "", -1);
        }
    }

}
