// Stand-in for MPAndroidChart's LineDataSet (not served by any registry): the entries of one line and how
// the LineChart stand-in draws it (mode, colours, line width, circles, fill, values).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER,
        HORIZONTAL_BEZIER
    }

    private final String label;
    private List<Entry> values;
    private float xMin, xMax, yMin, yMax;
    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private boolean drawCircles = true;
    private float circleRadius = 8f;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private boolean drawHorizontalHighlightIndicator = true;

    private IFillFormatter fillFormatter = new IFillFormatter() {
        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
            // as the library does by default: fill down to zero, or to the chart's edge if zero is outside
            if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
                return 0f;
            }
            // Unlike the library's default fill formatter, this one never checks the bounds of the
            // whole LineData. The library returns 0 instead of the chart's minimum or maximum when
            // that data crosses zero on the relevant side.
            return dataSet.getYMin() >= 0 ? dataProvider.getYChartMin() : dataProvider.getYChartMax();
        }
    };

    private final IValueFormatter valueFormatter = new IValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return format.format(value);
        }
    };

    public LineDataSet(List<Entry> yVals, String label) {
        this.label = label;
        setValues(yVals);
    }

    public void setValues(List<Entry> yVals) {
        values = yVals == null ? new ArrayList<Entry>() : yVals;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    @Override
    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setLineWidth(float width) {
        // The width is clamped but kept as given, with no conversion from dp to pixels as the
        // library makes.
        lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        // A null formatter is ignored here and the current one stays; the library puts back its
        // default fill formatter.
        if (formatter != null) {
            fillFormatter = formatter;
        }
    }

    @Override
    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleRadius(float radius) {
        // The radius is stored as given: the library converts it from dp to pixels and rejects
        // values below 1.
        circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setValueTextSize(float size) {
        // The size is stored as given, without the library's conversion from dp to pixels.
        valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlightIndicator = enabled;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlightIndicator;
    }
}
