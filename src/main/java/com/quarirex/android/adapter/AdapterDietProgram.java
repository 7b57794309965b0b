/*
 * Binds home diet programs to cards that show a Free or Pro tag, an optional AI badge, the program
 * image and its title. A tap is debounced by 1000 ms and checked for connectivity. For programs
 * whose type is MDP, it then opens ActivityDietPlanOverview with catId, imageUrl, proType and
 * pricingType extras, using a shared-element transition above API 21. Other program types only get
 * a toast. setData swaps in a new list and rebinds every card, and a long press is consumed
 * without action.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityDietPlanOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.BaseActivityYouTube;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.NutritionPlan.HomeDietProgramInfo;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class AdapterDietProgram extends RecyclerView.Adapter<AdapterDietProgram.MyViewHolder> {
    private ArrayList<HomeDietProgramInfo> dataList;
    private int mHeight = 0;
    private int mWidth = 0;
    public static final String TAG = AdapterDietProgram.class.getSimpleName();
    private Context mContext;
    private Retrofit retrofit;
    private DatabaseHelper db;
    private String section;
    private ProgressDialog progressDialog;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The context must be an Activity, because the tap handler casts it for the scene transition
     * above API 21. The progress dialog is also built from it.
     */
    public AdapterDietProgram(Context context, ArrayList<HomeDietProgramInfo> list, String sec) {

        this.dataList = list;
        this.mContext = context;
        this.section = sec;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        retrofit = RetrofitUtils.getRetrofit(mContext);

        db = DatabaseHelper.getInstance(mContext);

        progressDialog = new ProgressDialog(mContext);
    }

    /**
     * Keeps the caller's list reference rather than a copy and rebinds every row. Later edits to
     * that list appear only after another notify call.
     */
    public void setData(ArrayList<HomeDietProgramInfo> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public CardView cardView;
        public TextView programTag;
        public ImageView programImg;
        public ImageView imgAi;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            cardView = view.findViewById(R.id.cardView);
            programTag = view.findViewById(R.id.programTag);
            programImg = view.findViewById(R.id.programImg);
            imgAi = view.findViewById(R.id.imgAi);

            // Gives the card press feedback, with a 100 ms push and a 250 ms release, both using
            // the library's default interpolator.
            PushDownAnim.setPushDownAnimTo(cardView)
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
                .inflate(R.layout.list_item_diet_program, parent, false);


        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // type and imageUrl must be non-null, since equals and substring are called on them
        // directly.
        final String type = dataList.get(position).getType();
        String proType = dataList.get(position).getProgramType();
        String difficulty = dataList.get(position).getDifficulty();
        final String imageUrl = dataList.get(position).getImageUrl();
        final String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

        // Only an exact, case-sensitive "Free" gets the free tag and background. Any other value,
        // including "free", shows the Pro tag.
        if (type.equals("Free")) {
            holder.programTag.setText(mContext.getString(R.string.program_tag_free));
            holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_free_program));
        } else {
            holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
            holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));
        }

        final String AIStatus = dataList.get(position).getAiEnabled();
        // The badge shows only for "yes" in any letter case. Null or any other value hides it.
        // Every path sets visibility explicitly, so a recycled card never keeps a badge from the
        // program it showed before.
        if (AIStatus != null) {
            if (AIStatus.equalsIgnoreCase("yes")) {
                holder.imgAi.setVisibility(View.VISIBLE);
            }
            else  holder.imgAi.setVisibility(View.GONE);
        } else holder.imgAi.setVisibility(View.GONE);

        GlideUtils gls = new GlideUtils();

        gls.loadGlideImage(mContext, holder.programImg, imageUrl);

        final String proTitle = dataList.get(position).getTitle();
        holder.tvTitle.setText(proTitle);

        String time = dataList.get(position).getDuration() + "";

        if (proType.equalsIgnoreCase("SDP")) {
            time = dataList.get(position).getDurationSDP() + " Days";
        } else {
            time = dataList.get(position).getDuration() + " Days";
        }
        // Captured at bind time, so a tap sends the id of the program bound to this card.
        final String catId = dataList.get(position).getId() + "";

        Intent in = new Intent(mContext, ActivityProgramPreview.class);
        // One intent per bind is reused by every tap on this card. Repeated taps overwrite the
        // same four extras before starting it again.
        Intent intent = new Intent(mContext, ActivityDietPlanOverview.class);

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Drops taps within 1000 ms of the last accepted one on any card, because
                // mLastClickTime belongs to the adapter.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Offline taps show a toast and never start an activity.
                if (BaseActivityYouTube.isOnline(mContext)) {
                    String userStatus = db.getUserStatus();
                    String subStatus
                            = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
                    // Read again from dataList at tap time using the bound position, so it
                    // reflects the list current when the tap happens.
                    final String proType = dataList.get(position).getProgramType();
                    String pricingType = dataList.get(position).getType();
                    String difficultyLevel = dataList.get(position).getType();
                        // MDP matches in any letter case. SDP and every other program type fall
                        // through to the toast.
                        if (proType.equalsIgnoreCase("MDP")) {
                            if (Build.VERSION.SDK_INT > 21) {
                                // Pairs the image and tag views with transition names. The started
                                // activity's views need the same names for the shared-element
                                // animation to connect.
                                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext,
                                        new Pair<>(view.findViewById(R.id.programImg), "detail:header:banner"),
                                        new Pair<>(view.findViewById(R.id.programTag), "detail:header:bannerTag"));
                                // Both branches put the same extras; they differ only in whether
                                // the transition bundle is passed when starting.
                                intent.putExtra("catId", catId);
                                intent.putExtra("imageUrl", imageUrl);
                                intent.putExtra("proType", proType);
                                intent.putExtra("pricingType", pricingType);
                                ActivityCompat.startActivity(mContext, intent, activityOptionsCompat.toBundle());
                            } else {
                                intent.putExtra("catId", catId);
                                intent.putExtra("imageUrl", imageUrl);
                                intent.putExtra("proType", proType);
                                intent.putExtra("pricingType", pricingType);
                                mContext.startActivity(intent);
                            }

                        } else {
                            Toast.makeText(mContext, "No Diet plan available for Single Day Program", Toast.LENGTH_SHORT).show();
                        }
                } else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // run the tap handler.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return true;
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
     * Dismisses only a dialog that exists and is showing, so an extra call, or a call before any
     * show, does nothing.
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
