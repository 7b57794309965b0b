/*
 * Lists recipe categories, each with a title, a recipe count label and an image loaded through
 * GlideUtils. A row slides in from the bottom the first time its position is further down than any
 * bound before. Tapping a row logs an eventViewCategory analytics event. It then starts
 * ActivityRecipeList with the category id and title, or shows a short toast when the category has
 * no recipes. Each new holder also records its image's measured size into adapter-wide fields on
 * its first draw.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityRecipeList;
import com.quarirex.android.R;
import com.quarirex.android.models.RecipeCatInfo;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

public class AdapterRecipeCat extends RecyclerView.Adapter<AdapterRecipeCat.MyViewHolder> {

    private int mHeight = 0;
    private int mWidth = 0;
    private long mLastClickTime = 0;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private FirebaseAnalytics mFirebaseAnalytics;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCount;
        public ImageView imgRecipe;
        public CardView cvRecipeCat;

        public MyViewHolder(View view) {
            super(view);

            imgRecipe = (ImageView) view.findViewById(R.id.imgRecipe);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            cvRecipeCat = (CardView) view.findViewById(R.id.cvRecipeCat);
            tvCount = (TextView) view.findViewById(R.id.tvCount);
        }
    }

    private ArrayList<RecipeCatInfo> dataList;
    private Context mContext;

    public AdapterRecipeCat(Context mContext, ArrayList<RecipeCatInfo> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    @Override
    public AdapterRecipeCat.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_recipe_cat, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);
        // The listener removes itself on its first call, so each holder measures only once.
        // Because the size fields belong to the adapter, whichever holder draws last sets them.
        // Returning true lets that draw go ahead.
        holder.imgRecipe.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        holder.imgRecipe.getViewTreeObserver().removeOnPreDrawListener(this);
                        mHeight = holder.imgRecipe.getMeasuredHeight();
                        mWidth = holder.imgRecipe.getMeasuredWidth();

                        return true;
                    }
                });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            final int recipeCount = dataList.get(position).getRecipe_count();

            final String title = dataList.get(position).getTitle();
            holder.tvTitle.setText(dataList.get(position).getTitle());
            // The label uses getTotal_recipe, while the tap check uses the getRecipe_count value
            // read above. The number shown and whether a tap opens the list therefore come from
            // different fields.
            holder.tvCount.setText(dataList.get(position).getTotal_recipe() + " Recipes");

            String imageUrl = dataList.get(position).getImageUrl();
            int murlyIndex = imageUrl != null ? imageUrl.lastIndexOf('/') + 1 : 0;
            String image = imageUrl != null ? imageUrl.substring(murlyIndex) : "";

            new GlideUtils().loadGlideImage(mContext, holder.imgRecipe, imageUrl);

            // lastPosition only grows. Binding 0, 1 and 2 animates each one, but scrolling back to
            // 1 later skips the animation because 1 is not greater than 2.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }

            holder.cvRecipeCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timestamp is adapter-wide, so a second tap on any row within 1000 ms of
                    // an accepted tap is ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Bundle bundle = new Bundle();
                    bundle.putString("event_type", "View Category");
                    bundle.putString("section", "Recipe");
                    bundle.putString("content_category", title);
                    mFirebaseAnalytics.logEvent("eventViewCategory", bundle);

                    // recipeCount was captured when the row was bound, so a tap acts on the value
                    // from that bind.
                    if (recipeCount > 0) {
                        String id = "" + dataList.get(position).getId();
                        // This local hides the bind-time title for the rest of the block. The
                        // analytics event above still used the bind-time title.
                        String title = "" + dataList.get(position).getTitle();

                        Intent intent = new Intent(mContext, ActivityRecipeList.class);
                        intent.putExtra("catId", id);
                        intent.putExtra("catTitle", title);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "No content available", Toast.LENGTH_SHORT).show();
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
        return dataList.size();
    }

}
