/*
 * Gson model for a request description: an HTTP request method, a signature URL, a validation URL
 * and a nested set of order parameters. The parameters live in the inner class AmazonParameter and
 * are read from the "parameters" key into the singular field parameter. Every value, the amount
 * and the sandbox flag included, is kept as a String, exactly as delivered.
 */
package com.quarirex.android.models.amazon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmazonRespData {

    @SerializedName("requestMethod")
    @Expose
    private String requestMethod;
    @SerializedName("signatureUrl")
    @Expose
    private String signatureUrl;
    @SerializedName("validationUrl")
    @Expose
    private String validationUrl;
    @SerializedName("parameters")
    @Expose
    private AmazonParameter parameter;


    /**
     * Package-private, so only code in this package can call it; it assigns the four values
     * without checks, so nulls pass straight through.
     */
    AmazonRespData(String requestMethod, String signatureUrl, String validationUrl, AmazonParameter parameter) {
        this.requestMethod = requestMethod;
        this.signatureUrl = signatureUrl;
        this.validationUrl = validationUrl;
        this.parameter = parameter;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getValidationUrl() {
        return validationUrl;
    }

    public void setValidationUrl(String validationUrl) {
        this.validationUrl = validationUrl;
    }

    public AmazonParameter getParameter() {
        return parameter;
    }

    public void setParameter(AmazonParameter parameter) {
        this.parameter = parameter;
    }


    /**
     * Non-static inner class: each instance holds a reference to an enclosing AmazonRespData, so
     * creating one with new needs an outer instance, as in outer.new AmazonParameter(...), and its
     * package-private constructor further limits that to this package.
     */
    public class AmazonParameter {

        /**
         * The amount is text, not a number, so any arithmetic or comparison needs the caller to
         * parse it first.
         */
        @SerializedName("orderTotalAmount")
        @Expose
        private String orderTotalAmount;
        @SerializedName("orderTotalCurrencyCode")
        @Expose
        private String orderTotalCurrencyCode;
        @SerializedName("sellerOrderId")
        @Expose
        private String sellerOrderId;
        /**
         * A String rather than a boolean, so checks against it compare text, and a missing key
         * leaves null rather than false.
         */
        @SerializedName("isSandbox")
        @Expose
        private String isSandbox;

        AmazonParameter(String orderTotalAmount, String orderTotalCurrencyCode, String sellerOrderId, String isSandbox) {
            this.orderTotalAmount = orderTotalAmount;
            this.orderTotalCurrencyCode = orderTotalCurrencyCode;
            this.sellerOrderId = sellerOrderId;
            this.isSandbox = isSandbox;
        }

        public String getOrderTotalAmount() {
            return orderTotalAmount;
        }

        public void setOrderTotalAmount(String orderTotalAmount) {
            this.orderTotalAmount = orderTotalAmount;
        }

        public String getOrderTotalCurrencyCode() {
            return orderTotalCurrencyCode;
        }

        public void setOrderTotalCurrencyCode(String orderTotalCurrencyCode) {
            this.orderTotalCurrencyCode = orderTotalCurrencyCode;
        }

        public String getSellerOrderId() {
            return sellerOrderId;
        }

        public void setSellerOrderId(String sellerOrderId) {
            this.sellerOrderId = sellerOrderId;
        }

        public String getIsSandbox() {
            return isSandbox;
        }

        public void setIsSandbox(String isSandbox) {
            this.isSandbox = isSandbox;
        }

    }
}
