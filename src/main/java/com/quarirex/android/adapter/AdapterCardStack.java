/*
 * Shows recipe ingredient groups as cards in an ArrayAdapter; the cards start empty and are filled
 * through ArrayAdapter's add methods. Each card shows the group title and a nested vertical
 * RecyclerView listing that group's ingredient strings. Card views are reused through a ViewHolder
 * stored in the view's tag. The nested list's layout manager and adapter are rebuilt on every
 * getView, so a reused card always shows the current group.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.recipeDtls.RecipeDtlsIngredient;

import java.util.List;

public class AdapterCardStack extends ArrayAdapter<RecipeDtlsIngredient> {
    private Context mContext;

    public AdapterCardStack(Context context) {
        // Passes 0 as the resource because getView inflates its own layout, so ArrayAdapter's
        // default row inflation is never used.
        super(context, 0);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecipeDtlsIngredient bean = getItem(position);
        ViewHolder viewHolder;
        // Inflates and tags a new holder only for a fresh view; a recycled convertView already
        // carries its holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_list_ingredient, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvTitle.setText(bean.getTitle());
        // A fresh layout manager and inner adapter per call replace whatever the reused card held
        // before, so no stale ingredients remain.
        viewHolder.manager = new LinearLayoutManager(mContext);
        viewHolder.rvIngredient.setLayoutManager(viewHolder.manager);
        AdapterIngadient adapterIngadient = new AdapterIngadient(bean.getIngredient());
        viewHolder.rvIngredient.setAdapter(adapterIngadient);

        return convertView;
    }

    private static class ViewHolder {
        public TextView tvTitle;
        public RecyclerView rvIngredient;
        public LinearLayoutManager manager;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            rvIngredient = view.findViewById(R.id.rvIngredient);
            // Marks the nested list as fixed-size, which it stays for the holder's lifetime.
            rvIngredient.setHasFixedSize(true);
        }
    }

    /**
     * Inner adapter that renders one text row per ingredient string of a single group, reading the
     * list it was built with.
     */
    private class AdapterIngadient extends RecyclerView.Adapter<AdapterIngadient.MyViewHolder> {
        private List<String> dataList;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvIngredient;

            public MyViewHolder(View view) {
                super(view);
                tvIngredient = view.findViewById(R.id.tvIngredient);

            }
        }


        public AdapterIngadient(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_ingradient_items, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tvIngredient.setText(dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

    }
}
