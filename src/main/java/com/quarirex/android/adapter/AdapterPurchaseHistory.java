/*
 * Shows one row per program purchase, with its image, name, dates, price and transaction status.
 * The purchase status and program status decide whether the dates and a Buy button appear. Binding
 * marks records that may be bought again on the shared model objects. Each row then checks the
 * other records for the same program and hides its Buy button when one of them already holds that
 * mark. Tapping a row opens the program preview unless the purchase expired; Buy and Retry open
 * the subscription plans screen for the program.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.R;
import com.quarirex.android.models.subscriptions.PurchaseHistoryInfo;
import com.quarirex.android.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter class to render recyclerview,
 * to show transaction details of buying programs
 */
public class AdapterPurchaseHistory extends RecyclerView.Adapter<AdapterPurchaseHistory.MyViewHolder> {

    /**
     * Time of the last accepted row tap, shared by all rows, for the one-second tap debounce.
     */
    private long mLastClickTime = 0;
    private List<PurchaseHistoryInfo> dataList;
    private Context mContext;
    private OnButtonClickListener onButtonClickListener;

    public AdapterPurchaseHistory(Context context, List<PurchaseHistoryInfo> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * Swaps in a new list reference and redraws every row.
     */
    public void setDataList(List<PurchaseHistoryInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_purchase_history, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final PurchaseHistoryInfo model = dataList.get(position);
        final int progId = model.getProgramId();
        String programName = model.getProgramName();
        String duration = model.getDuration() + "";
        final String image = model.getImage();
        // A null status becomes "", so the case-insensitive comparisons below fall through to the
        // last branch.
        final String status = model.getStatus() == null ? "" : model.getStatus();
        final String programStatus = model.getProgramStatus();

        GlideUtils glideUtils = new GlideUtils();
        glideUtils.loadGlideImage(mContext, holder.imageView, image == null ? "" : image);

        String name = programName == null ? "" : programName;
        holder.tvProgramName.setText(name);

        // The amount is formatted without trailing zeros and with at most two decimals, e.g. 499.0
        // gives "499". It is then placed with the currency into the paid-tag string.
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        String price = decimalFormat.format(model.getAmount());
        holder.tvStartDate.setText(model.getStartDate());
        holder.tvEndDate.setText(model.getEndDate());
        holder.tvTransactionStatus.setText(model.getStatus());
        holder.tvPrice.setText(String.format(mContext.getResources().getString(
                R.string.program_tag_paid), model.getCurrency(), price));

        // Successful + Active shows the dates, hides both buttons, and replaces the status text
        // with the active label in the success colour. Expired + Inactive shows the dates and the
        // Buy button. Any other pair, e.g. Successful + Inactive, hides the dates and both
        // buttons. Only the first two cases set the model's buy-again flag, which the loop below
        // reads.
        if (status.equalsIgnoreCase("Successful") && programStatus.equalsIgnoreCase("Active")) {
            holder.tvRetry.setVisibility(View.GONE);
            holder.tvBuy.setVisibility(View.GONE);
            holder.groupPurchaseDate.setVisibility(View.VISIBLE);

            model.setBuyAgainStatus(true);

            holder.tvTransactionStatus.setText(mContext.getResources().getString(R.string.active));
            holder.tvTransactionStatus.setTextColor(mContext.getResources().getColor(R.color.colorSuccess));

        } else if (status.equalsIgnoreCase("Expired") && programStatus.equalsIgnoreCase("Inactive")) {
            holder.tvRetry.setVisibility(View.GONE);
            holder.tvBuy.setVisibility(View.VISIBLE);
            model.setBuyAgainStatus(true);
            holder.groupPurchaseDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvRetry.setVisibility(View.GONE);
            holder.tvBuy.setVisibility(View.GONE);
            holder.groupPurchaseDate.setVisibility(View.GONE);
        }


        // Hides Buy when a different record (other id) for the same program id already carries the
        // buy-again flag. The flag is written only as rows bind, so the result depends on which
        // records have been bound before. For example, an Expired row for program 7 loses its Buy
        // button once the Successful + Active row for program 7 has been bound.
        for (PurchaseHistoryInfo data : dataList) {
            if (data.getId() != model.getId() && data.getProgramId() == model.getProgramId()
                    && data.isBuyAgainStatus()) {
                holder.tvBuy.setVisibility(View.GONE);
            }
        }

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // A successful purchase of a program that is no longer active shows a warning
                // first. It still opens the preview, since only status "Expired" stops the tap
                // below.
                if (!programStatus.equalsIgnoreCase("Active") && status.equalsIgnoreCase("Successful")) {
                    Toast.makeText(mContext, "Program has expired!", Toast.LENGTH_LONG).show();
                }

                if (status.equalsIgnoreCase("Expired")) {
                    return;
                }

                // The preview screen receives the program id as a string extra under "catId", the
                // same key AdapterPrograms uses.
                Intent previewIntent = new Intent(mContext, ActivityProgramPreview.class);
                previewIntent.putExtra("catId", String.valueOf(progId));
                mContext.startActivity(previewIntent);

            }
        });
        // Buy sends the program id as "proId" and marks the caller with "FromActivity" =
        // "purchaseHistory". Retry sends the same extras without that marker.
        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previewIntent = new Intent(mContext, ActivitySubscriptionPlans.class);
                previewIntent.putExtra("plan_type", "purchase");
                previewIntent.putExtra("proId", String.valueOf(progId));
                previewIntent.putExtra("FromActivity","purchaseHistory");
                mContext.startActivity(previewIntent);
            }
        });

        holder.tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previewIntent = new Intent(mContext, ActivitySubscriptionPlans.class);
                previewIntent.putExtra("plan_type", "purchase");
                previewIntent.putExtra("proId", String.valueOf(progId));
                mContext.startActivity(previewIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnOfferCouponClickListener(OnButtonClickListener onOfferCouponClickListener) {
        this.onButtonClickListener = onOfferCouponClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClicked();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayoutManager manager;
        TextView tvProgramName;
        TextView tvDuration;
        ImageView imageView;
        TextView tvRetry;
        TextView tvBuy;
        TextView tvStartDate;
        TextView tvEndDate;
        TextView tvTransactionStatus;
        TextView tvPrice;
        ConstraintLayout constraintLayout;
        Group groupPurchaseDate;

        public MyViewHolder(View view) {
            super(view);

            tvProgramName = (TextView) view.findViewById(R.id.tvProgramName);
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            tvRetry = (TextView) view.findViewById(R.id.tvRetry);
            tvBuy = (TextView) view.findViewById(R.id.tvBuy);
            tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
            tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
            tvTransactionStatus = (TextView) view.findViewById(R.id.tvTransactionStatus);
            tvPrice = (TextView) view.findViewById(R.id.tvProgramPrice);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraint_layout);
            groupPurchaseDate = (Group) view.findViewById(R.id.groupPurchaseDate);
        }
    }
}
