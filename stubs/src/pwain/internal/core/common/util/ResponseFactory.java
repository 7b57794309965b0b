// Stand-in for the Amazon Pay (PWAIN) SDK's internal ResponseFactory (not served by any registry). This build
// has no Amazon Pay service to verify a payment's signature, so no payment ever succeeds: every response it
// makes is a failure, whatever the response URL says.
package pwain.internal.core.common.util;

import com.amazon.pwain.sdk.PWAINProcessPaymentResponse;
import com.amazon.pwain.sdk.PwainSdk;

import java.util.Map;

public final class ResponseFactory {

    public static final String REASON_UNAVAILABLE = "PAYMENT_SERVICE_UNAVAILABLE";

    private ResponseFactory() {
    }

    public static PwainResponse create(Map<String, String> params, Operation operation) {
        String requestId = params.get("requestId");
        if (requestId == null || requestId.isEmpty()) {
            requestId = PwainSdk.requestId == null ? "unknown" : PwainSdk.requestId;
        }
        return new PWAINProcessPaymentResponse(false,
                params.get("orderReferenceId"), params.get("amazonOrderId"),
                REASON_UNAVAILABLE, "Amazon Pay is not available in this build", requestId,
                null, "FAILURE",
                params.get("orderTotalAmount"), params.get("orderTotalCurrencyCode"),
                params.get("transactionDate"), params.get("customInformation"));
    }
}
