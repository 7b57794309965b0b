/*
 * Builds a programs home screen from five asynchronous Retrofit requests: a masthead carousel, two
 * nudge banner images, featured program categories, other program categories and diet programs.
 * onCreateView finds the views and, when online, starts all five requests at once; the
 * swipe-to-refresh listener runs them again. Each callback stores its list in a field and shows or
 * hides its section based on what the response carried. The two nudge cards combine three inputs
 * in showHideNudges: flags set by the banner request, and subscription and profile status held in
 * MyApplication. The outer scroll view stays locked until the other-categories request finishes,
 * and the refresh spinner is cleared there too.
 */
package com.quarirex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.quarirex.android.ActivityDietPlanProgramsList;
import com.quarirex.android.ActivityMyAccount;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivitySearch;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.adapter.AdapterDietProgram;
import com.quarirex.android.adapter.AdapterProUnfeatured;
import com.quarirex.android.adapter.AdapterProgramCat;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.BannerImagesResp;
import com.quarirex.android.models.NutritionPlan.HomeDietProgramInfo;
import com.quarirex.android.models.NutritionPlan.HomeDietProgramResp;
import com.quarirex.android.models.programs.ProUnFeaturedInfo;
import com.quarirex.android.models.programs.ProUnFeaturedResp;
import com.quarirex.android.models.programs.ProgramCatResp;
import com.quarirex.android.models.programs.ProgramCatinfo;
import com.quarirex.android.models.programs.ProgramMastInfo;
import com.quarirex.android.models.programs.ProgramMastResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.CustomSwipeToRefresh;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.views.CircularImageViewBlack;
import com.quarirex.android.views.CustomScrollView;
import com.quarirex.android.views.GravitySnapHelper;
import com.quarirex.android.views.HomeDotsIndicator;
import com.quarirex.android.views.gif.GifDataDownloader;
import com.quarirex.android.views.gif.GifImageView;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A simple fragment subclass.
 * Use the {@link FragmentPrograms#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentPrograms extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreate. newInstance attaches no argument bundle, so for fragments it
     * creates getArguments() is null and mParam1/mParam2 stay null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = FragmentPrograms.class.getSimpleName();

    private String mParam1;
    private String mParam2;
    public AutoScrollViewPager viewPager;
    private HomeDotsIndicator dotsIndicator;
    private final int delay = 2000;
    private CircularImageViewBlack imgUser;
    private ImageView imgSearch, banner_image, banner_imageCreateProfile;
    /**
     * Masthead items from getMastBanner. The field starts as an empty list so the size check in
     * the masthead callback is safe before any data arrives. The pager adapter's getCount reads
     * this field live, so it must only be reassigned before setBannerImages installs a new
     * adapter.
     */
    private ArrayList<ProgramMastInfo> proMastList = new ArrayList<>();
    private ArrayList<ProgramCatinfo> programList;
    private ArrayList<ProUnFeaturedInfo> proUnFeaturedList;
    private DatabaseHelper db;
    private OnFragmentInteractionListener mListener;
    /**
     * userStatus is re-read from the database at several points. An empty value hides the
     * notification badge and sends the profile icon to ActivityMyAccountWL instead of
     * ActivityMyAccount. userImg is filled from the login row in onResume.
     */
    private String userStatus = "", userImg = "";
    CustomSwipeToRefresh swipeRefreshLayoutHome;
    private RecyclerView rvProCat, rvProUnfeatured;
    private LinearLayoutManager managerProCat, managerProgram, managerProUnfeatured;
    private AdapterProgramCat adapterProcat;
    private Context mContext;
    private View rootView;
    private SkeletonScreen skeProCat;
    private RecyclerView rvDietPrograms;
    private TextView tvNotiBadge;
    private ShimmerFrameLayout frmShimmer;
    private TextView tvMoreCat, tvDietProAll;
    /**
     * Elapsed-realtime timestamp of the last click that onClick accepted; used to drop repeated
     * taps.
     */
    private long mLastClickTime = 0;
    /**
     * Set to true by getBanner_images when a nudge image URL is empty or the request fails.
     * showHideNudges then keeps the matching card hidden. They are only ever set to true in this
     * class, never back to false.
     */
    private boolean hideBannerCreateProfileNudge = false, hideBannerNudge = false;
    private TableRow tblFeaturedProgramWithDiet;
    private CardView cardViewMastHead, cardNudgeCreateProfile, cardNudgeSubscribe;
    /**
     * Handed to AdapterDietProgram in onCreateView, but the field is reassigned right after and
     * again on each diet response. New data therefore reaches the adapter only through setData in
     * the getDietPrograms callback.
     */
    private ArrayList<HomeDietProgramInfo> dietProgramList = new ArrayList<>();
    private AdapterDietProgram adapterDietPrograms;
    private MyApplication myApplication;
    private SkeletonScreen skeDietPro;
    private Retrofit retrofit;
    private Toolbar toolbar;
    private Handler handler;
    private CustomScrollView scrollView;

    public FragmentPrograms() {

    }


    /**
     * Creates the fragment without an argument bundle; all setup happens in onCreateView.
     */
    public static FragmentPrograms newInstance() {
        FragmentPrograms fragment = new FragmentPrograms();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Finds views, sets up the three RecyclerViews and starts the content requests. Every request
     * and callback uses fields assigned here (retrofit, db, mContext, the views), so none of them
     * may run before this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_programs, container, false);
        // The activity serves as the context for adapters, toasts and Glide loads in every
        // callback.
        mContext = getActivity();
        handler = new Handler();
        retrofit = RetrofitUtils.getRetrofit(getActivity());
        myApplication = ((MyApplication) getActivity().getApplication());
        programList = new ArrayList<ProgramCatinfo>();
        proUnFeaturedList = new ArrayList<ProUnFeaturedInfo>();
        db = DatabaseHelper.getInstance(getActivity());
        frmShimmer = (ShimmerFrameLayout) rootView.findViewById(R.id.frmShimmer);
        scrollView = rootView.findViewById(R.id.scrollView);
        // Locked until getPrograms gets a reply or fails; both of its callbacks unlock it.
        scrollView.setEnableScrolling(false);
        imgUser = (CircularImageViewBlack) rootView.findViewById(R.id.imgUser);
        imgSearch = (ImageView) rootView.findViewById(R.id.imgSearch);
        tvNotiBadge = (TextView) rootView.findViewById(R.id.tvNotiBadge);
        tvMoreCat = (TextView) rootView.findViewById(R.id.tvMoreCat);
        swipeRefreshLayoutHome = (CustomSwipeToRefresh) rootView.findViewById(R.id.swipeRefreshLayoutHome);

        cardViewMastHead = (CardView) rootView.findViewById(R.id.cardViewMastHead);
        cardNudgeCreateProfile = (CardView) rootView.findViewById(R.id.cardNudgeCreateProfile);
        cardNudgeSubscribe = (CardView) rootView.findViewById(R.id.cardNudgeSubscribe);

        banner_image = (ImageView) rootView.findViewById(R.id.banner_image);
        banner_imageCreateProfile = (ImageView) rootView.findViewById(R.id.banner_imageCreateProfile);
        tvDietProAll = (TextView) rootView.findViewById(R.id.tvDietProAll);
        tblFeaturedProgramWithDiet = rootView.findViewById(R.id.tblFeaturedProgramWithDiet);
        db = DatabaseHelper.getInstance(getActivity());
        // Read synchronously from the local database. An empty status hides the notification badge
        // at once.
        userStatus = db.getUserStatus();

        if (userStatus.isEmpty()) {
            tvNotiBadge.setVisibility(View.GONE);
        }

        dotsIndicator = (HomeDotsIndicator) rootView.findViewById(R.id.dotsIndicator);
        viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.view_pager);

        rvDietPrograms = rootView.findViewById(R.id.rvDietPrograms);
        rvDietPrograms.setHasFixedSize(true);
        managerProgram = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvDietPrograms.setLayoutManager(managerProgram);
        // Tag string passed to the diet adapter as given.
        adapterDietPrograms = new AdapterDietProgram(mContext, dietProgramList, "DietPrograms");
        rvDietPrograms.setAdapter(adapterDietPrograms);

        rvProCat = rootView.findViewById(R.id.rvProCat);
        rvProCat.setHasFixedSize(true);
        // Uses the default vertical orientation, unlike the horizontal diet list above.
        managerProCat = new LinearLayoutManager(mContext);
        rvProCat.setLayoutManager(managerProCat);

        rvProUnfeatured = rootView.findViewById(R.id.rvProUnfeatured);
        rvProUnfeatured.setHasFixedSize(true);
        managerProUnfeatured = new LinearLayoutManager(mContext);
        rvProUnfeatured.setLayoutManager(managerProUnfeatured);

        dietProgramList = new ArrayList<>();
        // Only the masthead callbacks stop the shimmer, in onResponse and onFailure. Its end
        // therefore follows that single request, not the others.
        frmShimmer.startShimmerAnimation();

        // When offline, no request is sent and no snap helper is attached. Only a toast appears
        // and the sections keep their layout defaults.
        if (isOnline(getActivity())) {
            dietProgramList.clear();
            // Callers clear dietProgramList before getDietPrograms. A reply with no diet data then
            // leaves the list empty, not holding the previous results.
            getDietPrograms();
            getMastBanner();
            getBanner_images();
            getFeaturedPrograms();
            getPrograms();
            // Attached only on the first online load; refresh does not call it again.
            setRecylerviewSnapHelper();
        } else {
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
        }

        // Refresh repeats the five requests without checking connectivity. Only getPrograms'
        // callbacks call setRefreshing(false). The spinner therefore stops when that request ends,
        // whatever state the other four are in.
        swipeRefreshLayoutHome.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        dietProgramList.clear();
                        getDietPrograms();
                        getMastBanner();
                        getBanner_images();
                        getFeaturedPrograms();
                        getPrograms();
                    }
                }
        );

        // All five clickable views share this fragment's onClick, which dispatches on view id.
        imgUser.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        cardNudgeCreateProfile.setOnClickListener(this);
        cardNudgeSubscribe.setOnClickListener(this);
        tvDietProAll.setOnClickListener(this);

        return rootView;
    }


    /**
     * Runs on every return to the screen, so nudges and the avatar pick up changes made in other
     * activities (subscription, profile, login).
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the nudges against the current subscription and profile status in
        // MyApplication.
        showHideNudges();

        // The cursor's column 0 is read and discarded, and column 10 holds the user image URL. The
        // cursor moves only after the loop, so every pass reads the first row. userImg ends up as
        // that row's column 10.
        Cursor res = db.getLoginData();
        if (res.getCount() >= 1) {
            res.moveToFirst();
            try {
                for (int i = 0; i < res.getCount(); i++) {
                    res.getString(0);
                    userImg = res.getString(10);
                }
                res.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Closed on every path, including when the cursor has no rows.
        res.close();

        // An empty userImg keeps whatever image imgUser already shows. Otherwise w=35 and h=35
        // query parameters are appended to the stored URL.
        if (!userImg.isEmpty()) {
            new GlideUtils().loadGlideImage(mContext, imgUser, userImg + "?w=35&h=35", R.drawable.ic_user);
        }

        // When the global flag in Constants is set, both category lists are fetched again on each
        // resume.
        if (Constants.TRANSACTION_SUCCESS_ONBACKPRESSED) {
            getFeaturedPrograms();
            getPrograms();
        }
    }

    /**
     * Master head
     */
    private void getMastBanner() {
        // Hidden until setBannerImages makes it visible, and that happens only when the reply
        // holds at least one item.
        viewPager.setVisibility(View.INVISIBLE);
        Call<ProgramMastResp> retrofitCall = retrofit.create(RestCallInterface.class).getProgramMast("mobile", "android");
        retrofitCall.enqueue(new Callback<ProgramMastResp>() {
            @Override
            public void onResponse(@NonNull Call<ProgramMastResp> call, @NonNull Response<ProgramMastResp> response) {
                frmShimmer.stopShimmerAnimation();
                if (response.isSuccessful()) {
                    // Status is compared as text against "true". A body with any other status
                    // leaves proMastList as it was.
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body().getProgramMastInfo() != null) {
                            proMastList = (ArrayList<ProgramMastInfo>) response.body().getProgramMastInfo();
                        }
                    }
                } else {
                    // Error codes 500 through 504 are ignored without a message. Any other failure
                    // code has its error body parsed as JSON and the "message" value toasted. A
                    // parse failure is only logged.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                // A failed or empty reply keeps the previous proMastList. If that list had items
                // from an earlier load, the masthead is shown again with the old items.
                if (proMastList != null && proMastList.size() > 0) {
                    cardViewMastHead.setVisibility(View.VISIBLE);
                    dotsIndicator.setVisibility(View.VISIBLE);
                    setBannerImages();
                } else {
                    cardViewMastHead.setVisibility(View.GONE);
                    dotsIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProgramMastResp> call, @NonNull Throwable e) {
                // On a network failure the card is hidden but the dots indicator keeps its current
                // visibility.
                cardViewMastHead.setVisibility(View.GONE);
                frmShimmer.stopShimmerAnimation();
                e.printStackTrace();
                Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the two nudge images separately. Each non-empty URL is loaded into its card. An
     * empty URL, or any failure that leaves no data, sets the matching hide flag and hides the
     * card, so showHideNudges will not bring it back.
     */
    private void getBanner_images() {
        Call<BannerImagesResp> retrofitCall = retrofit.create(RestCallInterface.class).getBannerImages("android");
        retrofitCall.enqueue(new Callback<BannerImagesResp>() {
            @Override
            public void onResponse(@NonNull Call<BannerImagesResp> call, @NonNull Response<BannerImagesResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body().getData() != null) {
                            String programImage = response.body().getData().getProgram();
                            // Example: program "" and create_profile set → only the subscribe card
                            // is hidden, and only hideBannerNudge becomes true.
                            if (!programImage.isEmpty()) {
                                new GlideUtils().loadGlideImage(mContext, banner_image, programImage);
                            } else {
                                hideBannerNudge = true;
                                cardNudgeSubscribe.setVisibility(View.GONE);
                            }

                            String createProfileImage = response.body().getData().getCreate_profile();
                            if (!createProfileImage.isEmpty()) {
                                new GlideUtils().loadGlideImage(mContext, banner_imageCreateProfile, createProfileImage);
                            } else {
                                hideBannerCreateProfileNudge = true;
                                cardNudgeCreateProfile.setVisibility(View.GONE);
                            }
                        } else {
                            hideBannerNudge = true;
                            cardNudgeSubscribe.setVisibility(View.GONE);
                            hideBannerCreateProfileNudge = true;
                            cardNudgeCreateProfile.setVisibility(View.GONE);
                        }
                    } else {
                        hideBannerNudge = true;
                        cardNudgeSubscribe.setVisibility(View.GONE);
                        hideBannerCreateProfileNudge = true;
                        cardNudgeCreateProfile.setVisibility(View.GONE);
                    }
                } else {
                    hideBannerNudge = true;
                    cardNudgeSubscribe.setVisibility(View.GONE);
                    hideBannerCreateProfileNudge = true;
                    cardNudgeCreateProfile.setVisibility(View.GONE);
                    // The same 500–504 rule as the other requests applies. The cards are already
                    // hidden above, whatever the code.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BannerImagesResp> call, @NonNull Throwable e) {
                hideBannerNudge = true;
                cardNudgeSubscribe.setVisibility(View.GONE);
                hideBannerCreateProfileNudge = true;
                cardNudgeCreateProfile.setVisibility(View.GONE);
                e.printStackTrace();
                Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a ten-row skeleton over rvProCat while the request runs. On the first call
     * adapterProcat is still null; later calls pass the adapter created by the previous reply.
     */
    private void getFeaturedPrograms() {
        skeProCat = Skeleton.bind(rvProCat)
                .adapter(adapterProcat)
                .shimmer(true)
                .angle(20)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_program_cat_skel)
                .show();

        Call<ProgramCatResp> retrofitCall = retrofit.create(RestCallInterface.class).getFeaturedProgramCat("android");
        retrofitCall.enqueue(new Callback<ProgramCatResp>() {
            @Override
            public void onResponse(@NonNull Call<ProgramCatResp> call, @NonNull Response<ProgramCatResp> response) {
                // The skeleton is removed before the result is handled, so it disappears even when
                // the reply carries no data.
                skeProCat.hide();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body().getProgramCatinfo() != null) {
                            programList = (ArrayList<ProgramCatinfo>) response.body().getProgramCatinfo();
                            if (programList == null) {
                                programList = new ArrayList<>();
                            }
                            // A new adapter is built on every reply, not updated in place. The
                            // previous adapter is then only used as the skeleton adapter on the
                            // next call.
                            adapterProcat = new AdapterProgramCat(mContext, programList);
                            rvProCat.setAdapter(adapterProcat);

                            // Profile status comes only from the first category item. It is stored
                            // in MyApplication, where showHideNudges reads it. The getActivity
                            // check skips storing it if the fragment is no longer attached when
                            // the reply arrives.
                            if (!programList.isEmpty() && response.body().getProgramCatinfo().get(0).getProfileStatus() != null) {
                                int profileStatus = response.body().getProgramCatinfo().get(0).getProfileStatus();
                                if (getActivity() != null) {
                                    ((MyApplication) getActivity().getApplication()).setProfileStatus(profileStatus);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
                // Runs after every onResponse outcome, so the newly stored profile status takes
                // effect at once. onFailure does not call it.
                showHideNudges();
            }

            @Override
            public void onFailure(@NonNull Call<ProgramCatResp> call, @NonNull Throwable e) {
                skeProCat.hide();
                e.printStackTrace();
                Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDietPrograms() {
        // The diet section stays hidden until a reply has at least one item, including during a
        // refresh.
        tblFeaturedProgramWithDiet.setVisibility(View.GONE);
        // The skeleton is shown over the current diet adapter and hidden in both callbacks.
        skeDietPro = Skeleton.bind(rvDietPrograms)
                .adapter(adapterDietPrograms)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_nutrition_ske)
                .show();

        Call<HomeDietProgramResp> retrofitCall = retrofit.create(RestCallInterface.class).getDietPlanPrograms();
        retrofitCall.enqueue(new Callback<HomeDietProgramResp>() {
            @Override
            public void onResponse(@NonNull Call<HomeDietProgramResp> call, @NonNull Response<HomeDietProgramResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")) {
                        if (response.body().getHomePragramInfo() != null) {
                            // On success the list is replaced by the response list. Otherwise it
                            // stays as the caller cleared it.
                            dietProgramList = (ArrayList<HomeDietProgramInfo>) response.body().getHomePragramInfo();
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                skeDietPro.hide();
                // Guards against a null list from the response so the size checks below cannot
                // fail.
                if (dietProgramList == null) {
                    dietProgramList = new ArrayList<>();
                }
                if (dietProgramList == null || dietProgramList.size() == 0) {
                    tblFeaturedProgramWithDiet.setVisibility(View.GONE);
                } else {
                    tblFeaturedProgramWithDiet.setVisibility(View.VISIBLE);
                    adapterDietPrograms.setData(dietProgramList);
                }

                // The "see all" link needs more than one item. For example, 1 program hides it and
                // 2 programs show it. An empty list also hides the whole table above.
                if (dietProgramList.size() > 1) {
                    tvDietProAll.setVisibility(View.VISIBLE);
                } else {
                    tvDietProAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeDietProgramResp> call, @NonNull Throwable e) {
                skeDietPro.hide();
                e.printStackTrace();
                Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the non-featured categories. Both callbacks first clear the refresh spinner and unlock
     * the scroll view, so the screen becomes scrollable even if this request fails.
     */
    private void getPrograms() {
        Call<ProUnFeaturedResp> retrofitCall = retrofit.create(RestCallInterface.class).getProgramCat("android");
        retrofitCall.enqueue(new Callback<ProUnFeaturedResp>() {
            @Override
            public void onResponse(@NonNull Call<ProUnFeaturedResp> call, @NonNull Response<ProUnFeaturedResp> response) {
                swipeRefreshLayoutHome.setRefreshing(false);
                scrollView.setEnableScrolling(true);
                // The NullPointerException catch covers a missing body or status. In that case the
                // list and its views stay as they were.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().toString().equals("true")) {
                            if (response.body().getProUnFeaturedInfo() != null) {
                                scrollView.setEnableScrolling(true);
                                proUnFeaturedList = (ArrayList<ProUnFeaturedInfo>) response.body().getProUnFeaturedInfo();
                                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
                                rvProUnfeatured.setMotionEventSplittingEnabled(false);
                                // An empty or null list hides the "more" label but does not
                                // replace the existing adapter, so rows from an earlier load
                                // remain.
                                if (proUnFeaturedList == null || proUnFeaturedList.size() <= 0) {
                                    tvMoreCat.setVisibility(View.GONE);
                                } else {
                                    AdapterProUnfeatured adapterProUnfeatured = new AdapterProUnfeatured(mContext, proUnFeaturedList);
                                    rvProUnfeatured.setAdapter(adapterProUnfeatured);
                                    tvMoreCat.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // getContext is checked because the reply can arrive after the
                            // fragment has detached.
                            if (getContext() != null) {
                                Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                if (getContext() != null) {
                                    Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProUnFeaturedResp> call, @NonNull Throwable e) {
                swipeRefreshLayoutHome.setRefreshing(false);
                scrollView.setEnableScrolling(true);
                e.printStackTrace();
                if (getContext() != null) {
                    Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Forwards to the host listener only while one is set; onDetach sets it back to null.
     */
    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Installs a new PagerAdapter over proMastList on each call, binds the dots indicator and
     * starts auto-scrolling. It is only called from the masthead callback once the list is
     * non-empty.
     */
    private void setBannerImages() {
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return proMastList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                View myImageLayout = inflater.inflate(R.layout.list_item_pro_masthead, container, false);
                FrameLayout frmBanner = (FrameLayout) myImageLayout.findViewById(R.id.frmBanner);

                ImageView view = (ImageView) myImageLayout.findViewById(R.id.imgBanner);
                GifImageView gifBannerImg = (GifImageView) myImageLayout.findViewById(R.id.gifProgram);

                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels;
                int width = dm.widthPixels;
                float density = Resources.getSystem().getDisplayMetrics().density;

                // The URL is parsed once per page; the GIF branch uses it as the download source.
                final Uri uri = Uri.parse(proMastList.get(position).getImageUrl());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                gifBannerImg.setScaleType(ImageView.ScaleType.FIT_XY);

                // A type of exactly "Image" loads a still picture through Glide. Any other type is
                // treated as a GIF and fetched as raw bytes.
                if (proMastList.get(position).getType().equals("Image")) {
                    gifBannerImg.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    new GlideUtils().loadGlideImage(mContext, view, proMastList.get(position).getImageUrl());
                } else {
                    gifBannerImg.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    // The downloaded bytes are handed to the GIF view and animation starts when
                    // the download completes. Each instantiateItem call starts a fresh download.
                    new GifDataDownloader() {
                        @Override
                        protected void onPostExecute(byte[] bytes) {
                            gifBannerImg.setBytes(bytes);
                            gifBannerImg.startAnimation();
                        }
                    }.execute("" + uri);
                }

                frmBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The program id is converted to a string and passed as "catId" to the
                        // preview screen. position is the final parameter, so each page opens its
                        // own program.
                        String catId = proMastList.get(position).getProgramId() + "";
                        Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                        intent.putExtra("catId", catId);
                        startActivity(intent);
                    }
                });
                // The PagerAdapter contract requires instantiateItem to add its page to the
                // container and return a key. Here the key is the page view itself, which is why
                // isViewFromObject compares by identity and destroyItem removes that same view.
                container.addView(myImageLayout);
                return myImageLayout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // The indicator is bound after the adapter is set so it can read the page count.
        dotsIndicator.setViewPager(viewPager);
        viewPager.setScrollFactor(5.0);
        // Keeps four pages on each side of the current one alive. Neighbouring GIF pages are then
        // not rebuilt and downloaded again on every swipe.
        viewPager.setOffscreenPageLimit(4);
        // Auto-scroll interval of 2500 ms.
        viewPager.startAutoScroll(2500);
    }


    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted click are ignored, and only accepted clicks
        // move the timestamp. For example, clicks at 5000, 5600 and 6100 ms: the first is
        // accepted, 5600 is dropped (600 < 1000), and 6100 is accepted (1100 ≥ 1000).
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgUser:
                // Status is re-read at click time so a login or logout since the screen was built
                // picks the right account screen.
                userStatus = db.getUserStatus();
                if (userStatus.isEmpty()) {
                    startActivity(new Intent(mContext, ActivityMyAccountWL.class));
                } else {
                    startActivity(new Intent(mContext, ActivityMyAccount.class));
                }
                break;

            case R.id.imgSearch:
                userStatus = db.getUserStatus();
                startActivity(new Intent(mContext, ActivitySearch.class));
                break;

            case R.id.cardNudgeCreateProfile:
                Utils.openCreateProfile(mContext);
                break;

            case R.id.cardNudgeSubscribe:
                // Uses the userStatus last read, whether in onCreateView, showHideNudges or an
                // earlier click.
                Utils.openSubscriptionPlans(mContext, userStatus);
                break;

            case R.id.tvDietProAll:
                startActivity(new Intent(mContext, ActivityDietPlanProgramsList.class));
                break;
        }
    }

    /**
     * Detaches the category adapters and closes the database handle from
     * DatabaseHelper.getInstance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rvProCat.setAdapter(null);
        rvProUnfeatured.setAdapter(null);
        if (db != null) {
            db.close();
        }
    }

    /**
     * The subscribe nudge appears when the subscription status is not "Active" and its banner
     * image was not missing. The profile nudge appears when profile status is 0 or 2 and its image
     * was not missing. The early return covers calls made before onCreateView assigns
     * myApplication. Before the banner reply arrives both hide flags are still false, so a card
     * can appear before its image has loaded.
     */
    public void showHideNudges() {
        if (myApplication == null) {
            return;
        }
        userStatus = db.getUserStatus();
        int showBanners = 0;
        if (!myApplication.getSubscriptionStatus().equals("Active") && !hideBannerNudge) {
            cardNudgeSubscribe.setVisibility(View.VISIBLE);
            showBanners = showBanners + 1;
        } else {
            cardNudgeSubscribe.setVisibility(View.GONE);
        }
        int profileStatus = myApplication.getProfileStatus();
        if ((profileStatus == 0 || profileStatus == 2) && !hideBannerCreateProfileNudge) {
            cardNudgeCreateProfile.setVisibility(View.VISIBLE);
            showBanners = showBanners + 1;
        } else {
            cardNudgeCreateProfile.setVisibility(View.GONE);
        }

        // Only one nudge is shown at a time; the create-profile nudge wins
        if (showBanners == 2) {
            cardNudgeSubscribe.setVisibility(View.GONE);
        }
    }

    /**
     * Adds centre snapping to the horizontal diet list. Clearing the fling listener first lets
     * attachToRecyclerView succeed even if a fling listener is already set. Nested scrolling is
     * turned off so the list does not pass its scroll to the outer scroll view.
     */
    public void setRecylerviewSnapHelper() {
        SnapHelper mSnapHelper = new LinearSnapHelper();
        rvDietPrograms.setOnFlingListener(null);
        mSnapHelper.attachToRecyclerView(rvDietPrograms);
        rvDietPrograms.setMotionEventSplittingEnabled(false);
        rvDietPrograms.setNestedScrollingEnabled(false);
    }

    /**
     * Callback for passing interaction events from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
