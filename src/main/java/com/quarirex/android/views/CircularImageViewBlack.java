/*
 * Draws the image clipped to the largest circle that fits inside the padding, then strokes a ring
 * on that circle's edge, with a width and colour taken from two styleable attributes. The clip
 * path is reused and rebuilt from the current size on each draw.
 */
package com.quarirex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarirex.android.R;

/**
 * An image view that shows its image cropped to a circle inside a black ring (the user's picture
 * in the screens' headers).
 */
public class CircularImageViewBlack extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private float borderWidth;

    public CircularImageViewBlack(Context context) {
        this(context, null);
    }

    public CircularImageViewBlack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageViewBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageViewBlack, defStyleAttr, 0);
        // The default ring is 2dp: on a screen with density 3 that is 6 px.
        borderWidth = a.getDimension(R.styleable.CircularImageViewBlack_civb_borderWidth,
                2 * getResources().getDisplayMetrics().density);
        int borderColor = a.getColor(R.styleable.CircularImageViewBlack_civb_borderColor, Color.BLACK);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // Only FIT_CENTER, the ImageView default, is swapped, so the picture fills the circle; any
        // other scale type is kept.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A view 100 px wide and 60 px tall with no padding gets radius 30; with no room inside
        // the padding nothing is drawn, not even the ring.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (radius <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int saveId = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveId);
        if (borderWidth > 0) {
            // Centring the stroke half its width inside keeps the whole ring within the clip
            // circle: radius 30 and width 6 put the stroke at 27, covering 24 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
