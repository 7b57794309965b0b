// Stand-in for the Amazon Pay (PWAIN) SDK's internal Validate (not served by any registry): rejects a
// missing required value.
package pwain.internal.core.common.util;

public final class Validate {

    private Validate() {
    }

    public static void require(Object value, String name) {
        if (value == null || (value instanceof String && ((String) value).isEmpty())) {
            throw new IllegalArgumentException(name + " is required");
        }
    }
}
