// Stand-in for MPAndroidChart's LineChart (not served by any registry): draws its data sets' lines (linear,
// stepped or bezier), circles, fill and values, the axes, grid and legend as switched, scrolls and zooms along
// x, animates in, and on a touch of a point highlights it, draws the marker and tells the listener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the line data sets on a plain View, whereas the library's LineChart is a ViewGroup. It
 * scrolls and zooms along x only: its y range stays fixed to the data plus 10% at each end, while
 * the library's viewport also pans and zooms along y.
 */
public class LineChart extends View implements LineDataProvider {

    /**
     * When scaling is on, zoom stops once the window is a twentieth of the full x range; by
     * default the library's viewport sets no such limit on zooming in.
     */
    private static final float MAX_ZOOM = 20f;

    private LineData data;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float maxHighlightDistanceDp = 500f;
    private float visibleXRangeMaximum = Float.MAX_VALUE;

    private float xChartMin, xChartMax, yChartMin, yChartMax;
    private float lowX;
    private float visibleRange = 1f;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private Entry highlightedEntry;
    private Highlight highlight;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(Color.rgb(160, 160, 160));
        gridPaint.setStrokeWidth(dp(1f));
        textPaint.setTextSize(dp(10f));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightTouch(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!dragEnabled || viewPortHandler.contentWidth() <= 0) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lowX += distanceX / viewPortHandler.contentWidth() * visibleRange;
                clampWindow();
                invalidate();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float width = viewPortHandler.contentWidth();
                if (width <= 0) {
                    return false;
                }
                float share = (detector.getFocusX() - viewPortHandler.contentLeft()) / width;
                float focusValue = lowX + share * visibleRange;
                visibleRange = visibleRange / detector.getScaleFactor();
                clampWindow();
                lowX = focusValue - share * visibleRange;
                clampWindow();
                invalidate();
                return true;
            }
        });
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** With pinch zoom both fingers zoom together; the stand-in zooms along x in either case. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Farthest distance (dp) from a point that a touch still selects it. */
    public void setMaxHighlightDistance(float distanceDp) {
        maxHighlightDistanceDp = distanceDp;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
        if (marker != null) {
            marker.setChartView(this);
        }
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        highlightedEntry = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    /** Recomputes the chart's bounds after its data changed. */
    public void notifyDataSetChanged() {
        if (data == null) {
            invalidate();
            return;
        }
        xChartMin = data.getXMin();
        xChartMax = data.getXMax();
        if (xChartMax - xChartMin == 0f) {
            xChartMin -= 1f;
            xChartMax += 1f;
        }
        float yRange = data.getYMax() - data.getYMin();
        if (yRange == 0f) {
            yChartMin = data.getYMin() - 1f;
            yChartMax = data.getYMax() + 1f;
        } else {
            yChartMin = data.getYMin() - yRange * 0.1f;
            yChartMax = data.getYMax() + yRange * 0.1f;
        }
        // Every data change zooms back out to the whole x range, which is then cut to the maximum
        // visible range, whereas the library keeps the current zoom.
        visibleRange = xChartMax - xChartMin;
        clampWindow();
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        clampWindow();
        invalidate();
    }

    /** Scrolls so that the visible window starts at the given x (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        lowX = xValue;
        clampWindow();
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        startPhase(durationMillisX, true);
        startPhase(durationMillisY, false);
    }

    public float getLowestVisibleX() {
        return Math.max(xChartMin, lowX);
    }

    public float getHighestVisibleX() {
        return Math.min(xChartMax, lowX + visibleRange);
    }

    public float getXChartMin() {
        return xChartMin;
    }

    public float getXChartMax() {
        return xChartMax;
    }

    @Override
    public float getYChartMin() {
        return yChartMin;
    }

    @Override
    public float getYChartMax() {
        return yChartMax;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    private void startPhase(int duration, final boolean isX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isX) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    private void clampWindow() {
        float full = xChartMax - xChartMin;
        if (full <= 0f) {
            lowX = xChartMin;
            visibleRange = 1f;
            return;
        }
        float maxRange = Math.min(full, visibleXRangeMaximum);
        float minRange = scaleEnabled ? Math.min(maxRange, full / MAX_ZOOM) : maxRange;
        visibleRange = Math.max(minRange, Math.min(maxRange, visibleRange));
        lowX = Math.max(xChartMin, Math.min(xChartMax - visibleRange, lowX));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float pixelX(float x) {
        return viewPortHandler.contentLeft() + (x - lowX) / visibleRange * viewPortHandler.contentWidth();
    }

    private float pixelY(float y) {
        return viewPortHandler.contentBottom()
                - (y - yChartMin) / (yChartMax - yChartMin) * viewPortHandler.contentHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        boolean handled = false;
        if (scaleEnabled) {
            handled = scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }

    /** Selects the point nearest the touch (within the highlight distance) and tells the listener. */
    private void highlightTouch(float touchX, float touchY) {
        Entry nearest = null;
        int nearestSet = -1;
        float nearestDistance = dp(maxHighlightDistanceDp);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < getLowestVisibleX() || e.getX() > getHighestVisibleX()) {
                    continue;
                }
                // Picks the point nearest the touch in both directions across all sets; the
                // library first narrows the choice to entries at the x value closest to the touch.
                float distance = (float) Math.hypot(pixelX(e.getX()) - touchX, pixelY(e.getY()) - touchY);
                if (distance <= nearestDistance) {
                    nearestDistance = distance;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null || nearest == highlightedEntry) {
            highlight = null;
            highlightedEntry = null;
            invalidate();
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlightedEntry = nearest;
        highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet,
                pixelX(nearest.getX()), pixelY(nearest.getY()));
        invalidate();
        if (selectionListener != null) {
            selectionListener.onValueSelected(nearest, highlight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        List<String> legendLines = legend.isEnabled() ? legendLines(getWidth() - dp(20f)) : new ArrayList<String>();
        float offset = dp(10f);
        float left = offset;
        float right = offset;
        float bottom = offset + legendLines.size() * (textHeight + dp(4f));
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += widestLabel(axisLeft) + dp(4f);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right += widestLabel(axisRight) + dp(4f);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom += textHeight + dp(4f);
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight(), left, offset, right, bottom);
        RectF content = viewPortHandler.getContentRect();

        if (drawGridBackground) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, fillPaint);
        }
        drawGrid(canvas);

        int save = canvas.save();
        canvas.clipRect(content);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawDataSet(canvas, data.getDataSetByIndex(s));
        }
        canvas.restoreToCount(save);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawValues(canvas, data.getDataSetByIndex(s), s);
        }
        drawHighlight(canvas);
        drawAxisLabels(canvas, textHeight);
        drawLegend(canvas, legendLines, textHeight);
        if (description.isEnabled()) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - offset, getHeight() - offset, textPaint);
        }
    }

    private List<PointF> points(ILineDataSet set) {
        List<PointF> points = new ArrayList<>();
        float lastX = xChartMin + (xChartMax - xChartMin) * phaseX;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() > lastX) {
                break;
            }
            points.add(new PointF(pixelX(e.getX()), pixelY(e.getY() * phaseY)));
        }
        return points;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<PointF> pts = points(set);
        if (pts.isEmpty()) {
            return;
        }
        Path line = new Path();
        line.moveTo(pts.get(0).x, pts.get(0).y);
        for (int j = 1; j < pts.size(); j++) {
            PointF prev = pts.get(j - 1);
            PointF cur = pts.get(j);
            switch (set.getMode()) {
                case STEPPED:
                    line.lineTo(cur.x, prev.y);
                    line.lineTo(cur.x, cur.y);
                    break;
                case HORIZONTAL_BEZIER:
                    float cx = prev.x + (cur.x - prev.x) / 2f;
                    line.cubicTo(cx, prev.y, cx, cur.y, cur.x, cur.y);
                    break;
                case CUBIC_BEZIER:
                    float k = set.getCubicIntensity();
                    PointF prevPrev = pts.get(Math.max(j - 2, 0));
                    PointF next = pts.get(Math.min(j + 1, pts.size() - 1));
                    line.cubicTo(prev.x + (cur.x - prevPrev.x) * k, prev.y + (cur.y - prevPrev.y) * k,
                            cur.x - (next.x - prev.x) * k, cur.y - (next.y - prev.y) * k, cur.x, cur.y);
                    break;
                default:
                    line.lineTo(cur.x, cur.y);
                    break;
            }
        }
        if (set.isDrawFilledEnabled() && pts.size() > 1) {
            float fillY = pixelY(set.getFillFormatter().getFillLinePosition(set, this));
            Path fill = new Path(line);
            fill.lineTo(pts.get(pts.size() - 1).x, fillY);
            fill.lineTo(pts.get(0).x, fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                RectF c = viewPortHandler.getContentRect();
                drawable.setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(set.getColor());
                fillPaint.setAlpha(85);
                canvas.drawPath(fill, fillPaint);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, linePaint);
        if (set.isDrawCirclesEnabled()) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(set.getCircleColor());
            for (PointF p : pts) {
                canvas.drawCircle(p.x, p.y, dp(set.getCircleRadius()), fillPaint);
            }
        }
    }

    private void drawValues(Canvas canvas, ILineDataSet set, int index) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        // Value text is always black here, where the library uses each data set's value text
        // colour, which is black by default.
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float oldSize = textPaint.getTextSize();
        textPaint.setTextSize(dp(set.getValueTextSize()));
        float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(4f);
        List<PointF> pts = points(set);
        for (int i = 0; i < pts.size(); i++) {
            PointF p = pts.get(i);
            if (!viewPortHandler.getContentRect().contains(p.x, p.y)) {
                continue;
            }
            Entry e = set.getEntryForIndex(i);
            String text = set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
            canvas.drawText(text, p.x, p.y - lift, textPaint);
        }
        textPaint.setTextSize(oldSize);
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlightedEntry == null) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        float px = pixelX(highlightedEntry.getX());
        float py = pixelY(highlightedEntry.getY() * phaseY);
        RectF c = viewPortHandler.getContentRect();
        if (px < c.left || px > c.right) {
            return;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.rgb(255, 187, 115));
        linePaint.setStrokeWidth(dp(0.5f));
        canvas.drawLine(px, c.top, px, c.bottom, linePaint);
        if (set != null && set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(c.left, py, c.right, py, linePaint);
        }
        if (marker != null) {
            marker.refreshContent(highlightedEntry, highlight);
            marker.draw(canvas, px, py);
        }
    }

    /** The values at which an axis puts labels, between from and to. */
    private float[] labelValues(AxisBase axis, float from, float to) {
        int count = axis.getLabelCount();
        float range = to - from;
        if (range <= 0f) {
            return new float[]{from};
        }
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = from + range * i / (count - 1);
            }
            return values;
        }
        double raw = range / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
                : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(from / step) * step; v <= to + step * 1e-6; v += step) {
            values.add((float) v);
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    private float widestLabel(YAxis axis) {
        float widest = 0f;
        for (float v : labelValues(axis, yChartMin, yChartMax)) {
            widest = Math.max(widest, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return widest;
    }

    private void drawGrid(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : labelValues(xAxis, getLowestVisibleX(), getHighestVisibleX())) {
                float px = pixelX(v);
                canvas.drawLine(px, c.top, px, c.bottom, gridPaint);
            }
        }
        // Draws horizontal grid lines for one y axis only, the left one when it is enabled, where
        // the library draws the grid of each enabled y axis.
        YAxis yAxis = axisLeft.isEnabled() ? axisLeft : axisRight;
        if (yAxis.isEnabled() && yAxis.isDrawGridLinesEnabled()) {
            for (float v : labelValues(yAxis, yChartMin, yChartMax)) {
                float py = pixelY(v);
                canvas.drawLine(c.left, py, c.right, py, gridPaint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, float textHeight) {
        RectF c = viewPortHandler.getContentRect();
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : labelValues(xAxis, getLowestVisibleX(), getHighestVisibleX())) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis), pixelX(v),
                        c.bottom + dp(4f) + textHeight, textPaint);
            }
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            textPaint.setColor(axis.getTextColor());
            textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = isLeft ? c.left - dp(4f) : c.right + dp(4f);
            for (float v : labelValues(axis, yChartMin, yChartMax)) {
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x,
                        pixelY(v) + textHeight / 3f, textPaint);
            }
        }
    }

    /** Splits the legend's entries (joined by tabs) into lines of the given width. */
    private List<String> legendLines(float width) {
        List<String> lines = new ArrayList<>();
        float box = textPaint.getTextSize();
        StringBuilder current = new StringBuilder();
        float used = 0f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            String label = data.getDataSetByIndex(s).getLabel();
            float needed = box + dp(4f) + textPaint.measureText(label == null ? "" : label) + dp(8f);
            if (legend.isWordWrapEnabled() && used > 0f && used + needed > width) {
                lines.add(current.toString());
                current.setLength(0);
                used = 0f;
            }
            current.append(s).append('\t');
            used += needed;
        }
        if (current.length() > 0) {
            lines.add(current.toString());
        }
        return lines;
    }

    private void drawLegend(Canvas canvas, List<String> lines, float textHeight) {
        // Each legend square's side is the text size (10dp unless changed), whereas the library's
        // default legend form size is 8dp.
        float box = textPaint.getTextSize();
        float y = getHeight() - dp(10f) - (lines.size() - 1) * (textHeight + dp(4f));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (String line : lines) {
            float x = dp(10f);
            for (String index : line.split("\t")) {
                ILineDataSet set = data.getDataSetByIndex(Integer.parseInt(index));
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, fillPaint);
                x += box + dp(4f);
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, y, textPaint);
                x += textPaint.measureText(label) + dp(8f);
            }
            y += textHeight + dp(4f);
        }
    }
}
