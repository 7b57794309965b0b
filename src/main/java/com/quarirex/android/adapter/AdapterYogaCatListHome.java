/*
 * Shows home-screen yoga category cards built from HomeYogaExeCatInfo, each with a title and an
 * image, sized so that two fit across the width the caller supplies. A tap while online is
 * debounced, logged to analytics under the Today / Featured Yoga section, and opens
 * ActivityYogaCatList for that category. setDataList swaps the backing list and rebinds every
 * card, and all cards share a single click timestamp.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityYogaCatList;
import com.quarirex.android.BaseActivityYouTube;
import com.quarirex.android.R;
import com.quarirex.android.models.HomeYogaExeCatInfo;
import com.quarirex.android.util.GlideUtils;

import java.util.List;

public class AdapterYogaCatListHome extends RecyclerView.Adapter<AdapterYogaCatListHome.MyViewHolder> {

    private List<HomeYogaExeCatInfo> dataList;
    private Context mContext;
    /**
     * Width supplied by the caller, used only to size each card in onCreateViewHolder.
     */
    private float deviceWidth = 0;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts at 0 and is compared against elapsedRealtime in every card's click listener, so one
     * debounce window covers all cards.
     */
    private long mLastClickTime;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgYogaCat;
        public LinearLayout linLayMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            linLayMain = (LinearLayout) itemView.findViewById(R.id.linLayMain);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            // The image view is looked up under R.id.imgCat in list_item_yoga_cat_home.
            imgYogaCat = (ImageView) itemView.findViewById(R.id.imgCat);
        }
    }

    public AdapterYogaCatListHome(Context context, List<HomeYogaExeCatInfo> dataList, float width) {
        this.dataList = dataList;
        this.mContext = context;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        deviceWidth = width;
    }

    /**
     * Replaces the list reference and rebinds every row with no item-level diffing.
     */
    public void setDataList(List<HomeYogaExeCatInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_yoga_cat_home, parent, false);

        // two items per screen width
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // The cast binds before the division. Example: a width of 1080.7 becomes 1080, then 540,
        // then 520. The layout params exist because the row was inflated against parent.
        lp.width = ((int) deviceWidth / 2) - 20;

        final MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any exception while binding is caught and printed, and the row keeps its previous
        // content.
        try {
            final HomeYogaExeCatInfo yogaCategory = dataList.get(position);
            Integer count = Integer.valueOf(yogaCategory.getTotal_count());
            if (count == null) {
                count = 0;
            }
            final String title = yogaCategory.getTitle();
            holder.tvTitle.setText(title);
            String imgUrl = yogaCategory.getImageUrl();
            imgUrl.substring(imgUrl.lastIndexOf('/') + 1);

            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(mContext, holder.imgYogaCat, imgUrl);

            // The listener is rebuilt on each bind and captures this card's category and title.
            holder.linLayMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connectivity check runs before the debounce, so offline taps never move
                    // mLastClickTime forward.
                    boolean isOnline = BaseActivityYouTube.isOnline(mContext);
                    if (!isOnline) {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    } else {
                        // ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // Example: with the last accepted tap at 5000 ms, a tap at 5900 ms is
                        // ignored and a tap at 6000 ms is accepted.
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // These event parameters match the category list screen, except that
                        // section is "Today" and sub_section names the home block the tap came
                        // from.
                        Bundle params = new Bundle();
                        params.putString("event_type", "View Category");
                        params.putString("section", "Today");
                        params.putString("sub_section", "Featured Yoga");
                        params.putString("content_category", title);

                        mFirebaseAnalytics.logEvent("eventViewCategory", params);

                        // The id is turned into text and passed as the "cat" extra, with the title
                        // as "catTitle".
                        String category = "" + yogaCategory.getId();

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
        // The count follows whichever list setDataList last installed.
        return dataList.size();
    }

}
