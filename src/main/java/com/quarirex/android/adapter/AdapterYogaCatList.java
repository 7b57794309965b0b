/*
 * Binds a list of YogaCategory records to RecyclerView rows that show a title, an asana count and
 * an image, and opens ActivityYogaCatList when a row is tapped while the device is online.
 * onCreateViewHolder inflates each row. Until a size has been recorded, it also hooks a one-shot
 * pre-draw listener that writes the image view's measured size into the shared width and height
 * fields. onBindViewHolder fills the row and plays a slide-up animation the first time a position
 * further down the list is shown. It also attaches a click listener that debounces taps through
 * the adapter-wide mLastClickTime, logs an analytics event and then starts the activity.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityYogaCatList;
import com.quarirex.android.BaseActivityYouTube;
import com.quarirex.android.R;
import com.quarirex.android.models.YogaCategory;
import com.quarirex.android.util.GlideUtils;

import java.util.List;

public class AdapterYogaCatList extends RecyclerView.Adapter<AdapterYogaCatList.MyViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder and sized in getItemCount; the
     * constructor stores the caller's reference, so changes the caller makes to it show up here.
     */
    private List<YogaCategory> dataList;
    private Context mContext;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    int lastPosition = -1;

    /**
     * Measured size of the image view, shared by all holders; 0 means not measured yet, which
     * keeps onCreateViewHolder registering pre-draw listeners.
     */
    private int height = 0;
    private int width = 0;

    /**
     * Elapsed-realtime stamp of the last accepted tap, shared by every row, so a second tap on any
     * row within 1000 ms is dropped.
     */
    private long mLastClickTime = 0L;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Looks up the row's views from list_item_yoga_cat once, so each bind reuses them instead of
     * searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCount;
        public ImageView imgYogaCat;
        public LinearLayout linLayMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            linLayMain = (LinearLayout) itemView.findViewById(R.id.linLayMain);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            imgYogaCat = (ImageView) itemView.findViewById(R.id.imgYogaCat);
        }
    }

    /**
     * The context is kept for toasts, animations, image loading and starting the category
     * activity; the analytics instance is obtained from it here.
     */
    public AdapterYogaCatList(Context context, List<YogaCategory> dataList, String fkey) {
        this.dataList = dataList;
        this.mContext = context;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_yoga_cat, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);

        // Every holder created before the first pre-draw pass registers its own listener, and each
        // one overwrites width and height with its own measurement.
        if (width == 0 || height == 0) {
            ViewTreeObserver vto = holder.imgYogaCat.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the measurement runs once per holder
                    // rather than on every frame; returning true lets the current draw go ahead.
                    holder.imgYogaCat.getViewTreeObserver().removeOnPreDrawListener(this);
                    height = holder.imgYogaCat.getMeasuredHeight();
                    width = holder.imgYogaCat.getMeasuredWidth();
                    return true;
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any exception while binding, such as an out-of-range position or a null field, is caught
        // and printed, leaving the row showing whatever the recycled holder last held.
        try {
            final YogaCategory yogaCategory = dataList.get(position);
            Integer count = yogaCategory.getTotal_yoga();
            // A missing total is shown as "0 Asanas" rather than "null Asanas".
            if (count == null) {
                count = 0;
            }
            final String title = yogaCategory.getTitle();
            holder.tvTitle.setText(title);
            holder.tvCount.setText(count + " Asanas");
            String imgUrl = yogaCategory.getImageUrl();
            imgUrl.substring(imgUrl.lastIndexOf('/') + 1);

            GlideUtils glideUtils = new GlideUtils();
            // The image is loaded from the full imgUrl as returned by the model.
            glideUtils.loadGlideImage(mContext, holder.imgYogaCat, imgUrl);

            // Example: binding positions 0, 1 and 2 animates each one; after scrolling down to 5
            // and back to 3, position 3 is not animated again because 3 is not greater than 5.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }

            // The listener is replaced on every bind and captures this position's category and
            // title, so a recycled row always opens the category it currently shows.
            holder.linLayMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The online check comes before the debounce, so an offline tap only shows the
                    // toast and leaves mLastClickTime unchanged.
                    boolean isOnline = BaseActivityYouTube.isOnline(mContext);
                    if (!isOnline) {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    } else {
                        // ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // Example: taps at 5000 ms and 5600 ms give a difference of 600, so the
                        // second is dropped; a tap at 6100 ms is measured against 5000 and is
                        // accepted.
                        mLastClickTime = SystemClock.elapsedRealtime();

                        Bundle params = new Bundle();
                        params.putString("event_type", "View Category");
                        params.putString("section", "Yoga");
                        params.putString("content_category", title);

                        mFirebaseAnalytics.logEvent("eventViewCategory", params);

                        // String concatenation turns the id into the text passed as the "cat"
                        // extra.
                        String category = "" + yogaCategory.getId();

                        // The started activity receives the category id under "cat" and its
                        // display title under "catTitle".
                        Intent listIntent = new Intent(mContext, ActivityYogaCatList.class);
                        listIntent.putExtra("cat", category);
                        listIntent.putExtra("catTitle", title);
                        mContext.startActivity(listIntent);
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
        // The count always follows the current size of dataList, which must not be null.
        return dataList.size();
    }

}
