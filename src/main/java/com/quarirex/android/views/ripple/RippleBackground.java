/*
 * Builds a fixed set of circle views centred in a FrameLayout and drives them with one AnimatorSet
 * in which each circle grows and fades to transparent, repeating forever. The circles start in
 * turn, offset by the duration divided by their count, so they form a steady series of waves. The
 * constructor reads the styled attributes and creates everything; startRippleAnimation and
 * stopRippleAnimation show or hide the circles and start or end the set, and detaching from the
 * window stops it. All circles draw with the one Paint and stroke width held by the outer class.
 */
package com.quarirex.android.views.ripple;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.quarirex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws circles growing and fading out from its centre behind its children, one
 * after another, while the ripple animation runs.
 */
public class RippleBackground extends FrameLayout {

    private static final int DEFAULT_RIPPLE_COUNT = 6;
    private static final int DEFAULT_DURATION_TIME = 3000;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_FILL_TYPE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RippleView> rippleViews = new ArrayList<>();
    private float rippleStrokeWidth;
    private float rippleRadius;
    private AnimatorSet animatorSet;
    private boolean animationRunning = false;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor nothing is read or built and animatorSet stays null, which
        // startRippleAnimation checks for.
        if (isInEditMode()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground, defStyleAttr, 0);
        int rippleColor = a.getColor(R.styleable.RippleBackground_rb_color, defaultColor(context));
        rippleStrokeWidth = a.getDimension(R.styleable.RippleBackground_rb_strokeWidth, 2 * density);
        rippleRadius = a.getDimension(R.styleable.RippleBackground_rb_radius, 32 * density);
        int rippleDurationTime = a.getInt(R.styleable.RippleBackground_rb_duration, DEFAULT_DURATION_TIME);
        // At least one circle, which also keeps the delay division below from dividing by zero.
        int rippleAmount = Math.max(1, a.getInt(R.styleable.RippleBackground_rb_rippleAmount, DEFAULT_RIPPLE_COUNT));
        float rippleScale = a.getFloat(R.styleable.RippleBackground_rb_scale, DEFAULT_SCALE);
        int rippleType = a.getInt(R.styleable.RippleBackground_rb_type, DEFAULT_FILL_TYPE);
        a.recycle();

        paint.setColor(rippleColor);
        // Type 0 fills the circles; any other value draws rings with the stroke width.
        if (rippleType == DEFAULT_FILL_TYPE) {
            // Zeroed so the view size and drawn radius below leave no stroke margin in fill mode.
            rippleStrokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(rippleStrokeWidth);
        }

        // Each circle view fits the radius plus the stroke on both sides; for example radius 32 dp
        // and stroke 2 dp at density 2 give 2 * (64 + 4) = 136 px.
        int size = (int) (2 * (rippleRadius + rippleStrokeWidth));
        // Start offset between circles in integer milliseconds; with the defaults, 3000 / 6 makes
        // each circle start 500 ms after the one before.
        int rippleDelay = rippleDurationTime / rippleAmount;
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < rippleAmount; i++) {
            RippleView rippleView = new RippleView(context);
            LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
            // Added at index i so the circles come before, and are drawn beneath, children that
            // XML inflation appends later.
            addView(rippleView, i, params);
            rippleViews.add(rippleView);
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleX", 1.0f, rippleScale), i * rippleDelay, rippleDurationTime));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleY", 1.0f, rippleScale), i * rippleDelay, rippleDurationTime));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "alpha", 1.0f, 0f), i * rippleDelay, rippleDurationTime));
        }
        animatorSet = new AnimatorSet();
        // The set passes this interpolator to each of its animators, so every wave eases in and
        // out.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long delay, long duration) {
        // An infinite repeat means the set never finishes by itself; only stopRippleAnimation ends
        // it.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    private static int defaultColor(Context context) {
        TypedValue value = new TypedValue();
        // Uses the theme's accent colour when it resolves to a colour value; a missing attribute
        // or any other value type falls back to the fixed colour.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#E8424F");
    }

    public void startRippleAnimation() {
        // Does nothing while already running or when no animator was built.
        if (!isRippleAnimationRunning() && animatorSet != null) {
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            // The circles are hidden after the set ends so none is left on screen at its last
            // drawn size.
            animatorSet.end();
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(INVISIBLE);
            }
            animationRunning = false;
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here ends the infinite animators, which would otherwise keep running for a view
        // no longer on screen.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    private class RippleView extends View {

        RippleView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Centre and radius come from the view's own square size; the stroke width is
            // subtracted so a ring's outer edge stays inside the view, and in fill mode it is
            // zero.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(radius, radius, radius - rippleStrokeWidth, paint);
        }
    }
}
