/*
 * Binds a list of yoga items into RecyclerView rows and decides, when a row is tapped, whether to
 * open the detail screen, the login screen, or a free-access count dialog. The choice depends on
 * the item's type and AI flag, the user status read from DatabaseHelper, and two subscription
 * fields. The constructor first builds the dialog without showing it, then starts an asynchronous
 * request whose response fills freeCount, countMsg and both subscription fields. Each tap that
 * needs the dialog calls initDialog again, which rebuilds it and rebinds every dialog view field.
 * Until that response arrives, freeCount stays at its default of 0, so an early tap shows the
 * zero-count layout.
 */
package com.quarirex.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.AccessCountRespo;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.AiIntroWithTCActivity;
import com.quarirex.android.BaseActivityYouTube;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.YogaListInfo;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdapterYogaList extends RecyclerView.Adapter<AdapterYogaList.MyViewHolder> {
    /**
     * Highest adapter position that has played the entry animation so far; -1 means none yet, so
     * the first row bound (position 0) animates.
     */
    int lastPosition = -1;
    private Context mContext;
    private List<YogaListInfo> dataList;
    /**
     * Measured size of the first row's image view, written once by the pre-draw listener in
     * onCreateViewHolder; 0 means it has not been measured yet.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Starts as the constructor argument, then is replaced by the access-count response and again
     * on every row tap from MyApplication. The plan-button handlers compare it against "Active"
     * and "Inactive".
     */
    private String subscriptionStatus = "";
    private DatabaseHelper db;
    /**
     * Holds only the dialog built by the most recent initDialog call; the listeners of earlier
     * dialogs still refer to this field when they dismiss.
     */
    Dialog freeAccessDialog;
    private ImageView cancelImg, imgClose;
    /**
     * Time of the last accepted row tap, from SystemClock.elapsedRealtime(). It is shared by all
     * rows, so the one-second debounce applies across the whole list, not per row.
     */
    private long mLastClickTime = 0;
    /**
     * These views belong to the current freeAccessDialog and are looked up again on each
     * initDialog call. They are null only before the constructor's first initDialog call.
     */
    private TextView nextBtn, subscribeBtn, countTv, countMsgTv, orTv, tvContinue,
            continueWAITv, finalUpgradeTv, tvUpgradeText, subscribeNowTv, earlyBirdDiscountTv, firstMessageTv;
    /**
     * aiEnabled is overwritten by every bind and every tap, so it holds whichever item was handled
     * last. countMsg stays null until a successful access-count response sets it.
     */
    private String aiEnabled, countMsg, freeCountMsg;
    /**
     * freeCount is the remaining free-access count from the server, 0 until the response sets it.
     */
    private int videoId, freeCount;
    private TextView tvSubscribeNow, tvNoThanks;
    private boolean isFreeAccess = false, aiSubscriptionStatus = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Value of the "TC" preference, read once in the constructor; later changes to that preference
     * are not seen by this adapter instance.
     */
    private boolean isCheck;
    private boolean isClick = false;
    private SharedPreferences sharedPreferences;
    private CircularProgressIndicator progressIndicator;
    private RelativeLayout circleRelative;
    private Retrofit retrofit;

    /**
     * Caches the row's child views so each bind does not repeat the findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvCat;
        public TextView tvDifficulty;
        public ConstraintLayout tblContainer;
        public ImageView imgPremium;
        public ImageView imgYoga,imgAi;

        public MyViewHolder(View view) {
            super(view);
            tblContainer = (ConstraintLayout) view.findViewById(R.id.consMain);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvCat = (TextView) view.findViewById(R.id.tvCat);
            tvDifficulty = (TextView) view.findViewById(R.id.tvDifficulty);
            imgPremium = (ImageView) view.findViewById(R.id.imgPremium);
            imgYoga = (ImageView) view.findViewById(R.id.imgYoga);
            // itemView is the same view that was passed to super, so this lookup matches the
            // others.
            imgAi = (ImageView) itemView.findViewById(R.id.imgAi);
        }
    }

    /**
     * The list reference is stored as given, so the caller's later changes to it show up here once
     * the adapter is notified. The order below matters: initDialog must run before getAccessCount,
     * because the response handler writes to tvUpgradeText and earlyBirdDiscountTv. Without that
     * order, the handler's catch block would absorb the failure.
     */
    public AdapterYogaList(Context mContext, List<YogaListInfo> dataList, String subscriptionStatus, boolean aiSubscriptionStatus) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.subscriptionStatus = subscriptionStatus;
        db = DatabaseHelper.getInstance(mContext);
        this.aiSubscriptionStatus = aiSubscriptionStatus;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        sharedPreferences = mContext.getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        isCheck = sharedPreferences.getBoolean("TC", false);
        Log.e("scriptionStatus", "=====" + subscriptionStatus);
        // Builds the dialog with count 0 and isClick false, so it is set up but not shown; this
        // only ensures the dialog view fields exist.
        initDialog(0, "", "", "", 0, "", false, 0,false);
        // Runs asynchronously; the constructor returns before freeCount, countMsg or the
        // subscription fields are updated.
        getAccessCount();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_yoga_list, parent, false);
        final MyViewHolder holder = new MyViewHolder(itemView);

        if (width == 0 || height == 0) {
            // The listener removes itself on its first call, so each registered holder measures
            // once. Returning true lets that frame draw normally. Holders created before the first
            // measurement each register their own listener, and each one overwrites width and
            // height.
            holder.imgYoga.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.imgYoga.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Cache the image view's measured size
                    height = holder.imgYoga.getMeasuredHeight();
                    width = holder.imgYoga.getMeasuredWidth();

                    return true;
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Clearing the old listener first means that if an exception aborts this bind, a recycled
        // row does not keep the previous item's click behaviour.
        holder.tblContainer.setOnClickListener(null);
        try {
            // Captured as final so the click listener can log the title the row was bound with.
            final String catName = dataList.get(position).getTitle();

            holder.tvTitle.setText(dataList.get(position).getTitle());
            holder.tvCat.setText(dataList.get(position).getTags());
            holder.tvDifficulty.setText("Difficulty : " + dataList.get(position).getDifficultylevel());

            String imageUrl = dataList.get(position).getImageUrl();
            imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

            new GlideUtils().loadGlideImage(mContext, holder.imgYoga, imageUrl);
            // Also refreshes the shared aiEnabled field. The comparison ignores case, so "Yes" and
            // "YES" both show the AI badge. A null value throws here and is caught below, leaving
            // the row without a click listener.
            aiEnabled = dataList.get(position).getAienabled();
            if (aiEnabled.equalsIgnoreCase("yes")) {
                holder.imgAi.setVisibility(View.VISIBLE);
            } else {
                holder.imgAi.setVisibility(View.GONE);
            }

            // Animates only positions beyond any already animated. For example, after binding 0, 1
            // and 2, scrolling back to 1 gives 1 > 2 false, so the row does not replay the
            // animation.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }

            holder.tblContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!BaseActivityYouTube.isOnline(mContext)) {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }

                    Log.e("yogaadpter", "" + dataList.get(position).getAienabled());
                    Log.e("yogaadpter", "" + dataList.get(position).getTitle());
                    Log.e("yogaadpter", "" + dataList.get(position).getElitefitid());
                    Log.e("yogaadpter", "" + dataList.get(position).getId());


                    mLastClickTime = SystemClock.elapsedRealtime();
                    Bundle params = new Bundle();
                    params.putString("event_type", "View Content");
                    params.putString("section", "Yoga Categories");
                    params.putString("sub_section", "NA");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Yoga");
                    params.putString("item", catName);

                    mFirebaseAnalytics.logEvent("eventViewContent", params);

                    // Casting mContext to Activity requires the adapter to be built with an
                    // Activity context; an application context would throw here at tap time,
                    // outside the bind's try block.
                    subscriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();
                    // An empty user status is treated below as not logged in.
                    String userType = db.getUserStatus();
                    Log.e("User Status:- ", "" + userType);

                    String uploadPath = "";
                    Intent intent = null;
                    String catId = "" + dataList.get(position).getId();
                    String catTitle = "" + dataList.get(position).getTitle();
                    int vdoId = dataList.get(position).getId();
                    Log.e("adapter ", "===" + vdoId);
                    aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                    // Equals is case-sensitive, so only the exact string "Free" counts as free,
                    // both here and for the premium icon.
                    boolean isTypeFree = ((YogaListInfo) dataList.get(position)).getType().equals("Free");

                    if (dataList.get(position).getType().equals("Free")) {

                        // Free and not AI-enabled: opens the detail screen directly, whatever the
                        // login or subscription state.
                        if (!aiEnabled.equalsIgnoreCase("yes")) {
                            Log.e("userType", "=4=" + userType);

                            // Not AI Enabled
                            uploadPath = "" + dataList.get(position).getImageUrl();
                            intent = new Intent(mContext, ActivityYogaDtls.class);
                            // In this branch the item is not AI-enabled, so the ternary always
                            // yields 0 and getElitefitid is not parsed.
                            int jalvonexId = dataList.get(position).getAienabled().equalsIgnoreCase("YES") ? Integer.parseInt(dataList.get(position).getElitefitid()) : 0;


                            aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                            intent.putExtra("vid", vdoId);
                            intent.putExtra("catId", catId);
                            intent.putExtra("catTitle", catTitle);
                            intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                            intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                            intent.putExtra("imgUrl", uploadPath);
                            mContext.startActivity(intent);

                        } else if (!userType.isEmpty() && !aiSubscriptionStatus) {
                            Log.e("aiEnabled", "=1=" + aiEnabled);

                            // AI enabled, logged in without AI subscription
                            if (freeCount >= 0) {
                                // Integer.parseInt throws NumberFormatException if getElitefitid
                                // is not a decimal integer. This code runs inside the click
                                // listener, so that exception is not caught by the bind's try
                                // block.
                                int jalvonexId = dataList.get(position).getAienabled().equalsIgnoreCase("YES") ? Integer.parseInt(dataList.get(position).getElitefitid()) : 0;
                                aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                                uploadPath = "" + dataList.get(position).getImageUrl();
                                isClick = true;
                                Log.e("adapter", "=1=" + vdoId);
                                initDialog(freeCount, catId, catTitle, uploadPath, jalvonexId, aiEnabled, isClick, vdoId,isTypeFree);
                            }
                            Log.e("case", "=11=" + aiSubscriptionStatus);

                        } else if (aiSubscriptionStatus) {
                            // AI subscribed user
                            Log.e("case", "=new=" + aiSubscriptionStatus);
                            uploadPath = "" + dataList.get(position).getImageUrl();
                            intent = new Intent(mContext, ActivityYogaDtls.class);
                            int jalvonexId = dataList.get(position).getAienabled().equalsIgnoreCase("YES") ? Integer.parseInt(dataList.get(position).getElitefitid()) : 0;

                            aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                            intent.putExtra("catId", catId);
                            intent.putExtra("catTitle", catTitle);
                            intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                            intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                            intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                            intent.putExtra("vid", vdoId);
                            intent.putExtra("imgUrl", uploadPath);
                            mContext.startActivity(intent);
                        } else {
                            Constants.CONTENT_TYPE = "yoga";
                            Constants.CONTENT_ID = catId;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";

                            intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);

                        }

                    } else {
                        // Non-free items: an empty user status always goes to login, whatever the
                        // subscription flags.
                        if (userType.isEmpty()) {
                            Constants.CONTENT_TYPE = "yoga";
                            Constants.CONTENT_ID = catId;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";
                            intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);
                        } else if (subscriptionStatus.equals("Active") && !aiSubscriptionStatus) {
                            // Subscribed without AI subscription
                            if (aiEnabled.equalsIgnoreCase("yes")) {

                                if (freeCount >= 0) {
                                    uploadPath = "" + dataList.get(position).getImageUrl();
                                    int jalvonexId = 0;

                                    // Only AI-enabled items parse an id; both branches leave
                                    // aiEnabled as the uppercased flag.
                                    if (dataList.get(position).getAienabled().equalsIgnoreCase("YES")) {
                                        jalvonexId = Integer.parseInt(dataList.get(position).getElitefitid());
                                        aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);

                                    } else {
                                        aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                                    }
                                    isClick = true;

                                    Log.e("adapter", "=11=" + vdoId);
                                    initDialog(freeCount, catId, catTitle, uploadPath, jalvonexId, aiEnabled, isClick, vdoId,isTypeFree);
                                }
                                Log.e("case", "=11=" + aiSubscriptionStatus);

                            } else {

                                uploadPath = "" + dataList.get(position).getImageUrl();
                                intent = new Intent(mContext, ActivityYogaDtls.class);
                                int jalvonexId = 0;

                                if (dataList.get(position).getAienabled().equalsIgnoreCase("YES")) {
                                    jalvonexId = Integer.parseInt(dataList.get(position).getElitefitid());
                                    aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                                }

                                intent.putExtra("vid", vdoId);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                                intent.putExtra("imgUrl", uploadPath);
                                mContext.startActivity(intent);
                            }
                        } else if (aiSubscriptionStatus) {
                            Log.e("case", "=3=" + aiSubscriptionStatus);
                            uploadPath = "" + dataList.get(position).getImageUrl();
                            int jalvonexId = 0;

                            if (dataList.get(position).getAienabled().equalsIgnoreCase("YES")) {
                                jalvonexId = Integer.parseInt(dataList.get(position).getElitefitid());
                                aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                            } else {
                                aiEnabled = dataList.get(position).getAienabled().toUpperCase(Locale.ROOT);
                            }

                            intent = new Intent(mContext, ActivityYogaDtls.class);
                            intent.putExtra("catId", catId);
                            intent.putExtra("catTitle", catTitle);
                            intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                            intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                            intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                            intent.putExtra("vid", vdoId);
                            intent.putExtra("imgUrl", uploadPath);
                            mContext.startActivity(intent);
                        } else {

                            Constants.CONTENT_TYPE = "yoga";
                            Constants.CONTENT_ID = catId;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";

                            intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);
                        }

                    }
                }
            });

            // The premium icon is hidden only for type exactly "Free"; any other value, including
            // different casing, shows it.
            if (dataList.get(position).getType().equals("Free")) {
                holder.imgPremium.setVisibility(View.GONE);
            } else {
                holder.imgPremium.setVisibility(View.VISIBLE);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Assumes dataList is non-null; the constructor does not check it.
        return dataList.size();
    }


    /**
     * Builds a new non-cancelable dialog for one item, binds every dialog view field to it, and
     * wires buttons whose listeners capture this call's arguments. It then picks the visible
     * controls from count and shows the dialog only when isClick is true. Each call replaces
     * freeAccessDialog, so only the latest dialog is reachable through the field.
     */
    private void initDialog(int count, String catId, String catTitle, String uploadPath, Integer jalvonexId,
                            String aiEnabled, boolean isClick, int vdoID ,boolean isTypeFree) {
        Log.e("initDialog", "=1=" + vdoID);

        freeAccessDialog = new Dialog(mContext);
        freeAccessDialog.setContentView(R.layout.free_access_count_dialog);
        freeAccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        freeAccessDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back presses and outside taps do nothing; the close icon or an action
        // button must dismiss it.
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
        progressIndicator = freeAccessDialog.findViewById(R.id.progressIndicator);
        continueWAITv = (TextView) freeAccessDialog.findViewById(R.id.continueWAITv);


        // Repeated in the access-count response because subscriptionStatus can change after this
        // dialog is built.
        if (subscriptionStatus.equalsIgnoreCase("Active")) {
            tvUpgradeText.setText("Upgrade here to get unlimited access to AI Feature.");
            earlyBirdDiscountTv.setText("Special Discount");
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                freeAccessDialog.dismiss();
            }
        });

        // isCheck comes from the "TC" preference read in the constructor. When it is false the tap
        // opens the intro-with-terms screen, otherwise the detail screen; both get the same
        // extras.
        tvContinue.setOnClickListener(view -> {
            Log.e("ischeck", "==" + isCheck);
            Intent intent;

            if (!isCheck) {
                intent = new Intent(mContext, AiIntroWithTCActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", vdoID);
                intent.putExtra("imgUrl", uploadPath);
                mContext.startActivity(intent);
            } else {
                intent = new Intent(mContext, ActivityYogaDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", vdoID);
                intent.putExtra("imgUrl", uploadPath);

                mContext.startActivity(intent);
            }

            freeAccessDialog.dismiss();

        });

        // Plan type depends on subscriptionStatus ignoring case: "Inactive" gives "eb", "Active"
        // gives "sp", and any other value, including empty, gives "ai". The same mapping is
        // repeated in the other plan buttons.
        tvUpgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tvUpgradeText", "" + subscriptionStatus);
                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "eb");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);

                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "sp");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);

                } else {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "ai");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);
                }

                freeAccessDialog.dismiss();
            }
        });

        // Opens the detail screen with WORKOUT_TYPE "yoga" and does not pass isTypeFree.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(mContext, ActivityYogaDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", vdoID);
                intent.putExtra("imgUrl", uploadPath);
                mContext.startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });

        // Same plan mapping as tvUpgradeText, but this intent carries no "parentActivity" extra.
        subscribeBtn.setOnClickListener(view -> {
            if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                i.putExtra("plan_type", "eb");
                i.putExtra("proId", jalvonexId);
                mContext.startActivity(i);

            } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                i.putExtra("plan_type", "sp");
                i.putExtra("proId", jalvonexId);
                mContext.startActivity(i);

            } else {
                Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                i.putExtra("plan_type", "ai");
                i.putExtra("proId", jalvonexId);
                mContext.startActivity(i);
            }

            freeAccessDialog.dismiss();
        });
        earlyBirdDiscountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("earlyBirdDiscountTv", "" + subscriptionStatus);
                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "eb");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);

                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "sp");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);

                } else {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "ai");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);
                }

                freeAccessDialog.dismiss();
            }
        });
        finalUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("earlyBirdDiscountTv", "" + subscriptionStatus);
                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "eb");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);

                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "sp");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);

                } else {
                    Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                    i.putExtra("plan_type", "ai");
                    i.putExtra("parentActivity", "freeDialog");
                    i.putExtra("proId", jalvonexId);
                    mContext.startActivity(i);
                }

                freeAccessDialog.dismiss();
            }
        });
        // Unlike nextBtn, this passes isTypeFree and omits WORKOUT_TYPE.
        continueWAITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(mContext, ActivityYogaDtls.class);
                intent.putExtra("vid", vdoID);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                intent.putExtra("imgUrl", uploadPath);
                intent.putExtra("isTypeFree", isTypeFree);
                mContext.startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });

        countTv.setText(String.valueOf(count));
        // Only counts 3, 2, 1 and 0 change visibility; any other value, such as 5 or -1, leaves
        // each control as the layout inflated it. Count 3 shows tvContinue and the upgrade text.
        // Counts 2 and 1 show nextBtn and the discount link and hide subscribeBtn. Count 0 shows
        // only the final upgrade and continueWAITv actions, in grey.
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
            // orTv is hidden here and then made visible again at the end of this branch, so it
            // ends up visible.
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
            countTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            circleRelative.setBackground(mContext.getResources().getDrawable(R.drawable.double_stroke_holo_round_grey));
        }


        // Example: count 2 with countMsg "Try it" gives the text "You have 2 free access
        // left.\nTry it". If the response has not set countMsg, the concatenation shows the word
        // "null" instead.
        if (count == 2 || count == 1) {
            String format = "You have " + count + " free access left.\n" + countMsg;
            countMsgTv.setText(format);
        } else {
            countMsgTv.setText(countMsg);
        }

        // False when called from the constructor, so that call only prepares the views.
        if (isClick) {

            freeAccessDialog.show();
        }

        // Sets current equal to maximum, so the ring is drawn full whatever the count.
        progressIndicator.setProgress(100, 100);

    }

    /**
     * Shows a separate special-discount dialog before binding its two buttons. The subscribe
     * button uses the same status-to-plan mapping as the count dialog but passes no "proId".
     */
    private void showDiscountDialog() {
        final Dialog dialogDiscount = new Dialog(mContext);
        dialogDiscount.setContentView(R.layout.ai_special_discount_dialog);
        dialogDiscount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDiscount.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDiscount.setCancelable(false);
        dialogDiscount.getWindow().getAttributes().windowAnimations = R.style.animation;
        dialogDiscount.show();

        tvSubscribeNow = (TextView) dialogDiscount.findViewById(R.id.tvSubscribeNow);
        tvNoThanks = dialogDiscount.findViewById(R.id.tvNoThanks);

        tvSubscribeNow.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + subscriptionStatus);
            if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                i.putExtra("plan_type", "eb");
                i.putExtra("parentActivity", "freeDialog");
                mContext.startActivity(i);

            } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                i.putExtra("plan_type", "sp");
                i.putExtra("parentActivity", "freeDialog");
                mContext.startActivity(i);

            } else {
                Intent i = new Intent(mContext, ActivitySubscriptionPlans.class);
                i.putExtra("plan_type", "ai");
                i.putExtra("parentActivity", "freeDialog");
                mContext.startActivity(i);
            }
            dialogDiscount.dismiss();

        });
        tvNoThanks.setOnClickListener(view -> {
            dialogDiscount.dismiss();

        });
    }

    /**
     * Requests the free-access count asynchronously through Retrofit; on Android the callbacks run
     * on the main thread, so the fields and views they touch are updated there. On failure the
     * fields keep their previous values, for example freeCount 0.
     */
    private void getAccessCount() {
        RestCallInterface callService = retrofit.create(RestCallInterface.class);
        Call<AccessCountRespo> call = callService.getFreeAccessCount();
        Log.e("getAccessCount", "" + call.request());
        call.enqueue(new Callback<AccessCountRespo>() {

            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                Log.e("getAccessCount", "onResponse" + response.code() + response.body());
                try {
                    if (response.isSuccessful()) {
                        // A successful HTTP status with an empty body makes response.body() null.
                        // That throws here and only the message is logged, so nothing after this
                        // line is updated.
                        aiSubscriptionStatus = response.body().isAiSubscriptionStatus();
                        Log.e("aiSubscriptionStatus", "acescount" + aiSubscriptionStatus);
                        subscriptionStatus = response.body().getSubscriptionStatus();
                        // Writes to the views of whichever dialog initDialog built last.
                        if (subscriptionStatus.equalsIgnoreCase("Active")) {
                            tvUpgradeText.setText("Upgrade here to get unlimited access to AI Feature.");
                            earlyBirdDiscountTv.setText("Special Discount");
                        }

                        // apply() stores "aiStatus" in the background, so a read from disk right
                        // after may not see it, although the in-memory preferences do.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("aiStatus", aiSubscriptionStatus);
                        editor.apply();

                        AccessCountRespo accessCountRespo = response.body();
                        // freeCount and countMsg change only when the response status is true;
                        // otherwise they keep their previous values, while the subscription fields
                        // above are still updated.
                        if (accessCountRespo.getStatus()) {
                            freeCount = accessCountRespo.getAccessCountModel().getCount();
                            countMsg = accessCountRespo.getAccessCountModel().getMessage();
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
            public void onFailure(Call<AccessCountRespo> call, Throwable e) {
                e.printStackTrace();
                Log.e("onFailure", "count" + e.getMessage());
            }
        });
    }
}
