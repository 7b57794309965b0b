/*
 * A MotionLayout that can be registered as an app bar offset listener. Its three constructors
 * match the standard View ones for code and XML inflation, and both overridden callbacks add
 * nothing beyond the base behaviour, so offset changes leave the layout as it is.
 */
package com.quarirex.android.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.appbar.AppBarLayout;

public class MotionLayoutCustom extends MotionLayout implements AppBarLayout.OnOffsetChangedListener {



    public MotionLayoutCustom(Context context) {
        super(context);
    }

    public MotionLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MotionLayoutCustom(Context context,
                                            AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }
}
