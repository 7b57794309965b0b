/*
 * Shows the user's favourite exercises from the shared Constants.favExerciseList in a
 * RecyclerView. Tapping a row's favourite icon sends an addInFav request and removes the row at
 * once. Tapping the row opens exercise details, the login screen or a free-access dialog, chosen
 * from the exercise type, its AI flag, the user status in the database, the application's
 * subscription status and an AI-subscription flag. onCreateView starts getAccessCount, which later
 * fills freeCount, countMsg, scriptionStatus and aiSubscriptionStatus. Row clicks and initDialog
 * read those fields, so before the response arrives they still hold their defaults (0, null,
 * false).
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
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityFavourite;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AiIntroWithTCActivity;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.AddFavResp;
import com.quarirex.android.models.favourite.FavouriteExercise;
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

public class FragmentFavExercise extends BaseFragment
{
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; both stay null when no arguments were set.
     */
    private String mParam1;
    private String mParam2;
    private View rootView;
    /**
     * Assigned in onCreateView; row clicks read the user status from it, and an empty status leads
     * to ActivityLogin on several branches.
     */
    private DatabaseHelper db;

    /**
     * onButtonPressed forwards to this only when it is non-null; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The adapter also reaches this view, hiding it when the last favourite is removed.
     */
    private RecyclerView rvexercise;
    private LinearLayoutManager manager;
    /**
     * Built in onCreateView and used by both addToFavourite and getAccessCount, so it must be set
     * before either runs.
     */
    private Retrofit retrofit;
    private TextView tvNoContent;
    /**
     * Stays false until a successful getAccessCount response. While it is true, row clicks on
     * AI-enabled exercises go straight to details instead of to the dialog.
     */
    private boolean aiSubscriptionStatus =false;
    /**
     * Reassigned from the dialog layout on every initDialog call, so they always point at the most
     * recently built dialog.
     */
    private TextView tvUpgradeText,orTv;

    /**
     * The framework recreates fragments through this no-argument constructor, so inputs must
     * travel in the arguments Bundle that newInstance sets, not in constructor parameters.
     */
    public FragmentFavExercise() {
        // Required empty public constructor
    }

    /**
     * Putting the strings in setArguments lets them survive fragment recreation; onCreate reads
     * them back under the same keys.
     */
    public static FragmentFavExercise newInstance(String param1, String param2)
    {
        FragmentFavExercise fragment = new FragmentFavExercise();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_search_exercise, container, false);

        // Must come before getAccessCount below, which calls retrofit.create.
        retrofit = RetrofitUtils.getRetrofit(getActivity());
        tvNoContent = rootView.findViewById(R.id.tvNoContent);
        rvexercise = rootView.findViewById(R.id.rvExercise);
        // The list's own size does not change with its contents, so adapter updates need not
        // trigger a relayout of the RecyclerView.
        rvexercise.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity());
        rvexercise.setLayoutManager(manager);
        // Picks list or empty message from the list size at view creation; the adapter's remove
        // handler makes the same switch when the list becomes empty.
        if (Constants.favExerciseList.size() > 0)
        {
            rvexercise.setVisibility(View.VISIBLE);
            tvNoContent.setVisibility(View.GONE);
        }
        else
        {
            rvexercise.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        }
        db = DatabaseHelper.getInstance(getActivity());
        // sharedPreferences must be assigned before getAccessCount, whose success callback writes
        // the "aiStatus" key through it.
        sharedPreferences =getActivity().getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        // isCheck is read once here, with false as the default. A later change to the "TC" key is
        // not seen until the view is created again.
        isCheck = sharedPreferences.getBoolean(("TC"),false);

        // The request is asynchronous. The adapter is attached right after, so rows can be tapped
        // before freeCount and the status fields are filled.
        getAccessCount();
        rvexercise.addItemDecoration(new DividerItemDecoration(rvexercise.getContext(), DividerItemDecoration.VERTICAL));
        // The adapter keeps a reference to the same list object as Constants.favExerciseList, so
        // removing a row also removes it from the shared list.
        FragmentFavExercise.AdapterFavExercise adapterFavExercise = new FragmentFavExercise.AdapterFavExercise(Constants.favExerciseList);
        rvexercise.setAdapter(adapterFavExercise);

        return rootView;
    }


    /**
     * Forwards the uri only while a listener is set.
     */
    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Clearing the listener here stops onButtonPressed from calling it once the fragment is
     * detached.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * Hold the measured size of the most recently drawn banner image, written by the pre-draw
     * listener in onCreateViewHolder. Both stay 0 until the first banner is measured, and each new
     * holder overwrites them.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Sends the exercise id with type "exercise" to addInFav. The only outcomes are a toast or, on
     * 401, the host's logoutUser. The caller has already removed the row locally, so the list is
     * not changed again whatever the server answers.
     */
    private void addToFavourite(String cid)
    {
        RestCallInterface apiService = retrofit.create(RestCallInterface.class);

        // enqueue runs the request off the calling thread and delivers the callback later.
        Call<AddFavResp> call = apiService.addInFav(cid, "exercise");

        call.enqueue(new Callback<AddFavResp>()
        {

            @Override
            public void onResponse(Call<AddFavResp> call, Response<AddFavResp> response)
            {
                try
                {
                    if (response.isSuccessful())
                    {
                        // getStatus is turned into text and compared with "true". Both branches
                        // toast the server message; the "" + prefix turns a null message into the
                        // text "null" instead of throwing.
                        if (response.body().getStatus().toString().equals("true") && response.body().getAddFavInfo() != null)
                        {
                            Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // A 401 calls logoutUser on the host, which requires the host to be an
                        // ActivityFavourite.
                        if (response.code() == 401)
                        {
                            ((ActivityFavourite)getActivity()).logoutUser();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "" + response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AddFavResp> call, Throwable t) {
                t.printStackTrace();
                // The fragment may already be detached when the request fails, so the toast is
                // skipped when there is no activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Binds each favourite into a list_item_fav_exercises row and attaches two click handlers per
     * row: one removes the favourite, the other routes to details, login or the free-access
     * dialog.
     */
    public class AdapterFavExercise extends RecyclerView.Adapter<FragmentFavExercise.AdapterFavExercise.MyViewHolder> {

        /**
         * This is the same list object passed to the constructor. Removals change it in place, and
         * getItemCount reads its live size.
         */
        private ArrayList<FavouriteExercise> dataList;

        /**
         * Looks up every child view once per inflated row, so binds only set values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView tvTitle;
            public TextView tvDuration;
            public TextView tvDifficulty;
            public ImageView imgPremium;
            public ImageView imgBanner;
            public ImageView cbFavourite,imgAi;
            public TableRow tblContainer;

            public MyViewHolder(View view)
            {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvDuration = (TextView) view.findViewById(R.id.tvDuration);
                tvDifficulty = (TextView) view.findViewById(R.id.tvDifficulty);
                imgPremium = (ImageView) view.findViewById(R.id.imgPremium);
                imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
                cbFavourite = (ImageView) view.findViewById(R.id.cbFavourite);
                tblContainer = (TableRow) view.findViewById(R.id.tblContainer);
                imgAi = (ImageView) view.findViewById(R.id.imgAi);
            }
        }

        public AdapterFavExercise(ArrayList<FavouriteExercise> horizontalList) {
            this.dataList = horizontalList;
        }

        @Override
        public FragmentFavExercise.AdapterFavExercise.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_fav_exercises, parent, false);

            MyViewHolder mViewHolder = new MyViewHolder(itemView);

            // The listener removes itself on its first call, so it records the banner size once
            // per holder. Returning true lets that frame draw.
            mViewHolder.imgBanner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mViewHolder.imgBanner.getViewTreeObserver().removeOnPreDrawListener(this);
                    mHeight = mViewHolder.imgBanner.getMeasuredHeight();
                    mWidth = mViewHolder.imgBanner.getMeasuredWidth();
                    return true;
                }
            });

            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {
                // Each bind reads the item fresh from dataList at this position.
                holder.tvTitle.setText(dataList.get(position).getTitle());
                // Appending "" makes the argument text whatever the duration's type is, so setText
                // takes it as a string and not as a resource id.
                holder.tvDuration.setText(dataList.get(position).getExerciseDuration() + "");
                holder.tvDifficulty.setText(dataList.get(position).getDifficulty());
                // Only an exact, case-sensitive "Free" hides the premium badge; any other type
                // value, including "free", shows it.
                if (dataList.get(position).getType().equals("Free"))
                {
                    holder.imgPremium.setVisibility(View.GONE);
                }
                else
                {
                    holder.imgPremium.setVisibility(View.VISIBLE);
                }

                // The AI flag is compared ignoring case, so "Yes" and "YES" both show the AI
                // badge.
                if (dataList.get(position).getAiEnabled().equalsIgnoreCase("yes"))
                {
                    holder.imgAi.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.imgAi.setVisibility(View.GONE);
                }

                // The listeners later cast this context to Activity to reach the application
                // object, so the fragment must be attached to an Activity.
                Context mContext = getActivity();
                String path = dataList.get(position).getImageUrl();
                String fname = path.substring(path.lastIndexOf('/') + 1);
                GlideUtils glideUtils = new GlideUtils();
                glideUtils.loadGlideImage(mContext, holder.imgBanner, path);

                // The listener keeps the position from this bind. The notify calls below rebind
                // later rows so that their listeners keep matching positions.
                holder.cbFavourite.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // A 1000 ms debounce shared through mLastClickTime with every row's icon
                        // and row click. Example: with an accepted tap at 5000 ms, a tap at 5800
                        // is ignored, since 800 < 1000, while a tap at 6000 is accepted.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                        {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // The id is read before dataList.remove; after the removal the same index
                        // holds the next exercise.
                        addToFavourite("" + dataList.get(position).getId());
                        // Removes the item from the shared list and animates its row out.
                        // notifyItemRangeChanged then rebinds the rows that moved up, so their
                        // listeners capture their new positions.
                        dataList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, dataList.size());
                        // When the last favourite goes, the view switches to the empty message, as
                        // onCreateView does for an empty list.
                        if (dataList.isEmpty())
                        {
                            rvexercise.setVisibility(View.GONE);
                            tvNoContent.setVisibility(View.VISIBLE);
                        }
                    }
                });


                // The routing depends on fields filled elsewhere: scriptionStatus (reloaded
                // below), aiSubscriptionStatus and freeCount (from getAccessCount) and the
                // database user status.
                holder.tblContainer.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                        {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();


                        // Each click overwrites the scriptionStatus that getAccessCount set with
                        // the application's value, and initDialog then reads this value.
                        MyApplication application = (MyApplication) ((Activity)mContext).getApplication();
                        scriptionStatus = application.getSubscriptionStatus();
                        // Read from the database on every click, so a login or logout since the
                        // last bind is taken into account.
                        String userStatus = db.getUserStatus();

                        Log.e("userStatus","=="+userStatus);
                        Log.e("free","=="+freeCount);

                        // cid is the text form of the id passed in intents and to the dialog; vid
                        // is the same id cast to int.
                        String cid = "" + dataList.get(position).getId();
                        int vid = (int) dataList.get(position).getId();
                        // Locale.ROOT keeps upper-casing the same on every device locale, for
                        // example under Turkish rules for the letter i.
                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                        Log.e("freetype", "==" + dataList.get(position).getType().equals("Free"));
                        // Both flags use the same case-sensitive "Free" test as the premium badge;
                        // isFree is passed on to initDialog.
                        boolean isFree = dataList.get(position).getType().equals("Free");
                        boolean isTypeFree = dataList.get(position).getType().equals("Free");

                        // Free exercises: when AI is off, they open details. When AI is on, a
                        // non-empty user status without an AI subscription shows the dialog, an AI
                        // subscription opens details, and anything else opens login. Exercises not
                        // typed "Free" are handled by the else-if chain below.
                        if (isTypeFree)
                        {
                            Log.e("userStatus","=="+userStatus);

                            if (aiEnabled.equalsIgnoreCase("yes"))
                            {
                                Log.e("aiEnabled","=="+aiEnabled);

                                // When the user status is empty but aiSubscriptionStatus is true,
                                // control falls to the next branch and opens details without
                                // asking for login.
                                if (!userStatus.isEmpty() && !aiSubscriptionStatus)
                                {
                                    Log.e("aiEnabled","=1="+aiEnabled);

                                // freeCount is 0 until getAccessCount succeeds, so a tap before
                                // the response shows the dialog in its zero-count state.
                                if (freeCount >=0 ) {

                                    String cTitle = "" + dataList.get(position).getTitle();
                                    String imgUrl = ""+dataList.get(position).getImageUrl();
                                    int idLevel = 0;


                                    if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                        // idLevel stays 0 unless the exercise is AI-enabled; it is
                                        // then parsed from getJalvonexId, which must hold a
                                        // decimal integer string.
                                        idLevel = Integer.parseInt(dataList.get(position).getJalvonexId());
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    }
                                    // initDialog shows the dialog only when this flag is true; it
                                    // stays true after the first tap.
                                    isClick = true;
                                    // The round trip through String leaves the count unchanged;
                                    // for example, 2 becomes "2" and then 2 again.
                                    initDialog(Integer.parseInt(String.valueOf(freeCount)), cid, cTitle,imgUrl, idLevel, aiEnabled, isClick, vid,isFree);

                                    Log.e("userStatus", "=1=");

                                }

                                    Log.e("case","=11="+aiSubscriptionStatus);
                                }
                                else if (aiSubscriptionStatus)
                                {
                                    Log.e("case","=new="+aiSubscriptionStatus);


                                    String cTitle = "" + dataList.get(position).getTitle();
                                    String imgUrl = ""+dataList.get(position).getImageUrl();
                                    int idLevel = 0;
                                    if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                        idLevel = Integer.parseInt(dataList.get(position).getJalvonexId());
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    }
                                    // This details intent carries WORKOUT_TYPE "exercise", unlike
                                    // the free non-AI path below, which leaves that extra out.
                                    Intent iExercise = new Intent(mContext, ActivityExerciseDtls.class);
                                    iExercise.putExtra("catId", cid);
                                    iExercise.putExtra("catTitle", cTitle);
                                    iExercise.putExtra(Constants.JALVONEX_ID, idLevel);
                                    iExercise.putExtra(Constants.AI_ENABLED, aiEnabled);
                                    iExercise.putExtra(Constants.WORKOUT_TYPE, "exercise");
                                    iExercise.putExtra("vid", vid);
                                    iExercise.putExtra("imgUrl", imgUrl);
                                    mContext.startActivity(iExercise);
                                }
                                else
                                {
                                    // Records the tapped exercise in the static Constants fields
                                    // and clears the program id and type before ActivityLogin
                                    // opens.
                                    Constants.CONTENT_TYPE = "exercise";
                                    Constants.CONTENT_ID = cid;
                                    Constants.CONTENT_PRO_ID = "";
                                    Constants.PROGRAM_TYPE = "";
                                    Intent iLogin = new Intent(mContext, ActivityLogin.class);
                                    mContext.startActivity(iLogin);
                                }

                            }
                            else
                            {
                                // Free exercises without AI open details directly, without
                                // checking login or subscriptions.
                                Log.e("userStatus","=4="+userStatus);

                                String cTitle = "" + dataList.get(position).getTitle();
                                String imgUrl = ""+dataList.get(position).getImageUrl();
                                int idLevel = 0;
                                Intent iExercise = new Intent(mContext, ActivityExerciseDtls.class);
                                if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                    idLevel = Integer.parseInt(dataList.get(position).getJalvonexId());
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                }

                                iExercise.putExtra("vid", vid);
                                iExercise.putExtra("catId", cid);
                                iExercise.putExtra("catTitle", cTitle);
                                iExercise.putExtra(Constants.JALVONEX_ID, idLevel);
                                iExercise.putExtra(Constants.AI_ENABLED, aiEnabled);
                                iExercise.putExtra("imgUrl", imgUrl);
                                mContext.startActivity(iExercise);
                            }


                        }
                        else if (userStatus.isEmpty())
                        {
                            Constants.CONTENT_TYPE = "exercise";
                            Constants.CONTENT_ID = cid;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";
                            Intent iLogin = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(iLogin);
                        }
                        else if (scriptionStatus.equals("Active") && !aiSubscriptionStatus)
                        {

                            if (aiEnabled.equalsIgnoreCase("yes"))
                            {
                                // A paid exercise with AI, for a user with an active subscription
                                // and no AI subscription, shows the free-access dialog.
                                if (freeCount >=0 ) {

                                    String cTitle = "" + dataList.get(position).getTitle();
                                    String imgUrl = ""+dataList.get(position).getImageUrl();
                                    int idLevel = 0;

                                    if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                        idLevel = Integer.parseInt(dataList.get(position).getJalvonexId());
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                    }
                                    isClick = true;
                                    initDialog(Integer.parseInt(String.valueOf(freeCount)), cid, cTitle,imgUrl, idLevel, aiEnabled, isClick, vid,isFree);
                                }

                                Log.e("case","=11="+aiSubscriptionStatus);
                            }
                            else
                            {
                                String cTitle = "" + dataList.get(position).getTitle();
                                String imgUrl = ""+dataList.get(position).getImageUrl();
                                int idLevel = 0;
                                Intent iExercise = new Intent(mContext, ActivityExerciseDtls.class);
                                if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES"))
                                {
                                    idLevel = Integer.parseInt(dataList.get(position).getJalvonexId());
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                } else
                                {
                                    aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                                }

                                iExercise.putExtra("vid", vid);
                                iExercise.putExtra("catId", cid);
                                iExercise.putExtra("catTitle", cTitle);
                                iExercise.putExtra(Constants.JALVONEX_ID, idLevel);
                                iExercise.putExtra(Constants.AI_ENABLED, aiEnabled);
                                iExercise.putExtra("imgUrl", imgUrl);
                                mContext.startActivity(iExercise);
                            }

                        }
                        else if (aiSubscriptionStatus)
                        {
                            Log.e("case","=3="+aiSubscriptionStatus);


                            String cTitle = "" + dataList.get(position).getTitle();
                            String imgUrl = ""+dataList.get(position).getImageUrl();
                            int idLevel = 0;
                            if (dataList.get(position).getAiEnabled().equalsIgnoreCase("YES")) {
                                idLevel = Integer.parseInt(dataList.get(position).getJalvonexId());
                                aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                            } else {
                                aiEnabled = dataList.get(position).getAiEnabled().toUpperCase(Locale.ROOT);
                            }
                            Intent iExercise = new Intent(mContext, ActivityExerciseDtls.class);
                            iExercise.putExtra("catId", cid);
                            iExercise.putExtra("catTitle", cTitle);
                            iExercise.putExtra(Constants.JALVONEX_ID, idLevel);
                            iExercise.putExtra(Constants.AI_ENABLED, aiEnabled);
                            iExercise.putExtra(Constants.WORKOUT_TYPE, "exercise");
                            iExercise.putExtra("vid", vid);
                            iExercise.putExtra("imgUrl", imgUrl);
                            mContext.startActivity(iExercise);
                        }
                        else
                        {
                            Constants.CONTENT_TYPE = "exercise";
                            Constants.CONTENT_ID = cid;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";
                            Intent iLogin = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(iLogin);
                        }
                    }
                });
            } catch (NullPointerException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Reads the live list size, so the count falls by one after each removal.
         */
        @Override
        public int getItemCount()
        {
            return dataList.size();
        }

    }


    /**
     * Opened on the AI preferences file in onCreateView: it supplies the "TC" flag there and
     * receives "aiStatus" in getAccessCount.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Replaced by a new Dialog on every initDialog call; the listeners dismiss whatever dialog
     * this field holds when they run.
     */
    Dialog freeAccessDialog;
    private TextView countMsgTv, countTv, tvSubscribeNow, tvNoThanks, tvContinue, subscribeNowTv, nextBtn, earlyBirdDiscountTv, subscribeBtn,finalUpgradeTv,continueWAITv;
    private ImageView cancelImg, imgClose;
    private RelativeLayout circleRelative;
    private TextView firstMessageTv;
    private CircularProgressIndicator progressIndicator;
    private TextView freeTrialTv;
    /**
     * One timestamp shared by the icon and row listeners of every row, so the 1000 ms debounce
     * works across the whole list.
     */
    private long mLastClickTime = 0;
    /**
     * Set only when a getAccessCount response succeeds with a true status; initDialog picks its
     * layout state from it.
     */
    private int freeCount;
    /**
     * countMsg comes from the access-count response; scriptionStatus is set by that response and
     * again from the application on each row click; aiEnabled holds the upper-cased flag of the
     * last tapped row.
     */
    private String countMsg,scriptionStatus,aiEnabled;
    /**
     * Loaded from the "TC" preference in onCreateView; the dialog's continue button uses it to
     * choose between AiIntroWithTCActivity and details.
     */
    private boolean isCheck;
    private boolean isClick=false;

    /**
     * Builds a new non-cancelable free-access dialog, wires each button to details, the AI intro
     * or subscription plans, and sets visibilities for free counts 3, 2, 1 and 0. Any other count
     * keeps the layout's defaults. The dialog is shown only when is is true.
     */
    private void initDialog(int free, String catId, String catTitle,String imgUrl, Integer efId, String aiEnabled, boolean is, int vid,boolean isTypeFree)
    {

        Log.e("initDialog",""+freeCount);

        freeAccessDialog = new Dialog(getActivity());
        freeAccessDialog.setContentView(R.layout.free_access_count_dialog);
        // A transparent window background lets the layout's own shape show; width is set to match
        // the screen and height to wrap the content.
        freeAccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        freeAccessDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close the dialog, so imgClose and the action
        // buttons are the only ways out.
        freeAccessDialog.setCancelable(false);
        // The window animation is set on the attributes before show, so it applies when the dialog
        // appears.
        freeAccessDialog.getWindow().getAttributes().windowAnimations = R.style.animation;


        countTv = freeAccessDialog.findViewById(R.id.countTv);
        subscribeNowTv = freeAccessDialog.findViewById(R.id.subscribeNowTv);
        nextBtn = freeAccessDialog.findViewById(R.id.nextBtn);
        tvUpgradeText = freeAccessDialog.findViewById(R.id.tvUpgradeText);

        earlyBirdDiscountTv = freeAccessDialog.findViewById(R.id.earlyBirdDiscountTv);
        tvContinue = freeAccessDialog.findViewById(R.id.tvContinue);
        imgClose = freeAccessDialog.findViewById(R.id.imgClose);
        countMsgTv = freeAccessDialog.findViewById(R.id.countMsgTv);
        subscribeBtn = freeAccessDialog.findViewById(R.id.subscribeBtn);
        orTv = freeAccessDialog.findViewById(R.id.orTv);
        circleRelative = freeAccessDialog.findViewById(R.id.circleRelative);
        finalUpgradeTv = freeAccessDialog.findViewById(R.id.finalUpgradeTv);
        progressIndicator = freeAccessDialog.findViewById(R.id.progressIndicator);
        continueWAITv = freeAccessDialog.findViewById(R.id.continueWAITv);


        imgClose.setOnClickListener(view -> freeAccessDialog.dismiss());

        // Only an "Active" status, compared ignoring case, changes these two labels; for other
        // statuses the layout's text remains.
        if (scriptionStatus!=null && scriptionStatus.equalsIgnoreCase("Active"))
        {
            tvUpgradeText.setText(R.string.upgrade_to_ai);

            earlyBirdDiscountTv.setText(R.string.special_discount);
        }

        // While isCheck is false, the user first goes to AiIntroWithTCActivity with the same
        // extras as the details screen; otherwise details open directly. Either way the dialog
        // closes.
        tvContinue.setOnClickListener(view ->
        {
            Log.e("ischeck","=="+isCheck);

           if (!isCheck)
           {
               Intent iTermsCondition = new Intent(getActivity(), AiIntroWithTCActivity.class);
               iTermsCondition.putExtra("catId", catId);
               iTermsCondition.putExtra("catTitle", catTitle);
               iTermsCondition.putExtra(Constants.JALVONEX_ID, efId);
               iTermsCondition.putExtra(Constants.AI_ENABLED, aiEnabled);
               iTermsCondition.putExtra(Constants.WORKOUT_TYPE, "exercise");
               iTermsCondition.putExtra("vid", vid);
               iTermsCondition.putExtra("imgUrl", imgUrl);
               startActivity(iTermsCondition);
           }
           else
           {
               Intent iExercise = new Intent(getActivity(), ActivityExerciseDtls.class);
               iExercise.putExtra("catId", catId);
               iExercise.putExtra("catTitle", catTitle);
               iExercise.putExtra(Constants.JALVONEX_ID, efId);
               iExercise.putExtra(Constants.AI_ENABLED, aiEnabled);
               iExercise.putExtra(Constants.WORKOUT_TYPE, "exercise");
               iExercise.putExtra("vid", vid);
               iExercise.putExtra("imgUrl", imgUrl);
               startActivity(iExercise);

           }

            freeAccessDialog.dismiss();
        });

        // plan_type follows the status, ignoring case: "Inactive" gives "eb", "Active" gives "sp",
        // and any other value gives "ai". For example, "ACTIVE" selects "sp".
        tvUpgradeText.setOnClickListener(view ->
        {
            Log.e("tvUpgradeText",""+scriptionStatus);


            if (scriptionStatus.equalsIgnoreCase("Inactive"))
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "eb");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else if (scriptionStatus.equalsIgnoreCase("Active"))
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "sp");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "ai");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }

            freeAccessDialog.dismiss();
        });

        // Opens details with the same extras as the continue button's details path, skipping the
        // isCheck test.
        nextBtn.setOnClickListener(view ->
        {
            Intent iExercise = new Intent(getActivity(), ActivityExerciseDtls.class);
            iExercise.putExtra("catId", catId);
            iExercise.putExtra("catTitle", catTitle);
            iExercise.putExtra(Constants.JALVONEX_ID, efId);
            iExercise.putExtra(Constants.AI_ENABLED, aiEnabled);
            iExercise.putExtra(Constants.WORKOUT_TYPE, "exercise");
            iExercise.putExtra("vid", vid);
            iExercise.putExtra("imgUrl", imgUrl);
            startActivity(iExercise);
            freeAccessDialog.dismiss();
        });

        // Uses the same status-to-plan_type mapping as the upgrade text but sends no
        // parentActivity extra.
        subscribeBtn.setOnClickListener(view ->
        {

            if (scriptionStatus.equalsIgnoreCase("Inactive"))
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "eb");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else if (scriptionStatus.equalsIgnoreCase("Active"))
            {
                Intent subscribe = new Intent(getContext(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "sp");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "ai");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            freeAccessDialog.dismiss();
        });
        // Same mapping and extras as the upgrade text, including parentActivity "freeDialog".
        earlyBirdDiscountTv.setOnClickListener(view ->
        {
            Log.e("earlyBirdDiscountTv",""+scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive"))
            {

                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "eb");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else if (scriptionStatus.equalsIgnoreCase("Active"))
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "sp");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "ai");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            freeAccessDialog.dismiss();
        });

        // Unlike the other details launches in this dialog, this one adds isTypeFree and leaves
        // out WORKOUT_TYPE.
        continueWAITv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent iViewExercise = new Intent(getActivity(), ActivityExerciseDtls.class);
                iViewExercise.putExtra("vid", vid);
                iViewExercise.putExtra("catId", catId);
                iViewExercise.putExtra("catTitle", catTitle);
                iViewExercise.putExtra(Constants.JALVONEX_ID, efId);
                iViewExercise.putExtra(Constants.AI_ENABLED, aiEnabled);
                iViewExercise.putExtra("imgUrl", imgUrl);
                iViewExercise.putExtra("isTypeFree", isTypeFree);
                startActivity(iViewExercise);
                freeAccessDialog.dismiss();
            }
        });

        // Same status-to-plan_type mapping as the other upgrade buttons; shown only in the
        // zero-count state.
        finalUpgradeTv.setOnClickListener(view ->
        {
            Log.e("earlyBirdDiscountTv",""+scriptionStatus);

            if (scriptionStatus.equalsIgnoreCase("Inactive"))
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "eb");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else if (scriptionStatus.equalsIgnoreCase("Active"))
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "sp");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            else
            {
                Intent subscribe = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subscribe.putExtra("plan_type", "ai");
                subscribe.putExtra("parentActivity", "freeDialog");
                subscribe.putExtra("proId", efId);
                startActivity(subscribe);
            }
            freeAccessDialog.dismiss();
        });

        // The count is shown as given, including values outside 0 to 3.
        countTv.setText(String.valueOf(free));

        // With 3 left, the continue and upgrade options are visible and next is hidden;
        // subscribeBtn keeps its layout visibility.
        if (free==3)
        {
            tvContinue.setVisibility(View.VISIBLE);
            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        }
        else if (free==2)
        {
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
        }
        else if (free==1)
        {
            subscribeBtn.setVisibility(View.GONE);
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);
        }
        else if (free==0)
        {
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

        // For 2 or 1, a count line goes above the server message; for example, free = 2 gives "You
        // have 2 free access left." then a line break and countMsg. Other counts show countMsg
        // alone.
        if (free==2 || free == 1) {

            String countMsgs = "You have " + free +" free access left."+"\n"+countMsg;
            countMsgTv.setText(countMsgs);
        }
        else
        {
            countMsgTv.setText(countMsg);
        }

        // Both callers pass true, so in the shown code the dialog always appears.
        if (is)
        {
            freeAccessDialog.show();
        }
        // Sets the indicator to 100 out of 100, a full ring; in the zero-count state it is already
        // hidden.
        progressIndicator.setProgress(100, 100);
    }

    /**
     * Fetches the free-access count asynchronously. On an HTTP success it stores both subscription
     * flags and writes "aiStatus" to preferences, and when the body status is true it also sets
     * freeCount and countMsg. Failures and errors are only logged, so the fields keep their
     * earlier values.
     */
    private void getAccessCount()
    {

        RestCallInterface apiService = retrofit.create(RestCallInterface.class);
        Call<AccessCountRespo> call = apiService.getFreeAccessCount();
        call.enqueue(new Callback<AccessCountRespo>()
        {
            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response)
            {
                try
                {

                    if (response.isSuccessful())
                    {
                        // These two are stored before the body status is checked, so they update
                        // even when the status is false.
                        aiSubscriptionStatus= response.body().isAiSubscriptionStatus();
                        scriptionStatus = response.body().getSubscriptionStatus();

                        Log.e("aiSubscriptionStatus","acescountadapter"+aiSubscriptionStatus);


                        // apply writes the flag in the background, so a read right after may still
                        // be served from the in-memory copy.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("aiStatus",aiSubscriptionStatus);
                        editor.apply();

                        AccessCountRespo accessCountRespo = response.body();
                        // freeCount and countMsg change only when the body reports a true status;
                        // otherwise they keep their previous values.
                        if (accessCountRespo.getStatus()) {
                        freeCount = accessCountRespo.getAccessCountModel().getCount();
                        countMsg =accessCountRespo.getAccessCountModel().getMessage();

                        Log.e("getAccessCount",""+freeCount);
                        }


                    }
                    else
                    {
                        Log.e("getAccessCount","====");
                    }
                } catch (Exception e)
                {
                    Log.e("Exception","=="+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t)
            {
                t.printStackTrace();

                Log.e("onFailure", "count" + t.getMessage());
            }
        });
    }


    /**
     * Callback through which onButtonPressed passes a Uri to the listener set in mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
