/*
 * Binds diet programs to cards that show a Free or Pro tag, an image and a title, and routes taps
 * to ActivityDietPlanOverview. Each tap is debounced by 1000 ms across all cards and then checked
 * for connectivity. Programs whose type is exactly SDP get a toast. Every other type opens the
 * overview with catId, imageUrl, proType and pricingType extras, using a shared-element transition
 * above API 21. Each new holder stores its image view's measured size in mHeight and mWidth just
 * before its first draw.
 */
package com.quarirex.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.ActivityDietPlanOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.BaseActivityYouTube;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.NutritionPlan.DietPrograms.DietProgramInfo;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class AdapterDietProgramList extends RecyclerView.Adapter<AdapterDietProgramList.MyViewHolder> {
    private ArrayList<DietProgramInfo> dataList;
    private int mHeight = 0;
    private int mWidth = 0;
    public static final String TAG = AdapterDietProgramList.class.getSimpleName();
    private Context mContext;
    private Retrofit retrofit;
    private final DatabaseHelper db;
    private ProgressDialog progressDialog;

    /**
     * The context must be an Activity, because the tap handler casts it for the transition above
     * API 21. The progress dialog is also built from it.
     */
    public AdapterDietProgramList(Context context, ArrayList<DietProgramInfo> list) {
        this.mContext = context;
        this.dataList = list;
        db = DatabaseHelper.getInstance(mContext);
        retrofit = RetrofitUtils.getRetrofit(mContext);

        progressDialog = new ProgressDialog(mContext);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgMyPrograms;
        public TextView programTag;
        public TextView tvTitle;
        public LinearLayout linLayMostPop;
        public CardView cardViewImage;

        public MyViewHolder(View view) {
            super(view);
            imgMyPrograms = view.findViewById(R.id.imgMyPrograms);
            programTag = view.findViewById(R.id.programTag);
            linLayMostPop = view.findViewById(R.id.linLayMostPop);
            cardViewImage = view.findViewById(R.id.cardview);
            tvTitle = view.findViewById(R.id.tvTitle);

            // Gives the card press feedback, with a 100 ms push and a 250 ms release, both using
            // the library's default interpolator.
            PushDownAnim.setPushDownAnimTo(cardViewImage)
                    .setScale(1, 5)
                    .setDurationPush(100)
                    .setDurationRelease(250)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_nutrition_plan_item, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);
        // The measured size is known only after layout, so the listener waits for the first
        // pre-draw pass.
        holder.imgMyPrograms.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed at once, so it runs only once per holder. Each newly
                // drawn holder overwrites mHeight and mWidth, so they keep the size from the most
                // recent one.
                holder.imgMyPrograms.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = holder.imgMyPrograms.getMeasuredHeight();
                mWidth = holder.imgMyPrograms.getMeasuredWidth();

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String proType = dataList.get(position).getProgramType();
        final String type = dataList.get(position).getType();
        String difficulty = dataList.get(position).getDifficultyLevel();

        // Only an exact, case-sensitive "Free" gets the free tag. Any other type, including
        // "free", shows the Pro tag.
        if (type.equals("Free")) {
            holder.programTag.setText(mContext.getString(R.string.program_tag_free));
            holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_free_program));
        } else {
            holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
            holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));
        }

        final String proTitle = dataList.get(position).getTitle();
        holder.tvTitle.setText(proTitle);

        final String time = dataList.get(position).getDuration() + "";

        final String imageUrl = dataList.get(position).getImageUrl();
        // imageUrl must be non-null here, since substring is called on it directly.
        final String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

        GlideUtils gls = new GlideUtils();

        gls.loadGlideImage(mContext, holder.imgMyPrograms, imageUrl);

        holder.cardViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Drops taps within 1000 ms of the last accepted one on any card, because
                // mLastClickTime belongs to the adapter.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Read at tap time from dataList at the bound position, then turned into a String
                // for the extra.
                String CatId = dataList.get(position).getId() + "";

                String userStatus = db.getUserStatus();
                String subStatus
                        = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
                final String proType = dataList.get(position).getProgramType();
                String pricingType = dataList.get(position).getType();

                Intent in = new Intent(mContext, ActivityProgramPreview.class);

                // Offline taps show a toast and never start an activity.
                if (BaseActivityYouTube.isOnline(mContext)) {
                    // The check is case-sensitive, so only "SDP" is refused. "sdp", "MDP" or any
                    // other value opens the overview.
                    if(proType.equals("SDP")){
                        Toast.makeText(mContext, "No Diet plan available for Single Day Program", Toast.LENGTH_SHORT).show();
                    } else {
                        // Built fresh on every tap, so extras never carry over from an earlier
                        // tap.
                        Intent intent = new Intent(mContext, ActivityDietPlanOverview.class);
                        if (Build.VERSION.SDK_INT > 21) {
                            // Pairs the image and tag views with transition names. The started
                            // activity's views need the same names for the shared-element
                            // animation to connect.
                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext,
                                    new Pair<>(view.findViewById(R.id.imgMyPrograms), "detail:header:banner"),
                                    new Pair<>(view.findViewById(R.id.programTag), "detail:header:bannerTag"));
                            // Both branches put the same extras; they differ only in whether the
                            // transition bundle is passed when starting.
                            intent.putExtra("catId", CatId);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("proType", proType);
                            intent.putExtra("pricingType", pricingType);
                            ActivityCompat.startActivity(mContext, intent, activityOptionsCompat.toBundle());
                        } else {
                            intent.putExtra("catId", CatId);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("proType", proType);
                            intent.putExtra("pricingType", pricingType);
                            mContext.startActivity(intent);
                        }
                    }

                } else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Shows a spinner that the user cannot cancel. It stays up until hideProgressDialog dismisses
     * it.
     */
    private void showProgressDialog(String msg) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so an extra call does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, starting at zero.
     */
    private long mLastClickTime = 0;

}
