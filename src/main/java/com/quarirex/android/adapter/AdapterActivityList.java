/*
 * Shows ActivityListInfo items as a checklist in which a tap selects one row and clears all the
 * others, or deselects a row that is already selected. The selection is stored in the isSelected
 * flag of the model objects themselves. The caller's list therefore reflects the current choice,
 * and every tap is reported to an OnItemSelectionListener with the item id and adapter position.
 * Taps change nothing until a listener has been set.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.create_profile.ActivityListInfo;

import java.util.ArrayList;

public class AdapterActivityList extends RecyclerView.Adapter<AdapterActivityList.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so the selection changes made in onBindViewHolder's click
     * handler mutate the caller's items.
     */
    private ArrayList<ActivityListInfo> list;
    private OnItemSelectionListener onItemSelectionListener;

    public AdapterActivityList(Context mContext, ArrayList<ActivityListInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the backing list and redraws every row; the new list becomes the one that clicks
     * mutate.
     */
    public void setData(ArrayList<ActivityListInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivCheck;
        private ConstraintLayout consMain;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            ivCheck = view.findViewById(R.id.ivCheck);
            consMain = view.findViewById(R.id.consMain);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ActivityListInfo activityData = list.get(position);
        holder.tvTitle.setText(activityData.getTitle());
        final int activityId = activityData.getId();
        // The row's look depends only on the model flag, so every rebind redraws it from current
        // state.
        if (activityData.isSelected()) {
            holder.ivCheck.setImageResource(R.drawable.ic_check_on);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_selected));
        } else {
            holder.ivCheck.setImageResource(R.drawable.ic_check_off_t);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_Unselected));
        }

        // Example: A is selected and B is tapped, so A is cleared and B set; tapping B again
        // leaves nothing selected. Without a listener the whole handler is skipped and the state
        // never changes.
        holder.consMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectionListener != null) {
                    if (activityData.isSelected()) {
                        activityData.setSelected(false);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSelected(false);
                        }
                        activityData.setSelected(true);
                    }
                    // The position is read from the holder at click time. The captured bind
                    // position can be stale after items move.
                    final int adapterPosition = holder.getAdapterPosition();
                    // A full redraw is needed because clearing other rows may change rows other
                    // than the tapped one.
                    notifyDataSetChanged();
                    // Also fires on deselection with the same arguments; the caller has to check
                    // isSelected to tell the two apart.
                    onItemSelectionListener.onItemSelected(activityId, adapterPosition);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemSelectionListener {
        public void onItemSelected(int activityId, int position);
    }

    public void setOnItemSelectionListener(OnItemSelectionListener onItemSelectionListener) {
        this.onItemSelectionListener = onItemSelectionListener;
    }
}
