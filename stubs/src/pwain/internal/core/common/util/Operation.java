// Stand-in for the Amazon Pay (PWAIN) SDK's internal Operation (not served by any registry): what the
// payment screen was opened for.
package pwain.internal.core.common.util;

public enum Operation {
    SIGN_AND_PROCESS_PAYMENT,
    PROCESS_PAYMENT
}
