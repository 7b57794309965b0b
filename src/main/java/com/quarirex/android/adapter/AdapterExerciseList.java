/*
 * Shows a list of exercises in a RecyclerView and decides, on each tap, whether to open the
 * exercise details, the login screen, or a free-access dialog that shows how many free AI uses the
 * server reports as left. At construction the adapter builds that dialog without showing it and
 * asks the server for the free count and subscription flags. The reply arrives asynchronously and
 * overwrites freeCount, countMsg, scriptionStatus and aiSubscriptionStatus, which later taps read.
 * Each qualifying tap rebuilds the dialog through initDialog with the tapped row's data. Its
 * buttons then launch the details, AI intro or subscription-plan screen for that row.
 */
package com.quarirex.android.adapter;

import static android.content.Context.MODE_PRIVATE;
import static com.quarirex.android.BaseActivityYouTube.isOnline;
import static com.quarirex.android.util.Constants.AI_ENABLED;
import static com.quarirex.android.util.Constants.AI_SHARED_PREF;
import static com.quarirex.android.util.Constants.CONTENT_ID;
import static com.quarirex.android.util.Constants.CONTENT_PRO_ID;
import static com.quarirex.android.util.Constants.CONTENT_TYPE;
import static com.quarirex.android.util.Constants.JALVONEX_ID;
import static com.quarirex.android.util.Constants.PROGRAM_TYPE;
import static com.quarirex.android.util.Constants.WORKOUT_TYPE;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.quarirex.android.models.ExeListInfo;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdapterExerciseList extends RecyclerView.Adapter<AdapterExerciseList.MyViewHolder> {
    /**
     * Highest position that has played the entry animation. Starting at -1 lets position 0 animate
     * on its first bind.
     */
    int lastPosition=-1;
    private boolean isCheck;
    /**
     * Free-access count from the server. It stays 0 until getAccessCount succeeds, and initDialog
     * picks the dialog layout from it.
     */
    private int freeCount;
    private TextView nextBtn;
    private TextView countMsgTv, subscribeBtn, orTv,continueWAITv;
    private ImageView cancelImg;
    private RelativeLayout circleRelative;
    /**
     * Server message shown under the count in the dialog. It is null until a successful count
     * response arrives.
     */
    private String countMsg;
    /**
     * Replaced by each initDialog call, so this and the dialog view fields below always belong to
     * the most recently built dialog.
     */
    Dialog freeAccessDialog;
    private TextView countTv, subscribeNowTv, tvUpgradeText, earlyBirdDiscountTv, tvContinue, firstMessageTv,finalUpgradeTv,freeTrialTv;
    private ImageView imgClose;
    private TextView tvNoThanks, tvSubscribeNow;
    private String freeCountMsg;
    private CircularProgressIndicator progressIndicator;
    private Context mContext;
    private DatabaseHelper db;
    private ArrayList<ExeListInfo> dataList;
    private Retrofit retrofit;
    /**
     * Subscription status text, compared with "Active" and "Inactive" to choose screens and plan
     * types. It is set by the constructor, overwritten by the server reply, and overwritten again
     * from MyApplication on every tap.
     */
    private String scriptionStatus;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String aiEnabled;
    private int videoId;
    private int mWidth = 0, mHeight = 0;
    /**
     * Time of the last accepted tap in SystemClock.elapsedRealtime milliseconds. Every row shares
     * it, so the one-second guard spans the whole list, not each row.
     */
    private long mLastClickTime = 0;
    private SharedPreferences sharedPreferences;
    private boolean isFreeAccess = false;
    private boolean aiSubscriptionStatus = false;
    /**
     * Set to true just before a tap rebuilds the dialog. initDialog shows the dialog only when it
     * receives true.
     */
    private boolean isClick = false;

    public AdapterExerciseList(final Context context, ArrayList<ExeListInfo> dataList, String scriptionStatus
            , boolean aiSubscriptionStatus
    ) {
        this.mContext = context;
        this.dataList = dataList;
        this.scriptionStatus = scriptionStatus;
        this.aiSubscriptionStatus = aiSubscriptionStatus;
        this.db = DatabaseHelper.getInstance(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
        this.retrofit = RetrofitUtils.getRetrofit(this.mContext);
        sharedPreferences = context.getSharedPreferences(AI_SHARED_PREF, MODE_PRIVATE);
        // The "TC" flag is read only here. The dialog's continue button therefore chooses between
        // the AI intro and details using the value at construction, and a later change is seen
        // only by a new adapter.
        isCheck = sharedPreferences.getBoolean("TC", false);
        Log.e("scriptionStatus", "=====" + scriptionStatus);
        // Builds the dialog views up front without showing them
        initDialog(freeCount, "", "", "", 0, "", isClick, 0, false);
        // Must run after initDialog, because the reply writes to tvUpgradeText and
        // earlyBirdDiscountTv, which have to be found in a dialog first. The call is asynchronous,
        // so the constructor returns with freeCount still 0.
        getAccessCount();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_exercise_listing, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(layoutView);
        // The listener removes itself on its first call, so it runs once per holder, and it
        // records the image's measured size. mHeight and mWidth are shared by all holders, so they
        // hold whichever holder measured last. Returning true lets the draw go ahead.
        viewHolder.imgExcercise.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.imgExcercise.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = viewHolder.imgExcercise.getMeasuredHeight();
                mWidth = viewHolder.imgExcercise.getMeasuredWidth();
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int index) {
        try {
            final String catTitle = dataList.get(index).getTitle();
            holder.tvTitle.setText(catTitle);
            holder.tvTags.setText(dataList.get(index).getTags());
            holder.tvDifficulty.setText(holder.itemView.getContext().getString(R.string.difficulty, dataList.get(index).getDifficultylevel()));
            String catImage = dataList.get(index).getImageUrl();
            // Keeps the text after the last slash, so "a/b/squat.jpg" gives "squat.jpg". A string
            // without a slash is kept whole, since lastIndexOf returns -1 and the substring starts
            // at 0.
            final String catImageName = catImage.substring(catImage.lastIndexOf('/') + 1);
            Log.e("vid", "" + dataList.get(index).getElitefitid());
            Log.e("aiSubscriptionStatus", "=====" + aiSubscriptionStatus);
            new GlideUtils().loadGlideImageSmall(mContext, holder.imgExcercise, catImage);
            // aiEnabled is a field, not a local. Every bind and every tap overwrites it, so it
            // reflects only the row touched last.
            aiEnabled = dataList.get(index).getAienabled();
            // Any value other than "yes", in any letter case, hides the AI badge.
            if (aiEnabled.equalsIgnoreCase("yes")) {
                holder.imgAi.setVisibility(View.VISIBLE);
            } else {
                holder.imgAi.setVisibility(View.GONE);
            }
            // Animates only rows beyond the furthest one already animated. Binding 0 to 5 animates
            // each; scrolling back to 3 does not; reaching 6 animates again.
            if (index > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
                lastPosition = index;
            }
            // Only the exact, case-sensitive type "Free" hides the premium badge. Any other type
            // shows it.
            if (dataList.get(index).getType().equals("Free")) {
                holder.imgPremium.setVisibility(View.GONE);
            } else {
                holder.imgPremium.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's index, and the tap reads the list entry at that
            // position.
            holder.consMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // With no connection the tap only shows a toast and nothing else runs.
                    if (isOnline(mContext)) {
                        String clickedTitle = "" + dataList.get(index).getTitle();
                        Log.e("catTitle", "====" + clickedTitle);
                        boolean isTypeFree = dataList.get(index).getType().equals("Free");
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("event_type", "View Content");
                        bundle3.putString("section", "Exercise Categories");
                        bundle3.putString("sub_section", "NA");
                        bundle3.putString("content_type", "Exercise");
                        bundle3.putString("item", catTitle);
                        mFirebaseAnalytics.logEvent("eventViewContent", bundle3);
                        // Replaces the server-supplied status with the application's value on
                        // every tap. The cast requires mContext to be an Activity.
                        scriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();
                        // In every branch below, an empty user status from the database leads to
                        // the login screen when the checks reach it.
                        String userStatus = db.getUserStatus();
                        Log.e("userStatus", "==" + scriptionStatus);
                        Log.e("free", "==" + freeCount);
                        final String catId = "" + dataList.get(index).getId();
                        // This local shadows the videoId field and is what is sent as the "vid"
                        // extra.
                        int videoId = dataList.get(index).getId();
                        Log.e("videoid", "=====" + videoId);
                        aiEnabled = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                        Log.e("freetype", "==" + dataList.get(index).getType().equals("Free"));
                        // Free AI rows need either a logged-in user without AI subscription, who
                        // gets the dialog, or an AI subscription, which opens details. Free rows
                        // without AI open details with no further checks.
                        if (dataList.get(index).getType().equals("Free")) {
                            Log.e("userStatus", "==" + userStatus);
                            if (aiEnabled.equalsIgnoreCase("yes")) {
                                Log.e("aiEnabled", "==" + aiEnabled);
                                // A logged-in user without AI subscription gets the free-access
                                // dialog for this row.
                                if (!userStatus.isEmpty() && !aiSubscriptionStatus) {
                                    Log.e("aiEnabled", "=1=" + aiEnabled);
                                    // A negative count skips the dialog, so the tap has no visible
                                    // effect. A count of 0 still opens the dialog, in its zero
                                    // layout.
                                    if (freeCount >= 0) {
                                        final String catTitle = "" + dataList.get(index).getTitle();
                                        String imgUrl = "" + dataList.get(index).getImageUrl();
                                        int efId = 0;
                                        String eftype = "";
                                        if (dataList.get(index).getAienabled().equalsIgnoreCase("YES")) {
                                            // parseInt throws NumberFormatException on a
                                            // non-numeric id, and the try in onBindViewHolder does
                                            // not cover a later tap. Example: aienabled "yes" with
                                            // id "42" gives efId 42 and eftype "YES"; "no" gives
                                            // efId 0 and eftype "NO".
                                            efId = Integer.parseInt(dataList.get(index).getElitefitid());
                                            eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                        } else {
                                            eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                        }
                                        // Setting this before the call makes initDialog show the
                                        // dialog, not just build it.
                                        isClick = true;
                                        initDialog(freeCount, catId, catTitle, imgUrl, efId, eftype, isClick, videoId, isTypeFree);
                                        Log.e("userStatus", "=1=");
                                    }
                                    Log.e("case", "=11=" + aiSubscriptionStatus);
                                } else if (aiSubscriptionStatus) {
                                    Log.e("case", "=new=" + aiSubscriptionStatus);
                                    final String catTitle = "" + dataList.get(index).getTitle();
                                    String imgUrl = "" + dataList.get(index).getImageUrl();
                                    int efId = 0;
                                    String eftype = "";
                                    if (dataList.get(index).getAienabled().equalsIgnoreCase("YES")) {
                                        efId = Integer.valueOf(dataList.get(index).getElitefitid());
                                        eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                    }
                                    Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                                    intent.putExtra("catId", catId);
                                    intent.putExtra("catTitle", catTitle);
                                    intent.putExtra(JALVONEX_ID, efId);
                                    intent.putExtra(AI_ENABLED, eftype);
                                    intent.putExtra(WORKOUT_TYPE, "exercise");
                                    intent.putExtra("vid", videoId);
                                    intent.putExtra("imgUrl", imgUrl);
                                    mContext.startActivity(intent);
                                } else {
                                    // The only case left here is an empty user status. The tapped
                                    // exercise is written into the static Constants fields, and
                                    // then the login screen opens.
                                    CONTENT_TYPE = "exercise";
                                    CONTENT_ID = catId;
                                    CONTENT_PRO_ID = "";
                                    PROGRAM_TYPE = "";
                                    final Intent intent = new Intent(mContext, ActivityLogin.class);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                // Free rows without AI open details whatever the login or
                                // subscription state.
                                Log.e("userStatus", "=4=" + userStatus);
                                String catTitle = "" + dataList.get(index).getTitle();
                                String imgUrl = "" + dataList.get(index).getImageUrl();
                                final Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                                int efId = 0;
                                String eftype = "";
                                if (dataList.get(index).getAienabled().equalsIgnoreCase("YES")) {
                                    efId = Integer.parseInt(dataList.get(index).getElitefitid());
                                    eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                } else {
                                    eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                }
                                intent.putExtra("vid", videoId);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(JALVONEX_ID, efId);
                                intent.putExtra(AI_ENABLED, eftype);
                                intent.putExtra("imgUrl", imgUrl);
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Premium rows: with no user, login comes first; otherwise the
                            // subscription status and the AI subscription decide.
                            if (userStatus.isEmpty()) {
                                CONTENT_TYPE = "exercise";
                                CONTENT_ID = catId;
                                CONTENT_PRO_ID = "";
                                PROGRAM_TYPE = "";

                                final Intent intent = new Intent(mContext, ActivityLogin.class);
                                mContext.startActivity(intent);
                            } else if (scriptionStatus.equals("Active") && !aiSubscriptionStatus) {
                                // An active subscriber without AI subscription gets the dialog for
                                // AI rows and goes straight to details for the others.
                                if (aiEnabled.equalsIgnoreCase("yes")) {
                                    if (freeCount >= 0) {
                                        final String catTitle = "" + dataList.get(index).getTitle();
                                        String imgUrl = "" + dataList.get(index).getImageUrl();
                                        int efId = 0;
                                        String eftype = "";
                                        if (dataList.get(index).getAienabled().equalsIgnoreCase("YES")) {
                                            efId = Integer.parseInt(dataList.get(index).getElitefitid());
                                            eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                        } else {
                                            eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                        }
                                        isClick = true;
                                        initDialog(freeCount, catId, catTitle, imgUrl, efId, eftype, isClick, videoId, isTypeFree);
                                    }
                                    Log.e("case", "=11=" + aiSubscriptionStatus);
                                } else {
                                    String catTitle = "" + dataList.get(index).getTitle();
                                    String imgUrl = "" + dataList.get(index).getImageUrl();
                                    final Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                                    int efId = 0;
                                    String eftype = "";
                                    if (dataList.get(index).getAienabled().equalsIgnoreCase("YES")) {
                                        efId = Integer.parseInt(dataList.get(index).getElitefitid());
                                        eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                    } else {
                                        eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                    }
                                    intent.putExtra("vid", videoId);
                                    intent.putExtra("catId", catId);
                                    intent.putExtra("catTitle", catTitle);
                                    intent.putExtra(JALVONEX_ID, efId);
                                    intent.putExtra(AI_ENABLED, eftype);
                                    intent.putExtra("imgUrl", imgUrl);
                                    mContext.startActivity(intent);
                                }
                            } else if (aiSubscriptionStatus) {
                                Log.e("case", "=3=" + aiSubscriptionStatus);
                                String catTitle = "" + dataList.get(index).getTitle();
                                String imgUrl = "" + dataList.get(index).getImageUrl();
                                int efId = 0;
                                String eftype = "";
                                if (dataList.get(index).getAienabled().equalsIgnoreCase("YES")) {
                                    efId = Integer.parseInt(dataList.get(index).getElitefitid());
                                    eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                } else {
                                    eftype = dataList.get(index).getAienabled().toUpperCase(Locale.ROOT);
                                }
                                final Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                                intent.putExtra("catId", catId);
                                intent.putExtra("catTitle", catTitle);
                                intent.putExtra(JALVONEX_ID, efId);
                                intent.putExtra(AI_ENABLED, eftype);
                                intent.putExtra(WORKOUT_TYPE, "exercise");
                                intent.putExtra("vid", videoId);
                                intent.putExtra("imgUrl", imgUrl);
                                mContext.startActivity(intent);
                            } else {
                                CONTENT_TYPE = "exercise";
                                CONTENT_ID = catId;
                                CONTENT_PRO_ID = "";
                                PROGRAM_TYPE = "";
                                final Intent intent = new Intent(mContext, ActivityLogin.class);
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // If any binding step throws, the holder's old listener is removed. Otherwise a
            // recycled row could still open the item it showed before.
            holder.consMain.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // dataList is the list passed to the constructor, held by reference, so outside changes to
        // it show up here after RecyclerView is notified.
        return dataList.size();
    }

    /**
     * Builds a new dialog for one row and wires every button to that row's values, which the
     * lambdas capture. It then uses the count to choose which views are visible. The isClick and
     * aiEnabled parameters shadow the fields of the same name.
     */
    private void initDialog(int count, String catID, String catTitle, String imgUrl, Integer efId
            , String aiEnabled, boolean isClick, int id, boolean isTypeFree) {
        Log.e("initDialog", "listing1" + efId + " " + id + catTitle + scriptionStatus);
        freeAccessDialog = new Dialog(mContext);
        freeAccessDialog.setContentView(R.layout.free_access_count_dialog);
        freeAccessDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        freeAccessDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps don't close the dialog; only the close icon and the action
        // buttons dismiss it.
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

        imgClose.setOnClickListener(view -> freeAccessDialog.dismiss()
        );
        // For an "Active" status in any letter case, the upgrade texts are changed before the
        // count decides which views show. getAccessCount repeats this when its reply arrives.
        if (scriptionStatus.equalsIgnoreCase("Active")) {
            tvUpgradeText.setText("Upgrade here to get unlimited access to AI Feature.");
            earlyBirdDiscountTv.setText("Special Discount");
        }
        // isCheck false opens AiIntroWithTCActivity and true opens details. Both intents carry the
        // same extras, and the dialog closes afterward.
        tvContinue.setOnClickListener(view -> {
            Log.e("ischeck", "==" + isCheck);
            if (!isCheck) {
                Intent intent = new Intent(mContext, AiIntroWithTCActivity.class);
                intent.putExtra("catId", catID);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(JALVONEX_ID, efId);
                intent.putExtra(AI_ENABLED, aiEnabled);
                intent.putExtra(WORKOUT_TYPE, "exercise");
                intent.putExtra("vid", id);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                intent.putExtra("catId", catID);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(JALVONEX_ID, efId);
                intent.putExtra(AI_ENABLED, aiEnabled);
                intent.putExtra(WORKOUT_TYPE, "exercise");
                intent.putExtra("vid", id);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });
        // Shared plan routing: "Inactive" gives plan_type "eb", "Active" gives "sp", and any other
        // status gives "ai", all compared case-insensitively. efId is sent as "proId".
        tvUpgradeText.setOnClickListener(view -> {
            Log.e("tvUpgradeText", "" + scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "eb");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "sp");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });

        // Opens details directly with WORKOUT_TYPE "exercise". It is shown only for counts 2 and
        // 1.
        nextBtn.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
            intent.putExtra("catId", catID);
            intent.putExtra("catTitle", catTitle);
            intent.putExtra(JALVONEX_ID, efId);
            intent.putExtra(AI_ENABLED, aiEnabled);
            intent.putExtra(WORKOUT_TYPE, "exercise");
            intent.putExtra("vid", id);
            intent.putExtra("imgUrl", imgUrl);
            mContext.startActivity(intent);
            freeAccessDialog.dismiss();
        });
        // Same routing as tvUpgradeText, but without the "parentActivity" extra.
        subscribeBtn.setOnClickListener(view -> {
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "eb");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "sp");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });
        // The discount and final-upgrade buttons repeat the tvUpgradeText routing exactly, so a
        // change to plan selection has to be made in every copy.
        earlyBirdDiscountTv.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "eb");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "sp");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });

        // Zero-count path: opens details without WORKOUT_TYPE, but passes isTypeFree so the
        // details screen knows the row's type.
        continueWAITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                intent.putExtra("vid", id);
                intent.putExtra("catId", catID);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(JALVONEX_ID, efId);
                intent.putExtra(AI_ENABLED, aiEnabled);
                intent.putExtra("imgUrl", imgUrl);
                intent.putExtra("isTypeFree", isTypeFree);
                mContext.startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });

        finalUpgradeTv.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "eb");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "sp");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                intent.putExtra("parentActivity", "freeDialog");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });


        // The count picks the layout: 3, 2, 1 and 0 each have a branch. Any other value, such as
        // 5, leaves the visibility the layout file sets.
        countTv.setText(String.valueOf(count));
        // Three left: tvContinue, the upgrade text and orTv show; nextBtn, the discount and the
        // final-upgrade views hide. subscribeBtn keeps its layout visibility.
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
            countTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            circleRelative.setBackground(mContext.getResources().getDrawable(R.drawable.double_stroke_holo_round_grey));
        }
        // Example: count 2 with message "Upgrade for more" gives "You have 2 free access left.", a
        // newline, then the message. Other counts show the message alone.
        if (count == 2 || count == 1) {
            String msg = "You have " + count + " free access left." + "\n" + countMsg;
            countMsgTv.setText(msg);
        } else {
            countMsgTv.setText(countMsg);
        }
        // The constructor passes false, so that first dialog is built but never shown.
        if (isClick) {
            freeAccessDialog.show();
        }

        // Sets current equal to max, a full ring, for every count. At zero the indicator is
        // already hidden.
        progressIndicator.setProgress(100, 100);
    }


    /**
     * Builds and shows a dialog with a subscribe button and a no-thanks button. Subscribe routes
     * by status like the upgrade buttons but sends no "proId".
     */
    private void showDiscountDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.ai_special_discount_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        dialog.show();
        // findViewById works here even though the dialog is already showing, because
        // setContentView inflated the layout earlier.
        tvSubscribeNow = dialog.findViewById(R.id.tvSubscribeNow);
        tvNoThanks = dialog.findViewById(R.id.tvNoThanks);
        tvSubscribeNow.setOnClickListener(view -> {
            Log.e("earlyBirdDiscountTv", "" + scriptionStatus);
            if (scriptionStatus.equalsIgnoreCase("Inactive")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "eb");
                intent.putExtra("parentActivity", "freeDialog");
                mContext.startActivity(intent);
            } else if (scriptionStatus.equalsIgnoreCase("Active")) {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "sp");
                intent.putExtra("parentActivity", "freeDialog");
                mContext.startActivity(intent);
            } else {
                final Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                intent.putExtra("parentActivity", "freeDialog");
                mContext.startActivity(intent);
            }
            dialog.dismiss();
        });
        tvNoThanks.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Requests the free-access count and subscription flags. Retrofit on Android runs the callback
     * on the main thread, which is why it can update the dialog's text views directly.
     */
    private void getAccessCount() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<AccessCountRespo> call = restCallInterface.getFreeAccessCount();
        Log.e("getAccessCount", "" + call.request());
        call.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(final Call<AccessCountRespo> call, final Response<AccessCountRespo> response) {
                Log.e("getAccessCount", "onResponse" + response.code() + response.body());
                try {
                    if (response.isSuccessful()) {
                        // A null body throws here and is caught below, which leaves every earlier
                        // value in place.
                        aiSubscriptionStatus = response.body().isAiSubscriptionStatus();
                        scriptionStatus = response.body().getSubscriptionStatus();
                        Log.e("aiSubscriptionStatus", "acescountadapter" + aiSubscriptionStatus);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stores the AI flag under "aiStatus" in the same preferences file that
                        // holds "TC".
                        editor.putBoolean("aiStatus", aiSubscriptionStatus);
                        editor.apply();
                        AccessCountRespo accessCountRespo = response.body();
                        boolean isSuccess = accessCountRespo.getStatus();
                        // The count and message update only when the body's status is true.
                        // Otherwise freeCount keeps its previous value, which is 0 on the first
                        // call.
                        if (isSuccess) {
                            freeCount = accessCountRespo.getAccessCountModel().getCount();
                            countMsg = accessCountRespo.getAccessCountModel().getMessage();
                            Log.e("getAccessCount", "" + freeCount);
                            if (scriptionStatus.equalsIgnoreCase("Active")) {
                                // These texts change in whichever dialog was built last. A dialog
                                // built afterward applies the same texts through its own status
                                // check.
                                tvUpgradeText.setText("Upgrade here to get unlimited access to AI Feature.");
                                earlyBirdDiscountTv.setText("Special Discount");
                            }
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

    /**
     * Holds one row's views, looked up once when the holder is created so each bind reuses them
     * without searching again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvTags, tvDifficulty;
        private ImageView imgExcercise, imgPremium;
        private ConstraintLayout consMain;
        private ImageView imgAi;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTags = itemView.findViewById(R.id.tvTags);
            tvDifficulty = itemView.findViewById(R.id.tvDifficulty);
            imgExcercise = itemView.findViewById(R.id.imgExcercise);
            imgPremium = itemView.findViewById(R.id.imgPremium);
            consMain = itemView.findViewById(R.id.consMain);
            imgAi = itemView.findViewById(R.id.imgAi);
        }
    }
}
