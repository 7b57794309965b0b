/*
 * Supplies a filterable dropdown of country names, showing each string in the row's tvCustomer
 * TextView. Its filter matches the typed text, case-insensitively, anywhere inside a name,
 * checking against a snapshot of the starting list taken in the constructor. It then clears the
 * displayed items and re-adds the matches. Because the snapshot is kept separately, narrowing the
 * displayed list never loses entries needed by later, wider searches.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quarirex.android.R;

import java.util.ArrayList;

public class CustomCountryListAdapter extends ArrayAdapter<String> {

    /**
     * customers is the same list handed to ArrayAdapter, so clear() and add() during filtering
     * change it; tempCustomer is the fixed copy that matching reads.
     */
    ArrayList<String> customers, tempCustomer, suggestions;

    public CustomCountryListAdapter(Context context, ArrayList<String> objects) {
        super(context, R.layout.country_dropdown_adapter_view, objects);
        this.customers = objects;
        // this is the orignal list
        tempCustomer = new ArrayList<String>(customers);
        //this is the suggestions list with auto complete
        suggestions = new ArrayList<String>(customers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String customer = getItem(position);
        // A recycled row view is reused, and only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_dropdown_adapter_view, parent, false);
        }
        TextView lblName = (TextView) convertView.findViewById(R.id.tvCustomer);

        // Concatenating with "" shows a null item as the text "null" instead of throwing.
        if (lblName != null)
            lblName.setText("" + customer);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    Filter myFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // This is the text placed into the input when a suggestion is chosen.
            return "" + (String) (resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // A null constraint returns empty results with count 0, so publishResults clears the
            // dropdown and adds nothing.
            if (constraint != null) {
                ArrayList<String> suggestions = new ArrayList<String>();
                for (String customer : tempCustomer) {
                    // The typed text is lower-cased but not trimmed for the match. Example: "in"
                    // matches both "India" and "Argentina", while "in " (with a trailing space)
                    // matches only names that contain that space.
                    if ((constraint.toString().toLowerCase().trim()).startsWith("")
                            && customer.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(customer);
                    }
                }

                result.values = suggestions;
                result.count = suggestions.size();
                return result;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<String> c = (ArrayList<String>) results.values;
            // The displayed list is emptied first, so a search with no matches leaves the dropdown
            // with no entries.
            clear();
            if (results != null && results.count > 0) {

                for (String cust : c) {
                    add(cust);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
