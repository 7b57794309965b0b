/*
 * Shows a program day as groups of exercises. Each ProDayDetail row has an optional group title
 * and a nested RecyclerView whose AdapterWorkout lists that group's ProCueDetail cues. Each cue
 * shows a title, "sets x reps" text and an image. AdapterWorkout is a non-static inner class, so
 * it uses the outer mContext and the single onRowClickListener. Any cue tap in any group therefore
 * fires that one argument-less listener.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.programs.proDayDtls.ProCueDetail;
import com.quarirex.android.models.programs.proDayDtls.ProDayDetail;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

public class AdapterDayDtls extends RecyclerView.Adapter<AdapterDayDtls.MyViewHolder> {
    private Context mContext;
    private ArrayList<ProDayDetail> dayDetailsList;
    /**
     * Shared by every nested AdapterWorkout; it is read at click time, so it can be set after the
     * rows are bound.
     */
    private OnClickRowListener onRowClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public RecyclerView rvWorkout;
        public LinearLayoutManager manager;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            rvWorkout = view.findViewById(R.id.rvWorkout);
            // The layout manager is built once per holder in the constructor; each bind only swaps
            // the adapter.
            rvWorkout.setHasFixedSize(true);
            manager=new LinearLayoutManager(mContext);
            rvWorkout.setLayoutManager(manager);
        }
    }


    public AdapterDayDtls(Context mContext, ArrayList<ProDayDetail> dayDetailsList) {
        this.dayDetailsList = dayDetailsList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_days_dtls, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Outer rows are not recycled, so each holder and its nested list stay tied to one group.
        holder.setIsRecyclable(false);
        String strTitle=dayDetailsList.get(position).getGroupTitle();
        // A null title becomes empty, which passes the "other" test and stays visible as blank
        // text. A title of "Other" in any case hides the header.
        if (strTitle==null){
            strTitle="";
        }
        if (!strTitle.equalsIgnoreCase("other")) {
            holder.tvTitle.setText(strTitle);
            holder.tvTitle.setVisibility(View.VISIBLE);
        }else {
            holder.tvTitle.setVisibility(View.GONE);
        }

        // getProCueDetails' result has to be an ArrayList instance for this cast to succeed; a new
        // inner adapter is created for each bind.
        AdapterWorkout adapterWorkout=new AdapterWorkout((ArrayList<ProCueDetail>) dayDetailsList.get(position).getProCueDetails());
        holder.rvWorkout.setAdapter(adapterWorkout);
    }

    @Override
    public int getItemCount() {
        return dayDetailsList.size();
    }

    /**
     * Carries no position or cue data, so the receiver cannot tell which row was tapped.
     */
    public interface OnClickRowListener{
        public void onRowClick();
    }

    /**
     * Left non-static so that binding can reach the outer mContext and onRowClickListener.
     */
    public class AdapterWorkout extends RecyclerView.Adapter<AdapterWorkout.MyViewHolder> {
        private ArrayList<ProCueDetail> dataList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public ImageView imgBanner;
            public TextView tvTitle,tvReps;
            private ConstraintLayout consLayout;

            public MyViewHolder(View view) {
                super(view);
                cardView=view.findViewById(R.id.cardView);
                imgBanner = view.findViewById(R.id.imgBanner);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvReps=view.findViewById(R.id.tvReps);
                consLayout=view.findViewById(R.id.consLayout);
            }
        }


        public AdapterWorkout(ArrayList<ProCueDetail> dataList) {
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_day_dtls_, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            holder.tvTitle.setText(dataList.get(position).getCpTitle());
            // String concatenation turns a null value into the text "null", which the check below
            // uses to detect missing values. Example: 3 sets and 12 reps give "3 x 12"; if either
            // value is null the text is left empty.
            String str_Set=dataList.get(position).getSets()+"";
            String str_Repss=dataList.get(position).getRepetitions()+"";
            if (!(str_Set.equals("null") || str_Repss.equals("null"))) {
                String str_Reps = str_Set + " x " + str_Repss;
                holder.tvReps.setText(str_Reps);
            } else {
                holder.tvReps.setText("");
            }
            // Cue holders are recycled, so the null or empty case clears the drawable rather than
            // leaving the previous cue's image.
            String image=dataList.get(position).getCpImage();
            if (image==null){
                image="";
            }
            if (!image.isEmpty()){
                String fileName = image.substring(image.lastIndexOf('/') + 1);
                new GlideUtils().loadGlideImage(mContext,holder.imgBanner,image);
            } else {
                holder.imgBanner.setImageDrawable(null);
            }
            // Every cue row fires the same outer listener with no arguments.
            holder.consLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRowClickListener!=null){
                        onRowClickListener.onRowClick();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /**
     * Sets the one listener used by every nested cue list; passing null turns the taps off.
     */
    public void setOnRowClickListener(OnClickRowListener listener){
        onRowClickListener=listener;
    }
}
