/*
 * Holds the "data" object's "response_messages" array as a list of SuccessRespoList; the list
 * stays null unless Gson finds that key or the setter sets it.
 */
package com.quarirex.android.whatsappapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WhatsAppSuccessRespoModel {

    @SerializedName("response_messages")
    @Expose
    private List<SuccessRespoList> successRespoLists = null;

    public List<SuccessRespoList> getSuccessRespoLists() {
        return successRespoLists;
    }

    public void setSuccessRespoLists(List<SuccessRespoList> successRespoLists) {
        this.successRespoLists = successRespoLists;
    }
}
