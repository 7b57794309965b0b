/*
 * Binds MyProgramsInfo records to program cards inflated from list_item_my_programs, and attaches
 * a press animation to both parts of each card when its holder is built. onBindViewHolder fills a
 * card from the record at its position, loads the image through GlideUtils and captures the id,
 * title, type and image URL for two click listeners. Taps share one mLastClickTime across every
 * card. While BaseActivityYouTube.isOnline reports no connection, a tap shows a toast instead;
 * otherwise it opens ActivityProgramOverview or ActivityProgramPreview, and only bottom-card taps
 * log an analytics event. setData swaps in a copy of a new list and rebinds every card.
 */
package com.quarirex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.BaseActivityYouTube;
import com.quarirex.android.R;
import com.quarirex.android.models.myPrograms.MyProgramsInfo;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.util.ArrayList;

public class AdapterMyProgramsHome extends RecyclerView.Adapter<AdapterMyProgramsHome.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor stores the caller's list itself, while setData stores a copy. Binds and
     * getItemCount both read this field either way.
     */
    private ArrayList<MyProgramsInfo> dataList;
    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime(). Both listeners on every
     * card share it.
     */
    private long mLastClickTime = 0;
    /**
     * Created from the constructor's context. It is used only by the bottom-card tap, to log
     * eventViewContent.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public AdapterMyProgramsHome(Context mContext, ArrayList<MyProgramsInfo> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * Because of the copy, items the caller later adds or removes do not reach the adapter until
     * setData is called again. notifyDataSetChanged then rebinds every visible card, since no
     * finer change is reported.
     */
    public void setData(ArrayList<MyProgramsInfo> dataList) {
        this.dataList = new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    /**
     * Holds each child view, looked up once per inflated card. No default tag is saved, because
     * binds hide the tag instead of restoring it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAlpha, imgMyPrograms;
        public LinearLayout linLayMostPop, linLayContinue, linLayCompleted;
        public CardView cardViewImage, cardViewBottam;
        public TextView tvTitle, tvDuration, tvDifficulty, tvRemaining, tvContinue, tvInProgress,
                tvFrequency, tvLine2;
        public LinearLayout linLayFrequency;
        public TextView programTag;
        public ImageView imgAi;

        public MyViewHolder(View view) {
            super(view);

            imgAlpha = view.findViewById(R.id.imgAlpha);
            imgMyPrograms = view.findViewById(R.id.imgMyPrograms);
            linLayMostPop = view.findViewById(R.id.linLayMostPop);
            linLayContinue = view.findViewById(R.id.linLayContinue);
            linLayCompleted = view.findViewById(R.id.linLayCoompleted);
            cardViewImage = view.findViewById(R.id.cardViewImage);
            cardViewBottam = view.findViewById(R.id.cardViewBottam);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvDifficulty = view.findViewById(R.id.tvDifficulty);
            tvRemaining = view.findViewById(R.id.tvRemaining);
            tvContinue = view.findViewById(R.id.tvContinue);
            tvInProgress = view.findViewById(R.id.tvInProgress);
            tvFrequency = view.findViewById(R.id.tvFrequency);
            tvLine2 = view.findViewById(R.id.tvLine2);
            linLayFrequency = view.findViewById(R.id.linLayFrequency);
            programTag = view.findViewById(R.id.programTag);
            imgAi = view.findViewById(R.id.imgAi);

            //Programatically added animation, no need to call this method from onBindViewHolder()
            PushDownAnim.setPushDownAnimTo(cardViewImage)
                    .setScale(1, 5.0f)
                    .setDurationPush(100L)
                    .setDurationRelease(250L)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

            // The bottom card gets its own press animation, set up with the same scale, a 100 ms
            // push and a 250 ms release, like the image card above.
            PushDownAnim.setPushDownAnimTo(cardViewBottam)
                    .setScale(1, 5.0f)
                    .setDurationPush(100L)
                    .setDurationRelease(250L)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        }
    }


    /**
     * The pre-draw listener runs once per newly created holder and stores that card's image size
     * in the shared mHeight and mWidth.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_my_programs, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);

        holder.imgMyPrograms.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed before the size is read, so it does not run on later
                // frames; returning true lets the draw continue.
                holder.imgMyPrograms.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = holder.imgMyPrograms.getMeasuredHeight();
                mWidth = holder.imgMyPrograms.getMeasuredWidth();

                return true;
            }
        });

        return holder;
    }

    /**
     * Views are set in both outcomes of each check because holders are recycled, so a card never
     * keeps state from the program it showed before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        String status = dataList.get(position).getStatus();
        String proType = dataList.get(position).getMyProgram().getProgramType();

        // The type match is case-sensitive, and the type must be non-null. Free programs show the
        // free tag, and all other types hide the tag entirely.
        if (dataList.get(position).getMyProgram().getType().equals("Free")) {
            holder.programTag.setText(mContext.getString(R.string.program_tag_free));
            holder.programTag.setBackground(mContext.getDrawable(R.drawable.bg_rounded_free_program));
            holder.programTag.setVisibility(View.VISIBLE);
        } else {
            holder.programTag.setVisibility(View.GONE);
        }

        // Concatenating with "" logs a null flag as "null" instead of throwing.
        Log.e("aiEnabledadapter", dataList.get(position).getMyProgram().getAiEnabled() + "");
        String aiEnabled = dataList.get(position).getMyProgram().getAiEnabled();
        // A null flag, or any value other than "yes" in any case, hides the AI icon.
        if (aiEnabled != null) {
            if (aiEnabled.equalsIgnoreCase("yes")) {
                holder.imgAi.setVisibility(View.VISIBLE);
            } else {
                holder.imgAi.setVisibility(View.GONE);
            }
        } else {
            holder.imgAi.setVisibility(View.GONE);
        }

        // "continue" shows the overlay and the continue block, and "completed" shows the overlay
        // and the completed block. A null status or any other value hides all three.
        if (status != null) {
            if (status.equals("continue")) {

                holder.imgAlpha.setVisibility(View.VISIBLE);
                holder.linLayContinue.setVisibility(View.VISIBLE);
                holder.linLayCompleted.setVisibility(View.GONE);

                // This type check ignores case and accepts a null type. day_of_program gets
                // getCompleted_till_day_plus() and the program duration as its two format
                // arguments.
                if (proType != null && proType.equalsIgnoreCase("MDP")) {
                    holder.tvRemaining.setText(mContext.getString(R.string.day_of_program, dataList.get(position).getCompleted_till_day_plus(), dataList.get(position).getMyProgram().getDuration()));
                    holder.tvRemaining.setVisibility(View.VISIBLE);
                    holder.tvContinue.setVisibility(View.VISIBLE);
                    holder.tvInProgress.setVisibility(View.GONE);
                } else {
                    holder.tvRemaining.setVisibility(View.GONE);
                    holder.tvContinue.setVisibility(View.GONE);
                    holder.tvInProgress.setVisibility(View.VISIBLE);
                }

            } else if (status.equals("completed")) {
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

        final String title = dataList.get(position).getMyProgram().getTitle();
        holder.tvTitle.setText(title);
        // A null duration becomes the text "null" and falls back to getDurationSdp(). Otherwise
        // the text, such as "30", is passed as the argument of pro_days.
        String duration = dataList.get(position).getMyProgram().getDuration() + "";

        if (!duration.equals("null")) {
            holder.tvDuration.setText(mContext.getString(R.string.pro_days, duration));
        } else {
            holder.tvDuration.setText("" + dataList.get(position).getMyProgram().getDurationSdp());
        }

        holder.tvDifficulty.setText(dataList.get(position).getMyProgram().getDifficulty());

        /*-----------------------------------------
         ------------ Image loading ---------------
         ------------------------------------------*/
        final String imgUrl = dataList.get(position).getMyProgram().getImageUrl();
        /*-----------------------------------------
         -------- image name extraction -----------
         ------------------------------------------*/
        int lastIndex = imgUrl.lastIndexOf("/");
        String imgName = imgUrl.substring(lastIndex + 1);
        /*-----------------------------------------
         ------------ GLIDE load image -------------
         ------------------------------------------*/
        GlideUtils glideUtils = new GlideUtils();
        // imgUrl must be non-null, because lastIndexOf is called on it above.
        glideUtils.loadGlideImage(mContext, holder.imgMyPrograms, imgUrl);


        /*-----------------------------------------
         -------------- onClick image -------------
         ------------------------------------------*/
        final String catId = dataList.get(position).getMyProgram().getId() + "";
        // The id, title, type and image URL are fixed at bind time, so taps use the values of the
        // record bound to this card rather than reading the list again.
        holder.cardViewBottam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // preventing double clicks, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Only accepted taps reset the timestamp. If a tap is accepted at 5000 ms, one at
                // 5600 ms is dropped and one at 6100 ms passes.
                mLastClickTime = SystemClock.elapsedRealtime();

                Bundle bundle = new Bundle();
                bundle.putString("event_type", "View Content");
                bundle.putString("section", "Today");
                bundle.putString("sub_section", "Ongoing Programs");
                bundle.putString("content_type", "Program");
                bundle.putString("item", title);

                // The event is logged before the connectivity check, so a tap refused while
                // offline is still counted; taps dropped inside the 1000 ms window are not.
                mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                // When offline, the tap shows a short toast and opens nothing.
                if (!BaseActivityYouTube.isOnline(mContext)) {

                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();

                } else {
                    // Both branches build the same intent: ActivityProgramPreview with "catId" and
                    // "imageUrl".
                    if (proType != null && proType.equalsIgnoreCase("mdp")) {
                        Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                        intent.putExtra("catId", catId);
                        intent.putExtra("imageUrl", imgUrl);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                        intent.putExtra("catId", catId);
                        intent.putExtra("imageUrl", imgUrl);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // single click or double click, not anything else
        holder.cardViewBottam.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so releasing the finger afterwards does not
            // also run the click listener.
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // This listener logs no analytics event. It shares the timestamp with the bottom card and
        // with every other card.
        holder.cardViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // preventing double clicks, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (!BaseActivityYouTube.isOnline(mContext)) {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();

                } else {
                    // mdp programs, matched ignoring case, open ActivityProgramOverview; every
                    // other type, including null, opens ActivityProgramPreview. Both pass the id
                    // and the image URL.
                    if (proType != null && proType.equalsIgnoreCase("mdp")) {
                        Intent intent = new Intent(mContext, ActivityProgramOverview.class);
                        intent.putExtra("catId", catId);
                        intent.putExtra("imageUrl", imgUrl);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                        intent.putExtra("catId", catId);
                        intent.putExtra("imageUrl", imgUrl);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // single click or double click, not anything else
        holder.cardViewImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // As on the bottom card, consuming the long press keeps a press-and-hold from also
                // opening a screen.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list, whether it is the one from the constructor or the latest copy
        // from setData.
        return dataList.size();
    }
}
