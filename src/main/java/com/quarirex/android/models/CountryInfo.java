/*
 * One country, read from the country_name key; as a Serializable it can be put into an Intent or
 * Bundle directly.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryInfo implements Serializable {

    @SerializedName("country_name")
    @Expose
    private String countryName;

    public String getCountryName() {
        return countryName;
    }
}
