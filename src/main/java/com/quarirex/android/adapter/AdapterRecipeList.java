/*
 * Shows the recipes in one category as rows with title, calories, cooking time, a veg or non-veg
 * marker and a smaller image from GlideUtils. A row slides in from the bottom the first time its
 * position is further down than any bound before. Tapping a row logs an eventViewContent analytics
 * event for the Recipe Categories section and starts ActivityRecipeDtls with the recipe id as
 * catId. The constructor also opens a private preferences file, and each new holder records its
 * image's measured size into adapter-wide fields on its first draw.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityRecipeDtls;
import com.quarirex.android.R;
import com.quarirex.android.models.RecipeListInfo;
import com.quarirex.android.util.GlideUtils;

import java.util.List;

public class AdapterRecipeList extends RecyclerView.Adapter<AdapterRecipeList.MyViewHolder> {
    /**
     * This field is package-private and is only ever raised. Starting at -1 lets position 0
     * animate on its first bind.
     */
    int lastPosition = -1;
    /**
     * The constant is public, so other classes can open the same preferences file by this name.
     */
    public static final String PREF_IMG_REC_LIST = "pref_img_rec_list";

    private int height = 0;
    private int width = 0;
    private long mLastClickTime = 0;
    private SharedPreferences prefs;
    private FirebaseAnalytics mFirebaseAnalytics;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc, tvTime;
        public ConstraintLayout consMain;
        public ImageView imgRecipe, imgRecipeType;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvTime = (TextView) view.findViewById(R.id.tvTime);

            consMain = view.findViewById(R.id.consMain);
            imgRecipe = (ImageView) view.findViewById(R.id.imgRecipe);
            imgRecipeType = (ImageView) view.findViewById(R.id.imgRecipeType);
        }
    }

    private List<RecipeListInfo> dataList;
    private Context mContext;

    public AdapterRecipeList(Context mContext, List<RecipeListInfo> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = mContext.getSharedPreferences(PREF_IMG_REC_LIST, Context.MODE_PRIVATE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_recipe_list, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);
        // This runs once per holder, since the listener removes itself. The last holder to draw
        // decides the height and width values.
        holder.imgRecipe.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        holder.imgRecipe.getViewTreeObserver().removeOnPreDrawListener(this);
                        height = holder.imgRecipe.getMeasuredHeight();
                        width = holder.imgRecipe.getMeasuredWidth();

                        return true;
                    }
                });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            final String title = dataList.get(position).getTitle();
            holder.tvTitle.setText(title);
            // The description slot shows the recipe's calories text.
            holder.tvDesc.setText(dataList.get(position).getCalories());
            holder.tvTime.setText(dataList.get(position).getCookingTime());
            String type =  dataList.get(position).getRecipeType();

            // Only an exact, case-sensitive "Veg" gets the veg icon. A null type throws here, and
            // the catch below then skips the rest of the bind.
            if (type.equals("Veg")){
                holder.imgRecipeType.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_veg));
            } else {
                holder.imgRecipeType.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_non_veg));
            }

            String imageUrl = dataList.get(position).getImageUrl();
            int murlyIndex = imageUrl != null ? imageUrl.lastIndexOf('/') + 1 : 0;
            String image = imageUrl != null ? imageUrl.substring(murlyIndex) : "";

            new GlideUtils().loadGlideImageSmall(mContext, holder.imgRecipe, imageUrl);

            // Binding 0, 1 and 2 animates each one, but scrolling back to 1 skips the animation
            // because 1 is not greater than 2.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }

            holder.consMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One timestamp serves all rows. Any tap within 1000 ms of the last accepted
                    // tap, on any row, is dropped without moving the timestamp.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Bundle bundle = new Bundle();
                    bundle.putString("event_type", "View Content");
                    bundle.putString("section", "Recipe Categories");
                    bundle.putString("sub_section", "NA");
                    bundle.putString("content_type", "Recipe");
                    bundle.putString("item", title);
                    mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                    // Only catId is sent; no title extra goes with it.
                    String id = "" + dataList.get(position).getId();
                    Intent intent = new Intent(mContext, ActivityRecipeDtls.class);
                    intent.putExtra("catId", id);
                    mContext.startActivity(intent);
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
