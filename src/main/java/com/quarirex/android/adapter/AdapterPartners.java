/*
 * Lists partner entries as a title and an image; tapping an image opens the partner's link in any
 * app that handles it. setData swaps the whole list and redraws all rows. Each image is requested
 * with width and height query parameters added to its stored URL.
 */
package com.quarirex.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.HomePartnersInfo;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

public class AdapterPartners extends RecyclerView.Adapter<AdapterPartners.MyViewHolder> {

    /**
     * Replaced wholesale by setData; getItemCount reads its size, so it must not be null.
     */
    private ArrayList<HomePartnersInfo> dataList;
    private Context mContext;
    private long mLastClickTime = 0;

    public AdapterPartners(Context mContext, ArrayList<HomePartnersInfo> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, as no per-item changes are tracked.
     */
    public void setData(ArrayList<HomePartnersInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_partners, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tvTitle.setText(dataList.get(position).getTitle());
        // The string "?w=100&h=100" is appended to the end of the stored image URL.
        new GlideUtils().loadGlideImage(mContext, holder.imgParnter, dataList.get(position).getImageUrl() + "?w=100&h=100");

        holder.imgParnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String retValue = dataList.get(position).getLink();

                if (!retValue.startsWith("http://") && !retValue.startsWith("https://"))
                    retValue = "http://" + retValue;

                // When no installed app handles the URI, startActivity throws
                // ActivityNotFoundException, and a long toast is shown instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(retValue));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) { // no app can open the link
                    Toast.makeText(mContext, "No application can handle this request."
                            + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView imgParnter;


        public MyViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvName);
            imgParnter = (ImageView) view.findViewById(R.id.imgParnter);
        }
    }


}
