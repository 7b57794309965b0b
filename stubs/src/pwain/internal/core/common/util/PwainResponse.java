// Stand-in for the Amazon Pay (PWAIN) SDK's internal PwainResponse (not served by any registry): the fields
// every payment response carries.
package pwain.internal.core.common.util;

import java.io.Serializable;

public abstract class PwainResponse implements Serializable {

    protected boolean isSuccess;
    protected String orderId;
    protected String transactionId;
    protected String reasonCode;
    protected String requestId;

    protected PwainResponse() {
    }
}
