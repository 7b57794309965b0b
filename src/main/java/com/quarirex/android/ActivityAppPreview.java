/*
 * Pager of three pages, each a title and a text, with a row of dots and Next and Skip buttons.
 * TITLES and TEXTS are parallel arrays indexed by page, and TITLES.length alone sets the page
 * count, the dot count and the last-page test. updatePage rebuilds the dots and button state;
 * onCreate calls it once for page 0, then the page-change listener calls it on every later page.
 * Next moves one page on, and on the last page it leaves for the subscription prompt just as Skip
 * does.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * First-run preview: a few pages about the app, then the subscription prompt (which clears the
 * "firstTime" launch preference). The splash's extras are passed on.
 */
public class ActivityAppPreview extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both arrays must keep the same length: an extra title would make instantiateItem read past
     * the end of TEXTS.
     */
    private static final int[] TITLES = {R.string.preview_title_1, R.string.preview_title_2, R.string.preview_title_3};
    private static final int[] TEXTS = {R.string.preview_text_1, R.string.preview_text_2, R.string.preview_text_3};

    private Context mContext;
    private ViewPager viewPagerPreview;
    private LinearLayout linLayDots;
    private TextView tvSkip, tvNext;
    /**
     * Milliseconds of the last accepted click, for the one-second debounce.
     */
    private long mLastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_preview);
        mContext = ActivityAppPreview.this;

        viewPagerPreview = findViewById(R.id.viewPagerPreview);
        linLayDots = findViewById(R.id.linLayDots);
        tvSkip = findViewById(R.id.tvSkip);
        tvNext = findViewById(R.id.tvNext);
        tvSkip.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        viewPagerPreview.setAdapter(new PreviewAdapter());
        viewPagerPreview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        // Sets the dots and buttons for the first page before any swipe happens.
        updatePage(0);
    }

    private void updatePage(int position) {
        // The dots are rebuilt from scratch on every call, so the old ones must be removed first
        // or they would pile up.
        linLayDots.removeAllViews();
        // 8 dp in pixels; at density 2.0 each dot is 16 px with 8 px side margins, so neighbouring
        // dots sit 16 px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(i == position ? R.drawable.bg_dot_selected : R.drawable.bg_dot_unselected);
            linLayDots.addView(dot);
        }
        // On the last page Next reads as a start button and Skip turns INVISIBLE, which keeps its
        // space so the layout does not shift.
        boolean last = position == TITLES.length - 1;
        tvNext.setText(last ? R.string.get_started : R.string.next);
        tvSkip.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.tvNext:
                int next = viewPagerPreview.getCurrentItem() + 1;
                if (next < TITLES.length) {
                    viewPagerPreview.setCurrentItem(next);
                    // Resetting the debounce lets quick taps page through freely; only the tap
                    // that leaves the screen is still guarded.
                    mLastClickTime = 0L;
                } else {
                    openSubscriptionPrompt();
                }
                break;
            case R.id.tvSkip:
                openSubscriptionPrompt();
                break;
        }
    }

    /**
     * Copies the extras this screen received so the prompt sees them, and finishes so that going
     * back from the prompt does not return here.
     */
    private void openSubscriptionPrompt() {
        Intent intent = new Intent(mContext, ActivitySubscriptionPrompt.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Builds one fresh view per page on demand; the view itself is the page key, which is why
     * isViewFromObject compares by identity.
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching, then added by hand, since the container must hold the
            // view that destroyItem later removes.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_app_preview, container, false);
            ((TextView) view.findViewById(R.id.tvPreviewTitle)).setText(TITLES[position]);
            ((TextView) view.findViewById(R.id.tvPreviewText)).setText(TEXTS[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
