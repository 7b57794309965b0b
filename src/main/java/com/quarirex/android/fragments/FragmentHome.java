/*
 * Builds the app's home screen: a masthead banner pager, horizontal lists of programs, diet plans,
 * yoga and exercise categories and recipes, and a team carousel, each filled by its own Retrofit
 * call whose callback swaps data into an adapter and shows or hides the section. Guests (an empty
 * userStatus from DatabaseHelper) fire the public calls directly, while logged-in users first call
 * registeredDevice, whose callback, on success or failure, runs callWebServices to add the
 * user-specific calls. Successful fetches bump a shared responseCount that the posted runnable
 * polls every 500 ms until it reaches 2; setupAllData then stops the refresh spinner, enables
 * scrolling and attaches snap helpers. The same screen drives subscription prompts (a bottom
 * sheet, a discount dialog chosen from the free-access count) and a mobile-number dialog with a
 * country picker that opts the number into WhatsApp messages. Pull-to-refresh clears the lists,
 * resets the counter and repeats the load path.
 */
package com.quarirex.android.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarirex.android.AccessCountRespo;
import com.quarirex.android.ActivityDietPlanProgramsList;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMobileController;
import com.quarirex.android.ActivityMyAccount;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivityMyPrograms;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivityRecipeDtls;
import com.quarirex.android.ActivitySearch;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.FirstPopupResp;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.adapter.AdapterCountryCode;
import com.quarirex.android.adapter.AdapterDietProgram;
import com.quarirex.android.adapter.AdapterExcersize;
import com.quarirex.android.adapter.AdapterExeCatListHome;
import com.quarirex.android.adapter.AdapterMyProgramsHome;
import com.quarirex.android.adapter.AdapterPartners;
import com.quarirex.android.adapter.AdapterPrograms;
import com.quarirex.android.adapter.AdapterRecipe;
import com.quarirex.android.adapter.AdapterYoga;
import com.quarirex.android.adapter.AdapterYogaCatListHome;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.BannerImagesResp;
import com.quarirex.android.models.HomeExerciseInfo;
import com.quarirex.android.models.HomeExerciseResp;
import com.quarirex.android.models.HomeMastHeadInfo;
import com.quarirex.android.models.HomeMastHeadResp;
import com.quarirex.android.models.HomePartnersInfo;
import com.quarirex.android.models.HomePartnersResp;
import com.quarirex.android.models.HomePragramInfo;
import com.quarirex.android.models.HomeProgramResp;
import com.quarirex.android.models.HomeRecipesInfo;
import com.quarirex.android.models.HomeRecipesResp;
import com.quarirex.android.models.HomeTeamInfo;
import com.quarirex.android.models.HomeTeamResp;
import com.quarirex.android.models.HomeYogaExeCatInfo;
import com.quarirex.android.models.HomeYogaExeCatResp;
import com.quarirex.android.models.HomeYogaInfo;
import com.quarirex.android.models.HomeYogaResp;
import com.quarirex.android.models.NutritionPlan.HomeDietProgramInfo;
import com.quarirex.android.models.NutritionPlan.HomeDietProgramResp;
import com.quarirex.android.models.RegisteredDeviceResp;
import com.quarirex.android.models.login.CountryCode;
import com.quarirex.android.models.myPrograms.MyProgramsInfo;
import com.quarirex.android.models.myPrograms.MyProgramsResp;
import com.quarirex.android.models.user.UserDetailsResp;
import com.quarirex.android.retrofit_utils.AES;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.retrofit_utils.restUtils.RetrofitAPI;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.CustomSwipeToRefresh;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.viewpager.InfinitePagerAdapter;
import com.quarirex.android.util.viewpager.InfiniteViewPager;
import com.quarirex.android.views.CircularImageViewBlack;
import com.quarirex.android.views.CustomScrollView;
import com.quarirex.android.views.HomeDotsIndicator;
import com.quarirex.android.views.carosalpicker.CarouselPicker;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;
import com.quarirex.android.whatsappapi.SuccessRespoList;
import com.quarirex.android.whatsappapi.WhatsAppRespoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentHome extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag used by every error-body parsing branch when the server's error JSON cannot be read.
     */
    public static final String TAG = FragmentHome.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Masthead pager; getMastHead makes it INVISIBLE while loading and setBannerImgs makes it
     * visible and starts auto-scrolling.
     */
    public AutoScrollViewPager viewPager;
    public ViewPager viewPagerTeam;
    Utils utils;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private View rootView;
    private BannerPagerAdapter bannerPagerAdapter;
    /**
     * One horizontal RecyclerView per home section; each list field below is what its adapter was
     * built on, and callbacks that replace a list field hand the new list over with setData.
     */
    private RecyclerView rvMyPrograms, rvPrograms, rvDietPrograms, rvRecommendedPrograms, rvFreePrograms, rvYoga, rvExcersize, rvRecipe, rvPartners;
    private LinearLayoutManager managerMyPrograms, managerProgram, managerYoga, managerExcersize, managerRecipe, managerPartners;
    private AdapterMyProgramsHome adapterMyPrograms;
    private AdapterPrograms adapterProgramss, adapterRecommendedPrograms, adapterFreePrograms;
    private AdapterDietProgram adapterDietPrograms;
    private AdapterYoga adapterYogas;
    private AdapterYogaCatListHome adapterYogaCatListHome;
    private AdapterExeCatListHome adapterExeCatListHome;
    private AdapterExcersize adapterExcersizes;
    private AdapterRecipe adapterRecipes;
    private AdapterPartners adapterPartners;
    /**
     * homeMastHeadList receives each masthead response, while homeMastHeadListCopy is the list the
     * banner adapter holds; setBannerImgs refills the copy in place, so the adapter keeps the same
     * list object across refreshes.
     */
    private ArrayList<HomeMastHeadInfo> homeMastHeadList, homeMastHeadListCopy;
    private ArrayList<HomePragramInfo> homeProgramList, recommendedProgramList, freeProgramList;
    private ArrayList<HomeDietProgramInfo> dietProgramList;
    private ArrayList<MyProgramsInfo> myProList;
    private ArrayList<HomeYogaInfo> homeYogaList;
    private ArrayList<HomeYogaExeCatInfo> homeYogaCatList;
    private ArrayList<HomeYogaExeCatInfo> homeExeCatList;
    private ArrayList<HomeExerciseInfo> homeExerciseList;
    private ArrayList<HomeRecipesInfo> homeRecipesList;
    /**
     * homeTeamList receives the team response and homeTeamListCopy backs the carousel; the
     * pull-to-refresh handler clears only homeTeamList, so getTeam can compare the new size
     * against what is displayed.
     */
    private ArrayList<HomeTeamInfo> homeTeamList, homeTeamListCopy;
    private ArrayList<HomePartnersInfo> homePartnersList;
    private ProgressBar progressBar;
    /**
     * Each skeleton is kept in a field so the matching callback can hide the same placeholder it
     * was shown over; each fetch replaces its field with a new binding.
     */
    private SkeletonScreen skeMyPro, skePro, skeDietPro, skeRecPro, skeFreePro, skeyoga, skeExcersize, skeRecipe;
    private Context mContext;
    private HomeDotsIndicator dotsIndicator;
    private CarouselPicker.CarouselViewAdapter mixAdapter;
    private InfiniteViewPager mixCarousel;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final int delay = 2000;
    private MyApplication myApplication;
    private ShimmerFrameLayout frmShimmer;
    private TextView tvMyProgram, tvMyProViewAll, tvProViewAll, tvDietProAll, tvYogaViewAll, tvExeViewAll, tvRecipeViewAll, tvRecProViewAll,
            tvNotiBadge, tvTitle, tvName, tvSubName, tvTeamTitle, textViewPartners;
    private TextView tvSubscribeNow, tvNoThanks;

    private CustomSwipeToRefresh swipeRefreshLayoutHome;
    private BottomSheetDialog dialogCountryCode;
    /**
     * Filled from Settings.Secure.ANDROID_ID in initUI only when online, then sent to
     * registeredDevice; if the first load happened offline it stays "" and a later refresh sends
     * "".
     */
    private String androidDeviceId = "";
    private CircularImageViewBlack imgUser;
    private DisplayMetrics dm;
    ConstraintLayout tblShimmerOn;
    private TableRow tblShimmerOff;
    private TableRow tblPrograms, tblFeaturedProgramWithDiet, tblYoga, tblExercise, tblRecipe, tblRecommendedPrograms, tblFreePrograms;
    private ImageView imgSearch, banner_image, liveSessionImage;
    private ImageView imgCancel;

    private AppBarLayout appBar;
    private CollapsingToolbarLayout collToolbar;
    private Toolbar toolbar;
    private EditText editTextSearch;
    private ImageView imgCloseDialog;
    private RecyclerView recyclerCountries;
    private AdapterCountryCode adapterCountryCode;
    private List<CountryCode> countryList = new ArrayList<>();
    /**
     * Defaults to 91 and is replaced by the code of the first country once getCountryList returns
     * a non-empty list.
     */
    private int countryCode = 91;
    /**
     * Shared by onClick and the banner click listener, so a tap on either one blocks taps on both
     * for the next 1000 ms.
     */
    private long mLastClickTime = 0;
    private TextView textViewCountryCode;
    private ActivityMobileController activityMobileController;
    /**
     * Set true whenever the banner fetch yields no image or fails; nothing in this class sets it
     * back to false, and showHideNudges keeps the subscribe card hidden while it is true.
     */
    private boolean hideBannerNudge = false;
    private CardView cardNudgeSubscribe, cardLiveSessionNudge;
    /**
     * userStatus comes from DatabaseHelper.getUserStatus; an empty string means a guest throughout
     * this class, and it is re-read in onClick and showHideNudges so login changes are picked up.
     */
    private String userStatus = "", userImg = "";
    /**
     * Banner taps are ignored while this is false; it is cleared at the start of each load and set
     * true once banners are shown or the masthead fetch fails, so taps are never blocked
     * permanently by an error.
     */
    private boolean canClickBanner = false;
    private int mastHeadWidth = 0;

    private Dialog whatsappdialog;

    /**
     * Compared against "Active" and "Inactive" in several places and overwritten by getUserStatus,
     * getMyPrograms, getFirstTimePopup, showHideNudges and each banner tap, so its value is
     * whichever of those ran last.
     */
    private String subscriptionStatus = "", firstModalMsgStr = "";
    /**
     * Holds -1 until getUserStatus stores the server's profile status, which is also pushed to
     * MyApplication.
     */
    private int profileStatus = -1;

    // Check all data loaded
    private int responseCount = 0;
    /**
     * Set once runnable has called setupAllData, so that work runs once per load; refresh resets
     * it together with responseCount before re-posting runnable.
     */
    private boolean isDataLoaded = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * runnable runs on that thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Scrolling is disabled at each load start and enabled again only by setupAllData.
     */
    private CustomScrollView scrollView;

    Dialog dialog;
    private Retrofit retrofit;

    /**
     * Created in initUI with the new_bottom_sheet_dialog layout and not cancelable;
     * showBottomSheetDialog wires its buttons, getFirstTimePopup decides whether it is shown, and
     * getAccessCount dismisses it when no free accesses remain.
     */
    private BottomSheetDialog bottomSheetDialog;
    private ImageView cancelImg;
    private TextView firstMessageTv, freeTrialTv, subscribeTv;
    /**
     * Starts false, so while it has not been set by a response initUI wires the bottom sheet and
     * requests the first-time popup; getAccessCount and getFirstTimePopup overwrite it from their
     * responses.
     */
    private boolean aiSubscriptionStatus = false;
    private SharedPreferences sharedPreferences;
    /**
     * Read from the "whatsappNotify" preference in initUI and written as true by sendNotification
     * after a successful message, which stops later screens from asking for a mobile number.
     */
    private boolean isWhatsAppNotify;
    /**
     * Free-access count from getAccessCount; it is also 0 before that response arrives, so
     * getFirstTimePopup's freeCount == 0 test is true until the count is known.
     */
    private int freeCount;

    private DatabaseHelper db;

    /**
     * Built in initUI on its own Retrofit instance whose base URL ends in "whatsapp/", separate
     * from the shared retrofit used for home data.
     */
    private RetrofitAPI retrofitAPI;


    /**
     * Polls until enough sections have loaded: each successful fetch increments responseCount, and
     * once it reaches 2 this runs setupAllData a single time. For example, if the masthead and
     * program calls succeed while the rest are still in flight, the next tick sees 2 and unlocks
     * scrolling.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isDataLoaded) {
                // Two successful responses are enough; the remaining sections keep filling in
                // after scrolling has been enabled.
                if (responseCount >= 2) {
                    setupAllData();
                    isDataLoaded = true;
                } else {
                    // Re-posts itself every 500 ms until the count is reached or removeCallbacks
                    // runs in the refresh handler or onDestroy.
                    handler.postDelayed(runnable, 500);
                }
            }
        }
    };

    public FragmentHome() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment without an arguments bundle; all data is fetched once the view is
     * created.
     */
    public static FragmentHome newInstance() {
        FragmentHome fragment = new FragmentHome();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The host activity serves as the context for dialogs, toasts, Glide and adapters for the
        // rest of the fragment.
        mContext = getActivity();
        retrofit = RetrofitUtils.getRetrofit(mContext);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        myApplication = (MyApplication) getActivity().getApplication();

        // All lists must exist before initUI, because the adapters it builds wrap these exact list
        // objects.
        homeMastHeadList = new ArrayList<>();
        homeMastHeadListCopy = new ArrayList<>();
        homeProgramList = new ArrayList<>();
        dietProgramList = new ArrayList<>();
        recommendedProgramList = new ArrayList<>();
        freeProgramList = new ArrayList<>();
        myProList = new ArrayList<>();
        homeYogaList = new ArrayList<>();
        homeYogaCatList = new ArrayList<>();
        homeExeCatList = new ArrayList<>();
        homeExerciseList = new ArrayList<>();
        homeRecipesList = new ArrayList<>();
        homeTeamList = new ArrayList<>();
        homeTeamListCopy = new ArrayList<>();
        homePartnersList = new ArrayList<>();

        // Shared DatabaseHelper instance that supplies the login status and the user image row;
        // onDestroy closes it.
        db = DatabaseHelper.getInstance(mContext);

        // Used by getCountryList to fetch country codes through the shared retrofit.
        activityMobileController = new ActivityMobileController(retrofit);

        // Resetting the counters here means a recreated view polls from zero instead of reusing
        // state from an earlier view.
        userImg = "";
        responseCount = 0;
        isDataLoaded = false;

        utils = new Utils();

        // initUI does more than bind views: it also builds the dialogs and starts the first data
        // load.
        initUI();

        swipeRefreshLayoutHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline refresh only shows a message; the lists and counters stay as they were.
                if (isOnline(getActivity())) {
                    // Banner taps stay blocked until getMastHead finishes again.
                    canClickBanner = false;

                    // Clearing matters most for the yoga and exercise category lists, whose
                    // callbacks append with addAll into the same list; the other callbacks replace
                    // their field with the response list anyway.
                    homeMastHeadList.clear();
                    homeProgramList.clear();
                    dietProgramList.clear();
                    recommendedProgramList.clear();
                    freeProgramList.clear();
                    myProList.clear();
                    homeYogaList.clear();
                    homeYogaCatList.clear();
                    homeExeCatList.clear();
                    homeExerciseList.clear();
                    homeRecipesList.clear();
                    homeTeamList.clear();
                    homePartnersList.clear();

                    // Scrolling stays off until runnable sees two successes and calls
                    // setupAllData.
                    scrollView.setEnableScrolling(false);
                    responseCount = 0;
                    isDataLoaded = false;
                    // Removing before posting keeps a single polling chain even if a previous one
                    // was still waiting.
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);

                    // Logged-in users go through registeredDevice, whose callback triggers
                    // callWebServices; the access count request runs alongside it.
                    if (!userStatus.isEmpty()) {
                        registeredDevice(Constants.DeviceToken, androidDeviceId);
                        getAccessCount();
                    } else {
                        // Guests have no personal programs or recommendations, so those rows and
                        // the shimmer placeholders are hidden before the public sections are
                        // requested directly.
                        tblRecommendedPrograms.setVisibility(View.GONE);
                        rvRecommendedPrograms.setVisibility(View.GONE);
                        tvRecProViewAll.setVisibility(View.GONE);
                        tblShimmerOn.setVisibility(View.GONE);
                        tblShimmerOff.setVisibility(View.GONE);

                        tvMyProgram.setVisibility(View.GONE);
                        tvMyProViewAll.setVisibility(View.GONE);
                        rvMyPrograms.setVisibility(View.GONE);
                        tvMyProViewAll.setVisibility(View.VISIBLE);
                        getAccessCount();
                        getMastHead();
                        getBanner_images();
                        getPrograms();
                        getDietPrograms();
                        getFreePrograms();
                        getYogaCat();
                        getExeCat();
                        getRecipes();
                        getTeam();
                        showHideNudges();
                    }
                } else {
                    Utils.showNoInternetMsg(mContext);
                }
            }
        });

        // Gives the host window's shared-element enter transition a 200 ms ChangeBounds; the API
        // check guards the Lollipop-only window method.
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(200);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setSharedElementEnterTransition(changeBounds);
        }

        return rootView;
    }

    /**
     * Binds views, builds dialogs and adapters, then starts the first load. The order matters: the
     * bottom sheet must exist before showBottomSheetDialog reads its views, the adapters must be
     * set before any callback calls setData, and the load starts last.
     */
    private void initUI() {
        appBar = rootView.findViewById(R.id.appBar);
        imgUser = rootView.findViewById(R.id.imgUser);
        imgSearch = rootView.findViewById(R.id.imgSearch);
        // A plain Dialog on the activity; nothing in this class shows it.
        dialog = new Dialog(getActivity());

        // For a new fragment userStatus and isWhatsAppNotify still hold their defaults here (""
        // and false), because both are loaded further down, so the country picker is built;
        // mobileNoPopup and getCountryList rely on it.
        if (userStatus.isEmpty() && !isWhatsAppNotify) {
            createCountryCodeDialog();
        }

        // Lenient Gson tolerates loosely formed JSON from the WhatsApp endpoint, and the base URL
        // ends with "/" as Retrofit requires.
        Gson gson = new GsonBuilder().setLenient().create();
        retrofitAPI = new Retrofit.Builder().baseUrl(getString(R.string.api_base_url) + "whatsapp/").addConverterFactory(GsonConverterFactory.create(gson)).build().create(RetrofitAPI.class);
        tvNotiBadge = rootView.findViewById(R.id.tvNotiBadge);
        db = DatabaseHelper.getInstance(getActivity());
        // Login status decides the guest and logged-in branches below and in callWebServices.
        userStatus = db.getUserStatus();
        Log.e("userStatus", "==" + userStatus);

        tvTitle = rootView.findViewById(R.id.tvTitle);

        // tblShimmerOn is the placeholder for the my-programs row; getMyPrograms hides it and
        // shows tblShimmerOff only when programs exist.
        tblShimmerOn = rootView.findViewById(R.id.tblShimmerOn);
        tblShimmerOn.setVisibility(View.VISIBLE);
        tblShimmerOff = rootView.findViewById(R.id.tblShimmerOff);
        tblShimmerOff.setVisibility(View.GONE);

        tvMyProgram = rootView.findViewById(R.id.tvMyProgram);
        tvMyProViewAll = rootView.findViewById(R.id.tvMyProViewAll);
        tvProViewAll = rootView.findViewById(R.id.tvProViewAll);
        tvDietProAll = rootView.findViewById(R.id.tvDietProAll);
        tvYogaViewAll = rootView.findViewById(R.id.tvYogaViewAll);
        tvExeViewAll = rootView.findViewById(R.id.tvExeViewAll);

        tvRecipeViewAll = rootView.findViewById(R.id.tvRecipeViewAll);
        tvRecProViewAll = rootView.findViewById(R.id.tvRecProViewAll);
        tvTeamTitle = rootView.findViewById(R.id.tvTeamTitle);
        swipeRefreshLayoutHome = rootView.findViewById(R.id.swipeRefreshLayoutHome);
        textViewPartners = rootView.findViewById(R.id.textViewPartners);

        tblPrograms = rootView.findViewById(R.id.tblPrograms);
        tblFeaturedProgramWithDiet = rootView.findViewById(R.id.tblFeaturedProgramWithDiet);
        tblYoga = rootView.findViewById(R.id.tblYoga);
        tblRecipe = rootView.findViewById(R.id.tblRecipe);
        tblExercise = rootView.findViewById(R.id.tblExercise);

        mixCarousel = rootView.findViewById(R.id.mixCarousel);
        tvName = rootView.findViewById(R.id.tvName);
        tvSubName = rootView.findViewById(R.id.tvSubName);
        cardNudgeSubscribe = rootView.findViewById(R.id.cardNudgeSubscribe);

        tblRecommendedPrograms = rootView.findViewById(R.id.tblRecommendedPrograms);
        tblFreePrograms = rootView.findViewById(R.id.tblFreePrograms);

        banner_image = rootView.findViewById(R.id.banner_image);
        liveSessionImage = rootView.findViewById(R.id.live_session_image);
        cardLiveSessionNudge = rootView.findViewById(R.id.cardLiveSessionNudge);

        //whatsapp
        sharedPreferences = mContext.getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("aiSubscriptionStatus", "frghome" + aiSubscriptionStatus);
        // Preferences under Constants.AI_SHARED_PREF also receive "aiStatus" from
        // getFirstTimePopup.
        isWhatsAppNotify = sharedPreferences.getBoolean("whatsappNotify", false);
        Log.e("isWhatsAppNotify", "frghome" + isWhatsAppNotify);

        // The sheet is built once here; later callbacks only show or dismiss it.
        bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setContentView(R.layout.new_bottom_sheet_dialog);
        bottomSheetDialog.setCancelable(false);

        // Setup subscription status
        subscriptionStatus = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();

        // For a guest, an "Inactive" subscription or no AI subscription, the sheet's buttons are
        // wired here, but the sheet itself is shown later by getFirstTimePopup.
        if ((userStatus.isEmpty() || subscriptionStatus.equals("Inactive") || !aiSubscriptionStatus)) {
            showBottomSheetDialog();
            // Guests who have not yet opted in get the mobile-number dialog; it is built before
            // getCountryList so that textViewCountryCode exists when the list arrives.
            if (userStatus.isEmpty() && !isWhatsAppNotify) {
                mobileNoPopup();
            }
            // The notification badge ends hidden on both branches.
            tvNotiBadge.setVisibility(View.GONE);
        } else {
            tvNotiBadge.setVisibility(View.GONE);
        }

        // Fetches needed by the dialogs above run only when online; offline gets a toast instead.
        if (isOnline(getActivity())) {
            if (userStatus.isEmpty() && !isWhatsAppNotify) {
                getCountryList();
            }
            if (!aiSubscriptionStatus) {
                getFirstTimePopup();
            }
            Log.e("getFirstTimePopup", "==" + aiSubscriptionStatus);
        } else {
            Toast.makeText(mContext, "No Internet available...", Toast.LENGTH_SHORT).show();
        }

        dotsIndicator = rootView.findViewById(R.id.dotsIndicator);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The adapter starts on the empty copy list; setBannerImgs fills that same list once
        // masthead data arrives.
        bannerPagerAdapter = new BannerPagerAdapter(homeMastHeadListCopy);
        viewPager.setAdapter(bannerPagerAdapter);
        frmShimmer = rootView.findViewById(R.id.frmShimmer);
        // Banner shimmer runs until setBannerImgs stops it.
        frmShimmer.startShimmerAnimation();

        rvMyPrograms = rootView.findViewById(R.id.rvMyPrograms);
        rvMyPrograms.setHasFixedSize(true);
        managerMyPrograms = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvMyPrograms.setLayoutManager(managerMyPrograms);

        rvPrograms = rootView.findViewById(R.id.rvPrograms);
        rvPrograms.setHasFixedSize(true);
        managerProgram = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvPrograms.setLayoutManager(managerProgram);

        rvDietPrograms = rootView.findViewById(R.id.rvDietPrograms);
        rvDietPrograms.setHasFixedSize(true);
        // Each RecyclerView gets its own LinearLayoutManager instance, since a layout manager can
        // be attached to only one RecyclerView; the field keeps the last one created.
        managerProgram = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvDietPrograms.setLayoutManager(managerProgram);

        rvRecommendedPrograms = rootView.findViewById(R.id.rvRecommendedPrograms);
        rvRecommendedPrograms.setHasFixedSize(true);
        managerProgram = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvRecommendedPrograms.setLayoutManager(managerProgram);

        rvFreePrograms = rootView.findViewById(R.id.rvFreePrograms);
        rvFreePrograms.setHasFixedSize(true);
        managerProgram = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvFreePrograms.setLayoutManager(managerProgram);

        rvYoga = rootView.findViewById(R.id.rvYoga);
        rvYoga.setHasFixedSize(true);
        managerYoga = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvYoga.setLayoutManager(managerYoga);

        rvExcersize = rootView.findViewById(R.id.rvExcersize);
        rvExcersize.setHasFixedSize(true);
        managerExcersize = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvExcersize.setLayoutManager(managerExcersize);

        rvRecipe = rootView.findViewById(R.id.rvRecipe);
        rvRecipe.setHasFixedSize(true);
        managerRecipe = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvRecipe.setLayoutManager(managerRecipe);

        rvPartners = rootView.findViewById(R.id.rvPartners);
        rvPartners.setHasFixedSize(true);
        managerPartners = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvPartners.setLayoutManager(managerPartners);

        scrollView = rootView.findViewById(R.id.scrollView);
        // Scrolling stays disabled until setupAllData enables it.
        scrollView.setEnableScrolling(false);

        // Each adapter wraps the field list; callbacks that assign a new list to the field must
        // call setData or setDataList, or the adapter keeps showing the old object.
        adapterMyPrograms = new AdapterMyProgramsHome(mContext, myProList);
        rvMyPrograms.setAdapter(adapterMyPrograms);

        adapterProgramss = new AdapterPrograms(mContext, homeProgramList, "FeaturedPrograms");
        rvPrograms.setAdapter(adapterProgramss);

        adapterDietPrograms = new AdapterDietProgram(mContext, dietProgramList, "DietPrograms");
        rvDietPrograms.setAdapter(adapterDietPrograms);

        // The subscription status is passed as it stands at construction, before any network
        // response.
        adapterYogas = new AdapterYoga(mContext, homeYogaList, subscriptionStatus);
        rvYoga.setAdapter(adapterYogas);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        float screenWidth = metrics.widthPixels;
        // The category adapters get the screen width in pixels for sizing their items.
        adapterYogaCatListHome = new AdapterYogaCatListHome(mContext, homeYogaCatList, screenWidth);
        rvYoga.setAdapter(adapterYogaCatListHome);

        adapterExeCatListHome = new AdapterExeCatListHome(mContext, homeExeCatList, screenWidth);
        rvExcersize.setAdapter(adapterExeCatListHome);


        adapterExcersizes = new AdapterExcersize(mContext, homeExerciseList, subscriptionStatus);
        rvExcersize.setAdapter(adapterExcersizes);

        adapterRecipes = new AdapterRecipe(mContext, homeRecipesList);
        rvRecipe.setAdapter(adapterRecipes);

        adapterPartners = new AdapterPartners(mContext, homePartnersList);
        rvPartners.setAdapter(adapterPartners);

        adapterRecommendedPrograms = new AdapterPrograms(mContext, recommendedProgramList, "RecommendedPrograms");
        rvRecommendedPrograms.setAdapter(adapterRecommendedPrograms);

        adapterFreePrograms = new AdapterPrograms(mContext, freeProgramList, "FreePrograms");
        rvFreePrograms.setAdapter(adapterFreePrograms);

        // The carousel wraps the team adapter in InfinitePagerAdapter over homeTeamListCopy, so
        // page positions run past the list size.
        mixAdapter = new CarouselPicker.CarouselViewAdapter(mContext, homeTeamListCopy, 0);
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(mixAdapter);
        mixCarousel.setAdapter(infinitePagerAdapter);
        mixCarousel.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the infinite page index back to a list index; with 5 members, page 12
                // becomes 12 % 5 = 2. It needs a non-empty list, since a size of 0 would make the
                // modulo throw.
                position = position % homeTeamListCopy.size();
                tvName.setText(homeTeamListCopy.get(position).getFullName());
                tvSubName.setText(homeTeamListCopy.get(position).getProfession());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // First load; it mirrors the refresh handler except that guests do not request the access
        // count here.
        if (isOnline(getActivity())) {
            canClickBanner = false;
            handler.post(runnable);
            // ANDROID_ID identifies the device to registeredDevice.
            androidDeviceId = Settings.Secure.getString(
                    getActivity().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (!userStatus.isEmpty()) {
                registeredDevice(Constants.DeviceToken, androidDeviceId);
                getAccessCount();
            } else {
                tblRecommendedPrograms.setVisibility(View.GONE);
                rvRecommendedPrograms.setVisibility(View.GONE);
                tvRecProViewAll.setVisibility(View.GONE);

                tblShimmerOn.setVisibility(View.GONE);
                tblShimmerOff.setVisibility(View.GONE);

                tvMyProgram.setVisibility(View.GONE);
                tvMyProViewAll.setVisibility(View.GONE);
                rvMyPrograms.setVisibility(View.GONE);
                tvMyProViewAll.setVisibility(View.VISIBLE);

                getMastHead();
                getBanner_images();
                getPrograms();
                getDietPrograms();
                getFreePrograms();
                getYogaCat();
                getExeCat();
                getRecipes();
                getTeam();
                showHideNudges();
            }
        } else {
            Toast.makeText(mContext, "No Internet available...", Toast.LENGTH_SHORT).show();
        }

        // All these views share onClick, so its 1000 ms debounce applies across them.
        imgUser.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        tvProViewAll.setOnClickListener(this);
        tvDietProAll.setOnClickListener(this);
        tvYogaViewAll.setOnClickListener(this);
        tvExeViewAll.setOnClickListener(this);

        tvRecipeViewAll.setOnClickListener(this);
        tvMyProViewAll.setOnClickListener(this);
        cardLiveSessionNudge.setOnClickListener(this);
        cardNudgeSubscribe.setOnClickListener(this);
        tvRecProViewAll.setOnClickListener(this);
        rvMyPrograms.setFocusable(false);
        rvPrograms.setFocusable(false);
        rvYoga.setFocusable(false);
        rvExcersize.setFocusable(false);
        rvRecipe.setFocusable(false);
    }

    /**
     * Runs from both registeredDevice callbacks, so sections load even when registration fails.
     * Logged-in users also get status, personal and recommended programs; otherwise the user is
     * tagged "guest_user" in Firebase and the personal rows are hidden before the public sections
     * load.
     */
    private void callWebServices() {
        getMastHead();
        getBanner_images();
        if (!userStatus.isEmpty()) {
            getUserStatus();
            getMyPrograms();
            getRecommendedPrograms();
        } else {
            Utils.setFirebaseUserType(mFirebaseAnalytics, "guest_user");
            tblRecommendedPrograms.setVisibility(View.GONE);
            rvRecommendedPrograms.setVisibility(View.GONE);
            tvRecProViewAll.setVisibility(View.GONE);

            tblShimmerOn.setVisibility(View.GONE);
            tblShimmerOff.setVisibility(View.GONE);

            tvMyProgram.setVisibility(View.GONE);
            tvMyProViewAll.setVisibility(View.GONE);
            rvMyPrograms.setVisibility(View.GONE);
            tvMyProViewAll.setVisibility(View.VISIBLE);
        }
        getPrograms();
        getDietPrograms();
        getFreePrograms();
        getYogaCat();
        getExeCat();
        getRecipes();
        getTeam();
    }

    @Override
    public void onStart() {
        super.onStart();
        // MyApplication's flag is cleared before reloading, so one change triggers one reload of
        // the program lists.
        if (((MyApplication) getActivity().getApplication()).isProgramStatusChanged()) {
            ((MyApplication) getActivity().getApplication()).setProgramStatusChanged(false);
            getPrograms();
            getMyPrograms();
            getPrograms();
            getRecommendedPrograms();
        }
    }


    /**
     * False until the first onResume, which skips showHideNudges because initUI has just set up
     * the nudges; later resumes refresh them.
     */
    private boolean notFirstTimeOnResume;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "=onResume=");
        if (notFirstTimeOnResume) {
            showHideNudges();
        }
        notFirstTimeOnResume = true;
        // Get User Image here...
        Cursor crUserImg = db.getLoginData();
        // Only the first row is read: the cursor stays on it throughout the loop, and its column
        // 10 becomes userImg.
        if (crUserImg.getCount() >= 1) {
            crUserImg.moveToFirst();
            try {
                for (int i = 0; i < crUserImg.getCount(); i++) {
                    String loggedIn = crUserImg.getString(0);
                    userImg = crUserImg.getString(10);
                }
                crUserImg.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed even when reading threw, because the exception is caught inside.
        crUserImg.close();

        // An empty image keeps the default avatar from the layout.
        if (!userImg.isEmpty()) {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(mContext, imgUser, userImg + "?w=35&h=35", R.drawable.ic_user);
        }

        // A static flag raised elsewhere after a transaction; when set, subscription and program
        // data are refreshed once and the flag is cleared.
        if (Constants.TRANSACTION_SUCCESS_ONBACKPRESSED) {
            getUserStatus();
            getPrograms();
            getMyPrograms();
            getRecommendedPrograms();
            Constants.TRANSACTION_SUCCESS_ONBACKPRESSED = false;
        }
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // mListener is null unless assigned; onDetach clears it, so calls after detachment do
        // nothing.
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
     * Handles every home click. A tap within 1000 ms of the previous accepted tap is dropped: taps
     * at 5000 ms and 5600 ms keep only the first, and a tap at 6100 ms is accepted.
     */
    @Override
    public void onClick(View v) {
        // Mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.imgUser:
                // Re-read so a login or logout since the view was built chooses the right account
                // screen.
                userStatus = db.getUserStatus();
                if (userStatus.isEmpty()) {
                    startActivity(new Intent(mContext, ActivityMyAccountWL.class));
                } else {
                    startActivity(new Intent(mContext, ActivityMyAccount.class));
                }
                break;
            case R.id.cardLiveSessionNudge:
                Intent intentDiet = new Intent(mContext, ActivityDietPlanProgramsList.class);
                startActivity(intentDiet);
                break;
            case R.id.cardNudgeSubscribe:
                Utils.openSubscriptionPlans(mContext, userStatus);
                break;
            case R.id.tvMyProViewAll:
                startActivity(new Intent(mContext, ActivityMyPrograms.class));
                break;
            // The view-all links assume the host is ActivityHome; each pairs a callNextItem index
            // (1 programs, 2 exercise, 3 yoga, 4 recipes) with the matching bottom-navigation
            // item.
            case R.id.tvProViewAll:
                ((ActivityHome) getActivity()).callNextItem(1);
                ((ActivityHome) getActivity()).navigation.setSelectedItemId(R.id.navPrograms);
                break;
            case R.id.tvDietProAll:
                Intent intent = new Intent(mContext, ActivityDietPlanProgramsList.class);
                startActivity(intent);
                break;
            case R.id.tvYogaViewAll:
                ((ActivityHome) getActivity()).callNextItem(3);
                ((ActivityHome) getActivity()).navigation.setSelectedItemId(R.id.navYoga);
                break;
            case R.id.tvExeViewAll:
                ((ActivityHome) getActivity()).callNextItem(2);
                ((ActivityHome) getActivity()).navigation.setSelectedItemId(R.id.navExcersize);
                break;
            case R.id.tvRecipeViewAll:
                ((ActivityHome) getActivity()).callNextItem(4);
                ((ActivityHome) getActivity()).navigation.setSelectedItemId(R.id.navRecipe);
                break;
            case R.id.imgSearch:
                userStatus = db.getUserStatus();
                startActivity(new Intent(mContext, ActivitySearch.class));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches masthead items; on success it bumps responseCount and builds the banner via
     * setBannerImgs. Every other outcome re-enables banner taps; a false status shows the server
     * message, 5xx codes stay silent, other HTTP errors show the "message" from the error body,
     * and network failures toast their description.
     */
    private void getMastHead() {
        // INVISIBLE rather than GONE keeps the banner's space in the layout while loading.
        viewPager.setVisibility(View.INVISIBLE);
        retrofit.create(RestCallInterface.class).getHomeMastHead().enqueue(new Callback<HomeMastHeadResp>() {
            @Override
            public void onResponse(Call<HomeMastHeadResp> call, Response<HomeMastHeadResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomeMastHeadInfo() != null) {
                        // Gson materializes List fields as ArrayList, which this cast and the
                        // similar ones below rely on.
                        homeMastHeadList = (ArrayList<HomeMastHeadInfo>) response.body().getHomeMastHeadInfo();
                        responseCount++;
                        setBannerImgs();
                    } else {
                        canClickBanner = true;
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    canClickBanner = true;
                    // Server errors 500 to 504 are ignored without a message; any other failing
                    // code falls to the error-body branch.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            // The error body is expected to be JSON with a "message" key; a
                            // missing key or unreadable body is caught and logged.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeMastHeadResp> call, Throwable t) {
                canClickBanner = true;
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads today's banner image for the subscribe nudge card. Any outcome without a non-empty
     * image hides the card and sets hideBannerNudge, which keeps showHideNudges from showing it
     * again.
     */
    private void getBanner_images() {
        Call<BannerImagesResp> call = retrofit.create(RestCallInterface.class).getBannerImages("android");
        call.enqueue(new Callback<BannerImagesResp>() {
            @Override
            public void onResponse(Call<BannerImagesResp> call, retrofit2.Response<BannerImagesResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getData() != null) {

                        String today = response.body().getData().getToday();
                        if (!today.isEmpty()) {
                            new GlideUtils().loadGlideImage(mContext, banner_image, today);
                        } else {
                            hideBannerNudge = true;
                            cardNudgeSubscribe.setVisibility(View.GONE);
                        }
                    } else {
                        hideBannerNudge = true;
                        cardNudgeSubscribe.setVisibility(View.GONE);
                    }
                } else {
                    hideBannerNudge = true;
                    cardNudgeSubscribe.setVisibility(View.GONE);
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
            public void onFailure(Call<BannerImagesResp> call, Throwable t) {
                hideBannerNudge = true;
                cardNudgeSubscribe.setVisibility(View.GONE);
                t.printStackTrace();
                Log.e("banneronFailure", t.getMessage());
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the push token and device id. callWebServices runs first in onResponse and also in
     * onFailure, so section loading never waits on a successful registration. A 401 logs the user
     * out through ActivityHome; the whole body sits in a try so an exception after the loads have
     * started is only logged.
     */
    private void registeredDevice(String FCMtoken, String deviceID) {
        retrofit.create(RestCallInterface.class).registedDevice("android", FCMtoken, deviceID).enqueue(new Callback<RegisteredDeviceResp>() {
            @Override
            public void onResponse(Call<RegisteredDeviceResp> call, Response<RegisteredDeviceResp> response) {
                try {
                    callWebServices();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().toString().equals("true")) {

                        } else {
                            Log.e("registeredDevice", "" + response.body().getMessage());
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (response.code() == 401) {
                            if (getActivity() != null) {
                                ((ActivityHome) getActivity()).logoutUser();
                            }
                        } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Log.e("jObjError=", "" + jObjError.getString("message"));
                                Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                }
            }

            @Override
            public void onFailure(Call<RegisteredDeviceResp> call, Throwable t) {
                callWebServices();
                t.printStackTrace();
                Log.e("jObjError=", "onFailure" + t.getLocalizedMessage());
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the account's subscription and profile status, maps a null subscription status to
     * "", tags the Firebase user type as subscribed or non-subscribed, and stores both values in
     * MyApplication for other screens.
     */
    private void getUserStatus() {
        retrofit.create(RestCallInterface.class).getUserDetails("a").enqueue(new Callback<UserDetailsResp>() {
            @Override
            public void onResponse(Call<UserDetailsResp> call, Response<UserDetailsResp> response) {
                if (response.isSuccessful() && response.body().getStatus().toString().equals("true")) {
                    subscriptionStatus = response.body().getUserDetailsData().getUserDetailsInfo().getSubscriptionStatus();
                    profileStatus = response.body().getUserDetailsData().getUserDetailsInfo().getProfileStatus();

                    if (subscriptionStatus == null) {
                        subscriptionStatus = "";
                    }
                    // The callback can arrive after detachment, when getActivity() is null; the
                    // application updates are then skipped.
                    if (getActivity() != null) {
                        if (subscriptionStatus.equalsIgnoreCase("Active")) {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "subscribed_user");
                        } else {
                            Utils.setFirebaseUserType(mFirebaseAnalytics, "non_subscribed_user");
                        }
                        ((MyApplication) getActivity().getApplication()).setSubscriptionStatus(subscriptionStatus);
                        ((MyApplication) getActivity().getApplication()).setProfileStatus(profileStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDetailsResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows 10 skeleton rows, then loads the user's programs. A successful response also carries
     * the subscription status, which is stored before the list is swapped in. After any response
     * the shimmer is hidden and the row appears only when programs exist; for example, one program
     * shows the row but not the view-all link, which needs at least two.
     */
    private void getMyPrograms() {
        skeMyPro = Skeleton.bind(rvMyPrograms)
                .adapter(adapterMyPrograms)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_all_most_popular_ske)
                .show();

        retrofit.create(RestCallInterface.class).getMyPrograms("android").enqueue(new Callback<MyProgramsResp>() {
            @Override
            public void onResponse(Call<MyProgramsResp> call, Response<MyProgramsResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getMyProgramsInfo() != null) {
                        // This response's subscription status overrides the one from
                        // getUserStatus; null becomes "" so later equals calls stay valid.
                        subscriptionStatus = response.body().getSubscriptionStatus();
                        if (subscriptionStatus == null) {
                            subscriptionStatus = "";
                        }

                        if (getActivity() != null) {
                            if (getActivity().getApplication() != null)
                                ((MyApplication) getActivity().getApplication()).setSubscriptionStatus(subscriptionStatus);
                        }
                        myProList = (ArrayList<MyProgramsInfo>) response.body().getMyProgramsInfo();
                        if (myProList == null) {
                            myProList = new ArrayList<>();
                        }
                        responseCount++;
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 401) {
                        if (getActivity() != null) {
                            ((ActivityHome) getActivity()).logoutUser();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
                // Nudges are recomputed now that the subscription status may have changed.
                showHideNudges();
                tblShimmerOn.setVisibility(View.GONE);
                skeMyPro.hide();
                if (myProList == null) {
                    myProList = new ArrayList<>();
                }
                if (myProList != null && myProList.size() > 0) {
                    tblShimmerOff.setVisibility(View.VISIBLE);
                    tvMyProgram.setVisibility(View.VISIBLE);
                    tvMyProViewAll.setVisibility(View.VISIBLE);
                    rvMyPrograms.setVisibility(View.VISIBLE);
                } else {
                    tblShimmerOff.setVisibility(View.GONE);
                    tvMyProgram.setVisibility(View.GONE);
                    tvMyProViewAll.setVisibility(View.GONE);
                    rvMyPrograms.setVisibility(View.GONE);
                }
                if (myProList.size() > 1) {
                    tvMyProViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvMyProViewAll.setVisibility(View.GONE);
                }
                adapterMyPrograms.setData(myProList);
            }

            @Override
            public void onFailure(Call<MyProgramsResp> call, Throwable t) {
                // On failure the placeholder and skeleton are removed but the row visibility is
                // left as it was.
                if (mContext != null) {
                    tblShimmerOn.setVisibility(View.GONE);
                    skeMyPro.hide();
                    t.printStackTrace();
                    Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads featured programs behind a 10-item skeleton; the row shows when the list is non-empty,
     * the view-all link when it has two or more, and the adapter then receives the new list
     * object.
     */
    private void getPrograms() {
        skePro = Skeleton.bind(rvPrograms)
                .adapter(adapterProgramss)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_programs_ske)
                .show();
        retrofit.create(RestCallInterface.class).getHomePrograms("android").enqueue(new Callback<HomeProgramResp>() {
            @Override
            public void onResponse(Call<HomeProgramResp> call, Response<HomeProgramResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomePragramInfo() != null) {
                        homeProgramList = (ArrayList<HomePragramInfo>) response.body().getHomePragramInfo();
                        responseCount++;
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
                skePro.hide();
                if (homeProgramList == null) {
                    homeProgramList = new ArrayList<>();
                }
                if (homeProgramList != null && homeProgramList.size() != 0) {
                    tblPrograms.setVisibility(View.VISIBLE);
                } else {
                    tblPrograms.setVisibility(View.GONE);
                }
                if (homeProgramList.size() > 1) {
                    tvProViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvProViewAll.setVisibility(View.GONE);
                }
                adapterProgramss.setData(homeProgramList);
            }

            @Override
            public void onFailure(Call<HomeProgramResp> call, Throwable t) {
                skePro.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads diet-plan programs; the adapter is updated only when the list is non-empty, so an
     * empty response hides the row but leaves the adapter's previous data in place.
     */
    private void getDietPrograms() {
        skeDietPro = Skeleton.bind(rvDietPrograms)
                .adapter(adapterDietPrograms)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_programs_ske)
                .show();
        retrofit.create(RestCallInterface.class).getDietPlanPrograms().enqueue(new Callback<HomeDietProgramResp>() {
            @Override
            public void onResponse(Call<HomeDietProgramResp> call, Response<HomeDietProgramResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomePragramInfo() != null) {
                        dietProgramList = (ArrayList<HomeDietProgramInfo>) response.body().getHomePragramInfo();
                        responseCount++;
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
                if (dietProgramList == null) {
                    dietProgramList = new ArrayList<>();
                }
                if (dietProgramList != null && dietProgramList.size() != 0) {
                    adapterDietPrograms.setData(dietProgramList);
                    tblFeaturedProgramWithDiet.setVisibility(View.VISIBLE);
                } else {
                    tblFeaturedProgramWithDiet.setVisibility(View.GONE);
                }
                if (dietProgramList.size() > 1) {
                    tvDietProAll.setVisibility(View.VISIBLE);
                } else {
                    tvDietProAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeDietProgramResp> call, Throwable t) {
                skeDietPro.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads free programs; unlike the other sections, failures and false statuses show no message,
     * and the row and its list are shown or hidden together by emptiness.
     */
    private void getFreePrograms() {
        skeFreePro = Skeleton.bind(rvFreePrograms)
                .adapter(adapterFreePrograms)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_programs_ske)
                .show();

        retrofit.create(RestCallInterface.class).getFreePrograms("android").enqueue(new Callback<HomeProgramResp>() {
            @Override
            public void onResponse(Call<HomeProgramResp> call, Response<HomeProgramResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomePragramInfo() != null) {
                        freeProgramList = (ArrayList<HomePragramInfo>) response.body().getHomePragramInfo();
                        responseCount++;
                    }
                } else {
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    }
                }
                skeFreePro.hide();
                if (freeProgramList == null) {
                    freeProgramList = new ArrayList<>();
                }
                adapterFreePrograms.setData(freeProgramList);
                if (freeProgramList != null && freeProgramList.size() != 0) {
                    tblFreePrograms.setVisibility(View.VISIBLE);
                    rvFreePrograms.setVisibility(View.VISIBLE);
                } else {
                    tblFreePrograms.setVisibility(View.GONE);
                    rvFreePrograms.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeProgramResp> call, Throwable t) {
                skeFreePro.hide();
                t.printStackTrace();
            }
        });
    }

    /**
     * Loads recommendations for logged-in users. The row and list show when non-empty, while the
     * view-all link ends hidden whatever the count.
     */
    private void getRecommendedPrograms() {
        skeRecPro = Skeleton.bind(rvRecommendedPrograms)
                .adapter(adapterRecommendedPrograms)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_programs_ske)
                .show();

        retrofit.create(RestCallInterface.class).getRecommendedPrograms("android").enqueue(new Callback<HomeProgramResp>() {
            @Override
            public void onResponse(Call<HomeProgramResp> call, Response<HomeProgramResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomePragramInfo() != null) {
                        recommendedProgramList = (ArrayList<HomePragramInfo>) response.body().getHomePragramInfo();
                        responseCount++;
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
                skeRecPro.hide();

                adapterRecommendedPrograms.setData(recommendedProgramList);
                if (recommendedProgramList != null && recommendedProgramList.size() != 0) {
                    tblRecommendedPrograms.setVisibility(View.VISIBLE);
                    rvRecommendedPrograms.setVisibility(View.VISIBLE);
                } else {
                    tblRecommendedPrograms.setVisibility(View.GONE);
                    rvRecommendedPrograms.setVisibility(View.GONE);
                }
                if (recommendedProgramList.size() > 1) {
                    tvRecProViewAll.setVisibility(View.GONE);
                } else {
                    tvRecProViewAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeProgramResp> call, Throwable t) {
                skeRecPro.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same pattern as getPrograms, for individual yoga items on adapterYogas; the view-all link
     * needs two or more items.
     */
    private void getYoga() {
        skeyoga = Skeleton.bind(rvYoga)
                .adapter(adapterYogas)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_yoga_ske)
                .show();
        retrofit.create(RestCallInterface.class).getHomeYoga().enqueue(new Callback<HomeYogaResp>() {
            @Override
            public void onResponse(Call<HomeYogaResp> call, Response<HomeYogaResp> response) {

                if (response.isSuccessful()) {
                    if (subscriptionStatus == null) {
                        subscriptionStatus = "";
                    }
                    if (response.body().getStatus().toString().equals("true") && response.body().getHomeYogaInfo() != null) {

                        homeYogaList = (ArrayList<HomeYogaInfo>) response.body().getHomeYogaInfo();
                        responseCount++;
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
                skeyoga.hide();

                adapterYogas.setData(homeYogaList);

                if (homeYogaList != null && homeYogaList.size() != 0) {
                    tblYoga.setVisibility(View.VISIBLE);
                } else {
                    tblYoga.setVisibility(View.GONE);
                }
                if (homeYogaList.size() > 1) {
                    tvYogaViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvYogaViewAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeYogaResp> call, Throwable t) {
                skeyoga.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads yoga categories. Items are appended to the list the adapter already holds, which is
     * why the refresh handler clears it first; the view-all link is hidden after each response.
     */
    private void getYogaCat() {
        skeyoga = Skeleton.bind(rvYoga)
                .adapter(adapterYogaCatListHome)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_yoga_ske)
                .show();
        retrofit.create(RestCallInterface.class).getHomeYogaCat().enqueue(new Callback<HomeYogaExeCatResp>() {
            @Override
            public void onResponse(Call<HomeYogaExeCatResp> call, Response<HomeYogaExeCatResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomeYogaExeCatInfo() != null) {
                        List<HomeYogaExeCatInfo> homeYogaExeCatInfo = response.body().getHomeYogaExeCatInfo();
                        homeYogaCatList.addAll(homeYogaExeCatInfo);
                        responseCount++;
                    } else {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
                skeyoga.hide();
                if (homeYogaCatList == null) {
                    homeYogaCatList = new ArrayList<>();
                }
                adapterYogaCatListHome.setDataList(homeYogaCatList);

                if (homeYogaCatList != null && homeYogaCatList.size() != 0) {
                    tblYoga.setVisibility(View.VISIBLE);
                } else {
                    tblYoga.setVisibility(View.GONE);
                }
                tvYogaViewAll.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<HomeYogaExeCatResp> call, Throwable t) {
                skeyoga.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same pattern for individual exercises on adapterExcersizes; the row shows when non-empty and
     * the view-all link at two or more items.
     */
    private void getExercise() {
        skeExcersize = Skeleton.bind(rvExcersize)
                .adapter(adapterExcersizes)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_excersize_ske)
                .show();
        retrofit.create(RestCallInterface.class).getHomeExercises().enqueue(new Callback<HomeExerciseResp>() {
            @Override
            public void onResponse(Call<HomeExerciseResp> call, Response<HomeExerciseResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getHomeExerciseInfo() != null) {
                        homeExerciseList = (ArrayList<HomeExerciseInfo>) response.body().getHomeExerciseInfo();
                        Log.e("ExerciseList", "" + response.body().getHomeExerciseInfo());
                        responseCount++;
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
                skeExcersize.hide();
                adapterExcersizes.setData(homeExerciseList);

                if (homeExerciseList != null && homeExerciseList.size() != 0) {
                    tblExercise.setVisibility(View.VISIBLE);
                } else {
                    tblExercise.setVisibility(View.GONE);
                }
                if (homeExerciseList.size() > 1) {
                    tvExeViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvExeViewAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeExerciseResp> call, Throwable t) {
                skeExcersize.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads exercise categories by appending into homeExeCatList, relying on refresh having
     * cleared it; the view-all link is hidden after each response.
     */
    private void getExeCat() {
        skeExcersize = Skeleton.bind(rvExcersize)
                .adapter(adapterExeCatListHome)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_excersize_ske)
                .show();
        retrofit.create(RestCallInterface.class).getHomeExeCat().enqueue(new Callback<HomeYogaExeCatResp>() {
            @Override
            public void onResponse(Call<HomeYogaExeCatResp> call, Response<HomeYogaExeCatResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomeYogaExeCatInfo() != null) {
                        ArrayList<HomeYogaExeCatInfo> homeYogaExeCatInfo = (ArrayList<HomeYogaExeCatInfo>) response.body().getHomeYogaExeCatInfo();
                        homeExeCatList.addAll(homeYogaExeCatInfo);
                        responseCount++;
                    } else {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
                skeExcersize.hide();
                if (homeExeCatList == null) {
                    homeExeCatList = new ArrayList<>();
                }
                adapterExeCatListHome.setDataList(homeExeCatList);

                if (homeExeCatList != null && homeExeCatList.size() != 0) {
                    tblExercise.setVisibility(View.VISIBLE);
                } else {
                    tblExercise.setVisibility(View.GONE);
                }

                tvExeViewAll.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<HomeYogaExeCatResp> call, Throwable t) {
                skeExcersize.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads recipes behind a skeleton with a 20-degree shimmer angle; the row shows when non-empty
     * and the view-all link at two or more.
     */
    private void getRecipes() {
        skeRecipe = Skeleton.bind(rvRecipe)
                .adapter(adapterRecipes)
                .shimmer(true)
                .angle(20)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_recipe_ske)
                .show();
        retrofit.create(RestCallInterface.class).getHomeRecipes().enqueue(new Callback<HomeRecipesResp>() {
            @Override
            public void onResponse(Call<HomeRecipesResp> call, Response<HomeRecipesResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getHomeRecipesInfo() != null) {
                        homeRecipesList = (ArrayList<HomeRecipesInfo>) response.body().getHomeRecipesInfo();
                        Log.e("RecipesInfo", "" + response.body().getHomeRecipesInfo());
                        responseCount++;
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
                skeRecipe.hide();
                if (homeRecipesList == null) {
                    homeRecipesList = new ArrayList<>();
                }
                adapterRecipes.setData(homeRecipesList);

                if (homeRecipesList != null && homeRecipesList.size() != 0) {
                    tblRecipe.setVisibility(View.VISIBLE);
                } else {
                    tblRecipe.setVisibility(View.GONE);
                }
                if (homeRecipesList.size() > 1) {
                    tvRecipeViewAll.setVisibility(View.VISIBLE);
                } else {
                    tvRecipeViewAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeRecipesResp> call, Throwable t) {
                skeRecipe.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads team members without a skeleton. The carousel is rebuilt only when the new count
     * differs from what is displayed: 6 shown and 6 returned keeps the current carousel, while 7
     * returned rebuilds it.
     */
    private void getTeam() {
        retrofit.create(RestCallInterface.class).getHomeTeam().enqueue(new Callback<HomeTeamResp>() {
            @Override
            public void onResponse(Call<HomeTeamResp> call, Response<HomeTeamResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomeTeamInfo() != null) {
                        homeTeamList = (ArrayList<HomeTeamInfo>) response.body().getHomeTeamInfo();
                        Log.e("TeamInfo", "" + response.body().getHomeTeamInfo());
                        responseCount++;
                        if (homeTeamList.size() > 0) {
                            if (homeTeamListCopy.size() != homeTeamList.size()) {
                                setTeamTemp();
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
            }

            @Override
            public void onFailure(Call<HomeTeamResp> call, Throwable t) {
                skeRecipe.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads partners; the partners label shows when the list is non-empty, while rvPartners keeps
     * its own visibility.
     */
    private void getPartners() {
        retrofit.create(RestCallInterface.class).getHomePartners().enqueue(new Callback<HomePartnersResp>() {
            @Override
            public void onResponse(Call<HomePartnersResp> call, Response<HomePartnersResp> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getHomePartnersInfo() != null) {
                        homePartnersList = (ArrayList<HomePartnersInfo>) response.body().getHomePartnersInfo();
                        Log.e("PartnersInfo", "" + response.body().getHomePartnersInfo());
                        responseCount++;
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
                adapterPartners.setData(homePartnersList);

                if (homePartnersList != null && homePartnersList.size() != 0) {
                    textViewPartners.setVisibility(View.VISIBLE);
                } else {
                    textViewPartners.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomePartnersResp> call, Throwable t) {
                skeRecipe.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the fresh masthead list into the adapter's list, stops the shimmer and shows the
     * pager. Re-setting the adapter rebuilds its pages, the dots attach to the pager, auto-scroll
     * starts with 2500 as its interval argument, and banner taps are enabled last, once pages
     * exist.
     */
    private void setBannerImgs() {
        homeMastHeadListCopy.clear();
        homeMastHeadListCopy.addAll(homeMastHeadList);
        frmShimmer.stopShimmerAnimation();
        viewPager.setVisibility(View.VISIBLE);
        bannerPagerAdapter.setDataList(homeMastHeadListCopy);
        viewPager.setAdapter(bannerPagerAdapter);
        dotsIndicator.setViewPager(viewPager);
        viewPager.setScrollFactor(5);
        viewPager.setOffscreenPageLimit(4);
        viewPager.startAutoScroll(2500);
        canClickBanner = true;
    }

    /**
     * Runs once per load, when two sections have arrived. Snap helpers are new instances each
     * time, and each list's fling listener is cleared first because
     * SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, which would
     * happen on the second run after a refresh. Disabling motion splitting and nested scrolling
     * keeps touches and vertical scrolling with the enclosing scroll view; the yoga and exercise
     * lists get no snap helper.
     */
    private void setupAllData() {
        swipeRefreshLayoutHome.setRefreshing(false);
        scrollView.setEnableScrolling(true);

        SnapHelper helperMyPro = new LinearSnapHelper();
        SnapHelper helperPrograms = new LinearSnapHelper();
        SnapHelper helperYoga = new LinearSnapHelper();
        SnapHelper helperExercise = new LinearSnapHelper();
        SnapHelper helperRecipe = new LinearSnapHelper();
        SnapHelper helperRecPrograms = new LinearSnapHelper();
        SnapHelper helperFreePrograms = new LinearSnapHelper();

        rvMyPrograms.setOnFlingListener(null);
        helperMyPro.attachToRecyclerView(rvMyPrograms);
        rvMyPrograms.setMotionEventSplittingEnabled(false);
        rvMyPrograms.setNestedScrollingEnabled(false);

        rvPrograms.setOnFlingListener(null);
        helperPrograms.attachToRecyclerView(rvPrograms);
        rvPrograms.setMotionEventSplittingEnabled(false);
        rvPrograms.setNestedScrollingEnabled(false);

        rvRecommendedPrograms.setOnFlingListener(null);
        helperRecPrograms.attachToRecyclerView(rvRecommendedPrograms);
        rvRecommendedPrograms.setMotionEventSplittingEnabled(false);
        rvRecommendedPrograms.setNestedScrollingEnabled(false);

        rvFreePrograms.setOnFlingListener(null);
        helperFreePrograms.attachToRecyclerView(rvFreePrograms);
        rvFreePrograms.setMotionEventSplittingEnabled(false);
        rvFreePrograms.setNestedScrollingEnabled(false);

        rvDietPrograms.setOnFlingListener(null);
        new LinearSnapHelper().attachToRecyclerView(rvDietPrograms);
        rvDietPrograms.setMotionEventSplittingEnabled(false);
        rvDietPrograms.setNestedScrollingEnabled(false);

        rvYoga.setOnFlingListener(null);
        rvYoga.setMotionEventSplittingEnabled(false);
        rvYoga.setNestedScrollingEnabled(false);

        rvExcersize.setOnFlingListener(null);
        rvExcersize.setMotionEventSplittingEnabled(false);
        rvExcersize.setNestedScrollingEnabled(false);

        rvRecipe.setOnFlingListener(null);
        helperRecipe.attachToRecyclerView(rvRecipe);
        rvRecipe.setMotionEventSplittingEnabled(false);
        rvRecipe.setNestedScrollingEnabled(false);
    }

    /**
     * Swaps the first two members, then grows the list by adding it to itself; each addAll of an
     * ArrayList onto itself doubles it. With 3 members the four doublings give 48 items, and page
     * 33 then holds index 33 % 3 = 0 of the swapped order, so the carousel opens far from both
     * ends.
     */
    private void setTeam() {
        if (homeTeamList.size() > 0) {
            Collections.swap(homeTeamList, 0, 1);
            int pos = 33;
            if (homeTeamList.size() == 1) {
                pos = 17;
                homeTeamList.addAll(homeTeamList);
            } else if (homeTeamList.size() == 2) {
                pos = 33;
                homeTeamList.addAll(homeTeamList);
            }
            homeTeamList.addAll(homeTeamList);
            homeTeamList.addAll(homeTeamList);
            homeTeamList.addAll(homeTeamList);
            homeTeamList.addAll(homeTeamList);
            mixAdapter = new CarouselPicker.CarouselViewAdapter(mContext, homeTeamList, 0);
            mixCarousel.setAdapter(mixAdapter);
            mixCarousel.setCurrentItem(pos);
            tvName.setText(homeTeamList.get(pos).getFullName());
            tvSubName.setText(homeTeamList.get(pos).getProfession());
        }
    }

    /**
     * The copy is refilled before the adapter is replaced because the page-change listener reads
     * homeTeamListCopy; the labels start on the first member to match page 0.
     */
    private void setTeamTemp() {
        homeTeamListCopy.clear();
        homeTeamListCopy.addAll(homeTeamList);
        if (homeTeamListCopy.size() > 0) {
            tvTeamTitle.setVisibility(View.VISIBLE);
            mixAdapter = new CarouselPicker.CarouselViewAdapter(mContext, homeTeamListCopy, 0);
            InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(mixAdapter);
            mixCarousel.setAdapter(infinitePagerAdapter);
            tvName.setText(homeTeamListCopy.get(0).getFullName());
            tvSubName.setText(homeTeamListCopy.get(0).getProfession());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the polling chain keeps runnable from touching views after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
        rvMyPrograms.setAdapter(null);
        rvExcersize.setAdapter(null);
        rvPartners.setAdapter(null);
        rvPrograms.setAdapter(null);
        rvRecipe.setAdapter(null);
        rvYoga.setAdapter(null);
        // The bottom sheet is dismissed so its window does not outlive the fragment, and the
        // database helper is closed.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pager adapter over the masthead list it is given; it keeps that list reference, so changes
     * to the list appear once notifyDataSetChanged runs.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private ArrayList<HomeMastHeadInfo> dataList;

        public BannerPagerAdapter(ArrayList<HomeMastHeadInfo> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public void setDataList(ArrayList<HomeMastHeadInfo> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.list_item_pro_masthead, container, false);
            final FrameLayout frmBanner = view.findViewById(R.id.frmBanner);
            ImageView imgHeader = view.findViewById(R.id.imgBanner);
            String imgUrl = dataList.get(position).getImageUrl();

            // Only the exact type "Image" goes through GlideUtils; every other type loads with the
            // default placeholder and error drawable.
            if (!dataList.get(position).getMastheadType().equals("Image")) {
                Glide.with(mContext)
                        .load(imgUrl)
                        .placeholder(R.drawable.ic_default_img)
                        .error(R.drawable.ic_default_img)
                        .into(imgHeader);
            } else {
                imgHeader.setVisibility(View.VISIBLE);
                setImageToImageView(mContext, imgUrl, imgHeader, "/ssk_img_cache/Home/Masthead");
            }
            // Link and item data are captured when the page is created, so a tap uses the values
            // that page was built with.
            String typeLinkInternal = dataList.get(position).getType();
            String itemType = dataList.get(position).getItemType();
            String recID = "" + dataList.get(position).getItemId();
            String itemAccess = dataList.get(position).getItem_access();
            String linkLinkExternal = dataList.get(position).getLink();

            frmBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while the masthead reloads, then debounced with the same
                    // 1000 ms window as onClick.
                    if (!canClickBanner) {
                        return;
                    }
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (getActivity() != null) {
                        // Read fresh from MyApplication so a subscription made elsewhere is
                        // honored at tap time.
                        subscriptionStatus = ((MyApplication) getActivity().getApplication()).getSubscriptionStatus();
                    }
                    // "Internal" (any case) opens an in-app screen chosen by the upper-cased item
                    // type; every other type opens the external link.
                    if (typeLinkInternal.equalsIgnoreCase("Internal")) {
                        Intent intent = null;
                        switch (itemType.toUpperCase()) {
                            case "PROGRAM":
                                intent = new Intent(mContext, ActivityProgramPreview.class);
                                intent.putExtra("catId", recID);
                                break;
                            case "EXERCISE":
                                // Premium gating: a non-premium item opens its detail screen; a
                                // premium item sends a guest to the account screen, an "Active"
                                // subscriber to the detail screen and everyone else to the
                                // subscription plans.
                                if (!itemAccess.equalsIgnoreCase("Premium")) {
                                    intent = new Intent(mContext, ActivityExerciseDtls.class);
                                    intent.putExtra("catId", recID);
                                } else {
                                    if (userStatus.isEmpty()) {
                                        intent = new Intent(mContext, ActivityMyAccountWL.class);
                                    } else {
                                        if (subscriptionStatus.equalsIgnoreCase("Active")) {
                                            intent = new Intent(mContext, ActivityExerciseDtls.class);
                                            intent.putExtra("catId", recID);
                                        } else {
                                            intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                                        }
                                    }
                                }
                                break;
                            case "YOGA":
                                if (!itemAccess.equalsIgnoreCase("Premium")) {
                                    intent = new Intent(mContext, ActivityYogaDtls.class);
                                    intent.putExtra("catId", recID);
                                } else {
                                    if (userStatus.isEmpty()) {
                                        intent = new Intent(mContext, ActivityMyAccountWL.class);
                                    } else {
                                        if (subscriptionStatus.equalsIgnoreCase("Active")) {
                                            intent = new Intent(mContext, ActivityYogaDtls.class);
                                            intent.putExtra("catId", recID);
                                        } else {
                                            intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                                        }
                                    }
                                }
                                break;
                            case "RECIPE":
                                intent = new Intent(mContext, ActivityRecipeDtls.class);
                                intent.putExtra("catId", recID);
                                break;
                        }
                        // An unknown item type leaves the intent null, so the tap does nothing.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {

                        String url = linkLinkExternal;
                        if (url != null) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                mContext.startActivity(browserIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mContext, "No application can handle this request."
                                        + " Please install a web browser", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "Link is not available...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // The page view itself is the key object, which isViewFromObject checks by identity
            // and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * Loads the URL into the view through GlideUtils; the storage argument is not passed on.
     */
    private void setImageToImageView(Context context, String url, ImageView imageView, String storage) {
        url.substring(url.lastIndexOf('/') + 1);
        new GlideUtils().loadGlideImage(context, imageView, url);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Recomputes the subscribe card from MyApplication's status; it is hidden when the status
     * equals "Active" exactly or the banner image failed. The myApplication guard skips calls made
     * before onCreateView has run. For example, "Inactive" with a loaded banner shows the card.
     */
    public void showHideNudges() {
        if (myApplication == null) return;
        userStatus = db.getUserStatus();
        subscriptionStatus = myApplication.getSubscriptionStatus();

        if (subscriptionStatus.equals("Active") || hideBannerNudge) {
            cardNudgeSubscribe.setVisibility(View.GONE);
        } else {
            cardNudgeSubscribe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the remaining free accesses and the AI subscription flag. When the count is 0 the
     * bottom sheet is dismissed, the discount dialog opens unless the user has the AI
     * subscription, and the sheet's subscribe button is stretched to fill its parent; any
     * exception in the callback is logged.
     */
    private void getAccessCount() {
        Call<AccessCountRespo> call = retrofit.create(RestCallInterface.class).getFreeAccessCount();
        Log.e("call", "===" + call.request());
        call.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(Call<AccessCountRespo> call, retrofit2.Response<AccessCountRespo> response) {
                Log.e("onResponse", "===" + response.body());
                Log.e("onResponse", "===" + response.code());

                try {
                    if (response.isSuccessful()) {
                        AccessCountRespo accessCountRespo = response.body();
                        if (accessCountRespo.getStatus()) {
                            freeCount = accessCountRespo.getAccessCountModel().getCount();
                            aiSubscriptionStatus = accessCountRespo.isAiSubscriptionStatus();
                            Log.e("showDiscountDialog", "==12==" + aiSubscriptionStatus);
                            if (freeCount == 0) {
                                bottomSheetDialog.dismiss();
                                if (!aiSubscriptionStatus) {
                                    showDiscountDialog();
                                }
                                Log.e("getaccescount1", "====" + freeCount);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT
                                );
                                subscribeTv.setLayoutParams(params);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("onResponse", "==fa=" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t) {
                t.printStackTrace();
                Log.e("onFailure", t.getMessage());
            }
        });
    }

    /**
     * Builds a non-cancelable, full-width dialog with a transparent background. Subscribe sends
     * guests to the subscription prompt and logged-in users to the plans, both with plan_type
     * "ai", and closes the dialog; it opens only while aiSubscriptionStatus is false.
     */
    private void showDiscountDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.ai_special_discount_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        tvSubscribeNow = dialog.findViewById(R.id.tvSubscribeNow);
        tvNoThanks = dialog.findViewById(R.id.tvNoThanks);

        tvSubscribeNow.setOnClickListener(view -> {
            if (userStatus.isEmpty()) {
                Intent intent = new Intent(mContext, ActivitySubscriptionPrompt.class);
                intent.putExtra("plan_type", "ai");
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                startActivity(intent);
            }
            dialog.dismiss();
        });

        tvNoThanks.setOnClickListener(view -> {
            dialog.dismiss();
        });
        Log.e("showDiscountDialog", "" + aiSubscriptionStatus);
        if (aiSubscriptionStatus) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * Caches the bottom sheet's views and wires its buttons without showing it. Subscribe sends
     * guests to the prompt with plan "regular", "Active" users to plans "sp", "Inactive" users to
     * plans "ai" and starts nothing for other statuses, then closes the sheet and any
     * mobile-number dialog. Free trial sends guests to login with plan "ai".
     */
    private void showBottomSheetDialog() {
        cancelImg = bottomSheetDialog.findViewById(R.id.imgCancel);
        firstMessageTv = bottomSheetDialog.findViewById(R.id.firstMessageTv);
        freeTrialTv = bottomSheetDialog.findViewById(R.id.freeTrialTv);
        subscribeTv = bottomSheetDialog.findViewById(R.id.subscribeTv);
        cancelImg.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
        });
        subscribeTv.setOnClickListener(view -> {
            if (userStatus.isEmpty()) {
                Intent intent = new Intent(mContext, ActivitySubscriptionPrompt.class);
                intent.putExtra("plan_type", "regular");
                intent.putExtra("parentActivity", "home");
                Log.e("subscribeTv", "1");
                startActivity(intent);
            } else {
                if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "home");
                    Log.e("subscribeTv", "2");
                    startActivity(intent);
                } else if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "home");
                    Log.e("subscribeTv", "3");
                    startActivity(intent);
                }
            }
            if (whatsappdialog != null) {
                whatsappdialog.dismiss();
            }
            bottomSheetDialog.dismiss();
        });
        freeTrialTv.setOnClickListener(view -> {
            if (userStatus.isEmpty()) {
                Intent intent = new Intent(mContext, ActivityLogin.class);
                intent.putExtra("plan_type", "ai");
                startActivity(intent);
                bottomSheetDialog.dismiss();
            } else {
                bottomSheetDialog.dismiss();
            }
        });
        Log.e("showBottomSheetDialog", "eng");
    }

    /**
     * Fetches the first-run message and subscription flags for this device. Without the AI
     * subscription the sheet shows the server message (or a default when empty) and says UPGRADE
     * for "Active" users. The sheet is then shown for guests, "Inactive" users or non-AI users,
     * but dismissed again for logged-in users with no free accesses or the AI subscription; the AI
     * flag is persisted as "aiStatus".
     */
    private void getFirstTimePopup() {
        Call<FirstPopupResp> firstPopupRespCall = retrofit.create(RestCallInterface.class).getFirstPopupResp(Utils.getAndroidId(mContext));
        firstPopupRespCall.enqueue(new Callback<FirstPopupResp>() {
            @Override
            public void onResponse(Call<FirstPopupResp> call, retrofit2.Response<FirstPopupResp> response) {
                if (response.isSuccessful()) {
                    Log.e("status====", "succe" + aiSubscriptionStatus);
                    FirstPopupResp firstPopupResp = response.body();
                    firstModalMsgStr = firstPopupResp.getFirstPopupMessage().getMessage();
                    subscriptionStatus = firstPopupResp.getSubscriptionStatus();
                    aiSubscriptionStatus = firstPopupResp.isAiSubscriptionStatus();
                    Log.e("aiSubstionStatus====", "succe" + aiSubscriptionStatus);
                    if (!aiSubscriptionStatus) {
                        if (!firstModalMsgStr.isEmpty()) {
                            firstMessageTv.setText(firstModalMsgStr);
                        } else {
                            firstMessageTv.setText(R.string.default_first_popup_msg);
                        }

                        if (subscriptionStatus.equalsIgnoreCase("Active")) {
                            subscribeTv.setText("UPGRADE");
                        }
                    }
                    Log.e("getaccescount", "====");
                    // The show rule runs first and the dismiss rule below can undo it: a logged-in
                    // "Inactive" user with freeCount 0 sees the sheet shown and then dismissed.
                    if (userStatus.isEmpty() || subscriptionStatus.equalsIgnoreCase("Inactive") || !aiSubscriptionStatus) {
                        bottomSheetDialog.show();
                        Log.e("bottomSheetDialog", "====1");
                    }
                    if (!userStatus.isEmpty() && (freeCount == 0 || aiSubscriptionStatus)) {
                        bottomSheetDialog.dismiss();
                        Log.e("bottomSheetDialog", "====2");
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("aiStatus", aiSubscriptionStatus);
                    editor.apply();

                    Log.e("status====", "" + firstPopupResp.getFirstPopupMessage().getMessage());
                }
            }

            @Override
            public void onFailure(Call<FirstPopupResp> call, Throwable t) {
                t.printStackTrace();
                Log.e("status====", "onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Builds the non-cancelable mobile-number dialog. Tapping the country code reopens the picker
     * with its search cleared and the full list restored. Yes accepts 5 to 20 characters
     * inclusive, so 4 characters are rejected and 12 pass, and then calls optInUser.
     */
    private void mobileNoPopup() {
        whatsappdialog = new Dialog(mContext);
        whatsappdialog.setContentView(R.layout.dialog_enter_mobileno);
        whatsappdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        whatsappdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        whatsappdialog.setCancelable(false);
        whatsappdialog.getWindow().getAttributes().windowAnimations = R.style.animation;

        TextView tvNo = whatsappdialog.findViewById(R.id.tvNo);
        TextView tvYes = whatsappdialog.findViewById(R.id.tvYes);
        textViewCountryCode = whatsappdialog.findViewById(R.id.tvCountryCode);

        final EditText etMobileNo = whatsappdialog.findViewById(R.id.etMobileNo);
        progressBar = whatsappdialog.findViewById(R.id.progressBar);

        /*Country Code Popup Change*/
        textViewCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCountryCode != null) {

                    if (adapterCountryCode != null) {
                        editTextSearch.setText("");
                        adapterCountryCode.setCountryList(countryList);
                    }
                    dialogCountryCode.show();
                }
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsappdialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = etMobileNo.getText().toString();
                String coutryCode = textViewCountryCode.getText().toString();
                if (mobileNo.isEmpty()) {
                    Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (mobileNo.length() < 5 || mobileNo.length() > 20) {
                    Toast.makeText(mContext, "The mobile number must be between 5 and 15 digits", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The number goes out in two forms: the code text as shown plus the digits
                        // for the opt-in, and the same string with every "+" removed for the
                        // message; "+44" and "12345" give "+4412345" and "4412345".
                        String stirng = coutryCode + mobileNo;
                        stirng = stirng.replaceAll("[+]", "");
                        Log.e("123456", "" + stirng);
                        optInUser(coutryCode + mobileNo, stirng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        whatsappdialog.show();
    }

    /**
     * Encrypts the request string with AES and posts it with the source value through retrofitAPI.
     * The progress bar shows while the call is in flight and hides after any response or failure;
     * on "success" the first result's details are toasted, the message is sent and the dialog
     * closes, otherwise the status details are toasted.
     */
    private void optInUser(String number, String countrycodenumber) throws Exception {
        String source = "YOUR_USER_ID";
        String message = "method=OPT_IN&format=json&password=YOUR_PASSWORD&phone_number=" + number + "&v=1.1&auth_scheme=plain&channel=WHATSAPP";
        // Create a retrofit call object.
        Call<WhatsAppRespoModel> call = retrofitAPI.postMobileNo(source, AES.encrypt(message));
        Log.e("optInUser", "retrofitAPI" + call.request());
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<WhatsAppRespoModel>() {
            @Override
            public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    WhatsAppRespoModel whatsAppRespoModel = response.body();
                    if (whatsAppRespoModel.getStatusRespoModel().getStatus().equalsIgnoreCase("success")) {
                        Log.e("success", "retrofitAPI");
                        SuccessRespoList successRespo = whatsAppRespoModel.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                        Toast.makeText(getActivity(), "" + successRespo.getDetails(), Toast.LENGTH_SHORT).show();
                        try {
                            sendNotification(source, countrycodenumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        whatsappdialog.dismiss();
                    } else {
                        Log.e("error", "retrofitAPI");
                        String details = whatsAppRespoModel.getStatusRespoModel().getDetails();
                        Toast.makeText(getActivity(), "" + details, Toast.LENGTH_SHORT).show();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<WhatsAppRespoModel> call, Throwable t) {
                Log.e("optInUser", "onFailure" + t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a fixed text message, encrypted the same way, to the digits-only number. On a
     * "success" status it stores whatsappNotify = true, so later views skip the mobile-number
     * dialog and the country list; other statuses toast their details.
     */
    private void sendNotification(String source, String number) throws Exception {
        Log.e("sendNotification", "" + number);
        String message = "password=YOUR_PASSWORD&send_to=" + number + "&v=1.1&format=json&msg_type=TEXT&method=SENDMESSAGE&msg=Hi%2C+%2A2023%2A+is+here.+It%27s+time+to+%2Ainvest+in+your+health%21%2A+%F0%9F%A5%B3%F0%9F%92%AA%F0%9F%8F%BC%0A%0ASubscribe+now+to+get+an+additional+%2A5%25+OFF%2A+by+using+the+code+%2A%27SSNY5%27%2A.%0A%0A%E2%9C%85+70%2B+%2AGoal-based%2A+Programs+%0A%E2%9C%85+Multiple+%2AFat+Loss%2A+Programs%0A%E2%9C%85+Daily+%2ADiet+Plans%2A+%0A%E2%9C%85+%2ATrack+Posture%2A+with+Camera%0A%E2%9C%85+%2ACalorie+Count%2A+%26+Get+Scores+%0A%0ARegister+now+and+get+%2A3+Free+Trials%2A%3A+%3Chttps%3A%2F%2Fapp.example%2Fpromo%3E%0A%0ASwasth+Raho%2C+Mast+Raho%0ATeam+FitLife";
        // Create a retrofit call object.
        Call<WhatsAppRespoModel> call = retrofitAPI.sendNotification(source, AES.encrypt(message));
        Log.e("sendNotification", "retrofitAPI" + call.request());
        call.enqueue(new Callback<WhatsAppRespoModel>() {
            @Override
            public void onResponse(Call<WhatsAppRespoModel> call, Response<WhatsAppRespoModel> response) {
                Log.e("sendNotification", "onResponse" + response.code());
                if (response.body() != null) {
                    Log.e("sendNotification", "onResponse" + response.body().getStatusRespoModel().toString());
                }
                if (response.isSuccessful() && response.body() != null) {
                    WhatsAppRespoModel whatsAppRespoModel = response.body();
                    if (whatsAppRespoModel.getStatusRespoModel().getStatus().equalsIgnoreCase("success")) {
                        Log.e("success", "sendNotification");
                        if (!whatsAppRespoModel.getStatusRespoModel().getDetails().isEmpty()) {
                            SuccessRespoList successRespo = whatsAppRespoModel.getWhatsAppSuccessRespoModel().getSuccessRespoLists().get(0);
                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("whatsappNotify", true);
                        editor.apply();
                    } else {
                        Log.e("error", "retrofitAPI");
                        String details = whatsAppRespoModel.getStatusRespoModel().getDetails();
                        Toast.makeText(getActivity(), "" + details, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<WhatsAppRespoModel> call, Throwable t) {
                Log.e("optInUser", "onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Builds the country picker as a bottom sheet that opens expanded at the screen height minus
     * the status bar; for a 2000 px screen with a 63 px status bar the container is 1937 px tall.
     * Choosing a country writes "+code" into the mobile dialog and closes the sheet, and typing in
     * the search box filters the adapter.
     */
    private void createCountryCodeDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_country_codes, null);
        dialogCountryCode = new BottomSheetDialog(getActivity());
        dialogCountryCode.setContentView(dialogView);
        dialogCountryCode.setCanceledOnTouchOutside(false);
        dialogCountryCode.setCancelable(true);
        View parent = (View) dialogView.getParent();

        View bottomSheetContainer = (View) dialogCountryCode.findViewById(R.id.bottomSheetContainer);
        // The content view's parent is the sheet container carrying the behavior;
        // BottomSheetBehavior.from throws for a view without one.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);

        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int maxHeight = screenHeight - getStatusBarHeight();

        bottomSheetContainer.getLayoutParams().height = maxHeight;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        imgCloseDialog = dialogView.findViewById(R.id.imgCloseDialog);
        recyclerCountries = dialogView.findViewById(R.id.recyclerCountries);
        recyclerCountries.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerCountries.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerCountries.setLayoutManager(layoutManager1);

        adapterCountryCode = new AdapterCountryCode(countryList);
        adapterCountryCode.setOnCountryCodeSelectionListener(new AdapterCountryCode.CountryCodeSelectionListener() {
            @Override
            public void onCountryCodeSelected(int countryCode, String countryName) {
                Log.e("onCountryCodeSelected", "" + countryCode);
                textViewCountryCode.setText("+" + String.valueOf(countryCode));
                dialogCountryCode.dismiss();
            }
        });

        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCountryCode.dismiss();
            }
        });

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
                // Call the adapter function
                String editString = s.toString();
                LogUtils.LOGD(TAG, "afterTextChanged: " + editString);
                adapterCountryCode.getFilter().filter(editString);

            }
        });
    }

    /**
     * Looks up the platform's "status_bar_height" dimension in pixels; an identifier of 0 means
     * not found, and 0 is returned.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fetches country codes with a progress indicator. On success the adapter gets the list, and
     * the first country becomes the default code shown in the mobile dialog; with an empty list
     * the default of 91 and the current text stay. Errors are toasted.
     */
    private void getCountryList() {

        countryList.clear();
        activityMobileController.getCountryCodeList(new ActivityMobileController.CountryListListener() {
            @Override
            public void onPreCall() {
                showProgress(mContext);
            }

            @Override
            public void onCallCompleted(List<CountryCode> countryCodeList) {
                hideProgress();
                countryList = countryCodeList;
                if (adapterCountryCode != null) {
                    adapterCountryCode.setCountryList(countryList);
                    if (countryList.size() > 0) {
                        textViewCountryCode.setText("+" + countryList.get(0).getCode());
                        countryCode = countryList.get(0).getCode();
                    }
                }
            }

            @Override
            public void onCallFailed(int statusCode, String error) {
                hideProgress();
                Toast.makeText(mContext, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
