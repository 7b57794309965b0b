/*
 * Pairs a numeric code with a name and can be built either from JSON or in code through the
 * constructor.
 */
package com.quarirex.android.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryCode {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * With no no-argument constructor, Gson creates instances without calling this one.
     */
    public CountryCode(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
