/*
 * Shows the user's favourite yoga sessions from the shared Constants.favYogaList in a RecyclerView
 * and decides where a tapped row leads: the session details screen, the login screen, or a
 * free-access dialog that offers subscription plans. When the view is created it starts an
 * asynchronous request that fills the AI subscription flag, the subscription status, the
 * free-access count and its message; the row click handlers read these fields later, so a tap made
 * before the response arrives sees their defaults. Tapping a row's favourite icon sends a request
 * to the favourites endpoint and removes the row from the shared list at once. The adapter is an
 * inner class because its handlers read and write the fragment's fields directly.
 */
package com.quarirex.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.quarirex.android.AccessCountRespo;
import com.quarirex.android.ActivityFavourite;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.AiIntroWithTCActivity;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.AddFavResp;
import com.quarirex.android.models.favourite.FavouriteYoga;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentFavYoga extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the two strings survive the
     * fragment being recreated from its arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View rootView;
    private RecyclerView rvYoga;
    private TextView tvNoContent;
    private LinearLayoutManager manager;
    private Retrofit retrofit;
    /**
     * Written by the pre-draw listener attached to each new holder, so they hold the banner size
     * of whichever holder was measured most recently.
     */
    private int height=0,width=0;
    /**
     * One timestamp shared by the favourite-icon and row listeners, so a tap on either kind blocks
     * a second tap on any row for one second.
     */
    private long mLastClickTime = 0;
    /**
     * Stays false until a successful access-count response sets it, so taps made before the
     * response take the non-subscriber branches.
     */
    private boolean aiSubscriptionStatus = false;
    private SharedPreferences sharedPreferences;
    /**
     * Read once from the "TC" preference when the view is created; a later change to that
     * preference is not seen until the view is created again.
     */
    private boolean isCheck;
    /**
     * Replaced by a fresh Dialog on every initDialog call; the view fields below always point into
     * the most recent one.
     */
    Dialog freeAccessDialog;
    /**
     * Defaults to 0 until getAccessCount succeeds with a true status, so an early tap on an
     * AI-enabled row opens the dialog in its zero-count layout.
     */
    private int freeCount;
    private boolean isClick=false;
    private TextView countTv,subscribeNowTv,nextBtn,tvUpgradeText,earlyBirdDiscountTv,tvContinue,countMsgTv, subscribeBtn,orTv,finalUpgradeTv,continueWAITv;
    private RelativeLayout circleRelative;
    private CircularProgressIndicator progressIndicator;
    private ImageView imgClose,cancelImg;
    private DatabaseHelper db;
    /**
     * scriptionStatus is set by the access-count response but overwritten from the application
     * object on every row tap; aiEnabled holds the upper-cased flag of the last tapped row and is
     * passed to the dialog and intents.
     */
    private String scriptionStatus,aiEnabled;
    /**
     * Stays null until the access-count response has a true status; initDialog shows it as the
     * dialog message.
     */
    private String countMsg;


    public FragmentFavYoga() {}

    /**
     * Packs both strings into the arguments bundle instead of a constructor, so the system can
     * rebuild the fragment with the same values through the empty constructor.
     */
    public static FragmentFavYoga newInstance(String param1, String param2) {
        FragmentFavYoga fragment = new FragmentFavYoga();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, so both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // Inflates a layout shared with a search screen; only the RecyclerView and the no-content
        // label are looked up from it.
        rootView = inflater.inflate(R.layout.fragment_search_yoga, container, false);
        // Must be set before getAccessCount below and before any favourite tap, because both build
        // their calls from this Retrofit instance.
        retrofit = RetrofitUtils.getRetrofit(getActivity());
        tvNoContent=(TextView)rootView.findViewById(R.id.tvNoContent);
        rvYoga = (RecyclerView)rootView.findViewById(R.id.rvYoga);
        // Tells the RecyclerView that item changes do not change its own size, so removing a row
        // does not force a full layout of the list's container.
        rvYoga.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity());
        rvYoga.setLayoutManager(manager);

        // Empty-state choice made once against the global list; later emptying is handled by the
        // favourite-icon listener.
        if(Constants.favYogaList.size()>0)
        {
            rvYoga.setVisibility(View.VISIBLE);
            tvNoContent.setVisibility(View.GONE);
        }
        else
        {
            rvYoga.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        }
        // The database and preferences must be ready before getAccessCount runs, since its
        // response writes the "aiStatus" preference through sharedPreferences.
        db = DatabaseHelper.getInstance(getActivity());
        sharedPreferences = getActivity().getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        isCheck = sharedPreferences.getBoolean("TC",false);
        getAccessCount();
        rvYoga.addItemDecoration(new DividerItemDecoration(rvYoga.getContext(), DividerItemDecoration.VERTICAL));
        // The adapter keeps a reference to the same global list rather than a copy, so removing a
        // row here also removes it from Constants.favYogaList for every other reader.
        AdapterFavYoga adapter = new AdapterFavYoga(Constants.favYogaList);
        rvYoga.setAdapter(adapter);



        return rootView;
    }




    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment does not keep calling into an activity
        // it no longer belongs to.
        mListener = null;
    }

    /**
     * Contract a host implements to receive URIs passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**************************Adapter related code**************************/
    public class AdapterFavYoga extends RecyclerView.Adapter<AdapterFavYoga.MyViewHolder> {

        /**
         * The list being shown and edited; removals from it change getItemCount and the global
         * list alike.
         */
        private ArrayList<FavouriteYoga> dataList;
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView tvTitle,tvDuration,tvDifficulty;
            public ImageView imgBanner,imgPremium,cbFavourite,imgAi;
            public TableRow tblContainer;

            /**
             * Looks up every child view once per holder, so onBindViewHolder only sets values and
             * listeners.
             */
            public MyViewHolder(View view) {
                super(view);

                tvTitle = (TextView)view.findViewById(R.id.tvTitle);
                tvDuration = (TextView)view.findViewById(R.id.tvDuration);
                tvDifficulty = (TextView)view.findViewById(R.id.tvDifficulty);

                imgBanner = (ImageView)view.findViewById(R.id.imgBanner);
                imgPremium = (ImageView)view.findViewById(R.id.imgPremium);
                cbFavourite = (ImageView)view.findViewById(R.id.cbFavourite);
                tblContainer = (TableRow) view.findViewById(R.id.tblContainer);
                imgAi = (ImageView)view.findViewById(R.id.imgAi);

            }
        }
        public AdapterFavYoga(ArrayList<FavouriteYoga> dataList) {
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fav_exercises, parent, false);
            MyViewHolder holder= new MyViewHolder(itemView);
            // Measures the banner on the first frame the new row is drawn, when its real size is
            // known; before layout the measured size would still be zero.
            holder.imgBanner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Unregisters itself first, so the measurement runs once per holder and not on
                    // every later frame.
                    holder.imgBanner.getViewTreeObserver().removeOnPreDrawListener(this);
                    height = holder.imgBanner.getMeasuredHeight();
                    width = holder.imgBanner.getMeasuredWidth();
                    // Returning true lets the pending frame draw normally; false would cancel it.
                    return true;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            try
            {
                holder.tvTitle.setText(dataList.get(position).getTitle());
                // Concatenating with an empty string passes text to setText; if the duration is
                // numeric, this keeps it away from the overload that treats an int as a resource
                // id.
                holder.tvDuration.setText(""+dataList.get(position).getExerciseDuration());
                holder.tvDifficulty.setText(dataList.get(position).getDifficulty());

                // Exact, case-sensitive match: only "Free" hides the premium badge, and any other
                // value, such as "free", shows it.
                if(dataList.get(position).getType().equals("Free")) {

                    holder.imgPremium.setVisibility(View.GONE);

                }else {

                    holder.imgPremium.setVisibility(View.VISIBLE);

                }
                // Case-insensitive, so "YES", "Yes" and "yes" all show the AI badge.
                if (dataList.get(position).getAiEnabled().equalsIgnoreCase("yes")){
                    holder.imgAi.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAi.setVisibility(View.GONE);
                }

                // The activity is captured so the listeners can start activities from it and cast
                // it to reach the application object.
                Context mContext = getActivity();



                String imgUrl = dataList.get(position).getImageUrl() ;
                String imgId = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);

                new GlideUtils().loadGlideImage(mContext,holder.imgBanner,imgUrl);
                holder.cbFavourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Drops the tap if less than 1000 ms have passed since the last accepted
                        // tap on any row.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // The id is read before the row is removed; after the removal below, this
                        // position would point at the next item.
                        addToFavourite(""+dataList.get(position).getId());
                        // Removes from the shared global list, so the row also disappears from
                        // anything else that reads Constants.favYogaList.
                        dataList.remove(position);// remove the item from list
                        notifyItemRemoved(position); // notify the adapter about the removed item
                        // Rebinds the rows from the removed index onward so their listeners
                        // capture new positions; for example, after removing index 1 from four
                        // rows, the old index 2 is bound again as index 1.
                        notifyItemRangeChanged(position, dataList.size());
                        // Once the last favourite is gone, the empty label replaces the list
                        // without the fragment being recreated.
                        if (dataList.isEmpty()) {
                            rvYoga.setVisibility(View.GONE);
                            tvNoContent.setVisibility(View.VISIBLE);
                        }
                    }
                });
                holder.tblContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same one-second guard as the favourite icon, through the same shared
                        // timestamp.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Re-read on every tap from the application object, so it replaces the
                        // value written by the access-count response.
                        scriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();
                        // Several branches below send an empty user status to the login screen.
                        String userStatus=db.getUserStatus();
                        Log.e("userStatus", "==" + userStatus);

                        Log.e("free","=="+freeCount);

                        String catId = ""+dataList.get(position).getId();
                        int videoId=dataList.get(position).getId();
                        // Upper-cased once with the root locale, so the case-insensitive tests
                        // below give the same result on every device language.
                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                        Log.e("freetype", "==" +dataList.get(position).getType().equals("Free"));
                        // Carried into initDialog, where only the continue-with-AI action passes
                        // it on to the details screen.
                        boolean isTypeFree = dataList.get(position).getType().equals("Free");

                        // Routing for a tap: free rows split on the AI flag, and premium rows
                        // split on login, subscription status and the AI subscription, in that
                        // order. For example, a premium row tapped by a signed-in user whose
                        // status is "Inactive" and who has no AI subscription matches none of the
                        // middle branches and goes to login.
                        if (dataList.get(position).getType().equals("Free")) {
                            Log.e("userStatus", "==" + userStatus);
                            if (aiEnabled.equalsIgnoreCase("yes")) {
                                Log.e("aiEnabled", "==" + aiEnabled);
                                // Free AI-enabled row for a signed-in user without the AI
                                // subscription: the free-access dialog decides what happens next.
                                if (!userStatus.isEmpty() && !aiSubscriptionStatus) {
                                    Log.e("aiEnabled", "=1="+aiEnabled);
                                    // Any count of zero or more opens the dialog, including zero,
                                    // which gets its own layout; only a negative count makes the
                                    // tap do nothing.
                                    if (freeCount >= 0) {

                                        String title=""+dataList.get(position).getTitle();
                                        String imgUrl=""+dataList.get(position).getImageUrl();
                                        int jalvonexId = 0;
                                        // This branch is reached only for AI-enabled rows, so the
                                        // id is always parsed here; in every branch, rows without
                                        // the flag keep the id 0.
                                        if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                            jalvonexId = Integer.parseInt(dataList.get(position).getJalvonexId());
                                            aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                        } else {
                                            aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                        }

                                        // initDialog shows the dialog only when this flag is true.
                                        isClick = true;

                                        initDialog(freeCount, catId, title, imgUrl, jalvonexId, aiEnabled, isClick,videoId,isTypeFree);
                                        Log.e("userStatus", "=1=");
                                    }
                                    Log.e("case","=11="+aiSubscriptionStatus);
                                } else if (aiSubscriptionStatus){
                                    Log.e("case","=new="+aiSubscriptionStatus);
                                    int jalvonexId = 0;
                                    String title=""+dataList.get(position).getTitle();
                                    String imgUrl=""+dataList.get(position).getImageUrl();
                                    if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                        jalvonexId = Integer.parseInt(dataList.get(position).getJalvonexId());
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    }
                                    Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                                    intent.putExtra("catId", catId);
                                    intent.putExtra("catTitle", title);
                                    intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                    intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                                    intent.putExtra("vid", videoId);
                                    intent.putExtra("imgUrl", imgUrl);
                                    mContext.startActivity(intent);
                                } else {
                                    // Records the tapped item in shared static fields before
                                    // login; the program id and type are cleared so values left by
                                    // an earlier tap do not remain.
                                    Constants.CONTENT_TYPE = "yoga";
                                    Constants.CONTENT_ID = catId;
                                    Constants.CONTENT_PRO_ID = "";
                                    Constants.PROGRAM_TYPE = "";
                                    Intent intent = new Intent(mContext, ActivityLogin.class);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                Log.e("userStatus", "=4=" + userStatus);
                                int jalvonexId = 0;
                                String title=""+dataList.get(position).getTitle();
                                String imgUrl=""+dataList.get(position).getImageUrl();
                                if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                    jalvonexId = Integer.parseInt(dataList.get(position).getJalvonexId());
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                }
                                Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                                intent.putExtra("vid", videoId);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", title);
                                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                intent.putExtra("imgUrl",imgUrl);
                                mContext.startActivity(intent);

                            }
                        } else if (userStatus.isEmpty()) {

                            Constants.CONTENT_TYPE="yoga";
                            Constants.CONTENT_ID=catId;
                            Constants.CONTENT_PRO_ID="";
                            Constants.PROGRAM_TYPE="";
                            Intent intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);

                        } else if (scriptionStatus.equals("Active") && !aiSubscriptionStatus) {
                            if (aiEnabled.equalsIgnoreCase("yes")) {
                                // Same rule as for free rows: the dialog opens for any count of
                                // zero or more.
                                if (freeCount >= 0) {
                                    String title=""+dataList.get(position).getTitle();
                                    String imgUrl=""+dataList.get(position).getImageUrl();

                                    int jalvonexId = 0;
                                    if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                        jalvonexId = Integer.parseInt(dataList.get(position).getJalvonexId());
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    }
                                    isClick = true;

                                    initDialog(freeCount, catId, title, imgUrl, jalvonexId, aiEnabled, isClick,videoId,isTypeFree);
                                }
                                Log.e("case","=11="+aiSubscriptionStatus);
                            } else {
                                String title=""+dataList.get(position).getTitle();
                                String imgUrl=""+dataList.get(position).getImageUrl();
                                int jalvonexId = 0;
                                if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                    jalvonexId = Integer.parseInt(dataList.get(position).getJalvonexId());
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                }
                                Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                                intent.putExtra("vid", videoId);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", title);
                                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                intent.putExtra("imgUrl",imgUrl);
                                mContext.startActivity(intent);
                            }
                        } else if (aiSubscriptionStatus){
                            Log.e("case","=3="+aiSubscriptionStatus);
                            int jalvonexId = 0;
                            String title=""+dataList.get(position).getTitle();
                            String imgUrl=""+dataList.get(position).getImageUrl();
                            if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                jalvonexId = Integer.parseInt(dataList.get(position).getJalvonexId());
                                aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                            } else {
                                aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                            }
                            Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                            intent.putExtra("catId", catId);
                            intent.putExtra("catTitle", title);
                            intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                            intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                            intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                            intent.putExtra("vid", videoId);
                            intent.putExtra("imgUrl", imgUrl);
                            mContext.startActivity(intent);

                        } else {

                            Constants.CONTENT_TYPE = "yoga";
                            Constants.CONTENT_ID = catId;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";

                            Intent intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /*****************************Api related code******************************/
    /************************add to fav api*****************************/
    private void addToFavourite(String id)
    {

        // Sends the id with the "yoga" content type; the result arrives on the callbacks below
        // after the row has already been removed locally.
        retrofit.create(RestCallInterface.class).addInFav(id,"yoga").enqueue(new Callback<AddFavResp>() {
            @Override
            public void onResponse(Call<AddFavResp> call, Response<AddFavResp> response) {

                try {
                    if(response.isSuccessful())
                    {
                        // Both outcomes show the server's message; the status test changes nothing
                        // the user sees.
                        if (response.body().getStatus().toString().equals("true") && response.body().getAddFavInfo()!=null)
                            Toast.makeText(getActivity(), ""+response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), ""+response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    else if (response.code() == 401)
                    {
                        ((ActivityFavourite)getActivity()).logoutUser();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), ""+response.message(),Toast.LENGTH_SHORT).show();
                    }
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<AddFavResp> call, Throwable t) {
                t.printStackTrace();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), ""+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds and shows the free-access dialog: count picks which controls are visible, show
     * decides whether it appears, and the remaining arguments are forwarded as extras by whichever
     * action the user picks.
     */
    private void initDialog(int count, String catId, String catTitle, String img, Integer jalvonexId, String aiEnabled, boolean show, int vdoId, boolean isTypeFree) {
        Log.e("initDialog", "" + freeCount);
        // A new dialog is built on each call, and its child views are stored in the fragment's
        // fields, replacing the ones from the previous dialog.
        freeAccessDialog = new Dialog(getActivity());
        freeAccessDialog.setContentView(R.layout.free_access_count_dialog);
        freeAccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        freeAccessDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back and outside taps do nothing; it closes through the close icon or
        // an action button.
        freeAccessDialog.setCancelable(false);
        freeAccessDialog.getWindow().getAttributes().windowAnimations = R.style.animation;

        countTv = (TextView) freeAccessDialog.findViewById(R.id.countTv);
        subscribeNowTv = (TextView) freeAccessDialog.findViewById(R.id.subscribeNowTv);
        nextBtn = (TextView) freeAccessDialog.findViewById(R.id.nextBtn);
        tvUpgradeText = (TextView) freeAccessDialog.findViewById(R.id.tvUpgradeText);
        earlyBirdDiscountTv = (TextView) freeAccessDialog.findViewById(R.id.earlyBirdDiscountTv);
        tvContinue = (TextView) freeAccessDialog.findViewById(R.id.tvContinue);
        imgClose = (ImageView) freeAccessDialog.findViewById(R.id.imgClose);

        countMsgTv = (TextView) freeAccessDialog.findViewById(R.id.countMsgTv);
        subscribeBtn = (TextView) freeAccessDialog.findViewById(R.id.subscribeBtn);
        orTv = (TextView) freeAccessDialog.findViewById(R.id.orTv);
        circleRelative = (RelativeLayout) freeAccessDialog.findViewById(R.id.circleRelative);
        finalUpgradeTv = (TextView) freeAccessDialog.findViewById(R.id.finalUpgradeTv);
        progressIndicator = (CircularProgressIndicator) freeAccessDialog.findViewById(R.id.progressIndicator);
        continueWAITv = (TextView) freeAccessDialog.findViewById(R.id.continueWAITv);

        imgClose.setOnClickListener(view -> {
            freeAccessDialog.dismiss();
        });
        // Guarded because the status may not be set yet; only "Active", in any case, swaps in the
        // AI-upgrade and special-discount texts.
        if (scriptionStatus != null) {

            if (scriptionStatus.equalsIgnoreCase("Active")) {

                tvUpgradeText.setText(R.string.upgrade_to_ai);
                earlyBirdDiscountTv.setText(R.string.special_discount);
            }
        }
        tvContinue.setOnClickListener(view -> {

            Log.e("ischeck", "==" + isCheck);

            // Until the terms preference is set, continuing goes through the AI intro screen with
            // the same extras the details screen would get.
            if (!isCheck) {
                Intent intent = new Intent(getActivity(), AiIntroWithTCActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", vdoId);
                intent.putExtra("imgUrl", img);
                startActivity(intent);
            } else {

                Intent intent = new Intent(getActivity(), ActivityYogaDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", vdoId);
                intent.putExtra("imgUrl", img);
                startActivity(intent);
            }

            // Dismissed after the activity is started, whichever path was taken.
            freeAccessDialog.dismiss();
        });
        tvUpgradeText.setOnClickListener(view -> {
            Log.e("tvUpgradeText", "" + scriptionStatus);

            // Plan type follows the subscription status: "Inactive" gives "eb", "Active" gives
            // "sp", and any other non-null value gives "ai".
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "eb");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "sp");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "ai");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            }
            freeAccessDialog.dismiss();
        });
        nextBtn.setOnClickListener(view -> {

            Intent intent = new Intent(getActivity(), ActivityYogaDtls.class);
            intent.putExtra("catId", catId);
            intent.putExtra("catTitle", catTitle);
            intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
            intent.putExtra(Constants.AI_ENABLED, aiEnabled);
            intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
            intent.putExtra("vid", vdoId);
            intent.putExtra("imgUrl", img);
            startActivity(intent);
            freeAccessDialog.dismiss();
        });
        // Same status-to-plan mapping as the upgrade text, but without the parentActivity extra.
        subscribeBtn.setOnClickListener(view -> {

            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "eb");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent inte = new Intent(getContext(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "sp");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "ai");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            }
            freeAccessDialog.dismiss();
        });
        earlyBirdDiscountTv.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);

            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "eb");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "sp");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "ai");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            }
            freeAccessDialog.dismiss();
        });

        // Opens the details screen with the free-type flag and without the workout-type extra.
        continueWAITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getActivity(), ActivityYogaDtls.class);
                intent.putExtra("vid", vdoId);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra("imgUrl", img);
                intent.putExtra("isTypeFree", isTypeFree);
                startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });
        // Same mapping and extras as the upgrade text.
        finalUpgradeTv.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);

            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "eb");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "sp");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            } else {
                Intent inte = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                inte.putExtra("plan_type", "ai");
                inte.putExtra("parentActivity", "freeDialog");
                inte.putExtra("proId", jalvonexId);
                startActivity(inte);
            }
            freeAccessDialog.dismiss();
        });

        // The count is shown as given; visibility is then set for counts 3, 2, 1 and 0, and any
        // other count keeps the layout's default visibility.
        countTv.setText(String.valueOf(count));
        // Three left: offers continue and upgrade joined by "or", and hides the next button and
        // the plain subscribe text.
        if (count == 3) {

            tvContinue.setVisibility(View.VISIBLE);
            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else if (count == 2) {
            subscribeBtn.setVisibility(View.GONE);
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            tvContinue.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);

        } else if (count == 1) {
            subscribeBtn.setVisibility(View.GONE);
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);

        } else if (count == 0) {
            subscribeBtn.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.VISIBLE);
            continueWAITv.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.GONE);
            countTv.setTextColor(getActivity().getResources().getColor(R.color.gray));
            circleRelative.setBackground(getActivity().getResources().getDrawable(R.drawable.double_stroke_holo_round_grey));

        }
        // For counts 1 and 2 the server message gets a count prefix; for example, count 2 shows
        // "You have 2 free access left." followed by a newline and countMsg.
        if (count == 2 || count == 1) {
            String messagee = "You have " + count + " free access left.\n" + countMsg;
            countMsgTv.setText(messagee);
        } else {
            countMsgTv.setText(countMsg);
        }
        // The dialog is shown only when the caller asks; the lines above still set it up either
        // way.
        if (show)
            freeAccessDialog.show();

        // Fills the ring to 100 of 100 after the dialog is set up; for count 0 it is already
        // hidden.
        progressIndicator.setProgress(100, 100);
    }

    /**
     * Fetches the free-access data asynchronously; the fields it sets are read later by the row
     * and dialog handlers, never awaited.
     */
    private void getAccessCount() {
        Call<AccessCountRespo> countResCall = retrofit.create(RestCallInterface.class).getFreeAccessCount();
        Log.e("getAccessCount", "" + countResCall.request());

        countResCall.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                Log.e("getAccessCount", "onResponse" + response.code() + String.valueOf(response.body()));
                try {
                    if (response.isSuccessful()) {
                        // The AI flag and status are taken from any successful response, and the
                        // flag is saved to "aiStatus", before the body's own status is checked.
                        aiSubscriptionStatus=response.body().isAiSubscriptionStatus();
                        scriptionStatus=response.body().getSubscriptionStatus();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("aiStatus",aiSubscriptionStatus);
                        editor.apply();
                        AccessCountRespo obj = response.body();
                        // The count and message change only when the body reports success;
                        // otherwise they keep their previous values, which start as 0 and null.
                        if (obj.getStatus()) {
                            freeCount = obj.getAccessCountModel().getCount();
                            countMsg = obj.getAccessCountModel().getMessage();
                            Log.e("getAccessCount", "" + freeCount);
                        }
                    } else {
                        Log.e("getAccessCount", "====");
                    }


                } catch (Exception e) {
                    // Any problem reading the body, such as a null field, is logged, and the
                    // fields keep whatever was set before it.
                    Log.e("Exception", "==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t) {

                t.printStackTrace();
                Log.e("onFailure", "count" + t.getMessage());
            }
        });
    }
}
