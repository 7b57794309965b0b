/*
 * Shows exercise cards in a RecyclerView, each with a title, tags, an image loaded through
 * GlideUtils and a premium badge for any type other than "Free". A tap logs a Firebase Analytics
 * event, then routes by the item's type, the user status from DatabaseHelper and the subscription
 * status held by MyApplication. It opens exercise details, the subscription prompt or the plans
 * screen. Holders are created once and rebound many times, so per-item values come from the bound
 * data, while the click debounce time and the measured image size are fields shared by every row.
 */
package com.quarirex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.HomeExerciseInfo;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.util.ArrayList;

public class AdapterExcersize extends RecyclerView.Adapter<AdapterExcersize.MyViewHolder> {

    private ArrayList<HomeExerciseInfo> dataList;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts empty and is overwritten from MyApplication on every bind and every tap, so the
     * constructor argument only matters until the first bind.
     */
    private String subscriptionStatus ="";
    /**
     * Written by each holder's pre-draw listener with the image's measured size; since all holders
     * share these fields, they hold the size from whichever holder was drawn last.
     */
    private int mHeight = 0;
    private int mWidth = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCategory;
        public ImageView imgPrograms,imgPremium;
        public CardView cardView;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvCategory = (TextView) view.findViewById(R.id.tvCategory);
            imgPrograms = (ImageView) view.findViewById(R.id.imgExcercise);
            imgPremium = (ImageView) view.findViewById(R.id.imgPremium);
            cardView = (CardView) view.findViewById(R.id.cardView);

            // adding Push down effect
            PushDownAnim.setPushDownAnimTo(cardView)
                    .setScale( 1, 5f )
                    .setDurationPush( 100 )
                    .setDurationRelease( 250 )
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );
        }
    }

    /**
     * Replaces the list reference and redraws every row; a null list makes the next getItemCount
     * throw.
     */
    public void setData(ArrayList<HomeExerciseInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Elapsed-realtime of the last accepted tap, shared by all cards, so a quick second tap on any
     * card is dropped.
     */
    private long mLastClickTime = 0;
    // Constructor
    public AdapterExcersize(Context mContext, ArrayList<HomeExerciseInfo> dataList,
                            String subscriptionStatus) {
        // mContext must be an Activity, since binding and tapping cast it to reach MyApplication.
        this.dataList = dataList;
        this.mContext = mContext;
        this.subscriptionStatus = subscriptionStatus;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_excersize, parent, false);
        final MyViewHolder holder = new MyViewHolder(itemView);

        //Get height and width of view
        holder.imgPrograms.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so it runs for the first frame only;
                        // returning true lets that frame draw.
                        holder.imgPrograms.getViewTreeObserver().removeOnPreDrawListener(this);
                        mHeight = holder.imgPrograms.getMeasuredHeight();
                        mWidth = holder.imgPrograms.getMeasuredWidth();
                        return true;
                    }
                }
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Casting mContext to Activity throws ClassCastException for any other Context type.
        subscriptionStatus = ((MyApplication) ((Activity)mContext).getApplication()).getSubscriptionStatus();
        final String title = dataList.get(position).getTitle();
        holder.tvTitle.setText(title);
        holder.tvCategory.setText(dataList.get(position).getTags());
        // Exact, case-sensitive match: any other type, including "free", shows the badge, and a
        // null type throws.
        if (dataList.get(position).getType().equals("Free")){
            holder.imgPremium.setVisibility(View.GONE);
        }else{
            holder.imgPremium.setVisibility(View.VISIBLE);
        }

        final String imageUrl = dataList.get(position).getImageUrl();
        String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        GlideUtils glideUtils = new GlideUtils();
        glideUtils.loadGlideImage(mContext,holder.imgPrograms, imageUrl);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: with a tap accepted at 5000 ms, a tap at 5600 ms (600 < 1000) returns
                // here, while one at 6200 ms is accepted and becomes the new reference.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Bundle bundle = new Bundle();
                bundle.putString("event_type", "View Content");
                bundle.putString("section", "Today");
                bundle.putString("sub_section", "Everyday Exercises");
                bundle.putString("content_type", "Exercise");
                bundle.putString("item", title);
                mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                // Read again at tap time because the status may have changed since the row was
                // bound.
                subscriptionStatus = ((MyApplication) ((Activity)mContext).getApplication()).getSubscriptionStatus();

                String premiumStatus = DatabaseHelper.getInstance(mContext).getUserStatus();

                String categoryId = ""+dataList.get(position).getId();
                String categoryTitle;

                // App-wide static fields, overwritten on each accepted tap before any screen
                // opens; the program fields are cleared because this content is a plain exercise.
                Constants.CONTENT_TYPE = "exercise";
                Constants.CONTENT_ID = categoryId;
                Constants.CONTENT_PRO_ID = "";
                Constants.PROGRAM_TYPE = "";

                if (dataList.get(position).getType().equals("Free")){
                    categoryTitle = ""+dataList.get(position).getTitle();
                    Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                    intent.putExtra("catId", categoryId);
                    intent.putExtra("catTitle", categoryTitle);
                    mContext.startActivity(intent);
                }else {
                    // An empty user status is checked first, so such a user sees the prompt even
                    // when the subscription reads "Active".
                    if (premiumStatus.isEmpty()) {
                        Intent intent = new Intent(mContext, ActivitySubscriptionPrompt.class);
                        mContext.startActivity(intent);
                    }else if (subscriptionStatus.equals("Active")) {
                        categoryTitle = ""+dataList.get(position).getTitle();
                        Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                        intent.putExtra("catId",categoryId);
                        intent.putExtra("catTitle",categoryTitle);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                        mContext.startActivity(intent);
                    }
                }

            }
        });

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click routing above does not also
                // run when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
