// Stand-in for MPAndroidChart's XAxis (not served by any registry): the chart's x axis, drawn at its bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
