/*
 * Lists country calling codes with a search filter. It keeps two lists: countryList is the full
 * set and countryListFiltered is what is actually shown, and both start as the same reference.
 * getFilter builds a case-insensitive substring match on the country name and swaps the shown list
 * when results are published. A tap on a row sends that row's numeric code and name to the
 * CountryCodeSelectionListener, if one is set.
 */
package com.quarirex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.models.login.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class AdapterCountryCode extends RecyclerView.Adapter<AdapterCountryCode.MyViewHolder> implements Filterable{
    private List<CountryCode> countryList;
    /**
     * Item count and binding index this list, not countryList, so adapter positions refer to the
     * filtered order.
     */
    private List<CountryCode> countryListFiltered;
    private CountryCodeSelectionListener codeSelectionListener;
    public interface CountryCodeSelectionListener{
        public void onCountryCodeSelected(int code,String country);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewCountry;
        TextView textViewCountryCode;
        ConstraintLayout constraintLayout;

        public MyViewHolder(View view) {
            super(view);
            textViewCountry = view.findViewById(R.id.textViewCountry);
            textViewCountryCode = view.findViewById(R.id.textViewCountryCode);
            constraintLayout=view.findViewById(R.id.constraintLayout);
        }
    }


    public AdapterCountryCode(List<CountryCode> countryList) {
        this.countryList = countryList;
        this.countryListFiltered = countryList;
    }

    /**
     * Also resets the shown list to the full new list, so any filter applied earlier stops showing
     * until the filter runs again.
     */
    public void setCountryList(List<CountryCode> countryList){
        this.countryList=countryList;
        this.countryListFiltered=countryList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_country_code, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Code and name are captured per bind so the click handler reports the country shown in
        // this row. Example: code 44 is displayed as "+44".
        final int code = countryListFiltered.get(position).getCode();
        final String country=countryListFiltered.get(position).getName();
        holder.textViewCountry.setText(country);
        holder.textViewCountryCode.setText("+"+code);
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (codeSelectionListener!=null){
                    codeSelectionListener.onCountryCodeSelected(code,country);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Android runs performFiltering off the main thread and
        // publishResults on it, and only publishResults touches the shown list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<CountryCode> resultList;
                // An empty query restores the full list itself rather than a copy.
                if (charString.isEmpty()) {
                    resultList = countryList;
                } else {
                    List<CountryCode> filteredList = new ArrayList<>();
                    // Example: the query "IND" matches both "India" and "Indonesia", because the
                    // name and the query are lowercased before the substring test.
                    for (CountryCode row : countryList) {
                        // case-insensitive match on the country name
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result list and redraws; the list holds CountryCode rows as built
                // in performFiltering.
                countryListFiltered = (List<CountryCode>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    public void setOnCountryCodeSelectionListener(CountryCodeSelectionListener listener){
        this.codeSelectionListener=listener;
    }
}
