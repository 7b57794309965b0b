/*
 * Root of the parsed JSON body: Gson maps the "response" object to a StatusRespoModel and the
 * "data" object to a WhatsAppSuccessRespoModel. Either field stays null when its key is absent.
 */
package com.quarirex.android.whatsappapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WhatsAppRespoModel {

    @SerializedName("response")
    @Expose
    private StatusRespoModel statusRespoModel;
    @SerializedName("data")
    @Expose
    private WhatsAppSuccessRespoModel whatsAppSuccessRespoModel;

    public StatusRespoModel getStatusRespoModel() {
        return statusRespoModel;
    }

    public void setStatusRespoModel(StatusRespoModel statusRespoModel) {
        this.statusRespoModel = statusRespoModel;
    }

    public WhatsAppSuccessRespoModel getWhatsAppSuccessRespoModel() {
        return whatsAppSuccessRespoModel;
    }

    public void setWhatsAppSuccessRespoModel(WhatsAppSuccessRespoModel whatsAppSuccessRespoModel) {
        this.whatsAppSuccessRespoModel = whatsAppSuccessRespoModel;
    }
}
