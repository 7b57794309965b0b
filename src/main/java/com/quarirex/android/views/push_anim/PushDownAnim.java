/*
 * Attaches a touch listener that animates a view's scaleX and scaleY down on press and back to 1
 * on release, cancel, or when the finger slides outside the view. The settings live on the
 * instance and are read on each touch, so the fluent setters still take effect when called after
 * setPushDownAnimTo. One AnimatorSet drives the view at a time; each new animation cancels the one
 * before, so a quick release interrupts a press mid-way rather than queueing behind it.
 */
package com.quarirex.android.views.push_anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Shrinks a view a little while it is pressed and lets it spring back on release. The touch is
 * not consumed, so the view's own click and long-click listeners still fire.
 *
 * <pre>
 * PushDownAnim.setPushDownAnimTo(cardView)
 *         .setScale(PushDownAnim.MODE_STATIC_DP, 5)
 *         .setDurationPush(100)
 *         .setDurationRelease(250);
 * </pre>
 */
public class PushDownAnim {

    /** setScale mode: the pressed view is scaled by the given factor (e.g. 0.9). */
    public static final int MODE_SCALE = 0;
    /** setScale mode: the pressed view shrinks by the given number of dp on each side. */
    public static final int MODE_STATIC_DP = 1;

    /**
     * Scale mode shrinks to 97% and static mode by 2 dp per side; a press takes 50 ms and a
     * release 125 ms.
     */
    public static final float DEFAULT_PUSH_SCALE = 0.97f;
    public static final float DEFAULT_PUSH_STATIC = 2;
    public static final long DEFAULT_PUSH_DURATION = 50;
    public static final long DEFAULT_RELEASE_DURATION = 125;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View view;
    private int mode = MODE_SCALE;
    private float pushScale = DEFAULT_PUSH_SCALE;
    private float pushStaticDp = DEFAULT_PUSH_STATIC;
    private long durationPush = DEFAULT_PUSH_DURATION;
    private long durationRelease = DEFAULT_RELEASE_DURATION;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;
    /**
     * The animation now running, if any; each animateScale call replaces it.
     */
    private AnimatorSet scaleAnimator;

    private PushDownAnim(View view) {
        this.view = view;
        // The listener ignores touches on views that are not clickable, so the view is made
        // clickable here; a later setClickable(false) turns the effect off.
        this.view.setClickable(true);
    }

    /** Gives the view the push-down effect; the returned object tunes it. */
    public static PushDownAnim setPushDownAnimTo(View view) {
        PushDownAnim pushDownAnim = new PushDownAnim(view);
        pushDownAnim.attachTouchListener();
        return pushDownAnim;
    }

    /** @param mode  {@link #MODE_SCALE} or {@link #MODE_STATIC_DP}
     *  @param scale the scale factor, or the dp to shrink by */
    public PushDownAnim setScale(int mode, float scale) {
        // Only the value for the chosen mode is stored and the other keeps its old value; any mode
        // other than MODE_STATIC_DP behaves as MODE_SCALE.
        this.mode = mode;
        if (mode == MODE_STATIC_DP) {
            pushStaticDp = scale;
        } else {
            pushScale = scale;
        }
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolatorPush) {
        this.interpolatorPush = interpolatorPush;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolatorRelease) {
        this.interpolatorRelease = interpolatorRelease;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachTouchListener() {
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean isOutSide;
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!v.isClickable()) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        isOutSide = false;
                        // The view's bounds in parent coordinates at press time; move events are
                        // put in the same coordinates by adding the view's left and top to the
                        // touch point.
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        animateScale(getPushScale(v), durationPush, interpolatorPush);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the finger leaves the bounds the view springs back and isOutSide
                        // stays set, so sliding back in does not shrink it again until the next
                        // press.
                        if (rect != null && !isOutSide
                                && !rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            isOutSide = true;
                            animateScale(1f, durationRelease, interpolatorRelease);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // If a move already released the view, up or cancel starts no second
                        // release animation.
                        if (!isOutSide) {
                            animateScale(1f, durationRelease, interpolatorRelease);
                        }
                        break;
                    default:
                        break;
                }
                // not consumed: the view itself still handles the click
                return false;
            }
        });
    }

    private float getPushScale(View v) {
        if (mode != MODE_STATIC_DP) {
            return pushScale;
        }
        // Static mode turns a dp inset into a factor of the shorter side; for example 5 dp at
        // density 2 is 10 px, and a 100 px side gives (100 - 20) / 100 = 0.8.
        int size = Math.min(v.getWidth(), v.getHeight());
        // Before layout the size is zero, so the default factor is used rather than dividing by
        // zero.
        if (size <= 0) {
            return DEFAULT_PUSH_SCALE;
        }
        float shrink = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pushStaticDp,
                v.getResources().getDisplayMetrics());
        // Clamped at 0.1 so a large inset on a small view never scales it to zero or to a negative
        // factor.
        return Math.max(0.1f, (size - 2 * shrink) / size);
    }

    private void animateScale(float scale, long duration, TimeInterpolator interpolator) {
        // Cancelling leaves the view at its current scale, and the new animators start from there
        // because ofFloat is given only the end value.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", scale),
                ObjectAnimator.ofFloat(view, "scaleY", scale));
        scaleAnimator.setDuration(duration);
        scaleAnimator.setInterpolator(interpolator);
        scaleAnimator.start();
    }
}
