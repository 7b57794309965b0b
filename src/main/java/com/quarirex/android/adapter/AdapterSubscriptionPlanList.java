/*
 * Shows subscription plans as cards in a RecyclerView and reports the plan a user taps. Each card
 * shows a price, a struck-out original price and a discount badge, chosen by country and plan
 * type. setData replaces the list, country and plan type and starts a new list of bound card
 * views. onBindViewHolder fills each row and adds its card to that list, so setData must run
 * before the first bind, or viewList is still null. A tap marks only that plan as selected in the
 * shared list, highlights the card for 200 ms and passes the card, the bound-card list and an
 * AI-plan flag to the listener. The original price is worked back from the percentage at the start
 * of the offer text.
 */
package com.quarirex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.models.subscriptions.SubscriptionPlan;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterSubscriptionPlanList extends RecyclerView.Adapter<AdapterSubscriptionPlanList.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Shared with the click handler, which clears the selected flag on every entry before
     * selecting the tapped one.
     */
    private ArrayList<SubscriptionPlan> planList = null;
    private Context mContext;
    /**
     * Grows by one card on every bind, including rebinds of recycled holders, so one card view can
     * appear more than once; only setData resets it.
     */
    private ArrayList<View> viewList;
    private AdapterSubscriptionPlanList.OnPlanSelectionListener onPlanSelectionListener;
    /**
     * Compared case-insensitively with "India": a match shows INR prices and anything else shows
     * USD. Null is turned into "" during binding.
     */
    private String country = "";
    private String scriptionStatus;
    private float deviceWidth = 0;
    /**
     * "eb" picks the early-bird price and "sp" the special-discount price, compared
     * case-insensitively; any other value shows the regular price.
     */
    private String planType;
    /**
     * Kept as the text "true" or "false"; it is reset and recomputed on each tap before it goes to
     * the listener.
     */
    private String isAiPlan = "false";
    private String parentActivity = "";

    /**
     * country stays "" until setData runs, so rows bound before then take the USD branch.
     */
    public AdapterSubscriptionPlanList(Context context, ArrayList<SubscriptionPlan> list, float deviceWidth, String planType) {
        this.mContext = context;
        this.planList = list;
        mInflater = LayoutInflater.from(context);
        this.deviceWidth = deviceWidth;
        this.planType = planType;
        this.planType = planType;
    }

    public void setData(ArrayList<SubscriptionPlan> planList, String country, String planType) {
        this.planList = planList;
        this.country = country;
        this.planType = planType;
        viewList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("onCreateViewHolder", "==" + viewType);
        View itemView = mInflater.inflate(R.layout.list_item_subscription_plan, parent, false);
        return new AdapterSubscriptionPlanList.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Log.e("onBindViewHolder", "==" + position);
        // The card is recorded before the plan is read; the listener receives this list on a tap.
        viewList.add(holder.cardViewPlan);
        final SubscriptionPlan subscriptionPlan = planList.get(position);
        Log.e("onBindViewHolder", "setdata" + planType);

        // Put each word of the title on its own line
        String title = subscriptionPlan.getTitle();
        // For example, "Gold Annual Plan" becomes "Gold\nAnnual\nPlan". Two spaces in a row leave
        // an empty line, because split keeps empty middle pieces.
        StringBuilder builder = new StringBuilder();
        String[] splitArray = title.split(" ");
        for (int i = 0; i < splitArray.length; i++) {
            if (i == splitArray.length - 1) {
                builder.append(splitArray[i]);
            } else {
                builder.append(splitArray[i]);
                builder.append("\n");
            }
        }
        holder.tvTitle.setText(builder.toString());
        // This cast requires mContext to be an Activity whose Application is MyApplication.
        scriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();

        // INVISIBLE keeps the hidden price views' layout space, so promo cards stay the same size
        // as priced cards.
        if (subscriptionPlan.isPromo()) {

            holder.tvPrice.setVisibility(View.INVISIBLE);
            holder.tvOldPrice.setVisibility(View.INVISIBLE);
            holder.tvDiscount.setVisibility(View.INVISIBLE);
            holder.tvDesc.setText(holder.itemView.getContext().getString(R.string.no_paytm_codes_txt));

        } else {
            holder.tvDesc.setText(holder.itemView.getContext().getString(R.string.unlimited_access_txt));
            if (country == null) {
                country = "";
            }

            // Holders are recycled, and an earlier bind may have hidden these views, so they are
            // made visible again before the branches decide.
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            if (country.equalsIgnoreCase("India")) {
                Log.e("newplantype", "" + planType);
                if (planType.equalsIgnoreCase("eb")) {
                    holder.tvPrice.setText(holder.itemView.getContext().getString(R.string.currency_inr, subscriptionPlan.getEarlyBirdPriceInr()));

                    // The old price is shown only when the offer text contains '%'. It is derived
                    // from the regular INR price, not the early-bird price. For example, "20% OFF"
                    // with a regular price of 800 gives 800 / 0.8 = 1000.
                    if (subscriptionPlan.getOffer_text() != null) {
                        if (subscriptionPlan.getOffer_text().contains("%")) {
                            int actualPrice = calculateAcualPrice((subscriptionPlan.getOffer_text()), subscriptionPlan.getPriceInr());
                            holder.tvOldPrice.setText(holder.itemView.getContext().getString(R.string.currency_inr, actualPrice));
                        } else {
                            holder.tvOldPrice.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvOldPrice.setVisibility(View.GONE);
                    }
                } else if (planType.equalsIgnoreCase("sp")) {
                    holder.tvPrice.setText(holder.itemView.getContext().getString(R.string.currency_inr, subscriptionPlan.getSpecialDiscountPriceInr()));

                    if (subscriptionPlan.getOffer_text() != null) {
                        if (subscriptionPlan.getOffer_text().contains("%")) {
                            int actualPrice = calculateAcualPrice((subscriptionPlan.getOffer_text()), subscriptionPlan.getPriceInr());
                            holder.tvOldPrice.setText(holder.itemView.getContext().getString(R.string.currency_inr, actualPrice));
                        } else {
                            holder.tvOldPrice.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvOldPrice.setVisibility(View.GONE);
                    }

                } else {

                    // Same rule as the eb branch: a '%' offer shows the original price derived
                    // from getPriceInr, and any other offer text hides it.
                    holder.tvOldPrice.setVisibility(View.VISIBLE);
                    if(subscriptionPlan.getOffer_text()!=null){
                        if(subscriptionPlan.getOffer_text().contains("%")){
                            int actualPrice = calculateAcualPrice((subscriptionPlan.getOffer_text()), subscriptionPlan.getPriceInr());
                            holder.tvOldPrice.setText(holder.itemView.getContext().getString(R.string.currency_inr, actualPrice));
                        }
                        else{
                            holder.tvOldPrice.setVisibility(View.GONE);
                        }
                    }else{
                        holder.tvOldPrice.setVisibility(View.GONE);
                    }
                    holder.tvPrice.setText(holder.itemView.getContext().getString(R.string.currency_inr, subscriptionPlan.getPriceInr()));
                }
            } else {
                // Prints up to two decimals and drops trailing zeros, for example 9.5 becomes
                // "9.5" and 10.0 becomes "10".
                DecimalFormat df = new DecimalFormat("###.##");
                String actualPriceinusd;
                if (planType.equalsIgnoreCase("eb")) {
                    actualPriceinusd = df.format(subscriptionPlan.getEarlyBirdPriceUsd());
                    df.format(subscriptionPlan.getPriceUsd());

                    holder.tvOldPrice.setVisibility(View.VISIBLE);

                    if(subscriptionPlan.getOffer_text()!=null){
                        if (subscriptionPlan.getOffer_text().contains("%")) {
                            int actualPriceinusd_for_oldprice = calculateAcualPriceUSD((subscriptionPlan.getOffer_text()), subscriptionPlan.getPriceUsd());
                            holder.tvOldPrice.setText(holder.itemView.getContext().getString(R.string.currency_usd,String.valueOf(actualPriceinusd_for_oldprice)));
                        } else {
                            holder.tvOldPrice.setVisibility(View.GONE);
                        }
                    }else{
                        holder.tvOldPrice.setVisibility(View.GONE);
                    }
                    holder.tvPrice.setText(holder.itemView.getContext().getString(R.string.currency_usd,actualPriceinusd));


                } else if (planType.equalsIgnoreCase("sp")) {
                    actualPriceinusd = df.format(subscriptionPlan.getSpecialDiscountPriceUsd());
                    df.format(subscriptionPlan.getPriceUsd());

                    holder.tvOldPrice.setVisibility(View.VISIBLE);
                    if(subscriptionPlan.getOffer_text()!=null){
                        if (subscriptionPlan.getOffer_text().contains("%")) {
                            int actualPriceinusd_for_oldprice = calculateAcualPriceUSD((subscriptionPlan.getOffer_text()), subscriptionPlan.getPriceUsd());
                            holder.tvOldPrice.setText(holder.itemView.getContext().getString(R.string.currency_usd,String.valueOf(actualPriceinusd_for_oldprice)));
                        } else {
                            holder.tvOldPrice.setVisibility(View.GONE);
                        }
                    }else{
                        holder.tvOldPrice.setVisibility(View.GONE);
                    }
                    holder.tvPrice.setText(holder.itemView.getContext().getString(R.string.currency_usd,actualPriceinusd));
                } else {
                    actualPriceinusd = df.format(subscriptionPlan.getPriceUsd());


                }

                // Runs for every USD plan type, so it sets the old price and the displayed price
                // last. It is the only place the regular-price case fills them, and for "eb" and
                // "sp" it writes the same values as their branches.
                holder.tvOldPrice.setVisibility(View.VISIBLE);
                if(subscriptionPlan.getOffer_text()!=null){
                    if (subscriptionPlan.getOffer_text().contains("%")) {
                        int actualPricenormalinusd_for_oldprice = calculateAcualPriceUSD((subscriptionPlan.getOffer_text()), subscriptionPlan.getPriceUsd());
                        holder.tvOldPrice.setText(holder.itemView.getContext().getString(R.string.currency_usd,String.valueOf(actualPricenormalinusd_for_oldprice)));
                    } else {
                        holder.tvOldPrice.setVisibility(View.GONE);

                    }
                }else{
                    holder.tvOldPrice.setVisibility(View.GONE);
                }
                holder.tvPrice.setText(holder.itemView.getContext().getString(R.string.currency_usd,actualPriceinusd));



            }


            // The badge shows only for non-empty offer text; null and "" both hide it.
            if (subscriptionPlan.getOffer_text() == null) {
                holder.tvDiscount.setVisibility(View.GONE);
            } else if (subscriptionPlan.getOffer_text().isEmpty()) {
                holder.tvDiscount.setVisibility(View.GONE);
            } else {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                String offerText = subscriptionPlan.getOffer_text();
                holder.tvDiscount.setText(offerText);
            }

        }
        // Runs after both the promo and non-promo branches, so for promo plans it replaces the
        // INVISIBLE set above with VISIBLE or GONE, depending on the offer text.
        if (subscriptionPlan.getOffer_text() == null) {
            holder.tvDiscount.setVisibility(View.GONE);
        } else if (subscriptionPlan.getOffer_text().isEmpty()) {
            holder.tvDiscount.setVisibility(View.GONE);
        } else {
            holder.tvDiscount.setVisibility(View.VISIBLE);
            String offerText = subscriptionPlan.getOffer_text();
            holder.tvDiscount.setText(offerText);
        }

        // Captured here for the click listener, together with the bind-time position.
        int planId = subscriptionPlan.getId();

        holder.cardViewPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isAiPlan = "false";
                // The flag is true when aiEnabled contains "yes" and the type contains "normal",
                // or when aiEnabled contains "no", the type contains "ai plan" and the discount
                // type contains "early bird" or "special discount". All checks are lowercase
                // substring matches.
                if (subscriptionPlan.getAiEnabled().toLowerCase().contains("yes") && subscriptionPlan.getSubscriptionType().toLowerCase().contains("normal")) {
                    isAiPlan = "true";
                } else if (subscriptionPlan.getAiEnabled().toLowerCase().contains("no") && subscriptionPlan.getSubscriptionType().toLowerCase().contains("ai plan") &&
                        subscriptionPlan.getAiDiscountType().toLowerCase().contains("early bird")) {
                    isAiPlan = "true";
                } else if (subscriptionPlan.getAiEnabled().toLowerCase().contains("no") && subscriptionPlan.getSubscriptionType().toLowerCase().contains("ai plan") &&
                        subscriptionPlan.getAiDiscountType().toLowerCase().contains("special discount")) {
                    isAiPlan = "true";
                }

                // The highlight is applied on every tap, but it is reverted below only when a
                // listener is set.
                holder.constraintPlan.setBackgroundResource(R.drawable.bg_plan_selected);
                holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvDiscount.setBackgroundResource(R.drawable.rounded_corner_white);
                holder.tvDiscount.setTextColor(mContext.getResources().getColor(R.color.colorVoilet));

                if (null != onPlanSelectionListener) {
                    // The reset runs only when the tapped plan was not already selected, so
                    // afterwards exactly that one plan is selected.
                    if (!subscriptionPlan.isSelected()) {
                        for (int i = 0; i < planList.size(); i++) {
                            SubscriptionPlan plan = planList.get(i);
                            plan.setSelected(false);
                        }
                        subscriptionPlan.setSelected(true);
                    }
                    // position is the value captured at bind time, not the holder's current
                    // adapter position.
                    onPlanSelectionListener.onPlanSelected(planId, position, holder.cardViewPlan, viewList, holder.tvPrice, isAiPlan);
                    Handler handler = new Handler();
                    // After 200 ms the card goes back to its default colours: white background,
                    // dark price, light title and a violet badge.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.constraintPlan.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_secondary_light));
                            holder.tvDiscount.setBackgroundResource(R.drawable.rounded_corner_voilet);
                            holder.tvDiscount.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }, 200);
                }
            }
        });

    }

    /**
     * Reads the integer before the first '%'. For example, "25% OFF" gives 25, then 1 - 0.25 =
     * 0.75, and 600 / 0.75 = 800. Text such as "Save 25%" throws NumberFormatException. "100%"
     * divides by zero, and Math.round turns the resulting float infinity into Integer.MAX_VALUE.
     */
    private int calculateAcualPrice(String offerText, int priceInr) {
        String[] splitArray = offerText.split("%");
        int discountAmt = Integer.parseInt(splitArray[0]);
        float originalPricePer = 1.0f - discountAmt / 100.0f;
        float actualPrice = priceInr / originalPricePer;
        return Math.round(actualPrice);
    }


    /**
     * Same derivation for USD, rounded to whole dollars. For example, 7.99 with "20%" gives 7.99 /
     * 0.8 = 9.9875, which rounds to 10.
     */
    private int calculateAcualPriceUSD(String offerText, double priceUsd) {

        String[] splitArray = offerText.split("%");
        int discountAmt = Integer.parseInt(splitArray[0]);
        float originalPricePer = 1.0f - discountAmt / 100.0f;
        double actualPrice = priceUsd / originalPricePer;
        return (int) Math.round(actualPrice);
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    /**
     * Caches the child views of list_item_subscription_plan once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOldPrice, tvTitle, tvPrice, tvDesc;
        private CardView cardViewPlan;

        private ConstraintLayout constraintPlan;
        private ConstraintLayout cardConstraint;
        private TextView tvDiscount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            cardViewPlan = itemView.findViewById(R.id.cardViewPlan);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            constraintPlan = itemView.findViewById(R.id.constraintPlan);
            cardConstraint = itemView.findViewById(R.id.cardConstraint);
            tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
        }
    }

    public void setOnPlanSelectionListener(OnPlanSelectionListener onPlanSelectionListener) {
        this.onPlanSelectionListener = onPlanSelectionListener;
    }

    /**
     * Receives the plan id, bind position, tapped card, every bound card, the price view and the
     * "true"/"false" AI-plan flag.
     */
    public interface OnPlanSelectionListener {
        void onPlanSelected(int planId, int position, View view, ArrayList<View> viewList, View tv, String isAiPlan);
    }
}
