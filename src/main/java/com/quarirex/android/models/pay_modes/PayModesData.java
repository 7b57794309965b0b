/*
 * Describes one payment mode parsed by Gson, with an id, a title, gateway, type, status, sort
 * order, free-form configuration and payment mode. There are getters but no setters, so the values
 * come only from deserialization.
 */
package com.quarirex.android.models.pay_modes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayModesData {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("gateway")
    private String gateway;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("order")
    private Integer order;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON. An object becomes a map,
     * an array becomes a list, and numbers become Double; callers must check the type before
     * casting.
     */
    @Expose
    @SerializedName("configuration")
    private Object configuration;
    @Expose
    @SerializedName("payment_mode")
    private String paymentMode;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGateway() {
        return gateway;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public Integer getOrder() {
        return order;
    }

    public Object getConfiguration() {
        return configuration;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

}
