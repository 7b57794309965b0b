/*
 * Shows a paginated two-column grid of yoga categories fetched from a REST service, along with a
 * banner image, a subscription nudge card, a filter badge and header buttons. loadData resets
 * paging state and hands the grid to a Paginate instance. Its callbacks request successive pages
 * through getYogaCat, which appends each page to yogaCatList and rebuilds the adapter;
 * getBanner_images runs with each page request and on swipe refresh. The fields pages, total_pages
 * and loading are shared by the network callbacks, the paging callbacks and the refresh listener,
 * and filter selections come from static fields of Constants. onResume triggers the first load
 * once, shows the stored user image and re-evaluates the nudge card, whose visibility depends on
 * the application's subscription status and on whether a banner request failed.
 */
package com.quarirex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.quarirex.android.ActivityApplyFilter;
import com.quarirex.android.ActivityMyAccount;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivitySearch;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.adapter.AdapterYogaCatList;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.BannerImagesResp;
import com.quarirex.android.models.YogaCat;
import com.quarirex.android.models.YogaCategory;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.views.CircularImageViewBlack;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Views, the Retrofit client and the database helper are all obtained in onCreateView from the
 * host activity, so none of the network methods here can run before that point.
 */
public class FragmentYogaCat extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FragmentYogaCat.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request and result codes for the filter screen; both are 1, so onActivityResult reloads only
     * when the filter activity finishes with result code 1.
     */
    private static final int RES_FILTER = 1;
    private static final int REQ_FILTER = 1;

    private String mParam1;
    private String mParam2;

    private Retrofit retrofit;
    private View rootView;
    private Context mContext;
    private RecyclerView rvYoga;
    /**
     * Last page number requested; 0 means nothing has been fetched yet, and onLoadMore increments
     * it before each request.
     */
    private int pages = 0;
    private Handler handler;
    private Paginate mPaginate;
    /**
     * Last page reported by the server; it starts at 1 so the first onLoadMore call, with pages at
     * 0, still asks for page 1.
     */
    private int total_pages = 1;
    /**
     * Reported to Paginate through isLoading; it is set true when a load starts and cleared by
     * fakeCallback 3000 ms later, not by the network response.
     */
    private boolean loading = false;
    private List<YogaCategory> yogaCatList;
    private AdapterYogaCatList adapterYogaCat;
    private LinearLayoutManager manager;

    private ImageView imgFilter;
    private ImageView imgSearch;
    private CircularImageViewBlack imgUser;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoContent,tvNotiBadge,tvYogaBadge;

    private SkeletonScreen skeYoga;

    private DatabaseHelper db;

    private String userStatus = "", userImg = "", subscriptionStatus = "";
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds, used by the one-second
     * click guard in onClick.
     */
    private long mLastClickTime = 0;

    private OnFragmentInteractionListener mListener;
    private ImageView banner_image;
    private CardView cardNudgeSubscribe;

    public FragmentYogaCat() {
        // Required empty public constructor
    }

    /**
     * Stores two empty string arguments, which onCreate reads back into mParam1 and mParam2.
     */
    public static FragmentYogaCat newInstance() {
        FragmentYogaCat fragment = new FragmentYogaCat();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, "");
        args.putString(ARG_PARAM2, "");
        fragment.setArguments(args);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yoga_cat, container, false);

        // mContext is captured once here and used later by the banner callbacks for image loading
        // and toasts.
        mContext = getHostActivity();
        retrofit = RetrofitUtils.getRetrofit(getHostActivity());

        db = DatabaseHelper.getInstance(mContext);

        tvNotiBadge = rootView.findViewById(R.id.tvNotiBadge);
        tvYogaBadge = rootView.findViewById(R.id.tvYogaBadge);
        cardNudgeSubscribe = rootView.findViewById(R.id.cardNudgeSubscribe);

        db = DatabaseHelper.getInstance(mContext);
        // An empty user status hides the notification badge; the same status later decides between
        // the two account screens in onClick.
        userStatus = db.getUserStatus();
        if(userStatus.isEmpty()){
            tvNotiBadge.setVisibility(View.GONE);
        }

        rvYoga = (RecyclerView) rootView.findViewById(R.id.rvYoga);
        imgFilter = (ImageView) rootView.findViewById(R.id.imgFilter);
        imgSearch = (ImageView) rootView.findViewById(R.id.imgSearch);
        imgUser = (CircularImageViewBlack) rootView.findViewById(R.id.imgUser);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        tvNoContent = (TextView) rootView.findViewById(R.id.tvNoContent);

        banner_image = rootView.findViewById(R.id.banner_image);

        imgUser.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgFilter.setOnClickListener(this);

        cardNudgeSubscribe.setOnClickListener(this);

        // Swipe refresh empties the current list in place and requests page 1 again; pages becomes
        // 1, so the next onLoadMore continues from page 2 if total_pages allows it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                yogaCatList.clear();
                pages = 1;
                getYogaCat(pages + "");
                getBanner_images();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadData later replaces this list with a fresh one, so the refresh listener clears
        // whichever list was assigned last.
        yogaCatList = new ArrayList<>();

        rvYoga.setHasFixedSize(true);

        manager = new LinearLayoutManager(getContext());
        rvYoga.setLayoutManager(manager);

        // The view ends up with a two-span GridLayoutManager; the LinearLayoutManager kept in
        // manager is replaced on the view by this call.
        rvYoga.setLayoutManager(new GridLayoutManager(rvYoga.getContext(), 2));


        // subscriptionStatus is still empty here; the adapter receives the server value only when
        // getYogaCat rebuilds it.
        adapterYogaCat = new AdapterYogaCatList(getContext(), yogaCatList, subscriptionStatus);
        rvYoga.setAdapter(adapterYogaCat);
    }

    /**
     * method to get Yoga listing
     */
    private void getYogaCat(String pages) {

        // A shimmer skeleton of 10 placeholder rows covers the grid until the response or failure
        // callback hides it.
        skeYoga = Skeleton.bind(rvYoga)
                .adapter(adapterYogaCat)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_recipe_cat_ske)
                .show();

        // Requests the given page with a page size of 10; Retrofit delivers these callbacks on the
        // Android main thread, so they update views directly.
        retrofit.create(RestCallInterface.class)
                .getYogaCat(pages + "", "10")
                .enqueue(new Callback<YogaCat>() {
                    @Override
                    public void onResponse(Call<YogaCat> call, Response<YogaCat> response) {
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                            skeYoga.hide();
                            if (response.isSuccessful()) {

                                // The response's subscription status feeds the rebuilt adapter
                                // below; showHideNudges at the end then overwrites the field with
                                // the application's value.
                                subscriptionStatus = response.body().getSubscriptionStatus();
                                if(subscriptionStatus == null){
                                    subscriptionStatus = "";
                                }
                                if (response.body().getStatus().toString().equals("true")) {
                                    if (response.body().getData() != null) {

                                        // total_pages tracks the server's last page so
                                        // hasLoadedAllItems can stop paging; for example, lastPage
                                        // 3 means paging stops once page 3 has been requested.
                                        total_pages = response.body().getLastPage();
                                        List<YogaCategory> listYogaCat = response.body().getData();
                                        // Each page is appended to the accumulated list and a new
                                        // adapter is built over the whole list, so the grid shows
                                        // every page from 1 to the current one.
                                        yogaCatList.addAll(listYogaCat);

                                        adapterYogaCat = new AdapterYogaCatList(getContext(), yogaCatList, subscriptionStatus);
                                        rvYoga.setAdapter(adapterYogaCat);
                                        tvNoContent.setVisibility(View.GONE);
                                        rvYoga.setVisibility(View.VISIBLE);
                                    } else {
                                        // A successful response without data hides the grid and
                                        // shows the no-content text plus the server message, as
                                        // does a status other than true below.
                                        tvNoContent.setVisibility(View.VISIBLE);
                                        rvYoga.setVisibility(View.GONE);
                                        if(isAdded() && getContext()!=null) {
                                            Toast.makeText(getContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    tvNoContent.setVisibility(View.VISIBLE);
                                    rvYoga.setVisibility(View.GONE);
                                    if(isAdded() && getContext()!=null) {
                                        Toast.makeText(getContext(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                tvNoContent.setVisibility(View.VISIBLE);
                                rvYoga.setVisibility(View.GONE);
                                // Codes 500 to 504 only hide the grid; any other error code parses
                                // the error body as JSON and toasts its message field, logging if
                                // parsing fails.
                                if (response.code() == 500 || response.code() == 501 ||
                                        response.code() == 502 || response.code() == 503 || response.code() == 504) {
                                } else {

                                    try {
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        if(isAdded() && getContext()!=null) {
                                            Toast.makeText(getContext(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                }
                            }
                            // Runs after every handled response so the nudge card reflects the
                            // current subscription status and banner state.
                            showHideNudges();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<YogaCat> call, Throwable t) {
                        try {
                            // Returns early when the fragment has no context, leaving the skeleton
                            // and refresh indicator as they are.
                            if(getContext()==null){
                                return;
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            skeYoga.hide();
                            t.printStackTrace();
                            if(isAdded() && getContext()!=null) {
                                Toast.makeText(getContext(), "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.getLocalizedMessage();
                        }
                    }
                });


    }

    /**
     * Fetches banner paths for the android platform and loads the yoga entry into banner_image.
     * Each path that loads no image sets hideBannerNudge and hides the nudge card, which keeps the
     * card hidden in later showHideNudges calls.
     */
    private void getBanner_images(){
        retrofit.create(RestCallInterface.class)
                .getBannerImages("android")
                .enqueue(new Callback<BannerImagesResp>() {
                    @Override
                    public void onResponse(Call<BannerImagesResp> call, Response<BannerImagesResp> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().toString().equals("true")) {
                                if (response.body().getData() != null) {
                                    String banner_image_path = response.body().getData().getYoga();
                                    // An empty path counts as no banner, so the nudge card is
                                    // hidden just as on a failed request.
                                    if(!banner_image_path.isEmpty()){
                                        GlideUtils glideUtils = new GlideUtils();
                                        glideUtils.loadGlideImage(mContext, banner_image, banner_image_path);
                                    }else{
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
                            }
                        } else {
                            hideBannerNudge = true;
                            cardNudgeSubscribe.setVisibility(View.GONE);
                            // As in getYogaCat, codes 500 to 504 show no message; other codes
                            // toast the message field from the JSON error body.
                            if (response.code() == 500 || response.code() == 501 ||
                                    response.code() == 502 || response.code() == 503 || response.code() == 504) {
                            } else {

                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    if(isAdded()) {
                                        Toast.makeText(getHostActivity(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                                    }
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
                        if(isAdded()) {
                            Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Makes loadData run only on the first onResume; later resumes keep the loaded list and paging
     * state.
     */
    private boolean firstTime = true;
    /**
     * Set when a banner request fails or returns no path, and never reset here, so from then on
     * showHideNudges keeps the card hidden.
     */
    private boolean hideBannerNudge = false;

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, since the subscription status held by the application may
        // have changed while another screen was open.
        showHideNudges();
        /* get data the first time */
        if (firstTime) {
            firstTime = false;
            loadData();
        }
        /* fetch the user image from the local database */
        Cursor cursor;
        // Reads the user image URL from column 10 of the first login row; an empty cursor leaves
        // userImg unchanged.
        cursor = db.getLoginData();
        if (cursor.getCount() >= 1) {
            cursor.moveToFirst();
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.getString(0);
                    userImg = cursor.getString(10);
                }
                cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        // The fixed w=35&h=35 query string is appended to the stored URL before Glide loads it
        // into the header avatar.
        if(!userImg.isEmpty()) {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(getHostActivity(), imgUser, userImg + "?w=35&h=35");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks within 1000 ms of the last accepted one. For example, after a tap at 5000
        // ms, a second tap at 5600 ms is dropped, while one at 6100 ms is handled.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.imgUser:
                // Users with an empty status go to ActivityMyAccountWL, others to
                // ActivityMyAccount.
                userStatus = db.getUserStatus();
                if (userStatus.isEmpty()) {
                    Intent islogin = new Intent(getHostActivity(), ActivityMyAccountWL.class);
                    startActivity(islogin);
                } else {
                    Intent myntAcc = new Intent(getHostActivity(), ActivityMyAccount.class);
                    startActivity(myntAcc);
                }
                break;

            case R.id.imgSearch:
                userStatus = db.getUserStatus();
                Intent searchAct = new Intent(getHostActivity(), ActivitySearch.class);
                startActivity(searchAct);
                break;

            case R.id.imgFilter:

                Intent intent = new Intent(getHostActivity(), ActivityApplyFilter.class);
                // Started for a result so onActivityResult can reload the grid after the filters
                // change; the host activity's transition is overridden right after launch.
                startActivityForResult(intent, REQ_FILTER);
                getHostActivity().overridePendingTransition(R.anim.slide_up_filter,R.anim.stay);
                break;
            case R.id.cardNudgeSubscribe:
                // userStatus here is the value last read from the database, refreshed by
                // showHideNudges and the other click cases.
                Utils.openSubscriptionPlans(getHostActivity(), userStatus);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the adapter from the grid before the database helper is closed.
        rvYoga.setAdapter(null);

        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes equal 1; any other result from the filter screen keeps the current list.
        if (requestCode == REQ_FILTER && resultCode == RES_FILTER) {
            loadData();
        }
    }

    /**
     * load data based on the filter selection
     */
    private void loadData() {

        // The filter strings are static fields of Constants. Both branches rebuild the badge, the
        // strings, the list and the paginator, and only the second branch forces the badge
        // visible.
        if(Constants.strCategory.isEmpty() && Constants.strDiffi.isEmpty()) {

            if (Constants.listYogaCat.size() > 0 || Constants.listDiffLevel.size() > 0) {
                // The badge counts selected categories plus difficulty levels; for example, two
                // categories and one level show 3, and each string becomes its selections joined
                // with a comma and a space.
                int total = Constants.listYogaCat.size() + Constants.listDiffLevel.size();
                tvYogaBadge.setText(total+"");

                Constants.strCategory = TextUtils.join(", ", Constants.listYogaCat);
                Constants.strDiffi = TextUtils.join(", ", Constants.listDiffLevel);

            } else {
                tvYogaBadge.setVisibility(View.GONE);
                tvYogaBadge.setText("0");
            }

            // A fresh list and adapter are installed and pages returns to 0, so the first
            // onLoadMore from the new paginator requests page 1.
            yogaCatList = new ArrayList<>();

            // loading is cleared directly because removeCallbacks on this new Handler does not
            // reach a fakeCallback posted through the previous Handler instance.
            handler = new Handler();
            handler.removeCallbacks(fakeCallback);
            loading = false;
            pages = 0;

            adapterYogaCat = new AdapterYogaCatList(getHostActivity(), yogaCatList, subscriptionStatus);
            adapterYogaCat.notifyDataSetChanged();
            rvYoga.setAdapter(adapterYogaCat);

            // Paginate watches the grid and calls callbacks.onLoadMore when the user scrolls
            // within 2 items of the end, adding a loading row that spans 1 column of the 2-column
            // grid.
            mPaginate = Paginate.with(rvYoga, callbacks)
                    .setLoadingTriggerThreshold(2)
                    .addLoadingListItem(true)
                    .setLoadingListItemCreator(null)
                    .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                        @Override
                        public int getSpanSize() {
                            return 1;
                        }
                    })
                    .build();
        }else {


            // Same reset as the first branch, except the badge is first made visible when any
            // selection exists.
            if (Constants.listYogaCat.size() > 0 || Constants.listDiffLevel.size() > 0) {
                tvYogaBadge.setVisibility(View.VISIBLE);
                int total = Constants.listYogaCat.size() + Constants.listDiffLevel.size();
                tvYogaBadge.setText(total+"");

                Constants.strCategory = TextUtils.join(", ", Constants.listYogaCat);
                Constants.strDiffi = TextUtils.join(", ", Constants.listDiffLevel);

            } else {
                tvYogaBadge.setVisibility(View.GONE);
                tvYogaBadge.setText("0");
            }

            yogaCatList = new ArrayList<>();

            handler = new Handler();
            handler.removeCallbacks(fakeCallback);
            loading = false;
            pages = 0;

            adapterYogaCat = new AdapterYogaCatList(getHostActivity(), yogaCatList, subscriptionStatus);
            adapterYogaCat.notifyDataSetChanged();
            rvYoga.setAdapter(adapterYogaCat);

            mPaginate = Paginate.with(rvYoga, callbacks)
                    .setLoadingTriggerThreshold(2)
                    .addLoadingListItem(true)
                    .setLoadingListItemCreator(null)
                    .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                        @Override
                        public int getSpanSize() {
                            return 1;
                        }
                    })
                    .build();
        }
    }

    /* Load more data in list */
    private final Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {
            // Ends the loading state 3000 ms after onLoadMore posts this, so Paginate may ask for
            // the next page even if the response has not arrived.
            loading = false;
        }
    };
    /**
     * onLoadMore advances pages while it is below total_pages, isLoading reports the loading flag,
     * and hasLoadedAllItems compares pages with total_pages.
     */
    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Load next page of data, increase page number and start loading
            if (pages < total_pages) {
                // With pages 0 and total_pages 1, page 1 is requested; if the server then reports
                // lastPage 3, later calls request pages 2 and 3, after which hasLoadedAllItems is
                // true. The banner is fetched again with each page.
                pages += 1;
                loading = true;
                getYogaCat(pages + "");
                getBanner_images();
                handler.postDelayed(fakeCallback, 3000);
            }

            // Set whether or not a page was requested; when none was, no fakeCallback is posted,
            // so loading stays true until loadData resets it.
            loading = true;

        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Uses exact equality, so paging ends once pages has reached the server's last page.
            return pages == total_pages;
        }

    };

    /**
     * Reads the current user status and the application-wide subscription status; the card is
     * shown only when that status is not exactly Active and hideBannerNudge is still false.
     */
    public void showHideNudges(){
        userStatus = db.getUserStatus();
        subscriptionStatus = ((MyApplication)getHostActivity().getApplication()).getSubscriptionStatus();
        if(!subscriptionStatus.equals("Active") && !hideBannerNudge){
            cardNudgeSubscribe.setVisibility(View.VISIBLE);
        }else{
            cardNudgeSubscribe.setVisibility(View.GONE);
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the URI it received.
         */
        void onFragmentInteraction(Uri uri);
    }

}
