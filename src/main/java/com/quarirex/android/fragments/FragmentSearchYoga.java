/*
 * Shows yoga search results from the shared Constants.searchYogaList in a list, and sends a tap on
 * a row to the yoga details screen, the login screen or a free-access dialog. Which one is chosen
 * depends on the item's Free or premium type, whether it is AI-enabled, the stored user status and
 * two subscription flags. Building the adapter prepares that dialog and starts an asynchronous
 * free-access count request. The response fills freeCount, countMsg, scriptionStatus and
 * aiSubscriptionStatus, and stores the AI flag under "aiStatus" in shared preferences, where every
 * row bind reads it back. A qualifying tap rebuilds the dialog through initDialog, which shows
 * different options for counts 3, 2, 1 and 0 and whose buttons open the details, AI intro or
 * subscription-plan screens. Because state travels through fragment fields, a tap acts on whatever
 * the latest bind or network response left there.
 */
package com.quarirex.android.fragments;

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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.AccessCountRespo;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.AiIntroWithTCActivity;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.searchResult.SearchYogaInfo;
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
 * Most fields are written in one method and read in another, such as the adapter, its click
 * handlers, the dialog or the network callback, so the order in which those run decides the values
 * seen.
 */
public class FragmentSearchYoga extends BaseFragment {

    /**
     * These keys are written by newInstance and read back in onCreate, so the two must stay the
     * same.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView subscribeBtn, subscribeNowTv, orTv, continueWAITv, countMsgTv, finalUpgradeTv, freeTrialTv;
    private TextView nextBtn, tvContinue, earlyBirdDiscountTv, firstMessageTv, tvSubscribeNow, tvNoThanks,countTv;
    private RecyclerView rvYoga;
    private LinearLayoutManager manager;
    /**
     * Every new view holder's pre-draw listener overwrites these, so they hold the most recently
     * measured banner size, not a per-row size.
     */
    private int height = 0, width = 0;
    private RelativeLayout circleRelative;
    /**
     * A single timestamp shared by every row, so the one-second click guard applies across the
     * whole list, not per item.
     */
    private long mLastClickTime = 0;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View rootView;
    private Retrofit retrofit;
    private DatabaseHelper db;
    /**
     * Rewritten on every row bind, so the click handler reassigns it from the tapped item before
     * using it.
     */
    private String aiEnabled;
    private boolean isFreeAccess = false;
    private boolean aiSubscriptionStatus = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences sharedPreferences;
    private boolean isCheck;
    /**
     * Stays 0 until getAccessCount gets a successful response whose status is true. The dialog
     * built in the adapter constructor therefore always starts from a count of 0.
     */
    private int freeCount;
    /**
     * Null until the access-count response arrives; initDialog shows it as the dialog message.
     */
    private String countMsg, freeCountMsg;
    /**
     * Replaced by each initDialog call; the dialog's button listeners dismiss it through this
     * field.
     */
    Dialog freeAccessDialog;
    /**
     * Starts false, so the dialog built in the adapter constructor is not shown. A qualifying tap
     * sets it to true, and nothing in this class sets it back to false.
     */
    private boolean isClick = false;
    /**
     * Written by every row bind from the application object and again by the access-count
     * response. The dialog buttons read it when tapped to pick the plan type.
     */
    private String scriptionStatus;
    private ImageView imgClose,cancelImg;
    private CircularProgressIndicator progressIndicator;
    private TextView tvUpgradeText;

    public FragmentSearchYoga() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static FragmentSearchYoga newInstance(String param1, String param2) {
        FragmentSearchYoga fragment = new FragmentSearchYoga();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created through the empty constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_yoga, container, false);

        rvYoga = rootView.findViewById(R.id.rvYoga);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // This must be set before the adapter is built below, because both onBindViewHolder and
        // the getAccessCount callback read or write these preferences.
        sharedPreferences = getActivity().getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        // Read once per view creation, so the terms flag used by the dialog's continue button is
        // refreshed only when the view is created again.
        isCheck = sharedPreferences.getBoolean("TC", false);

        // Lets the list skip re-measuring itself when item content changes, since its size does
        // not depend on the items.
        rvYoga.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity());
        rvYoga.setLayoutManager(manager);

        // The adapter keeps the shared static list by reference. Its constructor also builds the
        // hidden dialog and starts the access-count request, so it needs getActivity() to be
        // non-null here.
        AdapterSearchYoga adapterSearchYoga = new AdapterSearchYoga(Constants.searchYogaList);
        rvYoga.setAdapter(adapterSearchYoga);


        return rootView;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // No listener is set in this class, so a press is dropped unless one has been assigned.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped here so the fragment holds no reference to the host after it detaches.
        mListener = null;
    }


    /**
     * Callback a host can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds each SearchYogaInfo to a row and holds the tap routing that decides between details,
     * login and the free-access dialog.
     */
    public class AdapterSearchYoga extends RecyclerView.Adapter<AdapterSearchYoga.MyViewHolder> {
        private ArrayList<SearchYogaInfo> dataList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout tblContainer;
            public TextView tvTitle, tvDuration, tvDifficulty;
            public ImageView imgBanner, imgPremium, imgAi;

            public MyViewHolder(View view) {
                super(view);
                // The row's root container, which is what receives the tap listener.
                tblContainer = view.findViewById(R.id.consMain);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvDuration = view.findViewById(R.id.tvDuration);
                tvDifficulty = view.findViewById(R.id.tvDifficulty);
                imgBanner = view.findViewById(R.id.imgBanner);
                imgPremium = view.findViewById(R.id.imgPremium);
                imgAi = view.findViewById(R.id.imgAi);

            }
        }


        public AdapterSearchYoga(ArrayList<SearchYogaInfo> dataList) {
            this.dataList = dataList;
            // Both are kept in fragment fields; getAccessCount uses retrofit straight after this.
            retrofit = RetrofitUtils.getRetrofit(getActivity());
            db = DatabaseHelper.getInstance(getActivity());

            // At this point freeCount is 0, every string is empty and isClick is false, so the
            // dialog is built in its zero-count layout and not shown. scriptionStatus may still be
            // null, which is why initDialog checks it for null.
            initDialog(freeCount, "", "", "", 0, "", isClick, 0, false);
            // Runs asynchronously, so rows can be bound and tapped before the count and
            // subscription fields are filled in.
            getAccessCount();
        }

        @Override
        public AdapterSearchYoga.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_exercise, parent, false);

            final MyViewHolder holder = new MyViewHolder(itemView);
            // The banner size is only known after layout, so a one-shot pre-draw listener reads it
            // just before the first draw of this holder's view.
            holder.imgBanner.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // Removes itself first, so the size is read once per holder and not on
                            // every frame.
                            holder.imgBanner.getViewTreeObserver().removeOnPreDrawListener(this);
                            height = holder.imgBanner.getMeasuredHeight();
                            width = holder.imgBanner.getMeasuredWidth();
                            // Returning true lets this draw go ahead.
                            return true;
                        }
                    });

            return holder;
        }


        @Override
        public void onBindViewHolder(final AdapterSearchYoga.MyViewHolder holder, final int pos) {
            // Cleared first so that, if binding throws before the new listener is set, a recycled
            // row does not keep the previous item's tap action.
            holder.tblContainer.setOnClickListener(null);
            try {
                final String title = dataList.get(pos).getTitle();

                holder.tvTitle.setText(title);
                holder.tvDuration.setText("Duration : " + dataList.get(pos).getExerciseDuration());
                holder.tvDifficulty.setText("Difficulty : " + dataList.get(pos).getDifficultylevel());
                // Case-sensitive: only exactly "Free" hides the premium badge, and any other type
                // shows it.
                if (dataList.get(pos).getType().equals("Free")) {
                    holder.imgPremium.setVisibility(View.GONE);
                } else {
                    holder.imgPremium.setVisibility(View.VISIBLE);
                }
                // The AI badge check below is case-insensitive. A null value throws here, is
                // caught at the end of this method and leaves the row without a tap listener.
                aiEnabled = dataList.get(pos).getAienabled();

                if (aiEnabled.equalsIgnoreCase("yes")) {
                    holder.imgAi.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAi.setVisibility(View.GONE);
                }

                final Context mContext = getActivity();
                String img = dataList.get(pos).getImageUrl();
                // The whole URL, not this trailing name, is what gets passed to the image loader.
                String imgName = img.substring(img.lastIndexOf('/') + 1);
                new GlideUtils().loadGlideImage(mContext, holder.imgBanner, img);

                // Refreshed on every bind, so a value set by the access-count response can be
                // overwritten by the application's current status.
                scriptionStatus = ((MyApplication) getActivity().getApplication()).getSubscriptionStatus();
                // Reads the flag that getAccessCount stored. It is false until that response has
                // been saved.
                aiSubscriptionStatus = sharedPreferences.getBoolean("aiStatus", false);

                // Routing: Free items without AI open details directly. Free AI items show the
                // dialog for logged-in users without AI access, open details for AI subscribers
                // and otherwise go to login. Premium items go to login when the user status is
                // empty. With an Active subscription and no AI access, they show the dialog if
                // AI-enabled or open details if not. AI subscribers open details, and everyone
                // else goes to login.
                holder.tblContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Prevent multiple clicks
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        // Only accepted clicks update the timestamp. For example, taps at 5000,
                        // 5600 and 6200 ms: 5000 is accepted, 5600 is ignored (600 < 1000), and
                        // 6200 is accepted (1200 after 5000).
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // Each accepted tap is logged to analytics as a view-content event with
                        // the item title, before any routing.
                        Bundle itemsFocus = new Bundle();
                        itemsFocus.putString("event_type", "View Content");
                        itemsFocus.putString("section", "Search");
                        itemsFocus.putString("sub_section", "NA");
                        itemsFocus.putString("content_type", "Yoga");
                        itemsFocus.putString("item", title);
                        mFirebaseAnalytics.logEvent("eventViewContent", itemsFocus);

                        // An empty status is treated in the branches below as a user who must log
                        // in.
                        String userStatus = DatabaseHelper.getInstance(getActivity()).getUserStatus();
                        int vdoId = dataList.get(pos).getId();
                        // Re-read from the tapped item because later binds overwrite the shared
                        // field. The upper-cased value still matches "yes" through
                        // equalsIgnoreCase.
                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                        String catId = "" + dataList.get(pos).getId();
                        String catTitle;
                        String imgUrl;
                        int eliteId;
                        // Passed to the dialog; only its continueWAITv button forwards it, as the
                        // "isTypeFree" extra.
                        boolean isTypeFree = dataList.get(pos).getType().equals("Free");
                        Log.e("freetype", "==" + dataList.get(pos).getType().equals("Free"));
                        Log.e("aiEnabled", "==" + aiEnabled);
                        if (dataList.get(pos).getType().equals("Free")) {
                            Log.e("userStatus", "==" + userStatus);
                            if (aiEnabled.equalsIgnoreCase("yes")) {
                                Log.e("aiEnabled", "==" + aiEnabled);
                                // Logged in (non-empty status) and without AI access. These users
                                // get the free-access dialog and do not go straight to details.
                                if (!userStatus.isEmpty() && !aiSubscriptionStatus) {
                                    Log.e("aiEnabled", "=1=" + aiEnabled);

                                    // Any count of 0 or more shows the dialog; 0 gives the layout
                                    // with only the final upgrade and continue-without-AI options.
                                    // A negative count makes the tap do nothing past logging.
                                    if (freeCount >= 0) {

                                        catTitle = "" + dataList.get(pos).getTitle();
                                        imgUrl = "" + dataList.get(pos).getImageUrl();
                                        if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                            // The elite-fit id string must be a decimal integer
                                            // here, or parseInt throws inside the click handler.
                                            eliteId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        } else {
                                            eliteId = 0;
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        }
                                        // Sets the field, so the next initDialog call passes true
                                        // and shows the dialog it builds.
                                        isClick = true;
                                        initDialog(freeCount, catId, catTitle, imgUrl, eliteId, aiEnabled, isClick, vdoId, isTypeFree);

                                        Log.e("userStatus", "=1=");
                                    }
                                    Log.e("case", "=11=" + aiSubscriptionStatus);
                                } else if (aiSubscriptionStatus) {
                                    Log.e("case", "=new=" + aiSubscriptionStatus);

                                    catTitle = "" + dataList.get(pos).getTitle();
                                    imgUrl = "" + dataList.get(pos).getImageUrl();
                                    if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                        eliteId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        eliteId = 0;
                                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    }

                                    Intent exerciseDtlIntent = new Intent(mContext, ActivityYogaDtls.class);
                                    exerciseDtlIntent.putExtra("catId", catId);
                                    exerciseDtlIntent.putExtra("catTitle", catTitle);
                                    exerciseDtlIntent.putExtra(Constants.JALVONEX_ID, eliteId);
                                    exerciseDtlIntent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                    // This details path adds the workout type, which the non-AI
                                    // free path below does not send.
                                    exerciseDtlIntent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                                    exerciseDtlIntent.putExtra("vid", vdoId);
                                    exerciseDtlIntent.putExtra("imgUrl", imgUrl);


                                    mContext.startActivity(exerciseDtlIntent);
                                } else {
                                    // These static fields record which search item was requested;
                                    // this class does not read them back after login.
                                    Constants.CONTENT_TYPE = "yoga_search";
                                    Constants.CONTENT_ID = catId;
                                    Constants.CONTENT_PRO_ID = "";
                                    Constants.PROGRAM_TYPE = "";
                                    Intent i = new Intent(mContext, ActivityLogin.class);
                                    mContext.startActivity(i);
                                }
                            } else {
                                // Free item without AI: opens details directly, whatever the user
                                // or subscription status.
                                Log.e("userStatus", "=4=" + userStatus);
                                catTitle = "" + dataList.get(pos).getTitle();
                                imgUrl = "" + dataList.get(pos).getImageUrl();
                                Intent yogadtlIntent = new Intent(mContext, ActivityYogaDtls.class);
                                if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                    eliteId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                    aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                } else {
                                    eliteId = 0;
                                    aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                }
                                yogadtlIntent.putExtra("vid", vdoId);
                                yogadtlIntent.putExtra("catId", catId);
                                yogadtlIntent.putExtra("catTitle", catTitle);
                                yogadtlIntent.putExtra(Constants.JALVONEX_ID, eliteId);
                                yogadtlIntent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                yogadtlIntent.putExtra("imgUrl", imgUrl);
                                mContext.startActivity(yogadtlIntent);
                            }

                        } else {
                            // Premium items require a non-empty user status before anything else
                            // is checked.
                            if (userStatus.isEmpty()) {
                                Constants.CONTENT_TYPE = "yoga_search";
                                Constants.CONTENT_ID = catId;
                                Constants.CONTENT_PRO_ID = "";
                                Constants.PROGRAM_TYPE = "";
                                Intent i = new Intent(mContext, ActivityLogin.class);
                                mContext.startActivity(i);
                            } else if (scriptionStatus.equals("Active") && !aiSubscriptionStatus) {
                                if (aiEnabled.equalsIgnoreCase("yes")) {
                                    // Same rule as the free path: 0 or more shows the dialog, and
                                    // a negative count does nothing.
                                    if (freeCount >= 0) {
                                        catTitle = "" + dataList.get(pos).getTitle();
                                        imgUrl = "" + dataList.get(pos).getImageUrl();
                                        if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                            eliteId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        } else {
                                            eliteId = 0;
                                            aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                        }
                                        isClick = true;
                                        initDialog(freeCount, catId, catTitle, imgUrl, eliteId, aiEnabled, isClick, vdoId, isTypeFree);
                                    }
                                    Log.e("case", "=11=" + aiSubscriptionStatus);
                                } else {
                                    // Active subscriber on a premium item without AI: opens
                                    // details with no dialog.
                                    catTitle = "" + dataList.get(pos).getTitle();
                                    imgUrl = "" + dataList.get(pos).getImageUrl();
                                    Intent yogadtlIntent = new Intent(mContext, ActivityYogaDtls.class);
                                    if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                        eliteId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        eliteId = 0;
                                        aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                    }
                                    yogadtlIntent.putExtra("vid", vdoId);
                                    yogadtlIntent.putExtra("catId", catId);
                                    yogadtlIntent.putExtra("catTitle", catTitle);
                                    yogadtlIntent.putExtra(Constants.JALVONEX_ID, eliteId);
                                    yogadtlIntent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                    yogadtlIntent.putExtra("imgUrl", imgUrl);
                                    mContext.startActivity(yogadtlIntent);
                                }

                            } else if (aiSubscriptionStatus) {
                                // A logged-in user whose subscription is not "Active" but who has
                                // AI access.
                                Log.e("case", "=3=" + aiSubscriptionStatus);
                                catTitle = "" + dataList.get(pos).getTitle();
                                imgUrl = "" + dataList.get(pos).getImageUrl();
                                if (dataList.get(pos).getAienabled().equalsIgnoreCase("YES")) {
                                    eliteId = Integer.parseInt(dataList.get(pos).getElitefitid());
                                    aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                } else {
                                    eliteId = 0;
                                    aiEnabled = dataList.get(pos).getAienabled().toUpperCase(Locale.ROOT);
                                }

                                Intent exerciseDtlIntent = new Intent(mContext, ActivityYogaDtls.class);
                                exerciseDtlIntent.putExtra("catId", catId);
                                exerciseDtlIntent.putExtra("catTitle", catTitle);
                                exerciseDtlIntent.putExtra(Constants.JALVONEX_ID, eliteId);
                                exerciseDtlIntent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                exerciseDtlIntent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                                exerciseDtlIntent.putExtra("vid", vdoId);
                                exerciseDtlIntent.putExtra("imgUrl", imgUrl);


                                mContext.startActivity(exerciseDtlIntent);
                            } else {
                                // A logged-in user with neither an "Active" subscription nor AI
                                // access goes to login, with the item recorded in the shared
                                // constants.
                                Constants.CONTENT_TYPE = "yoga_search";
                                Constants.CONTENT_ID = catId;
                                Constants.CONTENT_PRO_ID = "";
                                Constants.PROGRAM_TYPE = "";
                                Intent i = new Intent(mContext, ActivityLogin.class);
                                mContext.startActivity(i);
                            }
                        }
                    }
                });

            } catch (NullPointerException NPE) {
                NPE.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The list passed to the constructor must be non-null, or this throws.
            return dataList.size();
        }
    }

    /**
     * Builds a new free-access dialog bound to one item's details and wires each button. Fields
     * such as scriptionStatus and isCheck are read when a button is tapped, not when the dialog is
     * built. The dialog is shown only when isClick is true; every call still replaces
     * freeAccessDialog and the dialog view fields.
     */
    private void initDialog(int countSet, String id, String title, String image, Integer jalvoNexId, String aiEnable, boolean isClick, int vId, boolean isType) {
        Log.e("initDialog", countSet + "");
        // A fresh dialog on every call, so listeners capture this call's item values and not an
        // earlier tap's.
        freeAccessDialog = new Dialog(getActivity());
        freeAccessDialog.setContentView(R.layout.free_access_count_dialog);
        freeAccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        freeAccessDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back presses and outside taps do not close it; only the button
        // handlers below dismiss it.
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

        // scriptionStatus is null when this runs from the adapter constructor before any bind or
        // response. The check avoids calling equalsIgnoreCase on null there.
        if (scriptionStatus!=null && scriptionStatus.equalsIgnoreCase("Active")){
            tvUpgradeText.setText(R.string.upgrade_to_ai);
            earlyBirdDiscountTv.setText(R.string.special_discount);
        }

        imgClose.setOnClickListener(view -> {
            freeAccessDialog.dismiss();
        });

        // Opens the AI intro screen when the "TC" preference was false at view creation, otherwise
        // the details screen; both get the same item extras.
        tvContinue.setOnClickListener(view -> {

                Log.e("ischeck", "==" + isCheck);
                if (!isCheck) {
                    Intent intent = new Intent(getActivity(), AiIntroWithTCActivity.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("catTitle", title);
                    intent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnable);
                    intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                    intent.putExtra("vid", vId);
                    intent.putExtra("imgUrl", image);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), ActivityYogaDtls.class);
                    intent.putExtra("catId", id);
                    intent.putExtra("catTitle", title);
                    intent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnable);
                    intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                    intent.putExtra("vid", vId);
                    intent.putExtra("imgUrl", image);
                    startActivity(intent);
                }

            freeAccessDialog.dismiss();
        });

        // Plan type follows the subscription status, ignoring case: "Inactive" gives "eb",
        // "Active" gives "sp", and any other value gives "ai". The "freeDialog" parent marker and
        // the item's id as "proId" go with it.
        tvUpgradeText.setOnClickListener(view -> {

            Log.e("tvUpgradeText", "" + scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {

                Intent subPlanIntent = new Intent(getContext(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "eb");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);

            }
            else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent subPlanIntent = new Intent(getContext(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "sp");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }
            else {
                Intent subPlanIntent = new Intent(getContext(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "ai");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }


            freeAccessDialog.dismiss();
        });

        // Continues to the details screen with the workout type set, then closes the dialog.
        nextBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ActivityYogaDtls.class);
            intent.putExtra("catId", id);
            intent.putExtra("catTitle", title);
            intent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
            intent.putExtra(Constants.AI_ENABLED, aiEnable);
            intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
            intent.putExtra("vid", vId);
            intent.putExtra("imgUrl", image);
            startActivity(intent);
            freeAccessDialog.dismiss();
        });
        // Same plan-type choice as the upgrade text, but without the "parentActivity" extra.
        subscribeBtn.setOnClickListener(view -> {

            if (scriptionStatus.equalsIgnoreCase("Inactive")) {

                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "eb");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);

            }
            else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "sp");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }
            else {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "ai");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }


            freeAccessDialog.dismiss();
        });

        // Same status-to-plan mapping and extras as the upgrade text button.
        earlyBirdDiscountTv.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {

                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "eb");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);

            }
            else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "sp");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }
            else {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "ai");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }


            freeAccessDialog.dismiss();
        });

        // Identical to the early-bird handler, including its log tag.
        finalUpgradeTv.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {

                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "eb");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);

            }
            else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "sp");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }
            else {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "ai");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                subPlanIntent.putExtra("proId", jalvoNexId);
                startActivity(subPlanIntent);
            }


            freeAccessDialog.dismiss();
        });

        // Opens details with the "isTypeFree" extra and no workout type. It does not dismiss the
        // dialog, which stays open behind the new screen.
        continueWAITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent exerciseDtlIntent = new Intent(getActivity(), ActivityYogaDtls.class);
                exerciseDtlIntent.putExtra("vid", vId);
                exerciseDtlIntent.putExtra("catId", id);
                exerciseDtlIntent.putExtra("catTitle", title);
                exerciseDtlIntent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                exerciseDtlIntent.putExtra(Constants.AI_ENABLED, aiEnable);
                exerciseDtlIntent.putExtra("imgUrl", image);
                exerciseDtlIntent.putExtra("isTypeFree", isType);

                startActivity(exerciseDtlIntent);
            }
        });

        // The number shown inside the circle is the raw count, whatever branch follows.
        countTv.setText(String.valueOf(countSet));

        // Show the options that match the remaining free access count
        if (countSet == 3) {

            // Count 3: the continue option, upgrade text and "or" are shown, and the subscribe
            // button keeps its layout default.
            tvContinue.setVisibility(View.VISIBLE);
            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);

        } else if (countSet == 2) {


            subscribeBtn.setVisibility(View.GONE);

            // Hidden here and then shown again at the end of this branch, so "or" ends up visible.
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            tvContinue.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);

        } else if (countSet == 1) {
            // Count 1 matches count 2, except that the continue option keeps its layout default.
            subscribeBtn.setVisibility(View.GONE);
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);

        } else if (countSet == 0) {
            // Count 0: only the final upgrade and continue-without-AI options are shown, with the
            // progress ring hidden and the count circle turned grey. Counts other than 0 to 3
            // change no visibility.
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

        // For 1 or 2 a remaining-count line is put before the server message. For example, with 2
        // the text starts "You have 2 free access left." followed by a newline and countMsg. Other
        // counts show countMsg alone.
        if (countSet == 2 || countSet == 1) {
            String countMessage2 = "You have " + countSet + " free access left.\n" + countMsg;
            countMsgTv.setText(countMessage2);
        } else
            countMsgTv.setText(countMsg);


        // Refers to the parameter, which callers pass from the isClick field. The constructor's
        // call passes false, so that dialog is built but never shown.
        if (isClick)
            freeAccessDialog.show();

        // Sets the ring to full (100 of 100). In the count-0 layout the ring is hidden, so this
        // has no visible effect there.
        progressIndicator.setProgress(100, 100);
    }

    /**
     * Shows a separate discount dialog whose subscribe button uses the same status-to-plan mapping
     * as the free-access dialog, without sending any "proId".
     */
    private void showDiscountDialog() {
        Dialog discountDialog = new Dialog(getActivity());
        discountDialog.setContentView(R.layout.ai_special_discount_dialog);
        discountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        discountDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        discountDialog.setCancelable(false);
        discountDialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        discountDialog.show();
        // The views are looked up after show; they exist once setContentView has run.
        tvSubscribeNow = discountDialog.findViewById(R.id.tvSubscribeNow);
        tvNoThanks = discountDialog.findViewById(R.id.tvNoThanks);

        tvSubscribeNow.setOnClickListener(view -> {

            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
            // Same mapping as the free-access dialog, ignoring case: "Inactive" gives "eb",
            // "Active" gives "sp", and anything else gives "ai".
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {

                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "eb");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                startActivity(subPlanIntent);

            }
            else if (scriptionStatus.equalsIgnoreCase("Active")) {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "sp");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                startActivity(subPlanIntent);
            }
            else {
                Intent subPlanIntent = new Intent(getActivity(), ActivitySubscriptionPlans.class);
                subPlanIntent.putExtra("plan_type", "ai");
                subPlanIntent.putExtra("parentActivity", "freeDialog");
                startActivity(subPlanIntent);
            }

            discountDialog.dismiss();

        });

        tvNoThanks.setOnClickListener(view -> {
            discountDialog.dismiss();
        });
    }

    /**
     * Fetches the free-access count and both subscription states asynchronously. The fields change
     * only when the response is successful; on failure they keep their earlier values.
     */
    private void getAccessCount() {
        Call call = retrofit.create(RestCallInterface.class).getFreeAccessCount();
        Log.e("getAccessCount", "" + call.request());
        call.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                Log.e("getAccessCount", "onResponse" + response.code() + String.valueOf(response.body()));

                try {
                    if (response.isSuccessful()) {

                        // Both values are taken from the body before its status flag is checked,
                        // so they update even when that status is false. A null body throws here
                        // and is only logged by the catch below.
                        aiSubscriptionStatus = response.body().isAiSubscriptionStatus();
                        scriptionStatus = response.body().getSubscriptionStatus();

                        Log.e("aiSubscriptionStatus", "acescountadapter" + aiSubscriptionStatus);
                        // Persisted so that later row binds, which read "aiStatus" from
                        // preferences, see the server's answer.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putBoolean("aiStatus", aiSubscriptionStatus);
                        edit.apply();

                        AccessCountRespo responseBody = response.body();
                        // When the body's status is false, freeCount and countMsg keep their
                        // previous values, which is 0 and null if no earlier response set them.
                        if (responseBody.getStatus()) {
                            freeCount = responseBody.getAccessCountModel().getCount();
                            countMsg = responseBody.getAccessCountModel().getMessage();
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
                // Network or conversion failures are only logged; the dialog keeps using whatever
                // count and status the fields already hold.
                t.printStackTrace();
                Log.e("onFailure", "count" + t.getMessage());
            }
        });
    }
}
