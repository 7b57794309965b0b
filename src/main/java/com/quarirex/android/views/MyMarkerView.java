package com.quarirex.android.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.quarirex.android.R;

import java.util.List;

/**
 * The fitness journey chart's marker: shows the selected point's weight and the date of that
 * entry (the x value is the entry's index in {@code xVals}), centred above the point.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private final List<String> xVals;

    public MyMarkerView(Context context, int layoutResource, List<String> xVals) {
        super(context, layoutResource);
        this.xVals = xVals;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = Math.round(e.getX());
        String weight = formatWeight(e.getY()) + " kg";
        if (xVals != null && index >= 0 && index < xVals.size()) {
            tvContent.setText(weight + "\n" + xVals.get(index));
        } else {
            tvContent.setText(weight);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }

    private static String formatWeight(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((int) value);
        }
        return String.valueOf(Math.round(value * 10f) / 10f);
    }
}
