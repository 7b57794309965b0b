/*
 * Holds the result of a process-payment call: the shared fields inherited from PwainResponse plus
 * the payment-specific fields declared here. It is Serializable, so it can be carried in an
 * Android Bundle. The public constructor passes four values to Validate.require and then stores
 * every argument.
 */
package com.amazon.pwain.sdk;

import pwain.internal.core.common.util.PwainResponse;
import pwain.internal.core.common.util.Validate;

import java.io.Serializable;

public final class PWAINProcessPaymentResponse extends PwainResponse implements Serializable {
    private String description;
    private String signature;
    private String status;
    private String amount;
    private String currencyCode;
    private String transactionDate;
    private String customInformation;

    /**
     * Always throws, so the public constructor is the only way to build an instance in code.
     */
    private PWAINProcessPaymentResponse() {
        throw new AssertionError();
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCustomInformation() {
        return customInformation;
    }

    public String getDescription() {
        return description;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    /**
     * orderRefId and amazonId are stored in the inherited orderId and transactionId. reasonCode,
     * isSuccess, requestId and status go through Validate.require; the remaining strings, such as
     * signature or amount, are kept as given, including null.
     */
    public PWAINProcessPaymentResponse(boolean isSuccess,
                                       String orderRefId, String amazonId,
                                       String reasonCode, String description, String requestId,
                                       String signature, String status,
                                       String amount, String currencyCode, String transactionDate,
                                       String customInformation) {
        Validate.require(reasonCode, "ReasonCode");
        Validate.require(isSuccess, "isSuccess");
        Validate.require(requestId, "requestId");
        Validate.require(status, "status");

        this.isSuccess = isSuccess;
        this.orderId = orderRefId;
        this.transactionId = amazonId;
        this.reasonCode = reasonCode;
        this.description = description;
        this.requestId = requestId;
        this.signature = signature;
        this.status = status;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.transactionDate = transactionDate;
        this.customInformation = customInformation;
    }
}
