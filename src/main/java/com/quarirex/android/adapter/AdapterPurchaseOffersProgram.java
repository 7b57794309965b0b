/*
 * Binds a list of coupons to rows that show the offer code, its description and, when there is
 * one, a logo loaded through GlideUtils. Each row has two tap targets, Apply and View Terms. Both
 * report through the one OnPurchaseOfferCouponClickListener given to the setter, and they pass the
 * tapped view so the receiver can tell which was pressed. The item count and each bound row are
 * read straight from the list passed to the constructor.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.Offers.Coupon;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

public class AdapterPurchaseOffersProgram extends RecyclerView.Adapter<AdapterPurchaseOffersProgram.MyViewHolder> {
    /**
     * Callers tell the two tap targets apart only by the view argument. The vendor argument is the
     * coupon's vendor string, read when the row was bound.
     */
    public interface OnPurchaseOfferCouponClickListener {
        /**
         * Callback for when a coupon has been clicked.
         *
         * @param view           view of the coupon code.
         * @param coupon instance of coupon which includes offer information.
         */
        public void onPurchaseOfferCouponClicked(View view, Coupon coupon, String vendor);
    }

    /**
     * This is the caller's own list, not a copy, so the item count and every bound row read from
     * it directly.
     */
    private ArrayList<Coupon> dataList;
    private Context mContext;
    /**
     * Every row shares this listener, and it is read when a tap happens rather than when a row is
     * bound. A listener set after binding therefore still reaches rows already on screen, and taps
     * made while it is null do nothing.
     */
    private OnPurchaseOfferCouponClickListener onOfferCouponClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewLogo;
        TextView textViewCoupon, textViewOfferDesc, textViewApply, textViewViewTerms;

        public MyViewHolder(View view) {
            super(view);
            imageViewLogo = view.findViewById(R.id.imageViewLogo);
            textViewCoupon = (TextView) view.findViewById(R.id.textViewCoupon);
            textViewOfferDesc = view.findViewById(R.id.textViewOfferDesc);
            textViewApply = (TextView) view.findViewById(R.id.textViewApply);
            textViewViewTerms = view.findViewById(R.id.textViewViewTerms);
        }
    }


    public AdapterPurchaseOffersProgram(Context mContext, ArrayList<Coupon> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public AdapterPurchaseOffersProgram.MyViewHolder onCreateViewHolder (final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_coupon, parent, false);
        return new AdapterPurchaseOffersProgram.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdapterPurchaseOffersProgram.MyViewHolder holder, int position) {

        final Coupon coupon = dataList.get(position);

        String couponCode=coupon.getOfferCode();
        String offerTitle = coupon.getOfferTitle();
        String offerDesc = coupon.getOfferText();
        String logo = coupon.getLogo();
        String vendor = coupon.getVendor();
        ArrayList<String> offerTerms = coupon.getOfferTerms();

        if (offerDesc == null) {
            offerDesc = "";
        }

        holder.textViewCoupon.setText(couponCode);
        holder.textViewOfferDesc.setText(offerDesc);
        // With no logo no load is started, so a recycled row's ImageView keeps whichever image it
        // showed last.
        if (logo != null) {
            new GlideUtils().loadGlideImage(mContext, holder.imageViewLogo, logo);
        }

        holder.textViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOfferCouponClickListener != null) {
                    onOfferCouponClickListener.onPurchaseOfferCouponClicked(holder.textViewApply, coupon, vendor);
                }
            }
        });

        // This uses the same callback as Apply, with the View Terms text view as the first
        // argument so the receiver can react to it differently.
        holder.textViewViewTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOfferCouponClickListener != null) {
                    onOfferCouponClickListener.onPurchaseOfferCouponClicked(holder.textViewViewTerms, coupon, vendor);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnPurchaseOfferCouponClickListener(OnPurchaseOfferCouponClickListener onOfferCouponClickListener) {
        this.onOfferCouponClickListener = onOfferCouponClickListener;
    }

}
