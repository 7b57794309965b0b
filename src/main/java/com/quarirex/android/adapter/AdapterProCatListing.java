/*
 * Binds programs into cards that show title, duration, difficulty, frequency, image, an AI marker,
 * a free, pro or price tag, and overlays for programs the user has started or finished. The tag
 * depends on the item's type and status and on the app-wide subscription status and IP-range flag
 * read from MyApplication. Taps on the image card open a preview or an overview screen, behind a
 * one-second guard against repeat taps. A tap on the bottom card sets openPreview and replays the
 * image-card click, so it reaches the preview unless the guard drops it.
 */
package com.quarirex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.models.programs.proCatList.ProCatListInfo;
import com.quarirex.android.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterProCatListing extends RecyclerView.Adapter<AdapterProCatListing.MyViewHolder> {

    private ArrayList<ProCatListInfo> dataList;

    private Context mContext;
    /**
     * Measured size of an image view, written by each new holder's pre-draw listener, so the
     * latest holder measured wins.
     */
    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * Time of the last accepted image-card tap from SystemClock.elapsedRealtime, shared by all
     * rows, so a tap on any card within one second of an accepted tap is dropped.
     */
    private long mLastClickTime = 0;
    /**
     * Set by a bottom-card tap just before it replays the image-card click, and cleared by every
     * image-card click, accepted or dropped, so it affects only that one replay.
     */
    private boolean openPreview;

    public AdapterProCatListing(Context overViewActi, ArrayList<ProCatListInfo> dataList) {
        this.mContext = overViewActi;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_all_pro_list, parent, false);

        final MyViewHolder holder = new MyViewHolder(v);
        // The listener fires once the image view is measured and before it is drawn; returning
        // true lets that draw go ahead.
        holder.imgMyPrograms.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Remove after the first run so it doesn't fire forever
                holder.imgMyPrograms.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = holder.imgMyPrograms.getMeasuredHeight();
                mWidth = holder.imgMyPrograms.getMeasuredWidth();
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String proStatus = dataList.get(position).getProCatListUserProgram().getStatus();
        String protype = dataList.get(position).getProgramType();
        ProCatListInfo item = dataList.get(position);
        String type = dataList.get(position).getType();

        // Both values come from the application object, so mContext's application must be
        // MyApplication for these casts to succeed.
        String subscriptionStatus = ((MyApplication) mContext.getApplicationContext()).getSubscriptionStatus();
        boolean isInOsIPRange = ((MyApplication) mContext.getApplicationContext()).getIsInOsIPRange();

        // Any letter case of "yes" shows the AI marker; getAiEnabled must not be null.
        if(item.getAiEnabled().equalsIgnoreCase("yes")){
            holder.imgAi.setVisibility(View.VISIBLE);
        }else{
            holder.imgAi.setVisibility(View.GONE);
        }
        // Visibility is reset first because a recycled holder may have the tag GONE. Free items
        // show the free tag. Otherwise the tag hides when the subscription is exactly "Active" or
        // the item status is active in any case. If neither holds, it shows the pro tag inside the
        // IP range and a price outside it.
        holder.programTag.setVisibility(View.VISIBLE);
        if (type.equals("Free")) {
            holder.programTag.setText(mContext.getString(R.string.program_tag_free));
            holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_free_program));
        } else {
            if (!subscriptionStatus.equals("Active") && !item.getStatus().equalsIgnoreCase("Active")) {
                if (isInOsIPRange) {
                    holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
                    holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));
                } else {
                    holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_paid_program));
                    // The pattern keeps at most two decimals and drops trailing zeros, e.g. 499.0
                    // formats as 499 and 12.5 as 12.5.
                    DecimalFormat doubleFormat = new DecimalFormat("###.##");
                    String itemPrice = doubleFormat.format(item.getItemPrice());
                    String sellingPrice = doubleFormat.format(item.getSellingPrice());
                    String text = "";
                    // A list price above the selling price is wrapped in strike tags, and
                    // Html.fromHtml renders it struck through next to the selling price; e.g. 999
                    // and 499 show 999 struck, then 499, each after the currency.
                    if (item.getItemPrice() > item.getSellingPrice()) {
                        // Price strikethrough
                        String strikeText = "<strike>" + item.getCurrency() + " " + itemPrice + "</strike>";
                        text = (String.format(mContext.getString(R.string.program_tag_paid_strike), strikeText, item.getCurrency(), "" + sellingPrice));
                    } else {
                        // Normal cost
                        text = String.format(mContext.getString(R.string.program_tag_paid), item.getCurrency(), "" + sellingPrice);
                    }
                    holder.programTag.setText(Html.fromHtml(text));

                }

            } else {

                holder.programTag.setVisibility(View.GONE);
            }


            // Checked after the tag branches for every non-Free item, so a price of 0 sets the pro
            // text even on the price path; visibility is not touched, so a hidden tag stays
            // hidden.
            if (item.getItemPrice() == 0) {
                holder.programTag.setText(mContext.getString(R.string.program_tag_pro));
            }
        }

        // The day is shown one-based: completedTillDay 4 with duration 30 gives "Day 5 of 30".
        Integer compTilDay = dataList.get(position).getProCatListUserProgram().getCompletedTillDay();
        if (compTilDay != null) {
            compTilDay = compTilDay + 1;
        }
        // Only "continue" and "completed" show the dimming image; every other status, null
        // included, hides all three views, which a recycled holder needs.
        if (proStatus != null) {
            if (proStatus.equals("continue")) {

                holder.imgAlpha.setVisibility(View.VISIBLE);
                holder.linLayContinue.setVisibility(View.VISIBLE);
                holder.linLayCompleted.setVisibility(View.GONE);
                holder.tvRemaining.setText("Day " + compTilDay + " of " + dataList.get(position).getDuration());

            } else if (proStatus.equals("completed")) {

                holder.imgAlpha.setVisibility(View.VISIBLE);
                holder.linLayContinue.setVisibility(View.GONE);
                holder.linLayCompleted.setVisibility(View.VISIBLE);

            } else {
                holder.imgAlpha.setVisibility(View.GONE);
                holder.linLayContinue.setVisibility(View.GONE);
                holder.linLayCompleted.setVisibility(View.GONE);
            }
        } else {
            holder.imgAlpha.setVisibility(View.GONE);
            holder.linLayContinue.setVisibility(View.GONE);
            holder.linLayCompleted.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(dataList.get(position).getTitle());
        // Concatenating with "" turns a null duration into "null", so null and 0 both fall back to
        // getDurationSdp; 21 shows "21 Days".
        String durationn = "" + dataList.get(position).getDuration();
        if (durationn.equals("null") || durationn.equals("0")) {
            holder.tvDuration.setText(dataList.get(position).getDurationSdp());
        } else {
            holder.tvDuration.setText(durationn + " Days");
        }

        holder.tvDifficulty.setText(dataList.get(position).getDifficultyLevel());

        // INVISIBLE rather than GONE keeps the separator and frequency row's space in the layout.
        if (dataList.get(position).getFrequency() != null) {
            holder.tvFrequency.setText(dataList.get(position).getFrequency());
            holder.tvLine2.setVisibility(View.VISIBLE);
            holder.linLayFrequency.setVisibility(View.VISIBLE);
        } else {
            holder.tvLine2.setVisibility(View.INVISIBLE);
            holder.linLayFrequency.setVisibility(View.INVISIBLE);
        }


        String imgUrl = dataList.get(position).getImageUrl();
        int index = imgUrl.lastIndexOf("/");
        String dir = imgUrl.substring(index + 1);
        new GlideUtils().loadGlideImage(mContext, holder.imgMyPrograms, imgUrl);

        holder.cardViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap within 1000 ms of the last accepted one is dropped and clears openPreview,
                // so a caught bottom-card tap cannot turn a later image tap into a preview.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    openPreview = false;
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                String catId = "" + dataList.get(position).getId();

                // The preview opens when the user has no program status, the type is not MDP in
                // any case, or the tap came from the bottom card; only a started or finished MDP
                // program opens the overview.
                if (proStatus == null || !protype.equalsIgnoreCase("MDP") || openPreview) {
                    Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                    intent.putExtra("catId", catId);
                    // Above API 21 the preview starts with a shared-element transition of the
                    // program image named "detail:header:banner", and the cast needs mContext to
                    // be an Activity.
                    if (Build.VERSION.SDK_INT > 21) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext,
                                new Pair<View, String>(v.findViewById(R.id.imgMyPrograms), "detail:header:banner"));
                        ActivityCompat.startActivity(mContext, intent, options.toBundle());
                    } else {
                        mContext.startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(mContext, ActivityProgramOverview.class);
                    intent.putExtra("catId", catId);
                    mContext.startActivity(intent);
                }
                // Cleared after either screen starts so the next image tap is routed normally.
                openPreview = false;

            }
        });

        holder.cardViewBottam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // performClick runs the image-card listener at once, so openPreview is still true
                // when that listener checks it.
                openPreview = true;
                holder.cardViewImage.performClick();

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgMyPrograms;
        public CardView cardViewImage;
        public CardView cardViewBottam;
        public TextView tvTitle, tvDuration, tvDifficulty;
        public TextView tvRemaining;
        public TextView tvFrequency;
        public TextView tvLine2;
        public TextView programTag;
        public ImageView imgAlpha;
        public LinearLayout linLayMostPop;
        public LinearLayout linLayContinue;
        public LinearLayout linLayCompleted;
        public LinearLayout linLayFrequency;
        public ImageView imgAi;

        public MyViewHolder(View view) {
            super(view);
            imgAlpha = (ImageView) view.findViewById(R.id.imgAlpha);
            imgMyPrograms = (ImageView) view.findViewById(R.id.imgMyPrograms);
            linLayMostPop = (LinearLayout) view.findViewById(R.id.linLayMostPop);
            linLayContinue = (LinearLayout) view.findViewById(R.id.linLayContinue);
            linLayCompleted = (LinearLayout) view.findViewById(R.id.linLayCoompleted);
            cardViewImage = (CardView) view.findViewById(R.id.cardViewImage);
            cardViewBottam = (CardView) view.findViewById(R.id.cardViewBottam);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            tvDifficulty = (TextView) view.findViewById(R.id.tvDifficulty);
            tvRemaining = (TextView) view.findViewById(R.id.tvRemaining);
            tvFrequency = (TextView) view.findViewById(R.id.tvFrequency);
            tvLine2 = (TextView) view.findViewById(R.id.tvLine2);
            linLayFrequency = (LinearLayout) view.findViewById(R.id.linLayFrequency);
            programTag = view.findViewById(R.id.programTag);
            imgAi = view.findViewById(R.id.imgAi);
        }
    }


}
