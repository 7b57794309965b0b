/*
 * Builds the program catalogue: a vertical list of categories, each with a title, a "view all"
 * link and a horizontal, snapping row of featured program cards. Each category row gets its own
 * featured adapter, which receives the category title for analytics. Every card shows a tag chosen
 * from the program type, the user's subscription status held by MyApplication, an IP-range flag
 * and the program's prices. Tapping a card logs a Firebase view event and opens
 * ActivityProgramPreview with the program id and image URL. On newer devices that opening uses a
 * shared-element transition. One click timestamp in the outer adapter limits taps on all cards to
 * one per second.
 */
package com.quarirex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Log;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.programs.FeaturedProgram;
import com.quarirex.android.models.programs.ProgramCatinfo;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterProgramCat extends RecyclerView.Adapter<AdapterProgramCat.MyViewHolder> {
    private ArrayList<ProgramCatinfo> dataList;
    private Context mContext;
    /**
     * Shared by every featured card in every category, so a tap anywhere blocks all other card
     * taps for one second.
     */
    private long mLastClickTime = 0;
    /**
     * Fetched once when the adapter is built and reused for each card-click event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public AdapterProgramCat(Context mContext, ArrayList<ProgramCatinfo> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        // The context passed in is also cast to Activity when a card is tapped, so it has to be an
        // Activity.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_program_cat, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The row is marked as not recyclable, so RecyclerView does not put this holder back in
        // its pool for another category.
        holder.setIsRecyclable(false);
        String title = dataList.get(position).getTitle();
        holder.tvFeaturedTitle.setText(title);
        holder.tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from the list when the link is tapped, using the position
                // captured at bind time.
                String catId = "" + dataList.get(position).getId();
                Intent intent = new Intent(mContext, ActivityProgramCatList.class);
                intent.putExtra("catId", catId);
                mContext.startActivity(intent);
            }
        });
        // A LinearSnapHelper lets the horizontal card row settle with a card centred after a
        // fling.
        new LinearSnapHelper().attachToRecyclerView(holder.rvFeaturedPro);
        // Turning off motion event splitting stops a multi-finger touch from reaching two cards at
        // once.
        holder.rvFeaturedPro.setMotionEventSplittingEnabled(false);
        holder.rvFeaturedPro.setNestedScrollingEnabled(false);
        // The cast expects getFeaturedPrograms to return an ArrayList.
        ArrayList<FeaturedProgram> featuredPrograms = (ArrayList<FeaturedProgram>) dataList.get(position).getFeaturedPrograms();

        // No programs hides the whole row; two or more show the "view all" link; exactly one hides
        // only the link.
        if (featuredPrograms.size() == 0) {
            holder.linLayMain.setVisibility(View.GONE);
        } else if (featuredPrograms.size() > 1) {
            holder.linLayMain.setVisibility(View.VISIBLE);
            holder.tvViewAll.setVisibility(View.VISIBLE);
        } else {
            holder.linLayMain.setVisibility(View.VISIBLE);
            holder.tvViewAll.setVisibility(View.GONE);
        }
        // The category title goes in so card clicks can report it as the analytics sub-section.
        AdapterFeaturedCat adapterFeaturedCat = new AdapterFeaturedCat(dataList, featuredPrograms, title);
        holder.rvFeaturedPro.setAdapter(adapterFeaturedCat);
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvFeaturedPro;
        public LinearLayoutManager manager;
        public TextView tvFeaturedTitle, tvDesc, tvViewAll;
        public ImageView imgAplha;
        public LinearLayout linLayContinue, linLayCompleted, linLayMain;

        public MyViewHolder(View view) {
            super(view);
            imgAplha = view.findViewById(R.id.imgAlpha);
            linLayCompleted = view.findViewById(R.id.linLayCoompleted);
            linLayContinue = view.findViewById(R.id.linLayContinue);
            linLayMain = view.findViewById(R.id.linLayMain);

            rvFeaturedPro = view.findViewById(R.id.rvFeaturedPro);
            rvFeaturedPro.setHasFixedSize(true);
            // use a linear layout manager
            manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            rvFeaturedPro.setLayoutManager(manager);
            tvFeaturedTitle = view.findViewById(R.id.tvFeaturedTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvViewAll = view.findViewById(R.id.tvViewAll);
        }
    }

    /**
     * Binds one category's featured programs into cards and handles card taps.
     */
    public class AdapterFeaturedCat extends RecyclerView.Adapter<AdapterFeaturedCat.MyViewHolder> {

        private ArrayList<FeaturedProgram> featuredProList;
        private ArrayList<ProgramCatinfo> dataList;
        private String progCatTitle;
        /**
         * Filled by the pre-draw listener with the image size of whichever holder was drawn last;
         * every holder shares these fields.
         */
        private int mHeight = 0;
        private int mWidth = 0;

        public AdapterFeaturedCat(ArrayList<ProgramCatinfo> dataList, ArrayList<FeaturedProgram> featuredProList, String progCatTitle) {
            this.featuredProList = featuredProList;
            this.dataList = dataList;
            this.progCatTitle = progCatTitle;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_featured_pro, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);
            // Registered once per holder at creation, so the size is measured after the first
            // layout pass rather than before the view has any size.
            holder.imgProCat.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        // Wait until the holder layout has completed laying out
                        @Override
                        public boolean onPreDraw() {

                            /* Remove the listener so this doesn't get called again */
                            holder.imgProCat.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);

                            /* Store the measured image size */
                            mHeight = holder.imgProCat.getMeasuredHeight();
                            mWidth = holder.imgProCat.getMeasuredWidth();
                            // Returning true lets the pending frame draw as normal.
                            return true;
                        }
                    });
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Bind first resets the overlays to hidden and the tag to visible, because a recycled
            // card may carry the state of a previous program.
            holder.imgAplha.setVisibility(View.GONE);
            holder.linLayContinue.setVisibility(View.GONE);
            holder.linLayCompleted.setVisibility(View.GONE);
            holder.programTag.setVisibility(View.VISIBLE);
            final FeaturedProgram program = featuredProList.get(position);
            String type = featuredProList.get(position).getType();
            // Subscription status and the IP-range flag come from the MyApplication instance, so
            // the context's application must be MyApplication.
            String subscriptionStatus = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
            boolean isInOsIPRange = ((MyApplication) mContext.getApplicationContext()).getIsInOsIPRange();

            final String aienabled = program.getAienabled();

            Log.e("onBindViewHolder","category"+aienabled);
            // The AI badge is shown only when aienabled equals "yes" in any case; null or any
            // other value hides it.
            if (aienabled != null) {
                if (aienabled.equalsIgnoreCase("yes")) {
                    holder.imgAi.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAi.setVisibility(View.GONE);
                }
            } else {
                holder.imgAi.setVisibility(View.GONE);
            }

            // The type must be exactly "Free" to get the free tag; any other type goes through the
            // paid rules.
            if (type.equals("Free")) {
                holder.programTag.setText(mContext.getString(R.string.program_tag_free));
                holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_free_program));
            } else {
                // Shows a tag only when neither the user's subscription nor the program's own
                // status is "Active"; otherwise the tag is hidden.
                if (!subscriptionStatus.equals("Active") && !program.getStatus().equalsIgnoreCase("Active")) {
                    // Inside the IP range the tag reads as the pro label with no price; outside it
                    // the price is shown.
                    if (isInOsIPRange) {
                        holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
                        holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));
                    } else {
                        holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));
                        // The pattern keeps at most two decimals and drops trailing zeros: 12.5
                        // stays "12.5" and 10.0 becomes "10".
                        DecimalFormat df = new DecimalFormat("###.##");
                        String itemPrice = df.format(program.getItemPrice());
                        String sellingPrice = df.format(program.getSellingPrice());
                        String itemPriceText = "";
                        // With item price 20 and selling price 15, the old price 20 is wrapped in
                        // strike tags before the currency and 15 are put into the strike-through
                        // string resource.
                        if (program.getItemPrice() > program.getSellingPrice()) {
                            itemPriceText = "<strike>" + program.getCurrency() + " " + itemPrice + "</strike>";
                            itemPriceText = String.format(mContext.getString(R.string.program_tag_paid_strike), itemPriceText, program.getCurrency(), sellingPrice + "");
                        } else {
                            itemPriceText = String.format(mContext.getString(R.string.program_tag_paid), program.getCurrency(), sellingPrice + "");
                        }
                        // Html.fromHtml turns the strike tags into struck-through text on the tag.
                        holder.programTag.setText(Html.fromHtml(itemPriceText));
                    }
                } else {
                    holder.programTag.setVisibility(View.GONE);
                }
                // A zero item price replaces the tag text with the pro label in both price
                // branches; it does not change visibility, so a hidden tag stays hidden.
                if (program.getItemPrice() == 0) {
                    holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
                }


            }
            final String title = featuredProList.get(position).getTitle();
            holder.tvProTitle.setText(title);
            String duration = "" + featuredProList.get(position).getDuration();
            // String concatenation turns a null duration into "null", and in that case the text
            // comes from getDurationSdp instead of adding " Days".
            if (duration.equals("null")) {
                holder.tvProDuration.setText("" + featuredProList.get(position).getDurationSdp());
            } else {
                holder.tvProDuration.setText(duration + " Days");
            }
            holder.tvProDifficulty.setText(featuredProList.get(position).getDifficultyLevel());

            final String imageUrl = featuredProList.get(position).getImageUrl();

            String fileName = imageUrl == null ? "" : imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

            GlideUtils gltil = new GlideUtils();
            // A new GlideUtils is built for each bind to load the program image into the card.
            gltil.loadGlideImage(mContext, holder.imgProCat, imageUrl);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Logs a view-content event with the category title as sub-section and the
                    // program title as item.
                    Bundle bundle = new Bundle();
                    bundle.putString("event_type", "View Content");
                    bundle.putString("section", "Program");
                    bundle.putString("sub_section", progCatTitle);
                    bundle.putString("content_type", "Program");
                    bundle.putString("item", title);
                    mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                    DatabaseHelper.getInstance(mContext).getUserStatus();
                    // The program id and image URL are read at tap time using the position
                    // captured at bind.
                    String catId = "" + featuredProList.get(position).getId();
                    String catPRoImgUrl = "" + featuredProList.get(position).getImageUrl();
                    Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                    // Only API levels above LOLLIPOP get the scene transition; older ones start
                    // the screen with the same extras and no animation.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // The image and tag of the tapped card are paired with transition names,
                        // so they animate into the views with the same names on the preview
                        // screen.
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation((Activity) mContext,

                                        Pair.create((View) view.findViewById(R.id.imgMyPrograms), "detail:header:banner"),
                                        Pair.create((View) view.findViewById(R.id.programTag), "detail:header:bannerTag"));


                        intent.putExtra("catId", catId);
                        intent.putExtra("imageUrl", catPRoImgUrl);
                        ActivityCompat.startActivity(mContext, intent, options.toBundle());
                    } else {
                        intent.putExtra("catId", catId);
                        intent.putExtra("imageUrl", catPRoImgUrl);
                        mContext.startActivity(intent);
                    }
                }
            });

            // Returning true consumes the long press, so it does nothing and no click follows.
            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

        }

        @Override
        public int getItemCount() {

            return featuredProList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgProCat, imgAplha;
            public LinearLayout linLayContinue, linLayCompleted;
            public CardView cardView;
            public TextView tvProTitle, tvProDuration, tvProDifficulty, tvFrequency, tvLine2;
            public LinearLayout linLayFrequency;
            public TextView programTag;
            private final RelativeLayout imgAi;

            public MyViewHolder(View view) {
                super(view);
                cardView = view.findViewById(R.id.cardView);
                imgProCat = view.findViewById(R.id.imgMyPrograms);
                imgAplha = view.findViewById(R.id.imgAlpha);

                linLayCompleted = view.findViewById(R.id.linLayCoompleted);
                linLayContinue = view.findViewById(R.id.linLayContinue);
                tvProTitle = view.findViewById(R.id.tvProTitle);
                tvProDuration = view.findViewById(R.id.tvProDuration);
                tvProDifficulty = view.findViewById(R.id.tvProDifficulty);
                tvFrequency = view.findViewById(R.id.tvFrequency);
                tvLine2 = view.findViewById(R.id.tvLine2);
                linLayFrequency = view.findViewById(R.id.linLayFrequency);
                programTag = view.findViewById(R.id.programTag);
                imgAi = view.findViewById(R.id.imgAi);
                // Adds a press animation to the card: 100 ms when pressed and 250 ms when
                // released, both using the library's default interpolator.
                PushDownAnim.setPushDownAnimTo(cardView).setScale(1, 5f).setDurationPush(100L).setDurationRelease(250L).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

            }
        }
    }
}
