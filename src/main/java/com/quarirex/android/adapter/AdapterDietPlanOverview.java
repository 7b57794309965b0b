/*
 * Shows a diet plan as month rows, each holding a seven-column grid of day cells. The outer
 * adapter binds one Months entry per row and builds a new inner AdapterProDays from that month's
 * Dates and month number. The inner adapter maps each cell to an entry of the flat infosList by
 * offsetting 30 entries for each earlier month. It highlights the current day and, on a tap,
 * passes ActivityDietPlanOverview.catId and the entry's id to the OnDayClickListener. Taps on
 * every cell of every month share one 1000 ms debounce timestamp.
 */
package com.quarirex.android.adapter;

import android.annotation.SuppressLint;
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

import com.quarirex.android.ActivityDietPlanOverview;
import com.quarirex.android.R;
import com.quarirex.android.models.Dates;
import com.quarirex.android.models.Months;
import com.quarirex.android.models.NutritionPlan.DietProgramOverviewResp.DietProgramListMdp;

import java.util.ArrayList;

public class AdapterDietPlanOverview extends RecyclerView.Adapter<AdapterDietPlanOverview.MyViewHolder> {
    private Context mContext;
    private ArrayList<Months> dataList;
    /**
     * Flat list of day entries for all months, read directly by the inner adapter. It must hold at
     * least (monthNum - 1) * 30 + dates-in-month entries, or binding that month throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<DietProgramListMdp> infosList;

    /**
     * The listener is read only when a day is tapped, so it can be set after rows are bound. While
     * it is null, taps are still debounced but report nothing.
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    private OnDayClickListener onDayClickListener;

    /**
     * Receives the category id read from ActivityDietPlanOverview.catId at tap time and the tapped
     * entry's id as a String.
     */
    public interface OnDayClickListener {
        void onClick(String catId, String mdpId
        );
    }

    public AdapterDietPlanOverview(Context context, ArrayList<Months> list, ArrayList<DietProgramListMdp> infosList) {
        this.mContext = context;
        this.dataList = list;
        this.infosList = infosList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvItems;
        public TextView tvMonths;
        private GridLayoutManager manager;
        public TextView tvDays;
        public FrameLayout frmRest;

        public MyViewHolder(View view) {
            super(view);
            rvItems = view.findViewById(R.id.rvItems);
            rvItems.setHasFixedSize(true);
            // Seven columns put one week on each grid row. A 30-date month fills four full rows
            // and two cells of a fifth.
            manager = new GridLayoutManager(mContext, 7);
            rvItems.setLayoutManager(manager);
            tvMonths = view.findViewById(R.id.tvMonths);
            tvDays = view.findViewById(R.id.tvDays);
            frmRest = view.findViewById(R.id.frmRest);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pro_overview, parent, false);
        return new AdapterDietPlanOverview.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvMonths.setText("Daily Diet Plan");
        holder.tvMonths.setVisibility(View.GONE);
        // A new inner adapter is built on every bind, and the month number sets where in infosList
        // its cells start reading.
        AdapterProDays adapterProDays = new AdapterProDays(dataList.get(position).getDatesPojoList(), dataList.get(position).getMonthNum());
        holder.rvItems.setAdapter(adapterProDays);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * This is a non-static inner class, so it shares the outer adapter's infosList, listener and
     * click timestamp.
     */
    private class AdapterProDays extends RecyclerView.Adapter<AdapterProDays.MyViewHolder> {
        private final int monthNum;
        private ArrayList<Dates> dateList;

        public AdapterProDays(ArrayList<Dates> dateList, int monthNum) {
            this.dateList = dateList;
            this.monthNum = monthNum;
        }

        @Override
        public AdapterDietPlanOverview.AdapterProDays.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_pro_days, parent, false);
            return new AdapterDietPlanOverview.AdapterProDays.MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final AdapterDietPlanOverview.AdapterProDays.MyViewHolder holder, final int position) {
            // infosList holds 30 entries per month block
            int count1 = (monthNum - 1) * 30;
            // For example, month 2, cell 4 gives 30 + 4 = 34. The day type and id come from
            // infosList entry 34, while the date text comes from dateList entry 4.
            final int pos = count1 + position;

            String resText = infosList.get(pos).getDayType();
            holder.tvDays.setText("" + dateList.get(position).getDated());
            // Holders are recycled, so visibility, backgrounds and colours are reset to the
            // defaults saved in the holder before any highlight. Without this, a cell reused from
            // the current day would keep its violet background.
            holder.tvDays.setVisibility(View.VISIBLE);
            holder.frmRest.setVisibility(View.GONE);
            holder.imgCompleted.setVisibility(View.GONE);
            holder.frmDays.setBackground(holder.defaultDaysBg);
            holder.frmRest.setBackground(holder.defaultRestBg);
            holder.tvDays.setTextColor(holder.defaultDaysColors);
            holder.tvRest.setTextColor(holder.defaultRestColors);
            // Comparing the string form accepts either a Boolean or a String "true". A null value
            // becomes "null" and leaves the cell unhighlighted.
            if (("" + infosList.get(pos).getCurrentDay()).equals("true")) {
                // An exact, case-sensitive "Rest" highlights the rest frame; any other day type
                // highlights the day frame.
                if (infosList.get(pos).getDayType().equals("Rest")) {
                    holder.frmRest.setBackgroundResource(R.drawable.bg_rounded_days_voilet);
                    holder.tvRest.setTextColor(Color.WHITE);
                } else {
                    holder.frmDays.setBackgroundResource(R.drawable.bg_rounded_days_voilet);
                    holder.tvDays.setTextColor(Color.WHITE);
                }
            }
            // Only the day frame takes taps. pos is captured at bind time, so a tap reports the
            // entry this cell was last bound to.
            holder.frmDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps within 1000 ms of the last accepted one, counted across all
                    // cells, because the timestamp lives in the outer adapter.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    String catId = ActivityDietPlanOverview.catId;
                    String mdpId = "" + infosList.get(pos).getId();
                    if (onDayClickListener != null) {
                        onDayClickListener.onClick(catId, mdpId
                        );
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvDays;
            public FrameLayout frmDays;
            public TextView tvRest;
            public FrameLayout frmRest;
            public ImageView imgCompleted;
            private final Drawable defaultDaysBg;
            private final Drawable defaultRestBg;
            private final ColorStateList defaultDaysColors;
            private final ColorStateList defaultRestColors;

            public MyViewHolder(View view) {
                super(view);
                imgCompleted = view.findViewById(R.id.imgCompleted);
                tvDays = view.findViewById(R.id.tvDays);
                tvRest = view.findViewById(R.id.tvRest);
                frmRest = view.findViewById(R.id.frmRest);
                frmDays = view.findViewById(R.id.frmDays);
                // These are read in the constructor before any bind changes them, so they keep the
                // layout's own backgrounds and text colours for the reset in onBindViewHolder.
                defaultDaysBg = frmDays.getBackground();
                defaultRestBg = frmRest.getBackground();
                defaultDaysColors = tvDays.getTextColors();
                defaultRestColors = tvRest.getTextColors();
            }

        }
    }

    /**
     * Time of the last accepted day tap in elapsedRealtime milliseconds, shared by every inner
     * adapter of this list.
     */
    private long mLastClickTime = 0;
}
