/*
 * Describes one past program purchase read from JSON by Gson, with key names taken from
 * @SerializedName rather than from the Java field names. Most fields have getters only. Only
 * endDate and buyAgainStatus can be changed after parsing, through their setters.
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseHistoryInfo {
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * Read from the JSON key name, not program_name.
     */
    @Expose
    @SerializedName("name")
    private String programName;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Unlike ProgramPurchaseInfo, duration is an int here, so a fractional JSON value such as 1.5
     * makes Gson throw instead of parsing.
     */
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("program_id")
    private int programId;
    @Expose
    @SerializedName("program_status")
    private String programStatus;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("end_date")
    private String endDate;
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("currency")
    private String currency;

    private boolean buyAgainStatus;

    public int getId() {
        return id;
    }

    public String getProgramName() {
        return programName;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public int getProgramId() {
        return programId;
    }

    public String getProgramStatus() {
        return programStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isBuyAgainStatus() {
        return buyAgainStatus;
    }

    public void setBuyAgainStatus(boolean buyAgainStatus) {
        this.buyAgainStatus = buyAgainStatus;
    }
}
