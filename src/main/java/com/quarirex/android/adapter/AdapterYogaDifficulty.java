/*
 * Renders yoga difficulty levels as checkboxes and keeps the checked ids in two places: the
 * adapter's own list and the static Constants.listDiffLevel, whose comma-joined form is stored in
 * Constants.strDiffi. Checking a box adds the row's id to both lists when it is absent; unchecking
 * removes it from both. Each bind redraws the checkbox from Constants.listDiffLevel, so selections
 * survive recycling and also reflect changes other code makes to that static list.
 * notify("ClearAll") sets a flag and rebinds, and the first row bound afterwards empties both
 * lists.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.YogaDifficulty;
import com.quarirex.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class AdapterYogaDifficulty extends RecyclerView.Adapter<AdapterYogaDifficulty.MyViewHolder> {

    private List<YogaDifficulty> dataList;
    private Context mContext;
    /**
     * Holds "ClearAll" while a clear is pending; notify sets it, and the next bind consumes it and
     * resets it to "".
     */
    private String clearAll = "";
    /**
     * Ids checked through this adapter, stored as getId().toString() strings.
     */
    private List<String> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            cbTitle = (CheckBox) itemView.findViewById(R.id.cbTitle);
        }
    }

    public AdapterYogaDifficulty(Context context, List<YogaDifficulty> dataList) {
        this.dataList = dataList;
        this.mContext = context;

        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_yoga_diff, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.cbTitle.setText(dataList.get(position).getTitle());
        holder.cbTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked() gives
                // the new state.
                if (holder.cbTitle.isChecked()) {
                    if (list.contains(dataList.get(position).getId().toString())) {
                        System.out.println("Data Exist(s)");
                    } else {
                        System.out.println("Not Exist(s)");
                        list.add(dataList.get(position).getId().toString());
                        // This guard keeps the static list free of duplicates even when the id was
                        // added elsewhere. Example: checking ids 1 and then 3 makes strDiffi "1,
                        // 3".
                        if (!Constants.listDiffLevel.contains(dataList.get(position).getId().toString())) {
                            Constants.listDiffLevel.add(dataList.get(position).getId().toString());
                            Constants.strDiffi = TextUtils.join(", ", Constants.listDiffLevel);
                            Log.e("ADD", Constants.strDiffi);
                        } else {
                            System.out.println("Data Exist(s)");
                        }
                    }
                } else {
                    // Removing an id that is not present changes nothing; strDiffi is rebuilt
                    // either way, and becomes "" once the list is empty.
                    list.remove(dataList.get(position).getId().toString());
                    Constants.listDiffLevel.remove(dataList.get(position).getId().toString());
                    Constants.strDiffi = TextUtils.join(", ", Constants.listDiffLevel);
                    Log.e("REMOVE", "" + dataList.get(position).getId().toString());
                }
            }
        });

        // The clear runs before the redraw below, so every row bound after a ClearAll comes out
        // unchecked.
        if (clearAll.equals("ClearAll")) {
            holder.cbTitle.setChecked(false);
            list.clear();
            Constants.listDiffLevel.clear();
            clearAll = "";
        }

        if (Constants.listDiffLevel.size() > 0) {
            // The box is reset first so a recycled holder does not keep the previous row's check;
            // the scan re-checks it only on an id match. setChecked does not fire the click
            // listener, so redrawing never edits the lists.
            holder.cbTitle.setChecked(false);
            for (int i = 0; i < Constants.listDiffLevel.size(); i++) {
                if (dataList.get(position).getId().toString().equals(Constants.listDiffLevel.get(i))) {
                    holder.cbTitle.setChecked(true);
                }
            }
        } else {
            holder.cbTitle.setChecked(false);
        }
    }

    /**
     * Only the exact string "ClearAll" has an effect; any other value is ignored, and null throws
     * NullPointerException.
     */
    public void notify(String clear) {
        if (clear.equals("ClearAll")) {
            clearAll = clear;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
