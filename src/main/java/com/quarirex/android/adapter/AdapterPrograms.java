/*
 * Binds a list of programs to card rows and decides, for each row, which price tag to show. The
 * decision uses the program type, the item status, and the app-wide subscription status and
 * isInOsIPRange flag held by the application object. Tapping a card opens the program preview
 * screen, with the card image and tag as shared elements. In the DietPrograms section the tap
 * first checks connectivity, the stored user status and the subscription before going on. All rows
 * share one click timestamp, one progress dialog and one Retrofit instance owned by the adapter.
 */
package com.quarirex.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.transition.ChangeBounds;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.BaseActivityYouTube;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.HomePragramInfo;
import com.quarirex.android.models.programs.proDayDtls.ProDayDtlsResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.views.gif.GifImageView;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdapterPrograms extends RecyclerView.Adapter<AdapterPrograms.MyViewHolder> {

    public static final String TAG = AdapterPrograms.class.getSimpleName();
    /**
     * Measured size of the program image, written by each new holder's pre-draw listener. All
     * holders write these same fields, so they hold the size of the last holder measured.
     */
    private int mHeight = 0;
    private int mWidth = 0;
    private Context mContext;
    private ProgressDialog progressDialog;

    private FirebaseAnalytics mFirebaseAnalytics;
    private ArrayList<HomePragramInfo> dataList;
    private String section = "";
    /**
     * Time of the last accepted card tap, from SystemClock.elapsedRealtime(). It is shared by
     * every row, so a tap on one card also blocks taps on the other cards for one second.
     */
    private long mLastClickTime = 0;
    private Retrofit retrofit;
    private DatabaseHelper db;

    /**
     * Sets up the shared services once per adapter and installs a ChangeBounds shared-element
     * enter transition on the host window. The context must be an Activity because of the cast
     * below; any other context throws ClassCastException.
     */
    public AdapterPrograms(Context mContext, ArrayList<HomePragramInfo> dataList, String section) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.section = section;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        db = DatabaseHelper.getInstance(mContext);
        progressDialog = new ProgressDialog(mContext);

        Activity activity = (Activity) mContext;
        ChangeBounds changeBoundsTransition = new ChangeBounds();
        changeBoundsTransition.setDuration(200000);
        // Window shared-element transitions exist from Lollipop on, so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setSharedElementEnterTransition(changeBoundsTransition);
        }
    }


    /**
     * Replaces the list reference and redraws every row. From then on, bind and count read the
     * caller's list directly.
     */
    public void setData(ArrayList<HomePragramInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_programs, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);

        // Record the measured image size once it has been laid out
        holder.imgPrograms.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.imgPrograms.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = holder.imgPrograms.getMeasuredHeight();
                mWidth = holder.imgPrograms.getMeasuredWidth();
                return true;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The model and the repeated dataList.get(position) calls below all refer to the same
        // item.
        final HomePragramInfo model = dataList.get(position);

        String type = dataList.get(position).getType();
        // Subscription status and isInOsIPRange are read from the application object at bind time,
        // so every row reflects the same app-wide state.
        String subscriptionStatus = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
        boolean isInOsIPRange = ((MyApplication) mContext.getApplicationContext()).getIsInOsIPRange();


        String aiEnabled = dataList.get(position).getAiEnabled();
        // A null AI flag hides the badge, just as any value other than "yes" (case-insensitive)
        // does. Both branches set visibility, so a recycled holder never keeps an earlier row's
        // badge.
        if (aiEnabled != null) {
            Log.e("aiEnabledrecomend", "" + aiEnabled);
            if (aiEnabled.equalsIgnoreCase("yes")) {
                holder.imgAi.setVisibility(View.VISIBLE);
            } else {
                holder.imgAi.setVisibility(View.GONE);


            }
        } else {
            holder.imgAi.setVisibility(View.GONE);
        }


        // Visibility is reset first because a recycled holder may have hidden the tag for an
        // earlier row.
        holder.programTag.setVisibility(View.VISIBLE);
        // Example: type "Paid", subscription "Inactive", item status "Inactive" and isInOsIPRange
        // false leave the tag visible with the paid background and the pro text. If either status
        // is "Active", the tag is hidden instead. Type matching is case-sensitive here but
        // case-insensitive in the click handler.
        if (type.equals("Free")) {
            holder.programTag.setText(mContext.getString(R.string.program_tag_free));
            holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_free_program));

        } else {
            // Either an app-wide active subscription or an active status on this program unlocks
            // it, and an unlocked paid program shows no tag.
            if (subscriptionStatus.equals("Active") || model.getStatus().equalsIgnoreCase("Active")) {
                holder.programTag.setVisibility(View.GONE);
                holder.programTag.setText("");
            } else {

                if (isInOsIPRange) {
                    holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
                    holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));
                } else {
                    holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));

                    // The pattern drops trailing zeros and keeps at most two decimals, e.g. 1200.0
                    // gives "1200" and 12.5 gives "12.5".
                    DecimalFormat decimalFormat = new DecimalFormat("###.##");
                    String strOriginalPrice = decimalFormat.format(model.getItemPrice());
                    String strExclusivePrice = decimalFormat.format(model.getSellingPrice());
                    String fullText = "";

                    if (model.getItemPrice() > model.getSellingPrice()) {
                        /**
                         * If exclusive price and original price are not same then add strike on
                         * original price
                         */
                        String priceStrike = "<strike>" + model.getCurrency() + " " + strOriginalPrice + "</strike>";
                        fullText = String.format(mContext.getString(R.string.program_tag_paid_strike), priceStrike,
                                model.getCurrency(), "" + strExclusivePrice);
                    } else {
                        /**
                         * Exclusive price and original price are same, just show exclusive price
                         * without strike on original price
                         */
                        fullText = String.format(mContext.getString(R.string.program_tag_paid),
                                model.getCurrency(), "" + strExclusivePrice);
                    }
                    holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
                }
            }

            // A zero item price forces the pro label. If the tag was hidden above, it stays
            // hidden; only its text changes.
            if (model.getItemPrice() == 0.0) {
                holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
            }

        }



        String imgUrl = dataList.get(position).getImageUrl();
        // Takes the file name after the last '/', e.g. ".../img/yoga.jpg" gives "yoga.jpg". With
        // no '/', lastIndexOf returns -1 and the whole URL is kept. The URL must not be null here.
        final String imgName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
        GlideUtils glideUtils = new GlideUtils();
        glideUtils.loadGlideImage(mContext, holder.imgPrograms, imgUrl);

        String title = dataList.get(position).getTitle();
        holder.tvTitle.setText(title);
        // String concatenation turns a null duration into the text "null", which selects the SDP
        // duration text instead. Otherwise a count such as 30 shows as "30 Days".
        if ((dataList.get(position).getDuration() + "").equals("null")) {
            holder.tvDuration.setText(dataList.get(position).getDurationSDP());
        } else {
            holder.tvDuration.setText(dataList.get(position).getDuration() + " Days");
        }
        holder.tvDifficulty.setText(dataList.get(position).getDifficulty());

        final String catId = "" + dataList.get(position).getId();
        // Transitioning over to the program preview screen.
        final Intent i = new Intent(mContext, ActivityProgramPreview.class);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The timestamp is updated only for accepted taps, so the one-second window starts
                // at the last tap that got through.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Only the DietPrograms section (case-insensitive) runs the access checks; every
                // other section opens the preview directly.
                if (section.equalsIgnoreCase("DietPrograms")) {

                    if (!BaseActivityYouTube.isOnline(mContext)) {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // These values are read again at tap time rather than reused from bind, so
                    // changes since the row was drawn take effect.
                    String strUserStatus = db.getUserStatus();
                    String subscriptionStatus = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
                    boolean isInOsIPRange = ((MyApplication) mContext.getApplicationContext()).getIsInOsIPRange();
                    String programType = dataList.get(position).getProgramType();
                    String type = dataList.get(position).getType();

                    // An empty stored user status ends the tap after the redirect chosen below,
                    // before any subscription check runs.
                    if (strUserStatus.isEmpty()) {
                        if (isInOsIPRange) {
                            // For OS IP, open the OS IP payment flow
                            Utils.openOSIPPaymentFlow(mContext);
                        } else {
                            if (type.equalsIgnoreCase("Free")) {
                                // For free program, move user to login/ signup screen
                                Intent intent = new Intent(mContext, ActivityLogin.class);
                                mContext.startActivity(intent);
                            } else {
                                // For paid program in NON-OS country, move user to subscription
                                // prompt screen
                                Intent intent = new Intent(mContext, ActivitySubscriptionPrompt.class);
                                mContext.startActivity(intent);
                            }
                        }

                        return;
                    }

                    // Example: type "Paid", subscription "Expired" and item status "Inactive" open
                    // the plans screen. A "Free" program skips straight to the program-type check.
                    if (!type.equalsIgnoreCase("Free") && !subscriptionStatus.equals("Active") &&
                            !model.getStatus().equalsIgnoreCase("Active")) {
                        // For paid diet programs, redirect users without an active subscription
                        // to subscription plans screen
                        Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                        mContext.startActivity(intent);

                    } else if (!programType.equals("SDP")) {

                        // Reached only when access is allowed and the program type is not "SDP".
                        // An SDP program with access does nothing on tap.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            // The pair names must match the shared element names on the preview
                            // screen for the image and tag to animate. v is the tapped card, so
                            // both views are looked up inside it. This branch runs only above
                            // Lollipop, that is API 22 and up.
                            ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext,
                                    new Pair<View, String>(v.findViewById(R.id.imgMyPrograms), "detail:header:banner"),
                                    new Pair<View, String>(v.findViewById(R.id.programTag), "detail:header:bannerTag"));
                            i.putExtra("catId", catId);
                            i.putExtra("imageUrl", imgUrl);
                            ActivityCompat.startActivity(mContext, i, transitionActivityOptions.toBundle());
                        } else {
                            i.putExtra("catId", catId);
                            i.putExtra("imageUrl", imgUrl);
                            mContext.startActivity(i);
                        }

                    }



                } else {
                    // Same preview launch as the diet path, without any connectivity or access
                    // check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext,
                                new Pair<View, String>(v.findViewById(R.id.imgMyPrograms), "detail:header:banner"),
                                new Pair<View, String>(v.findViewById(R.id.programTag), "detail:header:bannerTag"));
                        i.putExtra("catId", catId);
                        i.putExtra("imageUrl", imgUrl);
                        ActivityCompat.startActivity(mContext, i, transitionActivityOptions.toBundle());
                    } else {
                        i.putExtra("catId", catId);
                        i.putExtra("imageUrl", imgUrl);
                        mContext.startActivity(i);
                    }
                }
            }
        });

        // Returning true consumes the long press, so it does nothing and does not also fire a
        // click.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDuration, tvDifficulty, tvFrequency, tvLine2, programTag;
        public LinearLayout linLayFrequency;
        public ImageView imgPrograms;
        public GifImageView gifProgram;
        public CardView cardView;
        /**
         * Container for the AI badge, shown or hidden in onBindViewHolder from the item's AI flag.
         */
        private RelativeLayout imgAi;

        public MyViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            tvDifficulty = (TextView) view.findViewById(R.id.tvDifficulty);
            imgPrograms = (ImageView) view.findViewById(R.id.imgMyPrograms);
            gifProgram = (GifImageView) view.findViewById(R.id.gifProgram);
            cardView = (CardView) view.findViewById(R.id.cardView);

            tvFrequency = (TextView) view.findViewById(R.id.tvFrequency);
            tvLine2 = (TextView) view.findViewById(R.id.tvLine2);
            linLayFrequency = (LinearLayout) view.findViewById(R.id.linLayFrequency);

            programTag = (TextView) view.findViewById(R.id.programTag);
            imgAi = (RelativeLayout) view.findViewById(R.id.imgAi);

            // Press animation on the card, with push and release durations of 100 and 250, both
            // using the library's default interpolator.
            PushDownAnim.setPushDownAnimTo(cardView).setScale(1, 5f).setDurationPush(100).setDurationRelease(250)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        }


    }

    /**
     * Asynchronously fetches day details for a program with type "sdp" and stores its veg and
     * non-veg diet plan URLs in static fields on Constants. Any code reading those fields sees the
     * last stored result. A spinner dialog stays up until the callback runs.
     */
    private void getProDayDtls(String progId, String progName) {
        showProgressDialog("Fetching your diet plan");

        RestCallInterface rci = retrofit.create(RestCallInterface.class);
        Call<ProDayDtlsResp> call = rci.getProSdpDayDtls(progId, "sdp", progName);
        call.enqueue(new Callback<ProDayDtlsResp>() {
            @Override
            public void onResponse(Call<ProDayDtlsResp> call, Response<ProDayDtlsResp> response) {
                if (response.isSuccessful()) {
                    // The status is compared as text, so it must print as "true". A success body
                    // without day details falls through to the toast with the server message.
                    if (response.body().getStatus().toString().equals("true") && response.body().getProDayDtlsInfo() != null) {
                        // Save URLs in temporary constants
                        Constants.vegUrl = response.body().getProDayDtlsInfo().getDietPlanVeg();
                        // Null URLs become empty strings, so readers of Constants can call string
                        // methods on them.
                        if (Constants.vegUrl == null) {
                            Constants.vegUrl = "";
                        }
                        Constants.nonVegUrl = response.body().getProDayDtlsInfo().getDietPlanNonVeg();
                        if (Constants.nonVegUrl == null) {
                            Constants.nonVegUrl = "";
                        }

                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideProgressDialog();

                    // 5xx responses show nothing to the user. Other error codes show the "message"
                    // field of the JSON error body; a body that is not such JSON is only logged.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503
                            || response.code() == 504) {
                        // When there is server side exception
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
                // Runs on every response path. The second call after the error branch changes
                // nothing, because hide checks isShowing.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ProDayDtlsResp> call, Throwable t) {
                // Network or conversion failures dismiss the dialog and show the throwable's
                // localized message. Concatenating with "" shows "null" when there is no message.
                hideProgressDialog();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so it stays until
     * hideProgressDialog is called.
     */
    private void showProgressDialog(String msg) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing when the dialog is not showing, so repeated calls dismiss it only once.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
