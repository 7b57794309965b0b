package com.quarirex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarirex.android.R;

/**
 * A row of page dots under a {@link ViewPager}: one dot per page, the current page's dot wider and
 * in the selected colour, moving along while the user swipes.
 */
public class HomeDotsIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotColor;
    private int selectedDotColor;
    private float dotSize;
    private float dotSpacing;
    private float selectedDotWidthFactor;

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int currentPage;
    private float pageOffset;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            pageOffset = 0f;
            invalidate();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            setAdapter(newAdapter);
        }
    };

    public HomeDotsIndicator(Context context) {
        this(context, null);
    }

    public HomeDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeDotsIndicator, defStyleAttr, 0);
        dotColor = a.getColor(R.styleable.HomeDotsIndicator_hdi_dotColor, Color.parseColor("#66FFFFFF"));
        selectedDotColor = a.getColor(R.styleable.HomeDotsIndicator_hdi_selectedDotColor, Color.WHITE);
        dotSize = a.getDimension(R.styleable.HomeDotsIndicator_hdi_dotSize, 6 * density);
        dotSpacing = a.getDimension(R.styleable.HomeDotsIndicator_hdi_dotSpacing, 6 * density);
        selectedDotWidthFactor = a.getFloat(R.styleable.HomeDotsIndicator_hdi_selectedDotWidthFactor, 2.5f);
        a.recycle();
    }

    /** Shows one dot per page of the pager and follows its scrolling. */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0f;
        setAdapter(viewPager.getAdapter());
    }

    private void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float getContentWidth(int count) {
        if (count <= 0) {
            return 0f;
        }
        return (count - 1) * (dotSize + dotSpacing) + dotSize * selectedDotWidthFactor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getContentWidth(getPageCount())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count <= 0) {
            return;
        }
        int current = Math.max(0, Math.min(currentPage, count - 1));
        int next = (current + 1) % count;
        float extra = dotSize * (selectedDotWidthFactor - 1f);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - getContentWidth(count)) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - dotSize) / 2f;
        float radius = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            float width = dotSize;
            float fraction = 0f;
            if (i == current) {
                fraction = 1f - pageOffset;
            } else if (i == next) {
                fraction = pageOffset;
            }
            width += extra * fraction;
            paint.setColor(blend(dotColor, selectedDotColor, fraction));
            canvas.drawRoundRect(left, top, left + width, top + dotSize, radius, radius, paint);
            left += width + dotSpacing;
        }
    }

    private static int blend(int from, int to, float fraction) {
        float inverse = 1f - fraction;
        return Color.argb(
                (int) (Color.alpha(from) * inverse + Color.alpha(to) * fraction),
                (int) (Color.red(from) * inverse + Color.red(to) * fraction),
                (int) (Color.green(from) * inverse + Color.green(to) * fraction),
                (int) (Color.blue(from) * inverse + Color.blue(to) * fraction));
    }
}
