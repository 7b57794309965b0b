/*
 * Shows a vertical list of subscription offers, each row holding its own nested list of coupons.
 * The outer adapter binds one Offer per row: null price, plan id, plan text and coupon list become
 * 0, 0, empty text and an empty list. It then hands the row's coupons, with the plan price, plan
 * text, plan id and Google product id, to a fresh AdapterCoupon. The inner adapter reads this
 * adapter's context and its single click listener, so taps on a coupon's apply or terms view reach
 * one listener together with the details of that coupon's plan.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.Offers.Coupon;
import com.quarirex.android.models.Offers.Offer;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;

import java.util.ArrayList;

public class AdapterOffers extends RecyclerView.Adapter<AdapterOffers.MyViewHolder> {

    /**
     * Stored by reference, so getItemCount and the positions used in onBindViewHolder follow any
     * later change the caller makes to this list.
     */
    private ArrayList<Offer> dataList;
    /**
     * Read by every outer view holder when it is built and by the coupon adapter for image
     * loading, so it must be set before the first holder is created.
     */
    private Context mContext;

    public AdapterOffers(Context context, ArrayList<Offer> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_offer, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        LogUtils.LOGD("ActivityOffersTag", "dataList Size: " + dataList.size() + "---pos:" + position);

        Offer offerData = dataList.get(position);

        Integer price = offerData.getPrice();
        String vendor = offerData.getSubscriptionPlan();
        String googleProductId = offerData.getGoogleProductId();
        ArrayList<Coupon> offerList = offerData.getOffers();
        Integer planId = offerData.getPlanId();

        // Defaults keep the formatted strings and AdapterCoupon's int parameters free of null,
        // since unboxing a null Integer into an int throws; googleProductId is passed on as it is.
        if (price == null) {
            price = 0;
        }

        if (planId == null) {
            planId = 0;
        }

        if (vendor == null) {
            vendor = "";
        }


        if (offerList == null) {
            offerList = new ArrayList<>();
        }

        // The price fills the placeholder of the currency_inr resource, e.g. 499 gives that
        // resource's text with 499 in it.
        holder.textViewPlanPrice.setText(holder.itemView.getContext().getString(R.string.currency_inr, price));

        holder.textViewPlanPeriod.setText(holder.itemView.getContext().getString(R.string.offer_period, vendor));

        // A new coupon adapter on every bind keeps a recycled row from showing the coupons of the
        // offer it held before.
        AdapterCoupon couponAdapter = new AdapterCoupon(offerList, price, vendor, planId, googleProductId);

        holder.recyclerCoupons.setAdapter(couponAdapter);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayoutManager manager;
        TextView textViewPlanPrice, textViewPlanPeriod;
        RecyclerView recyclerCoupons;

        public MyViewHolder(View itemView) {
            super(itemView);

            textViewPlanPrice = (TextView) itemView.findViewById(R.id.textViewPlanPrice);
            textViewPlanPeriod = (TextView) itemView.findViewById(R.id.textViewPlanPeriod);
            recyclerCoupons = (RecyclerView) itemView.findViewById(R.id.recyclerCoupons);
            // Each holder gets its own vertical layout manager once, and it is kept across
            // rebinds.
            recyclerCoupons.setHasFixedSize(true);
            manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            recyclerCoupons.setLayoutManager(manager);
        }
    }

    /**
     * Binds the coupons of one offer; as an inner class it uses the enclosing adapter's mContext
     * and onOfferCouponClickListener.
     */
    public class AdapterCoupon extends RecyclerView.Adapter<AdapterCoupon.MyViewHolder> {

        /**
         * Plan details of the owning offer row, sent back unchanged with each coupon click.
         */
        int planPrice;
        int planId;
        private ArrayList<Coupon> couponList;
        private String planTitle, googlePlanId;

        public AdapterCoupon(ArrayList<Coupon> couponList, int price, String vendor, int planId, String googleProductId) {
            this.couponList = couponList;
            this.planPrice = price;
            this.planTitle = vendor;
            this.planId = planId;
            this.googlePlanId = googleProductId;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_coupon, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Coupon coupon = couponList.get(position);
            String couponCode = coupon.getOfferCode();
            coupon.getOfferTitle();
            String couponDesc = coupon.getOfferText();
            String imageUrl = coupon.getLogo();
            String vendor = coupon.getVendor();
            coupon.getOfferTerms();
            if (couponDesc == null) {
                couponDesc = "";
            }


            holder.textViewCoupon.setText(couponCode);
            holder.textViewOfferDesc.setText(couponDesc);

            // Glide is called only when a logo URL exists; otherwise the image view keeps whatever
            // it showed before.
            if (imageUrl != null) {
                new GlideUtils().loadGlideImage(mContext, holder.imageViewLogo, imageUrl);
            }

            // Apply and terms send the same call, and the listener can tell them apart by the view
            // passed first. The price goes as text, e.g. 499 becomes "499". The listener is read
            // at click time, so one set after binding still receives clicks.
            holder.textViewApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOfferCouponClickListener != null) {
                        onOfferCouponClickListener.onOfferCouponClicked(holder.textViewApply, coupon, "" + planPrice, planTitle, vendor, planId, googlePlanId);
                    }
                }
            });

            holder.textViewViewTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOfferCouponClickListener != null) {
                        onOfferCouponClickListener.onOfferCouponClicked(holder.textViewViewTerms, coupon, "" + planPrice, planTitle, vendor, planId, googlePlanId);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return couponList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView textViewCoupon, textViewOfferDesc, textViewApply, textViewViewTerms;
            ImageView imageViewLogo;

            public MyViewHolder(View view) {
                super(view);

                imageViewLogo = (ImageView) view.findViewById(R.id.imageViewLogo);
                textViewCoupon = (TextView) view.findViewById(R.id.textViewCoupon);
                textViewOfferDesc = (TextView) view.findViewById(R.id.textViewOfferDesc);
                textViewApply = (TextView) view.findViewById(R.id.textViewApply);
                textViewViewTerms = (TextView) view.findViewById(R.id.textViewViewTerms);
            }
        }


    }

    /**
     * One listener shared by every coupon adapter this adapter creates; while it is null, coupon
     * taps do nothing.
     */
    private OnOfferCouponClickListener onOfferCouponClickListener;

    public void setOnOfferCouponClickListener(OnOfferCouponClickListener onOfferCouponClickListener) {
        this.onOfferCouponClickListener = onOfferCouponClickListener;
    }

    /**
     * Receives the tapped view, the coupon, and the plan price, title, id and Google id of the
     * offer row, plus the coupon's vendor.
     */
    public interface OnOfferCouponClickListener {
        void onOfferCouponClicked(View view, Coupon coupon, String planPrice, String planTitle, String vendor, int planId, String googlePlanId);
    }

}
