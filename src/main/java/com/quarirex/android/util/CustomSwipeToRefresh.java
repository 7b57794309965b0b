package com.quarirex.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A {@link androidx.swiperefreshlayout.widget.SwipeRefreshLayout}
 * that stops intercepting touches once they move horizontally past the touch slop,
 * so children can handle horizontal swipes instead of starting the refresh gesture.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

        // Distance a touch may move before it counts as a horizontal move
        private final int mTouchSlop;
        // The x coordinate of the down action
        private float mPrevX;


        public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
            super(context, attrs);

            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPrevX = MotionEvent.obtain(event).getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float eventX = event.getX();
                    float xDiff = Math.abs(eventX - mPrevX);

                    if (xDiff > mTouchSlop) {

                        return false;
                    }
            }

            return super.onInterceptTouchEvent(event);
        }
    }
