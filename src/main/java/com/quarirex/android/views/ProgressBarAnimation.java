package com.quarirex.android.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a {@link ProgressBar} from its current progress to a new one over the given duration.
 */
public class ProgressBarAnimation extends Animation {

    private final ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressBarAnimation(ProgressBar progressBar, long duration) {
        this.progressBar = progressBar;
        setDuration(duration);
    }

    /** Animates from the bar's current progress to {@code progress}. */
    public void setProgress(int progress) {
        from = progressBar.getProgress();
        to = progress;
        progressBar.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
