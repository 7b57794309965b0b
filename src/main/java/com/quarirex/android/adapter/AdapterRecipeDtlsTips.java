/*
 * Feeds an expandable list in which each RecipeDtlsTip is a group headed by its title, and its
 * tips are the child rows. Group and child views are reused when the list passes a convertView and
 * inflated only when it does not; either way they are refilled each time. The group header rotates
 * an indicator image to show whether the group is open.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarirex.android.R;
import com.quarirex.android.models.recipeDtls.RecipeDtlsTip;

import java.util.ArrayList;

public class AdapterRecipeDtlsTips extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<RecipeDtlsTip> dataList;

    public AdapterRecipeDtlsTips(Context context, ArrayList<RecipeDtlsTip> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return dataList.get(listPosition).getTips().get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are the plain child indexes, so the first child of every group has id 0.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so attributes on its root that depend on a
            // parent are not applied.
            convertView = layoutInflater.inflate(R.layout.list_item_tips_child, null);
        }

        TextView expandedListTextView = (TextView) convertView
                .findViewById(R.id.tvTipsChild);
        // This is the same lookup as getChild: the tip at that index within the group's tips.
        expandedListTextView.setText((CharSequence) dataList.get(listPosition).getTips().get(expandedListPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return dataList.get(listPosition).getTips().size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return dataList.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Group ids are their positions, and hasStableIds reports them as stable.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_tips_header, null);
        }
        TextView tvHeader = (TextView) convertView.findViewById(R.id.tvTipsHeader);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.ivIndicator);
        // rotation() animates to an absolute angle: 180 when the group is open and 0 when it is
        // closed. A reused header turns from its old angle, and repeat calls in the same state
        // leave it still.
        if (isExpanded) {
            imageView.animate().rotation(180).start();
        } else {
            imageView.animate().rotation(0).start();
        }
        tvHeader.setText(dataList.get(listPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
