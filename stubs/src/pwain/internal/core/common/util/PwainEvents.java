// Stand-in for the Amazon Pay (PWAIN) SDK's internal PwainEvents (not served by any registry): the events
// the payment screen reports to the SDK's event listener.
package pwain.internal.core.common.util;

public final class PwainEvents {

    public enum EventType {
        PWAIN_ACTIVITY_ERROR,
        PWAIN_LAYOUT_ERROR,
        PWAIN_CANCEL_PRESSED,
        PWAIN_PROCEEDING_IN_BROWSER,
        PWAIN_BROWSER_ERROR,
        PWAIN_PROCEEDING_IN_CUSTOM_TAB,
        PWAIN_CUSTOM_TAB_ERROR,
        CUSTOM_TAB_INCOMPATIBLE_VERSION
    }

    private PwainEvents() {
    }
}
