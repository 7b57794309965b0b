// Stand-in for CircularProgressIndicator (antonkozyriatskyi, not served by any registry): a ring whose arc,
// from the top and clockwise, shows current of max, with the current value as text in the middle.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircularProgressIndicator extends View {

    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#3F51B5");
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#e0e0e0");

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();

    private double progress;
    private double maxProgress = 100;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = dp(8f);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(DEFAULT_PROGRESS_COLOR);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(DEFAULT_BACKGROUND_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Only app:textColor is read from the layout in this stub; the library also takes
        // attributes such as app:progressColor, app:progressBackgroundColor,
        // app:progressStrokeWidth and app:textSize from XML, which this stub ignores, so those
        // keep the fixed 8dp stroke, 24sp text and default colors set here.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {com.quarirex.android.R.attr.textColor});
        textPaint.setColor(a.getColor(0, DEFAULT_PROGRESS_COLOR)); // app:textColor, as the library reads it
        a.recycle();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f,
                getResources().getDisplayMetrics()));
    }

    /** Shows current of max; current is kept within 0..max. */
    public void setProgress(double current, double max) {
        maxProgress = max;
        progress = Math.max(0, Math.min(current, max));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) dp(100f);
        int width = resolveSize(wanted, widthMeasureSpec);
        int height = resolveSize(wanted, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : side,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2f;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        if (side <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        circle.set(cx - side / 2f, cy - side / 2f, cx + side / 2f, cy + side / 2f);
        canvas.drawOval(circle, backgroundPaint);
        float sweep = maxProgress > 0 ? (float) (360.0 * progress / maxProgress) : 0f;
        canvas.drawArc(circle, -90f, sweep, false, progressPaint);
        String text = String.valueOf((int) progress);
        float textSize = textPaint.getTextSize();
        float maxWidth = side - 2 * progressPaint.getStrokeWidth();
        if (textPaint.measureText(text) > maxWidth && maxWidth > 0) {
            textPaint.setTextSize(textSize * maxWidth / textPaint.measureText(text));
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        textPaint.setTextSize(textSize);
    }
}
