/*
 * Lists exercise search results in a RecyclerView and sends each tap to the exercise detail
 * screen, the login screen or a free-access dialog. The choice depends on whether the item is free
 * or AI-enabled, whether the user is logged in, and which subscriptions are active. The adapter is
 * built in onCreateView over the shared Constants.searchExerciseList. Its constructor prepares the
 * dialog and starts a network request whose reply fills the fragment's freeCount, countMsg,
 * scriptionStatus and aiSubscriptionStatus fields. Binding and tap handling read those same
 * fields, plus the "aiStatus" and "TC" flags from the AI shared preferences, so they see whatever
 * the latest reply or preference write left there. Each qualifying tap rebuilds the dialog through
 * initDialog, and its buttons lead on to details, an AI intro screen or subscription plans.
 */
package com.quarirex.android.fragments;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.AccessCountRespo;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.AiIntroWithTCActivity;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.searchResult.SearchExerciseInfo;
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

/**
 * Fields are shared between the fragment and its inner adapter: the adapter's constructor, binder,
 * tap listeners, dialog builder and network callback all read and overwrite them.
 */
public class FragmentSearchExercise extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View rootView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private RecyclerView rvexercise;
    private LinearLayoutManager manager;
    /**
     * Overwritten by each new row's pre-draw listener with that row's measured banner size, so
     * they hold the size of the last banner measured; both stay 0 until a row is first drawn.
     */
    private int height = 0;
    private int width = 0;
    private SharedPreferences sharedPreferences;
    private DatabaseHelper db;
    /**
     * Terms-acceptance flag, read once from the "TC" preference in onCreateView. The dialog's
     * continue button uses it to pick between the AI intro and the detail screen, so a later
     * change to the preference is seen only after the view is recreated.
     */
    private boolean isCheck;
    /**
     * Time of the last accepted row tap, in elapsedRealtime milliseconds. It is shared by every
     * row, so one debounce window covers the whole list rather than each row separately.
     */
    private long mLastClickTime = 0;
    private Retrofit retrofit;
    private TextView countTv, tvUpgradeText, earlyBirdDiscountTv, subscribeNowTv, nextBtn, countMsgTv,
            subscribeBtn, orTv, finalUpgradeTv, continueWAITv;
    private TextView firstMessageTv, freeTrialTv;
    /**
     * countMsg holds the server's access message that initDialog puts under the count; it stays
     * null until a successful reply whose status is true.
     */
    private String freeCountMsg, countMsg;
    /**
     * aiEnabled is overwritten on every bind and every tap, so it reflects the last item touched.
     * scriptionStatus is refreshed from MyApplication on each bind and tap, and also from the
     * access-count reply.
     */
    private String aiEnabled, scriptionStatus;
    /**
     * aiSubscriptionStatus is re-read from the "aiStatus" preference on each bind and written by
     * getAccessCount. isClick becomes true on the first tap that opens the dialog, is never set
     * back to false here, and decides whether initDialog shows the dialog it builds.
     */
    private boolean isFreeAccess = false, aiSubscriptionStatus = false, isClick = false;
    /**
     * Remaining free accesses reported by the server. It is 0 on a new fragment until the first
     * successful reply, and taps open the dialog only while it is 0 or more.
     */
    private int freeCount;
    /**
     * Replaced by every initDialog call; the dialog view fields below are re-bound to the newest
     * instance each time.
     */
    Dialog freeAccessDialog;
    private ImageView imgClose;
    private ImageView cancelImg;
    private RelativeLayout circleRelative;
    private CircularProgressIndicator progressIndicator;
    private TextView tvContinue;
    private TextView tvNoThanks, tvSubscribeNow;

    public FragmentSearchExercise() {
    }

    /**
     * Stores both strings in the argument bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static FragmentSearchExercise newInstance(String param1, String param2) {
        FragmentSearchExercise fragment = new FragmentSearchExercise();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the no-argument constructor, which
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_search_exercise, container, false);
        rvexercise = (RecyclerView) rootView.findViewById(R.id.rvExercise);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Must be assigned before the adapter is created below, because the adapter's binder and
        // its access-count callback both use these preferences.
        sharedPreferences = getActivity().getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        isCheck = sharedPreferences.getBoolean("TC", false);

        // Row contents don't change the RecyclerView's own size, which lets it skip re-measuring
        // itself when the adapter changes.
        rvexercise.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity());
        rvexercise.setLayoutManager(manager);
        // The adapter keeps a reference to the shared static list, not a copy, so rows show the
        // list's contents at bind time. Creating the adapter also builds the dialog and starts the
        // access-count request.
        FragmentSearchExercise.AdapterSearchExercise adapter = new FragmentSearchExercise.AdapterSearchExercise(Constants.searchExerciseList);
        rvexercise.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // Forwards the URI only while a listener is set; onDetach clears it so no call reaches a
        // detached host.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Non-static inner class so it can read and write the fragment's fields and call getActivity()
     * directly.
     */
    public class AdapterSearchExercise extends RecyclerView.Adapter<FragmentSearchExercise.AdapterSearchExercise.MyViewHolder> {

        private ArrayList<SearchExerciseInfo> dataList;

        public AdapterSearchExercise(ArrayList<SearchExerciseInfo> dataList) {
            this.dataList = dataList;
            // retrofit must be set before getAccessCount below creates its call from it; db is
            // assigned to the fragment's field.
            retrofit = RetrofitUtils.getRetrofit(getActivity());
            db = DatabaseHelper.getInstance(getActivity());
            // Builds the dialog up front with empty item data. It is shown only if isClick is
            // already true, which is false on a fresh fragment. freeCount is still its field
            // value, 0 for a new fragment, so the count-0 layout is applied.
            initDialog(freeCount, "", "", "", 0, "", isClick, 0, false);
            // Asynchronous, so the reply lands later. The first binds and taps may still see
            // default field values: freeCount 0, countMsg null.
            getAccessCount();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout tblContainer;
            public TextView tvTitle, tvDuration, tvDifficulty;
            public ImageView imgBanner, imgPremium, imgAi;

            public MyViewHolder(View view) {
                super(view);
                tblContainer = view.findViewById(R.id.consMain);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvDuration = view.findViewById(R.id.tvDuration);
                tvDifficulty = view.findViewById(R.id.tvDifficulty);
                imgBanner = view.findViewById(R.id.imgBanner);
                imgPremium = view.findViewById(R.id.imgPremium);
                imgAi = view.findViewById(R.id.imgAi);
            }
        }

        @Override
        public FragmentSearchExercise.AdapterSearchExercise.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent for correct layout params but not attached;
            // RecyclerView attaches them.
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_search_exercise, parent, false);
            final FragmentSearchExercise.AdapterSearchExercise.MyViewHolder holder = new FragmentSearchExercise.AdapterSearchExercise.MyViewHolder(itemView);
            // Captures the banner's measured size just before its first draw. The listener then
            // removes itself so it runs once per holder, and returning true lets that draw
            // proceed.
            holder.imgBanner.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            holder.imgBanner.getViewTreeObserver().removeOnPreDrawListener(this);
                            height = holder.imgBanner.getMeasuredHeight();
                            width = holder.imgBanner.getMeasuredWidth();
                            return true;
                        }
                    });
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(FragmentSearchExercise.AdapterSearchExercise.MyViewHolder holder, int pos) {
            // Clears any listener left on a recycled holder first. If binding throws below, the
            // row then can't open the item it showed before.
            holder.tblContainer.setOnClickListener(null);
            // Any exception, such as a null type or null aiEnabled value on the item, is caught
            // and printed. The row then stays partly bound and has no click listener.
            try {
                final String title = dataList.get(pos).getTitle();
                holder.tvTitle.setText(dataList.get(pos).getTitle());
                holder.tvDuration.setText("Duration : " + dataList.get(pos).getExerciseDuration());
                holder.tvDifficulty.setText("Difficulty : " + dataList.get(pos).getDifficultylevel());

                // Only the exact, case-sensitive "Free" type hides the premium badge; any other
                // value, including "free", shows it.
                if (dataList.get(pos).getType().equals("Free")) {
                    holder.imgPremium.setVisibility(View.GONE);
                } else {
                    holder.imgPremium.setVisibility(View.VISIBLE);
                }
                // Both subscription flags are refreshed on every bind, overwriting whatever
                // getAccessCount last stored in the fields.
                scriptionStatus = ((MyApplication) getActivity().getApplication()).getSubscriptionStatus();
                aiSubscriptionStatus = sharedPreferences.getBoolean("aiStatus", false);
                Context mContext = getActivity();
                String strImageUrl = dataList.get(pos).getImageUrl();
                String imageUrl = strImageUrl.substring(strImageUrl.lastIndexOf('/') + 1);

                GlideUtils glideUtils = new GlideUtils();
                // Glide receives the full URL, not the trimmed file name.
                glideUtils.loadGlideImage(mContext, holder.imgBanner, strImageUrl);

                aiEnabled = dataList.get(pos).getAienabled();

                // The AI check ignores case, unlike the type check, so "Yes" and "YES" both show
                // the AI badge.
                if (aiEnabled.equalsIgnoreCase("yes")) {
                    holder.imgAi.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAi.setVisibility(View.GONE);
                }

                holder.tblContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops taps that come within 1000 ms of the last accepted one. Example:
                        // after an accepted tap at 4400 ms, a tap at 5000 ms is ignored and the
                        // stored time stays 4400, so a tap at 5500 ms passes.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        Intent intent;
                        Bundle bundle;
                        bundle = new Bundle();
                        // A view-content analytics event is logged for every accepted tap before
                        // routing, including taps that end at the login screen.
                        bundle.putString("event_type", "View Content");
                        bundle.putString("section", "Search");
                        bundle.putString("sub_section", "NA");
                        bundle.putString("content_type", "Exercise");
                        bundle.putString("item", title);
                        mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                        // Item values are read from dataList again at tap time, using the position
                        // captured when the row was bound.
                        boolean isFree = dataList.get(pos).getType().equals("Free");
                        int videoId = dataList.get(pos).getId();
                        // The field is upper-cased here, and the later checks use
                        // equalsIgnoreCase, so the case change does not affect routing.
                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                        // An empty user status counts as logged out in all the routing below.
                        String userStatus = DatabaseHelper.getInstance(getActivity()).getUserStatus();
                        scriptionStatus = ((MyApplication) getActivity().getApplication()).getSubscriptionStatus();
                        String strCatId = "" + dataList.get(pos).getId();

                        Log.e("Constants.TYPE_FREE", "==" + dataList.get(pos).getType());
                        Log.e("Constants.TYPE_FREE", "==" + dataList.get(pos).getType());
                        // Free items: AI-enabled ones show the free-access dialog to logged-in
                        // users without the AI subscription, go straight to details for AI
                        // subscribers, and go to login otherwise. Non-AI free items always open
                        // details.
                        if (dataList.get(pos).getType().equals("Free")) {
                            Log.e("userStatus", "==" + userStatus);
                            if (aiEnabled.equalsIgnoreCase("yes")) {
                                Log.e("aiEnabled", "==" + aiEnabled);
                                // Logged in but without the AI subscription, so access goes
                                // through the free-access dialog.
                                if (!userStatus.isEmpty() && !aiSubscriptionStatus) {
                                    Log.e("aiEnabled", "=1=" + aiEnabled);
                                    // A negative count skips the dialog, and the tap opens
                                    // nothing. On a new fragment, before the first reply,
                                    // freeCount is 0, so the count-0 layout is shown.
                                    if (freeCount >= 0) {
                                        String catTitle = "" + dataList.get(pos).getTitle();
                                        String catImgUrl = "" + dataList.get(pos).getImageUrl();
                                        int efId;

                                        if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                            // Integer.parseInt throws NumberFormatException if the
                                            // elite-fit id string is not a whole number; items
                                            // that aren't AI-enabled use 0 instead.
                                            efId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        } else {
                                            efId = 0;
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        }
                                        // Setting isClick makes initDialog show the new dialog,
                                        // whose buttons carry this item's id, title, image URL,
                                        // efId and video id.
                                        isClick = true;
                                        initDialog(freeCount, strCatId, catTitle, catImgUrl, efId, aiEnabled, isClick, videoId, isFree);
                                        Log.e("userStatus", "=1=");
                                    }
                                    Log.e("case", "=11=" + aiSubscriptionStatus);
                                } else if (aiSubscriptionStatus) {
                                    Log.e("case", "=new=" + aiSubscriptionStatus);
                                    String catTitle = "" + dataList.get(pos).getTitle();
                                    String catImgUrl = "" + dataList.get(pos).getImageUrl();
                                    int efId;
                                    String aiEnabledValue;
                                    if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                        efId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                        aiEnabledValue = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        efId = 0;
                                        aiEnabledValue = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    }
                                    intent = new Intent(mContext, ActivityExerciseDtls.class);
                                    intent.putExtra("catId", strCatId);
                                    intent.putExtra("catTitle", catTitle);
                                    intent.putExtra(Constants.JALVONEX_ID, efId);
                                    intent.putExtra(Constants.AI_ENABLED, aiEnabledValue);
                                    intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                                    intent.putExtra("vid", videoId);
                                    intent.putExtra("imgUrl", catImgUrl);
                                    mContext.startActivity(intent);
                                } else {
                                    // Records the item in the static Constants content fields
                                    // before opening login. All four are set every time, so values
                                    // from an earlier tap don't remain.
                                    Constants.CONTENT_TYPE = "exercise_search";
                                    Constants.CONTENT_ID = strCatId;
                                    Constants.CONTENT_PRO_ID = "";
                                    Constants.PROGRAM_TYPE = "";
                                    intent = new Intent(mContext, ActivityLogin.class);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                // Free item that isn't AI-enabled: details open directly, without
                                // the workout-type extra, whatever the login or subscription
                                // state.
                                Log.e("userStatus", "=4=" + userStatus);
                                String catTitle = "" + dataList.get(pos).getTitle();
                                String catImgUrl = "" + dataList.get(pos).getImageUrl();
                                int efId;
                                intent = new Intent(mContext, ActivityExerciseDtls.class);
                                if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                    efId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                    aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    efId = 0;
                                }
                                intent.putExtra("vid", videoId);
                                intent.putExtra("catId", strCatId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(Constants.JALVONEX_ID, efId);
                                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                intent.putExtra("imgUrl", catImgUrl);
                                mContext.startActivity(intent);
                            }
                        } else if (userStatus.isEmpty()) {
                            Constants.CONTENT_TYPE = "exercise_search";
                            Constants.CONTENT_ID = strCatId;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";
                            intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);
                        } else {
                            // Logged-in premium item. An "Active" subscriber without AI gets the
                            // dialog for AI items and direct details otherwise. An AI subscriber
                            // gets details with the workout type. Anyone else goes to login.
                            // Example: status "Active", aiStatus false, item AI "no" leads to
                            // details with efId 0. "Active" must match exactly here.
                            if (scriptionStatus.equals("Active") && !aiSubscriptionStatus) {
                                if (aiEnabled.equalsIgnoreCase("yes")) {
                                    // Same rule as for free items: a negative count means no
                                    // dialog and nothing opens.
                                    if (freeCount >= 0) {
                                        String catTitle = "" + dataList.get(pos).getTitle();
                                        String catImgUrl = "" + dataList.get(pos).getImageUrl();
                                        int efId;
                                        if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                            efId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        } else {
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                            efId = 0;
                                        }
                                        // Shows the dialog for this premium AI item, built with
                                        // the same extras as in the free branch.
                                        isClick = true;
                                        initDialog(freeCount, strCatId, catTitle, catImgUrl, efId, aiEnabled, isClick, videoId, isFree);
                                    }
                                    Log.e("case", "=11=" + aiSubscriptionStatus);
                                } else {
                                    String catTitle = "" + dataList.get(pos).getTitle();
                                    String catImgUrl = "" + dataList.get(pos).getImageUrl();
                                    int efId;
                                    intent = new Intent(mContext, ActivityExerciseDtls.class);
                                    if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                        efId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        efId = 0;
                                    }
                                    intent.putExtra("vid", videoId);
                                    intent.putExtra("catId", strCatId);
                                    intent.putExtra("catTitle", catTitle);
                                    intent.putExtra(Constants.JALVONEX_ID, efId);
                                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                    intent.putExtra("imgUrl", catImgUrl);
                                    mContext.startActivity(intent);
                                }
                            } else if (aiSubscriptionStatus) {
                                // The AI subscription wins over the plain subscription status and
                                // opens details with the "exercise" workout type.
                                Log.e("case", "=3=" + aiSubscriptionStatus);
                                String catTitle = "" + dataList.get(pos).getTitle();
                                String catImgUrl = "" + dataList.get(pos).getImageUrl();
                                int efId;
                                String aiEnabledValue;
                                if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                    efId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                    aiEnabledValue = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabledValue = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    efId = 0;
                                }
                                intent = new Intent(mContext, ActivityExerciseDtls.class);
                                intent.putExtra("catId", strCatId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(Constants.JALVONEX_ID, efId);
                                intent.putExtra(Constants.AI_ENABLED, aiEnabledValue);
                                intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                                intent.putExtra("vid", videoId);
                                intent.putExtra("imgUrl", catImgUrl);
                                mContext.startActivity(intent);
                            } else {
                                // Logged in but with neither an "Active" status nor the AI
                                // subscription: same login hand-off as for logged-out users.
                                Constants.CONTENT_TYPE = "exercise_search";
                                Constants.CONTENT_ID = strCatId;
                                Constants.CONTENT_PRO_ID = "";
                                Constants.PROGRAM_TYPE = "";
                                intent = new Intent(mContext, ActivityLogin.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Tracks the shared list's current size, so rows reflect later changes to that list
            // once the adapter is notified.
            return dataList.size();
        }

        /**
         * Builds a fresh dialog, binds its views into the fragment's fields, and wires every
         * button to the given item. It then picks the visible controls from count and shows the
         * dialog only when isClick is true. Example: count 2 shows the next, subscribe-now and
         * discount controls with the text "You have 2 free access left." followed by countMsg.
         */
        private void initDialog(int count, String catId, String catTitle, String imgUrl, Integer efId,
                                String aiEnabled, boolean isClick, int vdoId, boolean isTypeFree) {
            Log.e("initDialog", "" + count);
            // Every call creates a new Dialog and points freeAccessDialog and all the view fields
            // at it. Listeners that dismiss freeAccessDialog read the field when clicked, so they
            // close the newest dialog.
            freeAccessDialog = new Dialog(getActivity());
            freeAccessDialog.setContentView(R.layout.free_access_count_dialog);
            freeAccessDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            freeAccessDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so the back key and outside taps don't close it; only the close icon
            // and the action buttons do.
            freeAccessDialog.setCancelable(false);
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

            // With an active subscription, the upgrade and discount labels switch to the
            // AI-upgrade wording. The null check covers the constructor call made before any
            // status is known.
            if (scriptionStatus != null && scriptionStatus.equalsIgnoreCase("Active")) {
                tvUpgradeText.setText(R.string.upgrade_to_ai);
                earlyBirdDiscountTv.setText(R.string.special_discount);
            }
            // The close icon only dismisses; nothing is opened.
            imgClose.setOnClickListener(v -> {
                freeAccessDialog.dismiss();
            });
            // isCheck picks the target: without accepted terms the AI intro screen opens first,
            // otherwise the detail screen. Both get identical extras.
            tvContinue.setOnClickListener(v -> {
                Log.e("ischeck", "==" + isCheck);
                if (!isCheck) {
                    Intent intent;
                    intent = new Intent(getActivity(), AiIntroWithTCActivity.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.JALVONEX_ID, efId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                    intent.putExtra("vid", vdoId);
                    intent.putExtra("imgUrl", imgUrl);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityExerciseDtls.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.JALVONEX_ID, efId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                    intent.putExtra("vid", vdoId);
                    intent.putExtra("imgUrl", imgUrl);
                    startActivity(intent);
                }
                freeAccessDialog.dismiss();
            });
            // Plan type follows scriptionStatus, ignoring case: "Inactive" gives "eb", "Active"
            // gives "sp", and any other value gives "ai". efId is passed as proId.
            tvUpgradeText.setOnClickListener(v -> {
                Log.e("tvUpgradeText", "" + scriptionStatus);
                if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                }
                freeAccessDialog.dismiss();
            });
            // Continues to details with this item's extras and the "exercise" workout type, then
            // closes the dialog.
            nextBtn.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ActivityExerciseDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, efId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                intent.putExtra("vid", vdoId);
                intent.putExtra("imgUrl", imgUrl);
                startActivity(intent);
                freeAccessDialog.dismiss();
            });
            // Same status-to-plan mapping as the upgrade text, but without the parentActivity
            // extra.
            subscribeBtn.setOnClickListener(v -> {
                if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                }
                freeAccessDialog.dismiss();
            });
            // Same mapping and extras as the upgrade text.
            earlyBirdDiscountTv.setOnClickListener(v -> {
                Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
                if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                }
                freeAccessDialog.dismiss();
            });
            // Same mapping and extras as the upgrade text, used by the count-0 layout.
            finalUpgradeTv.setOnClickListener(v -> {
                Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
                if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    startActivity(intent);
                }
                freeAccessDialog.dismiss();
            });
            // Opens details with isTypeFree and no workout-type extra. Unlike the other action
            // buttons, it does not dismiss the dialog.
            continueWAITv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ActivityExerciseDtls.class);
                    intent.putExtra("vid", vdoId);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.JALVONEX_ID, efId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    intent.putExtra("imgUrl", imgUrl);
                    intent.putExtra("isTypeFree", isTypeFree);
                    startActivity(intent);
                }
            });
            // Layout by count: 3 offers continue or upgrade; 2 and 1 offer next or subscribe; 0
            // offers only the final upgrade or continuing without AI, on a greyed ring. Any other
            // count keeps the layout's defaults.
            countTv.setText(String.valueOf(count));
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
                // orTv was hidden earlier in this branch; this later call wins, so it ends up
                // visible.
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
                // As with count 2, the later VISIBLE call leaves orTv shown.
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
                // At zero the progress ring is hidden and the count circle turns grey.
                progressIndicator.setVisibility(View.GONE);
                countTv.setTextColor(getActivity().getResources().getColor(R.color.gray));
                circleRelative.setBackground(getActivity().getResources().getDrawable(R.drawable.double_stroke_holo_round_grey));
            }

            // Only counts 2 and 1 get the prefixed text. For example, count 1 gives "You have 1
            // free access left." on its own line, then countMsg. Other counts show countMsg alone.
            if (count == 2 || count == 1) {
                String str = "You have " + count + " free access left.\n" + countMsg;
                countMsgTv.setText(str);
            } else {
                countMsgTv.setText(countMsg);
            }
            // The constructor's call passes isClick false on a fresh fragment, so only taps
            // display the dialog.
            if (isClick) {
                freeAccessDialog.show();
            }

            // Sets the ring full: progress 100 out of a maximum of 100.
            progressIndicator.setProgress(100, 100);
        }

        /**
         * Shows a non-cancelable special-discount dialog at once. Subscribe-now opens subscription
         * plans using the same status-to-plan mapping as initDialog but without proId, and
         * no-thanks only closes the dialog.
         */
        private void showDiscountDialog() {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.ai_special_discount_dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
            dialog.show();
            // Views are looked up after show(); setContentView has already inflated the layout, so
            // findViewById finds them.
            tvSubscribeNow = dialog.findViewById(R.id.tvSubscribeNow);
            tvNoThanks = dialog.findViewById(R.id.tvNoThanks);
            tvSubscribeNow.setOnClickListener(v -> {
                Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
                if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    startActivity(intent);
                } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    startActivity(intent);
                }
                dialog.dismiss();
            });
            tvNoThanks.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        /**
         * Requests the free-access count asynchronously. On success it updates both subscription
         * fields and persists aiStatus, and it sets freeCount and countMsg only when the reply's
         * status is true. It neither rebinds the list nor rebuilds the dialog, so new values take
         * effect on the next bind, tap or initDialog call.
         */
        private void getAccessCount() {
            Call<AccessCountRespo> call_check = retrofit.create(RestCallInterface.class).getFreeAccessCount();
            Log.e("getAccessCount", "" + call_check.request());
            call_check.enqueue(new Callback<AccessCountRespo>() {
                @Override
                public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                    Log.e("getAccessCount", "onResponse" + response.code() + String.valueOf(response.body()));

                    try {
                        if (response.isSuccessful()) {
                            // A successful response with a null body throws here and is caught
                            // below, before any field changes.
                            aiSubscriptionStatus = response.body().isAiSubscriptionStatus();
                            scriptionStatus = response.body().getSubscriptionStatus();

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Persisted because onBindViewHolder reads aiStatus back from
                            // preferences and overwrites the field on each bind. apply updates the
                            // in-memory preferences at once and writes to disk in the background.
                            editor.putBoolean("aiStatus", aiSubscriptionStatus);
                            editor.apply();
                            AccessCountRespo access = response.body();

                            // A false status keeps the previous freeCount and countMsg, which are
                            // 0 and null on a new fragment.
                            if (access.getStatus()) {
                                freeCount = access.getAccessCountModel().getCount();
                                countMsg = access.getAccessCountModel().getMessage();
                                Log.e("getAccessCount", "" + freeCount);
                            }
                        } else {
                            Log.e("getAccessCount", "====");
                        }

                    } catch (Exception e) {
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

}
