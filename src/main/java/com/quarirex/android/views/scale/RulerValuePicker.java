/*
 * Picks a whole number with a ruler inside a HorizontalScrollView, and draws a notch at the
 * picker's horizontal centre on top of it. The scroll offset is the value: each value sits one
 * indicator interval further right, so scrollX divided by the interval, rounded, plus the minimum
 * gives the value under the notch. Every scroll change reports any new value as intermediate and
 * restarts a 100 ms timer. When the timer fires with no finger down, the ruler snaps onto the
 * nearest mark and the final value is reported. A value chosen before layout waits in pendingValue
 * until onLayout.
 */
package com.quarirex.android.views.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.quarirex.android.R;

/**
 * A horizontal ruler the user drags to pick a whole number between a minimum and a maximum
 * (XML attributes {@code rvp_minValue} and {@code rvp_maxValue}; 20 and 250 unless set). The value
 * under the notch in the middle is reported to the {@link RulerValuePickerListener} while the ruler
 * moves, and once more when it comes to rest on a mark.
 */
public class RulerValuePicker extends FrameLayout {

    private static final int DEFAULT_MIN_VALUE = 20;
    private static final int DEFAULT_MAX_VALUE = 250;
    /**
     * Quiet time after the last scroll event or touch release before the ruler counts as stopped;
     * each new scroll pushes the check back by this much.
     */
    private static final long SCROLL_STOP_DELAY_MS = 100;
    /**
     * Sentinel for "no value" in pendingValue and lastReportedValue.
     */
    private static final int NO_VALUE = Integer.MIN_VALUE;

    private final RulerView rulerView;
    private final ObservableScrollView scrollView;
    private final Paint notchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path notchPath = new Path();
    private final float notchSize;

    private int minValue;
    private int maxValue;
    private int pendingValue = NO_VALUE;
    private int lastReportedValue = NO_VALUE;
    /**
     * How many snap scrolls onScrollStopped has started without the ruler landing exactly on a
     * mark; reset to 0 once a value is reported.
     */
    private int snapAttempts;
    private RulerValuePickerListener listener;

    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            // Skipped while a finger is down; the release in ObservableScrollView schedules the
            // check again.
            if (!scrollView.touching) {
                onScrollStopped();
            }
        }
    };

    public RulerValuePicker(Context context) {
        this(context, null);
    }

    public RulerValuePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerValuePicker, defStyleAttr, 0);
        minValue = a.getInt(R.styleable.RulerValuePicker_rvp_minValue, DEFAULT_MIN_VALUE);
        // Keeps the range non-empty: a maximum below the minimum collapses to it, e.g. min 50 and
        // max 30 give the range 50..50.
        maxValue = Math.max(minValue, a.getInt(R.styleable.RulerValuePicker_rvp_maxValue, DEFAULT_MAX_VALUE));
        int indicatorColor = a.getColor(R.styleable.RulerValuePicker_rvp_indicatorColor, Color.parseColor("#9E9E9E"));
        float indicatorWidth = a.getDimension(R.styleable.RulerValuePicker_rvp_indicatorWidth, 2 * density);
        float indicatorInterval = a.getDimension(R.styleable.RulerValuePicker_rvp_indicatorInterval, 12 * density);
        float longRatio = a.getFloat(R.styleable.RulerValuePicker_rvp_longIndicatorHeightRatio, 0.6f);
        float shortRatio = a.getFloat(R.styleable.RulerValuePicker_rvp_shortIndicatorHeightRatio, 0.4f);
        int notchColor = a.getColor(R.styleable.RulerValuePicker_rvp_notchColor, defaultNotchColor(context));
        int textColor = a.getColor(R.styleable.RulerValuePicker_rvp_textColor, Color.parseColor("#666666"));
        // scaledDensity, unlike density, follows the user's font-size setting, so the labels grow
        // with it.
        float textSize = a.getDimension(R.styleable.RulerValuePicker_rvp_textSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        a.recycle();

        notchSize = 10 * density;
        notchPaint.setColor(notchColor);
        notchPaint.setStyle(Paint.Style.FILL);
        // The notch's line down to the mark uses the marks' own stroke width.
        notchPaint.setStrokeWidth(indicatorWidth);

        rulerView = new RulerView(context, indicatorColor, indicatorWidth, indicatorInterval, textColor, textSize);
        rulerView.setIndicatorHeight(longRatio, shortRatio);
        scrollView = new ObservableScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        // WRAP_CONTENT lets RulerView's own onMeasure set the full ruler length, wider than the
        // viewport, so there is something to scroll.
        scrollView.addView(rulerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    private static int defaultNotchColor(Context context) {
        TypedValue value = new TypedValue();
        // The theme's colorAccent is used only when it resolves to a plain color value; any other
        // type, or no such attribute, falls back to the fixed color below.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#E8424F");
    }

    /**
     * Heights of the ruler's marks as parts of the view's height: every fifth value gets a long
     * mark with its number, the others a short one.
     */
    public void setIndicatorHeight(float longHeightRatio, float shortHeightRatio) {
        rulerView.setIndicatorHeight(longHeightRatio, shortHeightRatio);
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        this.listener = listener;
    }

    /** Moves the ruler to {@code value} (kept within the bounds); the listener hears of it. */
    public void selectValue(int value) {
        int selected = Math.max(minValue, Math.min(maxValue, value));
        // Before the first layout both widths are 0 and no offset can be scrolled to, so the
        // clamped value waits for onLayout.
        if (rulerView.getWidth() == 0 || scrollView.getWidth() == 0) {
            pendingValue = selected;
            return;
        }
        // If the position changes, onScrollChanged reports the value as intermediate; the check
        // below then reports it as final once the ruler is at rest.
        scrollView.scrollTo(rulerView.offsetOf(selected), 0);
        scheduleScrollStopCheck();
    }

    private int getCurrentValue() {
        // scrollX is an int and the interval a float, so this divides in float and rounds to the
        // nearest mark: with a 24 px interval, scrollX 250 gives 10.42, index 10, value minValue +
        // 10. The clamp covers offsets past either end.
        int index = Math.round(scrollView.getScrollX() / rulerView.indicatorInterval);
        return Math.max(minValue, Math.min(maxValue, minValue + index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure, which measures RulerView; the ruler reads this width to
        // leave half a viewport of empty space at each end.
        rulerView.viewportWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout has given the children their sizes; pendingValue is cleared
        // first so later layouts don't scroll back to it.
        if (pendingValue != NO_VALUE && rulerView.getWidth() > 0) {
            int value = pendingValue;
            pendingValue = NO_VALUE;
            scrollView.scrollTo(rulerView.offsetOf(value), 0);
            scheduleScrollStopCheck();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the notch on top of the ruler.
        super.dispatchDraw(canvas);
        // the notch: a triangle at the top pointing at the selected mark, and a line down to it
        float cx = getWidth() / 2f;
        notchPath.reset();
        notchPath.moveTo(cx - notchSize / 2f, 0);
        notchPath.lineTo(cx + notchSize / 2f, 0);
        // The triangle is notchSize wide and 0.8 × notchSize tall: at density 2 that is 20 px by
        // 16 px, with its tip on cx.
        notchPath.lineTo(cx, notchSize * 0.8f);
        notchPath.close();
        canvas.drawPath(notchPath, notchPaint);
        // Ends at the long mark's height, so a change of the long ratio also changes the notch
        // line.
        canvas.drawLine(cx, 0, cx, rulerView.getLongIndicatorHeight(), notchPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a queued stop check so it can't reach the listener after the view leaves the
        // window.
        removeCallbacks(scrollStopCheck);
        super.onDetachedFromWindow();
    }

    private void scheduleScrollStopCheck() {
        // Removing first keeps at most one check queued; each call restarts the 100 ms wait, so
        // the check runs only after scrolling has been quiet that long.
        removeCallbacks(scrollStopCheck);
        postDelayed(scrollStopCheck, SCROLL_STOP_DELAY_MS);
    }

    private void onScrolled() {
        int value = getCurrentValue();
        // Reports only when the value changes: at 24 px per value, a 10 px drag that stays on the
        // same mark reports nothing.
        if (listener != null && value != lastReportedValue) {
            lastReportedValue = value;
            listener.onIntermediateValueChange(value);
        }
        scheduleScrollStopCheck();
    }

    /** Snaps to the nearest mark, then reports the value once the ruler rests on it. */
    private void onScrollStopped() {
        int value = getCurrentValue();
        int target = rulerView.offsetOf(value);
        // snapAttempts++ < 3 lets through at most three snaps in a row (counts 0, 1 and 2); if the
        // ruler is still off the mark at the fourth check, the value is reported where it is.
        if (scrollView.getScrollX() != target && snapAttempts++ < 3) {
            scrollView.smoothScrollTo(target, 0);
            scheduleScrollStopCheck();
            return;
        }
        snapAttempts = 0;
        // Recording the final value stops onScrolled from reporting the same value again as
        // intermediate.
        lastReportedValue = value;
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    private class ObservableScrollView extends HorizontalScrollView {

        /**
         * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the stop check does nothing
         * while it is set.
         */
        boolean touching;

        ObservableScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Every scroll change reaches the picker here, whether from a drag, a fling, a snap or
            // scrollTo.
            onScrolled();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    // Starts the quiet-time wait on release; a fling that follows keeps pushing it
                    // back through onScrolled.
                    scheduleScrollStopCheck();
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }

    /** The ruler's marks and numbers, with half the picker's width free at each end. */
    private class RulerView extends View {

        private static final int LONG_MARK_EVERY = 5;

        final float indicatorInterval;
        /**
         * The picker's width, set by the picker's onMeasure before this view is measured.
         */
        int viewportWidth;
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float longHeightRatio;
        private float shortHeightRatio;

        RulerView(Context context, int indicatorColor, float indicatorWidth, float indicatorInterval,
                  int textColor, float textSize) {
            super(context);
            this.indicatorInterval = indicatorInterval;
            indicatorPaint.setColor(indicatorColor);
            indicatorPaint.setStrokeWidth(indicatorWidth);
            indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setIndicatorHeight(float longHeightRatio, float shortHeightRatio) {
            this.longHeightRatio = clampRatio(longHeightRatio);
            this.shortHeightRatio = clampRatio(shortHeightRatio);
            invalidate();
            // The picker is invalidated too, because its notch line uses the long height.
            RulerValuePicker.this.invalidate();
        }

        private float clampRatio(float ratio) {
            // Keeps each ratio in 0..1 so no mark outgrows the view; for example, 1.5 becomes 1.
            return Math.max(0f, Math.min(1f, ratio));
        }

        float getLongIndicatorHeight() {
            return getHeight() * longHeightRatio;
        }

        /** Scroll position at which {@code value} sits under the notch. */
        int offsetOf(int value) {
            // Inverse of getCurrentValue: with min 20 and a 24 px interval, value 30 gives 240. No
            // viewport term is needed, because the half-viewport margin in onDraw already puts
            // offset 0 under the notch.
            return Math.round((value - minValue) * indicatorInterval);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Adds one viewport width, half at each end, so both the minimum and the maximum can
            // scroll under the notch; with min 20, max 250, a 24 px interval and a 720 px viewport
            // the width is 720 + 5520 = 6240.
            int width = viewportWidth + Math.round((maxValue - minValue) * indicatorInterval);
            int defaultHeight = Math.round(80 * getResources().getDisplayMetrics().density);
            setMeasuredDimension(width, resolveSize(defaultHeight, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The first mark is half a viewport in, so at scrollX 0 it lies under the notch.
            float start = viewportWidth / 2f;
            float longHeight = getHeight() * longHeightRatio;
            float shortHeight = getHeight() * shortHeightRatio;
            float textY = longHeight + textPaint.getTextSize() * 1.3f;
            for (int value = minValue; value <= maxValue; value++) {
                float x = start + (value - minValue) * indicatorInterval;
                // Long marks fall on multiples of 5 (20, 25, 30 …), whatever the minimum is.
                boolean longMark = value % LONG_MARK_EVERY == 0;
                canvas.drawLine(x, 0, x, longMark ? longHeight : shortHeight, indicatorPaint);
                // A label is drawn only if its baseline fits inside the view: with height 160,
                // long ratio 0.6 and 28 px text, 96 + 36.4 = 132.4 < 160, so it shows.
                if (longMark && textY < getHeight()) {
                    canvas.drawText(String.valueOf(value), x, textY, textPaint);
                }
            }
        }
    }
}
