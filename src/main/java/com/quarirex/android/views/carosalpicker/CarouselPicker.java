package com.quarirex.android.views.carosalpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarirex.android.models.HomeTeamInfo;

import java.util.List;

/**
 * A carousel the user swipes through: the middle page full size, its neighbours showing smaller
 * and fainter at the sides. Its pages come from a {@link CarouselViewAdapter} (or any PagerAdapter).
 */
public class CarouselPicker extends ViewPager {

    private static final float SIDE_SCALE = 0.7f;
    private static final float SIDE_ALPHA = 0.5f;

    public CarouselPicker(@NonNull Context context) {
        this(context, null);
    }

    public CarouselPicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setClipChildren(false);
        setOffscreenPageLimit(3);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                float distance = Math.min(1f, Math.abs(position - offsetOfCentre(page)));
                float scale = 1f - (1f - SIDE_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - (1f - SIDE_ALPHA) * distance);
            }
        });
    }

    /** The transformer's position of a page in the middle (the side padding moves it off 0). */
    private float offsetOfCentre(View page) {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        return width <= 0 ? 0f : (float) getPaddingLeft() / width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // a page as wide as the view is high, centred, with room for the neighbours at the sides
        int side = Math.max(0, (w - h) / 2);
        if (side != getPaddingLeft() || side != getPaddingRight()) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
    }

    /**
     * The pages of the home screen's team carousel: each member's picture, cropped round.
     */
    public static class CarouselViewAdapter extends PagerAdapter {

        private final Context context;
        private final List<HomeTeamInfo> items;
        private final int placeholder;

        /**
         * @param placeholder drawable shown while a picture loads, or 0 for none
         */
        public CarouselViewAdapter(Context context, List<HomeTeamInfo> items, int placeholder) {
            this.context = context;
            this.items = items;
            this.placeholder = placeholder;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            HomeTeamInfo item = items.get(position);
            imageView.setContentDescription(item.getFullName());
            int size = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();
            FrameLayout.LayoutParams params = size > 0
                    ? new FrameLayout.LayoutParams(size, size, Gravity.CENTER)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            page.addView(imageView, params);

            RequestOptions options = RequestOptions.circleCropTransform();
            if (placeholder != 0) {
                options = options.placeholder(placeholder).error(placeholder);
            }
            Glide.with(context).load(item.getImageUrl()).apply(options).into(imageView);

            container.addView(page);
            return page;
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
