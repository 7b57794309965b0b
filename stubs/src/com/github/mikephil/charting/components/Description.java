// Stand-in for MPAndroidChart's Description (not served by any registry): the chart's description text,
// drawn at its bottom right while enabled.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    public String getText() {
        return "Description Label";
    }
}
