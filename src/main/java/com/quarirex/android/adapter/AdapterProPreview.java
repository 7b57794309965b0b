/*
 * Shows a program's schedule as a vertical list of months, each row holding a seven-column grid of
 * day cells filled by the inner day adapter. Each day cell finds its status record in the flat
 * infosList at an index built from the month number and the cell position. Rest days, completed
 * days and the current day each get their own look. Binding the current day writes its type and id
 * into static fields of ActivityProgramOverview. Tapping a completed workout day passes its ids to
 * the listener set through setOnDayClickListener.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.R;
import com.quarirex.android.models.Dates;
import com.quarirex.android.models.Months;
import com.quarirex.android.models.programs.proOverview.ProOverviewMdp;
import com.quarirex.android.util.LogUtils;

import java.util.ArrayList;

public class AdapterProPreview extends RecyclerView.Adapter<AdapterProPreview.MyViewHolder> {
    /**
     * One row per month; each Months supplies the title, its day list and the 1-based month number
     * used for indexing.
     */
    private ArrayList<Months> dataList;
    private Context mContext;
    /**
     * Flat list of per-day records for the whole program, read by every month's day adapter
     * through a month offset.
     */
    private ArrayList<ProOverviewMdp> infosList;
    /**
     * When this equals "completed" (any case), the current day is not highlighted.
     */
    private String programStatus;
    /**
     * Belongs to the outer adapter, so the one-second click guard is shared by the day cells of
     * all months.
     */
    private long mLastClickTime = 0;

    public AdapterProPreview(Context mContext, ArrayList<Months> dataList, ArrayList<ProOverviewMdp> infosList, String programStatus) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.infosList = infosList;
        this.programStatus = programStatus;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pro_overview, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvMonths.setText(dataList.get(position).getTitle());
        // A new day adapter is built on every bind, so a recycled month row always shows the dates
        // of its current month.
        AdapterProDays adapter = new AdapterProDays(dataList.get(position).getDatesPojoList(),
                dataList.get(position).getMonthNum());
        holder.rvItems.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvItems;
        private GridLayoutManager manager;
        public TextView tvMonths, tvDays;
        public FrameLayout frmRest;

        public MyViewHolder(View view) {
            super(view);
            rvItems = view.findViewById(R.id.rvItems);
            rvItems.setHasFixedSize(true);
            // use a seven-column grid layout manager
            manager = new GridLayoutManager(mContext, 7);
            rvItems.setLayoutManager(manager);
            tvMonths = view.findViewById(R.id.tvMonths);
            tvDays = view.findViewById(R.id.tvDays);
            frmRest = view.findViewById(R.id.frmRest);
        }
    }

    /**
     * Inner class, so it reads infosList, programStatus, mLastClickTime and onDayClickListener
     * from the enclosing adapter.
     */
    private class AdapterProDays extends RecyclerView.Adapter<AdapterProDays.MyViewHolder> {

        private ArrayList<Dates> dateList;
        private final int monthNum;

        public AdapterProDays(ArrayList<Dates> dateList, int monthNum) {
            this.dateList = dateList;
            this.monthNum = monthNum;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_pro_days, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each month takes a block of 30 records; for monthNum 2 and position 5 the record
            // index is (2 - 1) * 30 + 5 = 35.
            int infoListPos = (monthNum - 1) * 30;
            String dayType = infosList.get(infoListPos + position).getDayType();
            holder.tvDays.setText(dateList.get(position).getDated() + "");
            // A rest day swaps the date text for the rest frame; any other type shows the date.
            if (dayType.equals("Rest")) {
                holder.tvDays.setVisibility(View.GONE);
                holder.frmRest.setVisibility(View.VISIBLE);
            } else {
                holder.tvDays.setVisibility(View.VISIBLE);
                holder.frmRest.setVisibility(View.GONE);
            }

            // The value is turned into a string before comparing, so the check holds whenever it
            // prints as "1"; rest days never show the tick.
            if (("" + infosList.get(infoListPos + position).getCompleted()).equals("1") && !dayType.equals("Rest")) {
                holder.imgCompleted.setVisibility(View.VISIBLE);
            } else {
                holder.imgCompleted.setVisibility(View.GONE);
            }

            // Defaults captured in the holder are restored first, so a recycled cell that once
            // held the current day loses its violet highlight.
            holder.frmRest.setBackground(holder.defRestBg);
            holder.tvRest.setTextColor(holder.defRestColor);
            holder.frmDays.setBackground(holder.defDaysBg);
            holder.tvDays.setTextColor(holder.defDaysColor);
            if (("" + infosList.get(infoListPos + position).getCurrentDay()).equals("true") && !programStatus.equalsIgnoreCase("completed")) {

                if (infosList.get(infoListPos + position).getDayType().equals("Rest")) {
                    // The current day's type, and for non-rest days also its id, go into static
                    // fields that other code can read after binding.
                    ActivityProgramOverview.currentDayType = "" + infosList.get(infoListPos + position).getDayType();
                    holder.frmRest.setBackgroundResource(R.drawable.bg_rounded_days_voilet);
                    holder.tvRest.setTextColor(Color.WHITE);
                } else {
                    ActivityProgramOverview.currentDayType = "" + infosList.get(infoListPos + position).getDayType();
                    ActivityProgramOverview.currentDayId = ("" + infosList.get(infoListPos + position).getId());
                    holder.frmDays.setBackgroundResource(R.drawable.bg_rounded_days_voilet);
                    holder.tvDays.setTextColor(Color.WHITE);
                }
            }
            holder.frmDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The timestamp is already updated, so a tap on a rest day still blocks other
                    // taps for one second.
                    if (dayType.equals("Rest")) {
                        return;
                    }
                    // Only completed days send a click; other non-rest days do nothing.
                    if (("" + infosList.get(infoListPos + position).getCompleted()).equals("1")) {
                        String catId = ActivityProgramOverview.catId;
                        String dayId = "" + infosList.get(infoListPos + position).getId();
                        String completed = "" + infosList.get(infoListPos + position).getCompleted();
                        // With no listener set, the tap is only logged.
                        if (onDayClickListener != null) {
                            onDayClickListener.onClick(catId, dayId, completed);
                        } else {
                            LogUtils.LOGD("AdapterProPreview", "implement onDayClickListener");
                        }

                    }
                }
            });


        }
        @Override
        public int getItemCount() {
            return dateList.size();
        }
        /**
         * Saves each cell's original backgrounds and text colours when it is created, so the reset
         * in onBindViewHolder can restore them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgCompleted;
            public TextView tvDays, tvRest;
            public FrameLayout frmRest, frmDays;
            private Drawable defRestBg, defDaysBg;
            private ColorStateList defRestColor, defDaysColor;
            public MyViewHolder(View view) {
                super(view);
                imgCompleted = view.findViewById(R.id.imgCompleted);
                tvDays = view.findViewById(R.id.tvDays);
                tvRest = view.findViewById(R.id.tvRest);
                frmRest = view.findViewById(R.id.frmRest);
                frmDays = view.findViewById(R.id.frmDays);
                defRestBg = frmRest.getBackground();
                defDaysBg = frmDays.getBackground();
                defRestColor = tvRest.getTextColors();
                defDaysColor = tvDays.getTextColors();
            }
        }
    }

    private OnDayClickListener onDayClickListener;

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    /**
     * Receives the category id read from ActivityProgramOverview.catId, the tapped day's id and
     * its completed value, all as strings.
     */
    public interface OnDayClickListener {
        void onClick(String catId, String dayId, String completed);
    }

}
