package com.quarirex.android.views.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image view that plays an animated GIF from its bytes (as fetched by {@link GifDataDownloader}).
 * Glide decodes the GIF and runs its frames.
 */
public class GifImageView extends AppCompatImageView {

    private static final String TAG = "GifImageView";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the GIF in {@code bytes}; null clears the view. */
    public void setBytes(byte[] bytes) {
        try {
            if (bytes == null) {
                Glide.with(this).clear(this);
                setImageDrawable(null);
            } else {
                Glide.with(this).asGif().load(bytes).into(this);
            }
        } catch (IllegalArgumentException e) {
            // the screen that holds this view is already gone
            Log.w(TAG, "GIF not shown", e);
        }
    }

    /** Plays the GIF (Glide starts it once decoded; this restarts a stopped one). */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }
}
