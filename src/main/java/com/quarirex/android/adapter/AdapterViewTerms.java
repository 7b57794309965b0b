/*
 * Shows a list of terms in a RecyclerView, one text row each with a bullet image. The two-argument
 * constructor with true hides the bullet and widens the line spacing.
 */
package com.quarirex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;

import java.util.ArrayList;

public class AdapterViewTerms extends RecyclerView.Adapter<AdapterViewTerms.MyViewHolder>{

    private ArrayList<String> dataList=null;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTerm;
        ImageView imgBullet;
        public LinearLayoutManager manager;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTerm = itemView.findViewById(R.id.tvTerm);
            imgBullet = itemView.findViewById(R.id.imgBullet);

        }
    }
    /**
     * Fixed at construction; the one-argument constructor leaves it false, so bullets keep their
     * layout default.
     */
    private boolean isFAUPC = false;

    public AdapterViewTerms(ArrayList<String> list) {
        this.dataList = list;

    }

    public AdapterViewTerms(ArrayList<String> list,boolean isFAUPC) {
        this.dataList = list;
        this.isFAUPC=isFAUPC;

    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_offer_terms, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String contentId =dataList.get(position);

        // A null entry is shown as an empty row instead of reaching setText.
        if(contentId == null){
            contentId = "";
        }
        holder.tvTerm.setText(contentId);

        // The bullet is only ever hidden here. Because the flag never changes for one adapter,
        // recycled rows need no reset.
        if(isFAUPC){
            holder.imgBullet.setVisibility(View.GONE);
            // Adds 2 px of extra spacing and multiplies the line height by 1.26.
            holder.tvTerm.setLineSpacing(2,1.26f);
        }
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
