/*
 * Lets the user pick a country from a searchable list and hands the choice back to the caller. The
 * countries come from one of two places. The first is a serialized "countryList" extra. When that
 * extra is absent or empty and the device is online, they come from the getCountry API call
 * instead. Both paths end in showCountries, which builds an adapter holding only the names. Typing
 * filters that adapter, and a tap maps the tapped name back into countryList to work out the
 * returned id, so countryList and the adapter must always be built from the same data.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarirex.android.adapter.CustomCountryListAdapter;
import com.quarirex.android.models.CountryInfo;
import com.quarirex.android.models.CountryResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Country picker started for result by {@link ActivitySocialReg}: returns result code 100 with the
 * extras "CountryName" and "CountryId" (position in the country list, counted from 1).
 */
public class ActivityCountrySelection extends BaseActivity {

    /**
     * Passed to setResult only when a country is chosen; leaving through imgBack or Back finishes
     * without setResult, so the caller gets the platform's canceled result.
     */
    public static final int RESULT_COUNTRY_SELECTED = 100;

    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private EditText etSearch;
    private ListView lvCountries;
    /**
     * Holds the full, unfiltered list, while the adapter only gets names, so a selection is always
     * resolved against this list.
     */
    private ArrayList<CountryInfo> countryList = new ArrayList<>();
    private CustomCountryListAdapter countryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        etSearch = findViewById(R.id.etSearch);
        lvCountries = findViewById(R.id.lvCountries);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only once showCountries has run; until then, or when nothing
                // could be loaded, typing has no effect.
                if (countryAdapter != null) {
                    countryAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvCountries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name rather than the position is passed on, because positions in a filtered
                // list need not match indexes in countryList.
                selectCountry((String) parent.getItemAtPosition(position));
            }
        });

        Object extra = getIntent().getSerializableExtra("countryList");
        // Only a non-empty ArrayList counts as a supplied list, and elements that are not
        // CountryInfo are dropped; a supplied list holding none of them shows an empty picker and
        // does not fall back to fetching.
        if (extra instanceof ArrayList && !((ArrayList<?>) extra).isEmpty()) {
            for (Object item : (ArrayList<?>) extra) {
                if (item instanceof CountryInfo) {
                    countryList.add((CountryInfo) item);
                }
            }
            showCountries();
        } else if (isOnline(mContext)) {
            getCountries();
        } else {
            // With no supplied list and no connection nothing is loaded, countryAdapter stays null
            // and the list stays empty.
            Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCountries() {
        showProgress(mContext);
        RestCallInterface restInterface = RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class);
        restInterface.getCountry().enqueue(new Callback<CountryResp>() {
            @Override
            public void onResponse(Call<CountryResp> call, Response<CountryResp> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    List<CountryInfo> list = response.body().getCountryInfo();
                    // An HTTP success still needs status TRUE and a non-null list; otherwise the
                    // server's message is shown, and it appears as "null" when the message is
                    // missing.
                    if (Boolean.TRUE.equals(response.body().getStatus()) && list != null) {
                        // A new list replaces the old one outright, so any countries taken from
                        // the intent extra are discarded.
                        countryList = new ArrayList<>(list);
                        showCountries();
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // An HTTP error body is read as JSON with a "message" field; if the body
                        // is null, unparsable or lacks that field, the exception's own message is
                        // shown instead.
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CountryResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCountries() {
        ArrayList<String> names = new ArrayList<>();
        for (CountryInfo countryInfo : countryList) {
            names.add(countryInfo.getCountryName());
        }
        countryAdapter = new CustomCountryListAdapter(mContext, names);
        lvCountries.setAdapter(countryAdapter);
    }

    private void selectCountry(String countryName) {
        for (int i = 0; i < countryList.size(); i++) {
            // The first exact name match wins, so of duplicate names only the earliest is ever
            // returned. The id is that index plus one, e.g. the third entry gives CountryId 3. If
            // no name matches, nothing is returned and the picker stays open.
            if (countryList.get(i).getCountryName() != null && countryList.get(i).getCountryName().equals(countryName)) {
                Intent data = new Intent();
                data.putExtra("CountryName", countryName);
                data.putExtra("CountryId", i + 1);
                setResult(RESULT_COUNTRY_SELECTED, data);
                finish();
                return;
            }
        }
    }
}
