/*
 * Shows a list of ProUnFeaturedInfo items as cards with a title and an image, and opens
 * ActivityProgramCatList with the tapped item's id when a card is tapped. The adapter keeps the
 * list reference it was given, so edits to that list appear only after the caller notifies the
 * adapter. All cards share one timestamp, so a tap on any card within a second of the last
 * accepted tap is ignored.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.R;
import com.quarirex.android.models.programs.ProUnFeaturedInfo;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

/**
 * The other program categories on the programs tab (those without featured programs); a tap
 * opens the category's program list.
 */
public class AdapterProUnfeatured extends RecyclerView.Adapter<AdapterProUnfeatured.MyViewHolder> {
    /**
     * May be null: getItemCount then reports no rows, so onBindViewHolder is never reached with
     * it.
     */
    private ArrayList<ProUnFeaturedInfo> dataList;
    private Context mContext;
    /**
     * elapsedRealtime of the last accepted tap on any card; it starts at 0, so the first tap is
     * compared against zero.
     */
    private long mLastClickTime = 0;

    public AdapterProUnfeatured(Context mContext, ArrayList<ProUnFeaturedInfo> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pro_unfeatured, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ProUnFeaturedInfo info = dataList.get(position);
        holder.tvTitle.setText(info.getTitle());
        // A null image URL is replaced by an empty string before it reaches GlideUtils.
        new GlideUtils().loadGlideImage(mContext, holder.imgProCat, info.getImageUrl() == null ? "" : info.getImageUrl());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce, e.g. taps at 5000 ms and 5600 ms: the second is dropped (600 < 1000);
                // a tap at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Only accepted taps move the timestamp, so the one-second window always counts
                // from the last tap that opened a screen.
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(mContext, ActivityProgramCatList.class);
                // The id is sent as a string; a null Integer becomes the text "null" through
                // string concatenation.
                intent.putExtra("catId", "" + info.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the three views once per inflated row, so each rebind reuses them instead of
     * searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imgProCat;
        public TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            imgProCat = view.findViewById(R.id.imgProCat);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
