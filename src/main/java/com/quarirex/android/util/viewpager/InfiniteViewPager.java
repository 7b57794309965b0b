package com.quarirex.android.util.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be swiped round in both directions when its adapter is an
 * {@link InfinitePagerAdapter}: it starts in the middle of the repeated pages. Other adapters
 * behave as in a plain ViewPager.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            super.setCurrentItem(((InfinitePagerAdapter) adapter).getMiddlePosition(0), false);
        }
    }
}
