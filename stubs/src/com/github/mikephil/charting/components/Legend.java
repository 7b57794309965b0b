// Stand-in for MPAndroidChart's Legend (not served by any registry): one colour box and label per data set,
// drawn under the chart while enabled, wrapping to new lines when word wrap is on.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    private boolean wordWrap;

    public void setWordWrapEnabled(boolean enabled) {
        wordWrap = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrap;
    }
}
