/*
 * Shows yoga items as tappable cards with a title, tags, an image loaded through GlideUtils, and a
 * premium badge for anything not typed "Free". A tap is debounced, logs a Firebase analytics event
 * and writes the item into static Constants fields. It then opens the yoga details, the
 * subscription prompt or the plans screen, based on the item type, the stored user status and the
 * current subscription status. Each new holder records its image view's measured size on its first
 * pre-draw.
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
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.HomeYogaInfo;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.util.ArrayList;

public class AdapterYoga extends RecyclerView.Adapter<AdapterYoga.MyViewHolder> {
    /**
     * Shared by all holders: each new holder's first pre-draw overwrites them, so they hold the
     * last measured image size.
     */
    private int mHeight=0;
    private int mWidth=0;
    private ArrayList<HomeYogaInfo> dataList = null;
    private Context mContext = null;
    private String subscriptionStatus;
    /**
     * One timestamp shared by every card, so a tap on any card within 1000 ms of the last accepted
     * tap is ignored.
     */
    private long mLastClickTime = 0;
    private FirebaseAnalytics mFirebaseAnalytics;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc;
        public ImageView imgPrograms, imgPremium;
        public CardView cardView;


        public MyViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            imgPrograms = itemView.findViewById(R.id.imgYoga);


            imgPremium = itemView.findViewById(R.id.imgPremium);
            cardView = itemView.findViewById(R.id.cardView);
            // Presses on the card play a push-down scale animation: 100 ms down and 250 ms
            // release.
            PushDownAnim.setPushDownAnimTo(cardView)
                    .setScale(1, 5)
                    .setDurationPush(100)
                    .setDurationRelease(250)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        }
    }

    /**
     * subscriptionStatus is only a starting value; each tap reads it again from the application.
     */
    public AdapterYoga(Context context, ArrayList<HomeYogaInfo> list, String subscriptionStatus) {
        this.dataList = list;
        this.mContext = context;
        this.subscriptionStatus = subscriptionStatus;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    public void setData(ArrayList<HomeYogaInfo> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_yoga, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(itemView);
        // The image size is known only after layout, so it is read from a pre-draw callback rather
        // than here.
        mViewHolder.imgPrograms.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Remove after the first callback so the size is only measured once
                        mViewHolder.imgPrograms.getViewTreeObserver().removeOnPreDrawListener(this);

                        mHeight = mViewHolder.imgPrograms.getMeasuredHeight();
                        mWidth = mViewHolder.imgPrograms.getMeasuredWidth();
                        // Returning true lets this frame draw as normal.
                        return true;
                    }
                });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String title = dataList.get(position).getTitle();
        holder.tvTitle.setText(title);
        holder.tvDesc.setText(dataList.get(position).getTags());

        // Case-sensitive match: anything other than exactly "Free" shows the premium badge and is
        // gated on tap.
        if (dataList.get(position).getType().equals("Free")) {
            holder.imgPremium.setVisibility(View.GONE);
        } else {
            holder.imgPremium.setVisibility(View.VISIBLE);
        }

        String name = dataList.get(position).getImageUrl();
        name.substring(name.lastIndexOf('/') + 1);
        GlideUtils mGlide = new GlideUtils();
        mGlide.loadGlideImage(mContext, holder.imgPrograms, name);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a tap at 5000 ms followed by one at 5600 ms is dropped, while one at
                // 6000 ms is accepted, because 1000 is not less than 1000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Bundle eventBundle = new Bundle();
                eventBundle.putString("event_type", "View Content");
                eventBundle.putString("section", "Today");
                eventBundle.putString("sub_section", "Everyday Yoga");
                eventBundle.putString("content_type", "Yoga");
                eventBundle.putString("item", title);
                mFirebaseAnalytics.logEvent("eventViewContent", eventBundle);

                // Requires mContext to be an Activity whose Application is MyApplication.
                subscriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();
                String email = DatabaseHelper.getInstance(mContext).getUserStatus();
                String id = "" + dataList.get(position).getId();
                // These static fields are set before every navigation, including the prompt and
                // plans screens, so those screens can see which item was tapped.
                Constants.CONTENT_TYPE = "yoga";
                Constants.CONTENT_ID = id;
                Constants.CONTENT_PRO_ID = "";
                Constants.PROGRAM_TYPE = "";
                // Free items always open details. For other items, an empty user status opens the
                // prompt, "Active" opens details, and any other status opens the plans screen.
                if (!dataList.get(position).getType().equals("Free")) {
                    if (email.isEmpty()) {
                        Intent intent = new Intent(mContext, ActivitySubscriptionPrompt.class);
                        mContext.startActivity(intent);
                    } else {
                        if (subscriptionStatus.equals("Active")) {
                            Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                            intent.putExtra("catId", id);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                    intent.putExtra("catId", id);
                    mContext.startActivity(intent);
                }
            }
        });
        // Consuming the long press stops a click from also firing after it.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts whatever list the constructor or setData last supplied.
        return dataList.size();
    }

}
