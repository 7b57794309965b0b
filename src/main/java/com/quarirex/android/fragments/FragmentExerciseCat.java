/*
 * Shows a paginated two-column grid of exercise categories fetched from the server, along with a
 * banner image, a subscription nudge card and header buttons for account and search. Paginate asks
 * for more items near the end of the list; each request fetches one page of ten into exeCatList,
 * which the adapter displays behind a shimmer skeleton. The shared counters pages and total_pages
 * decide when loading stops. Swipe-to-refresh clears the list and starts again from page 1. The
 * banner request can permanently hide the nudge card, which showHideNudges otherwise shows to
 * users whose subscription is not "Active".
 */
package com.quarirex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import com.quarirex.android.ActivityMyAccount;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivitySearch;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.adapter.AdapterExerciseCat;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.BannerImagesResp;
import com.quarirex.android.models.ExeCatInfo;
import com.quarirex.android.models.ExeCatResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.views.CircularImageViewBlack;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentExerciseCat extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = FragmentExerciseCat.class.getSimpleName();

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Context mContext;
    private long mLastClickTime = 0;
    private CircularImageViewBlack imgUser;
    private ImageView imgSearch;
    private RecyclerView rvExcersize;
    private LinearLayoutManager manager;
    private ImageView banner_image;
    private Retrofit retrofit;
    private SkeletonScreen skeExe;
    private AdapterExerciseCat adapterExercise;
    private ArrayList <ExeCatInfo> exeCatList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyApplication myApplication;
    private DatabaseHelper db;
    private TextView tvNotiBadge;
    private Paginate mPaginate;
    private Handler handler;
    /**
     * pages is the last page requested and total_pages the server's last page; starting at 0 and 1
     * makes the first onLoadMore request page 1, after which the response replaces total_pages.
     */
    private int pages = 0,total_pages = 1;
    /**
     * Read by Paginate through isLoading; set true when a page is requested and cleared only by
     * fakeCallback, not by the response.
     */
    private boolean loading = false;
    private String userStatus = "";
    private String userImg = "";
    private CardView cardNudgeSubscribe;
    /**
     * Set by any banner result that is empty or failed; nothing here sets it back to false, so the
     * nudge stays hidden until the fragment is recreated.
     */
    private boolean hideBannerNudge = false;

    public FragmentExerciseCat() {
        // Required empty public constructor
    }

    /**
     * Both arguments are stored as empty strings and read back in onCreate.
     */
    public static FragmentExerciseCat newInstance() {
        FragmentExerciseCat fragment = new FragmentExerciseCat();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_exercise_cat, container, false);
         // The host activity serves as the context for the Retrofit instance, the database
         // singleton and later Glide and toast calls.
         mContext = getHostActivity();
        retrofit = RetrofitUtils.getRetrofit (getHostActivity());
        myApplication = (MyApplication) getHostActivity().getApplication();
        tvNotiBadge = view.findViewById(R.id.tvNotiBadge);
        cardNudgeSubscribe = view.findViewById(R.id.cardNudgeSubscribe);
        db = DatabaseHelper.getInstance(getHostActivity());
        userStatus = db.getUserStatus();
        // The notification badge is hidden when no user status is stored.
        if(userStatus.isEmpty())
            tvNotiBadge.setVisibility(View.GONE);
        imgUser = view.findViewById(R.id.imgUser);
        imgSearch = view.findViewById(R.id.imgSearch);
        rvExcersize = view.findViewById(R.id.rvExcersize);
        banner_image = view.findViewById(R.id.banner_image);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rvExcersize.setHasFixedSize(true);
        manager = new LinearLayoutManager(getHostActivity());
        rvExcersize.setLayoutManager(manager);
        // This grid manager replaces the linear one set just above, so the list shows two columns.
        rvExcersize.setLayoutManager(
                new GridLayoutManager(rvExcersize.getContext(), 2));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // exeCatList is created in onActivityCreated, which runs after this view is built,
                // so the listener depends on that having happened before the user swipes.
                exeCatList.clear();
                pages = 1;
                getExeCat (""+pages);
                getBanner_images();
            }
        });
        imgUser.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        cardNudgeSubscribe.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showHideNudges();
        // Only the first row is read: the loop never advances the cursor, so userImg ends up
        // holding column 10 of that row however many rows exist.
        Cursor cursor = db.getLoginData();
        if (cursor.getCount() >= 1) {
            cursor.moveToFirst();
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.getString(0);
                    userImg = cursor.getString(10) ;
                }
                cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // The query appended to the URL asks for a 35 by 35 image; with an empty path the avatar
        // is left unchanged.
        if(!userImg.isEmpty())
            new GlideUtils().loadGlideImage(getHostActivity(), imgUser, userImg + "?w=35&h=35");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list instance is shared with the adapter, so later addAll and clear calls change
        // what the adapter shows.
        exeCatList = new ArrayList<>();
        handler = new Handler();
        // Removing a pending reset from an earlier run keeps a stale timer from clearing loading
        // after the counters are reset here.
        handler.removeCallbacks(fakeCallback );
        loading = false ;pages = 0;
        adapterExercise = new AdapterExerciseCat (getHostActivity() , exeCatList);
        rvExcersize.setAdapter(adapterExercise);
        // Paginate calls onLoadMore once the list scrolls within two items of its end, and shows a
        // loading row while isLoading is true.
        mPaginate = Paginate.with (rvExcersize, callbacks)
                .setLoadingTriggerThreshold (2)
                .addLoadingListItem (true)
                .setLoadingListItemCreator (null)
                .setLoadingListItemSpanSizeLookup (new LoadingListItemSpanLookup () {
                    @Override
                    public int getSpanSize() {
                        // The loading row takes one of the grid's two columns.
                        return 1;
                    }
                })
                .build ();
    }
    private void getExeCat(String pagination )
    {
        // Shows ten shimmer placeholder items over the list until the response or failure callback
        // hides them.
        skeExe = Skeleton.bind(rvExcersize)
                .adapter(adapterExercise)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_recipe_cat_ske)
                .show();
         retrofit.create(RestCallInterface.class)
                .getExerciseCat(pagination,"10")
                .enqueue(new Callback<ExeCatResp>() {
                    @Override
                    public void onResponse(Call<ExeCatResp> call, Response<ExeCatResp> response) {
                        skeExe.hide();
                        swipeRefreshLayout.setRefreshing(false);
                        if(response.isSuccessful()) {
                            // Items are appended only when status is "true" and the list is
                            // present; otherwise the server's message is shown as a toast.
                            if (response.body().getStatus().toString().equals("true") && response.body().getExeCatInfo() != null) {
                                // For example, with lastPage 3 the list reaches pages 1, 2 and 3,
                                // and then hasLoadedAllItems becomes true.
                                total_pages = response.body().getLastPage();
                                ArrayList<ExeCatInfo> List = (ArrayList<ExeCatInfo>) response.body().getExeCatInfo();
                                exeCatList.addAll(List);
                                adapterExercise.notifyDataSetChanged();
                            } else {
                                if(isAdded()&&getContext()!=null)
                                    Toast.makeText(getHostActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // For 5xx codes no toast is shown; for other codes the JSON error
                            // body's "message" field is shown, and any parse failure is only
                            // logged.
                            if (response.code() != 500 && response.code() != 501 && response.code() != 502 && response.code() != 503 && response.code() != 504) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if(isAdded()&&getContext()!=null)
                                        Toast.makeText(getHostActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        }
                        // Runs after every response so the nudge reflects whatever the banner
                        // request has decided by then.
                        showHideNudges();
                    }
                    @Override
                    public void onFailure(Call<ExeCatResp> call, Throwable t) {
                        try{
                            skeExe.hide();
                            swipeRefreshLayout.setRefreshing(false);
                            t.printStackTrace();
                            if(isAdded()&&getContext()!=null)
                                Toast.makeText(getHostActivity(), ""+t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            e.getLocalizedMessage();
                        }
                    }
                });
    }

    /**
     * Posted three seconds after each page request, this is the only code that clears loading, so
     * Paginate waits out that delay whether or not the response has arrived.
     */
    private final Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {
            // Load complete
            loading = false;
        }
    };

    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Load next page of data
            if (pages <= total_pages) {
                // Trace: with pages 0 and total_pages 1, the check passes, pages becomes 1 and
                // page "1" is requested; the banner is fetched again with every page.
                pages += 1;
                loading = true ;
                getExeCat(""+pages);
                getBanner_images();
                handler.postDelayed (fakeCallback, 3000);
            }
            // Set whichever way the check above goes; when no page is requested, no reset is
            // posted, so loading stays true.
            loading = true ;

        }

        @Override
        public boolean isLoading() {
            // Indicate whether new page loading is in progress or not
            return loading ;
        }

        // Equality, not greater-or-equal: with total_pages 1, the first request already makes this
        // true.
        @Override
        public boolean hasLoadedAllItems() {
            // Indicate whether all data (pages) are loaded or not
            return pages == total_pages ;
        }
    };

    private void getBanner_images( )
    {
        retrofit.create(RestCallInterface.class)
                .getBannerImages("android")
                .enqueue(new Callback<BannerImagesResp>() {
                    @Override
                    public void onResponse(Call<BannerImagesResp> call, Response<BannerImagesResp> response) {
                        if(response.isSuccessful()) {
                            // A response whose status is not "true" or that has no data counts as
                            // having no banner and hides the nudge.
                            if (response.body().getStatus().toString().equals("true") && response.body().getData() != null) {
                                String img = response.body().getData().getExercise();
                                if(!img.isEmpty())
                                    new GlideUtils().loadGlideImage(mContext, banner_image, img);
                                else {
                                    // An empty exercise image URL also hides the nudge.
                                    hideBannerNudge = true;
                                    cardNudgeSubscribe.setVisibility(View.GONE);
                                }
                            } else{
                                hideBannerNudge = true;
                                cardNudgeSubscribe.setVisibility(View.GONE);
                            }
                        }
                        else {
                            hideBannerNudge = true;
                            cardNudgeSubscribe.setVisibility(View.GONE);
                            if (response.code() != 500 && response.code() != 501 && response.code() != 502 && response.code() != 503 && response.code() != 504) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    // Unlike the category call, this checks only isAdded before
                                    // showing the toast.
                                    if(isAdded())
                                        Toast.makeText(getHostActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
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
                        // Uses the context captured in onCreateView and shows the toast without
                        // checking that the fragment is still added.
                        Toast.makeText(mContext, ""+t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    public void onButtonPressed(Uri uri) {
        // Forwards the URI only when a listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public void onClick(View view) {
        // Clicks within one second of the last accepted click are ignored, which keeps a double
        // tap from opening two activities.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()){

            case R.id.imgUser:
                // The status is read again on each tap, so a login or logout since the view was
                // built picks the right screen: an empty status opens ActivityMyAccountWL.
                userStatus = db.getUserStatus();
                if(userStatus.isEmpty())
                    startActivity(new Intent(getHostActivity(), ActivityMyAccountWL.class));
                else
                    startActivity(new Intent(getHostActivity(), ActivityMyAccount.class));
                break;
            case R.id.imgSearch:
                startActivity(new Intent(getHostActivity(), ActivitySearch.class));
                break;
            case R.id.cardNudgeSubscribe:
                // Passes userStatus as last stored by onCreateView, showHideNudges or an avatar
                // tap.
                Utils.openSubscriptionPlans(getHostActivity(),userStatus);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter before closing the database releases the list's hold on the
        // adapter.
        rvExcersize.setAdapter(null);
        if(db!=null)
            db.close();
    }

    public void showHideNudges() {
        if(myApplication==null)
            return;
        userStatus = db.getUserStatus();
        // The card is shown only while the app reports a subscription other than "Active" and no
        // banner result has hidden it.
        if(!myApplication.getSubscriptionStatus().equals("Active")&&!hideBannerNudge)
            cardNudgeSubscribe.setVisibility(View.VISIBLE);
        else
            cardNudgeSubscribe.setVisibility(View.GONE);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
