/*
 * Shows home-screen recipe cards with categories, title, cooking time, a veg or non-veg marker and
 * an image loaded through GlideUtils. Tapping a card logs an eventViewContent analytics event for
 * the Today and Recipes section, then starts ActivityRecipeDtls with the recipe's id and title as
 * the catId and catTitle extras. setData swaps in a new list and redraws every row. Taps are
 * throttled by one timestamp that all cards share, and each card gets its press animation once,
 * when its holder is built.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityRecipeDtls;
import com.quarirex.android.R;
import com.quarirex.android.models.HomeRecipesInfo;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.util.List;

public class AdapterRecipe extends RecyclerView.Adapter<AdapterRecipe.MyViewHolder> {

    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * Holds the elapsed-realtime milliseconds of the last accepted tap on any card. Starting at
     * zero lets the first tap through.
     */
    private long mLastClickTime = 0;
    /**
     * This is overwritten on every bind, so it only holds the type of the row bound most recently.
     */
    private String recipeType;
    private FirebaseAnalytics mFirebaseAnalytics;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRecipe, tvTitle, tvTime;
        public ImageView imgPrograms, imgRecipeType;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            tvRecipe = (TextView) view.findViewById(R.id.tvRecipe);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            imgPrograms = (ImageView) view.findViewById(R.id.imgRecipe);
            imgRecipeType = (ImageView) view.findViewById(R.id.imgRecipeType);
            cardView = (CardView) view.findViewById(R.id.cardView);

            // The animation is attached in the holder constructor, so a recycled holder keeps it
            // without any work in onBindViewHolder.
            PushDownAnim.setPushDownAnimTo(cardView)
                    .setScale(1, 5f)
                    .setDurationPush(100)
                    .setDurationRelease(250)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        }
    }

    private List<HomeRecipesInfo> dataList;
    private Context mContext;

    public AdapterRecipe(Context mContext, List<HomeRecipesInfo> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * Replaces the list reference outright and asks RecyclerView to rebind all rows, with no
     * item-level change events.
     */
    public void setData(List<HomeRecipesInfo> newList) {
        dataList = newList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_recipe, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final String title = dataList.get(position).getTitle();
        holder.tvTitle.setText(title);
        holder.tvRecipe.setText(dataList.get(position).getCategories());
        holder.tvTitle.setText(dataList.get(position).getTitle());
        holder.tvTime.setText(dataList.get(position).getCookingTime());

        recipeType = dataList.get(position).getRecipeType();

        // The match is exact and case-sensitive. Only "Veg" gets the veg icon; any other value,
        // for example "veg" or "Egg", gets the non-veg icon.
        if (recipeType.equals("Veg")) {
            holder.imgRecipeType.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_veg));
        } else {
            holder.imgRecipeType.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_non_veg));
        }

        String imageUrl = dataList.get(position).getImageUrl();
        // For "a/b/c.jpg" lastIndexOf gives 3, so the substring starts at 4 and yields "c.jpg".
        // With no slash the index becomes 0 and the whole string is kept.
        int murlyIndex = imageUrl.lastIndexOf('/') + 1;
        String image = imageUrl.substring(murlyIndex);

        new GlideUtils().loadGlideImage(mContext, holder.imgPrograms, imageUrl);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms apart are dropped, for example a tap at 5600 ms after one
                // at 5000 ms. A dropped tap does not move the timestamp, so a tap at 6100 ms still
                // goes through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Bundle bundle = new Bundle();
                bundle.putString("event_type", "View Content");
                bundle.putString("section", "Today");
                bundle.putString("sub_section", "Recipes");
                bundle.putString("content_type", "Recipe");
                bundle.putString("item", title);
                mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                // Joining with an empty string turns the id into text whatever its type, and turns
                // a null title into "null".
                String catId = "" + dataList.get(position).getId();
                String catTitle = "" + dataList.get(position).getTitle();

                Intent intent = new Intent(mContext, ActivityRecipeDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                mContext.startActivity(intent);
            }
        });

        // Returning true marks the long press as handled, so releasing after it does not also fire
        // the click listener and open the recipe.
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

}
