/*
 * Lists exercise categories in a RecyclerView, each row showing the title, the exercise count as
 * "N Exercises" and an image loaded through GlideUtils. A row slides in from the bottom the first
 * time a new, higher position is bound. A tap, debounced to one per second across all rows, logs a
 * Firebase Analytics event and opens ActivityExerciseListing with the category id and title. When
 * the count is not positive, the tap shows a toast instead. Binding failures are caught and
 * printed rather than thrown.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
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
import com.quarirex.android.ActivityExerciseListing;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.ExeCatInfo;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

public class AdapterExerciseCat extends RecyclerView.Adapter<AdapterExerciseCat.MyViewHolder> {

    private ArrayList<ExeCatInfo> dataList;
    private Context mContext;
    private DatabaseHelper db;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Measured size of the category image, written by each holder's one-shot pre-draw listener, so
     * it reflects whichever holder drew last.
     */
    private int mHeight = 0;
    private int mWidth = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvExercise;
        public ImageView imgExerciseCat;
        public LinearLayout linLayContainer;
        public MyViewHolder(View view) {
            super(view);
            linLayContainer = (LinearLayout) view.findViewById(R.id.linLayContainer);
            imgExerciseCat = (ImageView) view.findViewById(R.id.imgExerciseCat);
            tvExercise = (TextView) view.findViewById(R.id.tvExercise);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    // Constructor
    public AdapterExerciseCat(Context mContext, ArrayList<ExeCatInfo> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        db = DatabaseHelper.getInstance(this.mContext);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
    }

    /**
     * Returned by getItemViewType; onCreateViewHolder ignores the view type and inflates the same
     * row layout for both.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_exercise_cat, parent, false);
        final MyViewHolder holder = new MyViewHolder(itemView);

        //Get height and width of view
        holder.imgExerciseCat.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener before reading means it fires for the first frame
                        // only; returning true lets that frame draw.
                        holder.imgExerciseCat.getViewTreeObserver().removeOnPreDrawListener(this);
                        mHeight = holder.imgExerciseCat.getMeasuredHeight();
                        mWidth = holder.imgExerciseCat.getMeasuredWidth();
                        return true;
                    }
                }
        );
        return holder;
    }

    /**
     * Holds the highest position animated so far.
     * Only items bound at a position beyond it get the
     * slide-in animation.
     */
    int lastPosition = -1;
    /**
     * Elapsed-realtime of the last accepted tap, shared by all rows.
     */
    private long mLastClickTime = 0;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Prefixing "" turns a null title into the text "null" instead of throwing.
            final String title = "" + dataList.get(position).getTitle();
            holder.tvTitle.setText(title);
            final int totalExe = dataList.get(position).getTotalExercise();
            // A count of 12 shows "12 Exercises".
            holder.tvExercise.setText(totalExe + " Exercises");

            final String imageUrl = dataList.get(position).getImageUrl();
            String fileName = imageUrl == null ? "" : imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(mContext,holder.imgExerciseCat, imageUrl);

            // Binding positions 0 to 4 leaves lastPosition at 4. Rebinding 2 while scrolling back
            // plays nothing, and binding 5 animates and raises it to 5.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            }

            holder.linLayContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap under 1000 ms after the last accepted one on any row is dropped; for
                    // example, 5600 ms after an accepted tap at 5000 ms.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Bundle bundle = new Bundle();
                    bundle.putString("event_type", "View Category");
                    bundle.putString("section", "Exercise");
                    bundle.putString("content_category", title);
                    mFirebaseAnalytics.logEvent("eventViewCategory", bundle);

                    // Uses the count captured at bind time, so zero or a negative count gives the
                    // toast.
                    if (totalExe > 0) {
                        String categoryId = "" + dataList.get(position).getId();
                        String categoryTitle = "" + dataList.get(position).getTitle();
                        Intent intent = new Intent(mContext, ActivityExerciseListing.class);
                        intent.putExtra("catId", categoryId);
                        intent.putExtra("catTitle", categoryTitle);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "No content available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }catch (NullPointerException ne){
            // A failure after the title is set leaves the row without a click listener; the trace
            // is printed and the exception goes no further.
            ne.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-null entry is an ExeCatInfo and gets VIEW_ITEM; only a null entry yields
        // VIEW_PROG.
        return dataList.get(position) instanceof ExeCatInfo ? VIEW_ITEM : VIEW_PROG;
    }


    @Override
    public int getItemCount() {
        // Logs the size at error level on every call, and RecyclerView calls this often during
        // layout.
        Log.e("ItemCount:- ", "" + dataList.size());
        return dataList.size();
    }
}
