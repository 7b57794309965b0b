/*
 * Gson model holding six lists of strings, one each for the JSON keys dob, gender, feet, inches,
 * weight and weight_unit. Each field is filled from the key in its @SerializedName and not from
 * its own Java name, so commonFirstName receives the dob list. Lists start as null, stay null when
 * their key is absent, and the getters return them as stored.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonInfo {

    /**
     * Receives the dob array.
     */
    @SerializedName("dob")
    @Expose
    private List<String> commonFirstName = null;
    /**
     * Receives the gender array.
     */
    @SerializedName("gender")
    @Expose
    private List<String> commonLastName = null;
    /**
     * Receives the feet array.
     */
    @SerializedName("feet")
    @Expose
    private List<String> commonLocation = null;
    /**
     * Receives the inches array.
     */
    @SerializedName("inches")
    @Expose
    private List<String> commonEmail = null;
    /**
     * Receives the weight array.
     */
    @SerializedName("weight")
    @Expose
    private List<String> commonPassword = null;
    /**
     * Receives the weight_unit array.
     */
    @SerializedName("weight_unit")
    @Expose
    private List<String> commonAcceptTerms = null;

    public List<String> getCommonFirstName() {
        return commonFirstName;
    }

    public void setCommonFirstName(List<String> commonFirstName) {
        this.commonFirstName = commonFirstName;
    }

    public List<String> getCommonLastName() {
        return commonLastName;
    }

    public void setCommonLastName(List<String> commonLastName) {
        this.commonLastName = commonLastName;
    }

    public List<String> getCommonLocation() {
        return commonLocation;
    }

    public void setCommonLocation(List<String> commonLocation) {
        this.commonLocation = commonLocation;
    }

    public List<String> getCommonEmail() {
        return commonEmail;
    }

    public void setCommonEmail(List<String> commonEmail) {
        this.commonEmail = commonEmail;
    }

    public List<String> getCommonPassword() {
        return commonPassword;
    }

    public void setCommonPassword(List<String> commonPassword) {
        this.commonPassword = commonPassword;
    }

    public List<String> getCommonAcceptTerms() {
        return commonAcceptTerms;
    }

    public void setCommonAcceptTerms(List<String> commonAcceptTerms) {
        this.commonAcceptTerms = commonAcceptTerms;
    }
}
