// Stand-in for the Amazon Pay (PWAIN) SDK's internal ResponseHandler (not served by any registry): turns the
// parameters of the response URL into a (always failed) response and hands it to the SDK.
package pwain.internal.core.common.util;

import com.amazon.pwain.sdk.PwainSdk;

import java.util.Map;

public class ResponseHandler {

    public void handle(Map<String, String> params, Operation operation) {
        Logger.log(Logger.Level.DEBUG, "ResponseHandler", "Response for " + operation, null);
        PwainSdk.setResponse(ResponseFactory.create(params, operation == null ? Operation.PROCESS_PAYMENT : operation));
    }
}
