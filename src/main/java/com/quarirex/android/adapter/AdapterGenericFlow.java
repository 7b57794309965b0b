/*
 * Displays promo-code plans in a RecyclerView with a title, a duration and a price. Prices are in
 * rupees when the country is India and in dollars otherwise. Tapping a plan hands the plan and the
 * dialog given to the adapter to the caller's OnGenericPlanClick, leaving any dismissal to that
 * callback.
 */
package com.quarirex.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.promo_codes.GenericPlan;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterGenericFlow extends RecyclerView.Adapter<AdapterGenericFlow.ViewHolder> {


    Context mContext;
    ArrayList<GenericPlan> genericPlans;
    OnGenericPlanClick mOnGenericPlanClick;
    String mCountry;
    /**
     * Kept only to be passed back through the click callback.
     */
    Dialog mDialog;

    public AdapterGenericFlow(Context mContext, ArrayList<GenericPlan> genericPlans, OnGenericPlanClick mOnGenericPlanClick, String mCountry, Dialog mDialog) {
        this.mContext = mContext;
        this.genericPlans = genericPlans;
        this.mOnGenericPlanClick = mOnGenericPlanClick;
        this.mCountry = mCountry;
        this.mDialog = mDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_code, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(genericPlans.get(position).getTitle());
        String duration = genericPlans.get(position).getDuration();
        holder.duration.setText(duration);
        // Case-insensitive match, so "INDIA" also picks rupees; a null country throws here.
        if (mCountry.equalsIgnoreCase("India")) {
            holder.price.setText(mContext.getString(R.string.currency_inr, genericPlans.get(position).getPriceInr()));
        } else {
            // The pattern keeps at most two decimals and drops trailing zeros: 10.0 gives "10",
            // 9.5 gives "9.5" and 4.999 rounds to "5".
            DecimalFormat priceUsdFormatter = new DecimalFormat("###.##");
            String price = priceUsdFormatter.format(genericPlans.get(position).getPriceUsd());
            holder.price.setText(mContext.getString(R.string.currency_usd, price));
        }

        holder.cardGenericPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the plan by the position captured at bind time.
                mOnGenericPlanClick.onClick(genericPlans.get(position), mDialog);
            }
        });
    }


    @Override
    public int getItemCount() {
        return genericPlans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, duration, price;
        CardView cardGenericPlan;

        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.textViewPlanName);
            duration = v.findViewById(R.id.textViewPlanDuration);
            price = v.findViewById(R.id.textViewPrice);
            cardGenericPlan = v.findViewById(R.id.cardGenericPlan);
        }
    }

    /**
     * Receives the tapped plan together with the dialog that was passed to the adapter's
     * constructor.
     */
    public interface OnGenericPlanClick {
        void onClick(GenericPlan genericPlan, Dialog mDialog);
    }
}
