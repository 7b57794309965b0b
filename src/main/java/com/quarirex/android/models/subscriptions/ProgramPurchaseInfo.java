/*
 * Holds one program purchase option as Gson reads it from JSON. Each field is filled by reflection
 * under its @SerializedName key. Only getters are offered, so values are set only through
 * deserialization.
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramPurchaseInfo {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("currency")
    private String currency;
    /**
     * A missing price key leaves 0.0. Item and selling prices come from separate keys, and nothing
     * here relates the two.
     */
    @Expose
    @SerializedName("item_price")
    private double itemPrice;
    @Expose
    @SerializedName("selling_price")
    private double sellingPrice;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrency() {
        return currency;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }
}
