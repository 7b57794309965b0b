/*
 * Envelope for an IP lookup reply: status, message, subscription status and code sit at the top
 * level, while data holds an OsIPData with the IP check flag, operator name and id, current IP and
 * a transaction URL. Every field has a getter and a setter, so the object can be built by Gson or
 * by hand. Boxed fields come back null when their keys are missing.
 */
package com.quarirex.android.models.ipOperator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IPRangeResponse {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("data")
    private OsIPData data;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Top-level subscription status, read independently of anything inside data.
     */
    @Expose
    @SerializedName("subscription_status")
    private String subscriptionStatus;

    @Expose
    @SerializedName("code")
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public OsIPData getData() {
        return data;
    }

    public void setData(OsIPData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Non-static inner class, so building one in code needs an outer instance, as in response.new
     * OsIPData().
     */
    public class OsIPData{

        /**
         * Boxed Boolean; null when ip_status is absent.
         */
        @Expose
        @SerializedName("ip_status")
        private Boolean ipStatus;

        @Expose
        @SerializedName("operator")
        private String operator;

        /**
         * Primitive int, unlike the boxed fields, so a missing op_id reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        @Expose
        @SerializedName("op_id")
        private int opID;

        @Expose
        @SerializedName("current_ip")
        private String currentIP;

        @Expose
        @SerializedName("transaction_url")
        private String transactionUrl;

        public Boolean getIpStatus() {
            return ipStatus;
        }

        public void setIpStatus(Boolean ipStatus) {
            this.ipStatus = ipStatus;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public int getOpID() {
            return opID;
        }

        public void setOpID(int opID) {
            this.opID = opID;
        }

        public String getCurrentIP() {
            return currentIP;
        }

        public void setCurrentIP(String currentIP) {
            this.currentIP = currentIP;
        }

        public String getTransactionUrl() {
            return transactionUrl;
        }

        public void setTransactionUrl(String transactionUrl) {
            this.transactionUrl = transactionUrl;
        }
    }
}
