/*
 * Lays out category tiles for the home screen in a RecyclerView, sizing each tile to about half
 * the device width passed in. Binding sets the title and loads the image through GlideUtils. A
 * tap, debounced to one per second across all tiles, logs a Firebase Analytics event and opens
 * ActivityExerciseListing with the category id and title. When the category counts no exercises,
 * the tap shows a toast instead.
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
import com.quarirex.android.ActivityExerciseListing;
import com.quarirex.android.R;
import com.quarirex.android.models.HomeYogaExeCatInfo;
import com.quarirex.android.util.GlideUtils;

import java.util.List;

public class AdapterExeCatListHome extends RecyclerView.Adapter<AdapterExeCatListHome.MyViewHolder> {

    private List<HomeYogaExeCatInfo> dataList;
    private Context mContext;
    private long mLastClickTime = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Width in pixels supplied by the caller; it is read only when holders are created, so a later
     * change affects only new holders.
     */
    private float deviceWidth = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgCat;
        public LinearLayout linLayMain;

        public MyViewHolder(View view) {
            super(view);
            linLayMain = (LinearLayout) view.findViewById(R.id.linLayMain);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            imgCat = (ImageView) view.findViewById(R.id.imgCat);
        }
    }

    /**
     * Swaps in the new list reference and redraws every tile.
     */
    public void setDataList(List<HomeYogaExeCatInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    // Constructor
    public AdapterExeCatListHome(Context mContext, List<HomeYogaExeCatInfo> dataList, float deviceWidth) {
        this.dataList = dataList;
        this.mContext = mContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
        this.deviceWidth = deviceWidth;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_yoga_cat_home, parent, false);

        // The cast applies to deviceWidth before the division, so the math is integer: 1080.7
        // becomes 1080, then 540, then 520 pixels.
        int dimens = (int) deviceWidth/2 -20;// about half the screen width per item

        // Inflating with a parent but without attaching gives the root view layout params built by
        // that parent, so this is not null.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = dimens;
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, leaving the tile with whatever was
        // set before the failure, such as a title but no click listener.
        try{
            final HomeYogaExeCatInfo info = dataList.get(position);
            final int totalExe = dataList.get(position).getTotal_count();
            final String title = info.getTitle();
            holder.tvTitle.setText(title);

            final String imageUrl = dataList.get(position).getImageUrl();
            String fileName = imageUrl != null ? imageUrl.substring(imageUrl.lastIndexOf('/') + 1) : null;

            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(mContext,holder.imgCat, imageUrl);

            holder.linLayMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The time is shared across tiles, so a second tap on any tile within 1000 ms
                    // of the last accepted one is ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Bundle bundle = new Bundle();
                    bundle.putString("event_type", "View Category");
                    bundle.putString("section", "Today");
                    bundle.putString("sub_section", "Featured Exercises");
                    bundle.putString("content_category", title);
                    mFirebaseAnalytics.logEvent("eventViewCategory", bundle);

                    // Uses the count captured at bind time; zero or a negative count shows the
                    // toast instead of opening an empty listing.
                    if (totalExe > 0 ) {
                        String categoryId = "" +dataList.get(position).getId();
                        String categoryTitle = "" + dataList.get(position).getTitle();
                        Intent intent = new Intent(mContext, ActivityExerciseListing.class);
                        intent.putExtra("catId", categoryId);
                        intent.putExtra("catTitle", categoryTitle);
                        mContext.startActivity(intent);
                    }else{
                        Toast.makeText(mContext,"No content available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }catch (NullPointerException ne){
            ne.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
