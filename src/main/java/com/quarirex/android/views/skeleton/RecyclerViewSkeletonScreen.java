/*
 * Swaps a RecyclerView's adapter for one that shows a fixed number of copies of a placeholder
 * layout, each optionally wrapped in a ShimmerFrameLayout, and puts the real adapter back on
 * hide(). The Builder gathers the options, and its show() builds the screen and shows it at once.
 * The constructor copies the options, so later Builder calls change nothing for a screen already
 * made. The showing flag turns repeated show() or hide() calls into no-ops. A frozen screen also
 * adds a touch listener that swallows touches while the placeholders show.
 */
package com.quarirex.android.views.skeleton;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Shows {@code count} rows of a placeholder layout in a RecyclerView (optionally shimmering) until
 * {@link #hide()} puts the list's own adapter in.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;
    private final boolean frozen;
    /**
     * Claiming every event in onInterceptTouchEvent sends the gesture to this listener's
     * onTouchEvent, which does nothing, so the list neither scrolls nor passes touches to its
     * rows.
     */
    private final RecyclerView.OnItemTouchListener touchBlocker = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            return true;
        }
    };
    /**
     * Makes show() and hide() no-ops when repeated, so the touch blocker is added once and the
     * adapter swapped once per show.
     */
    private boolean showing;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        frozen = builder.frozen;
        skeletonAdapter = new SkeletonAdapter(builder.layoutRes, builder.count, builder.shimmer,
                builder.shimmerDuration, builder.shimmerAngle);
    }

    @Override
    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        recyclerView.setAdapter(skeletonAdapter);
        if (frozen) {
            recyclerView.addOnItemTouchListener(touchBlocker);
        }
    }

    @Override
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        recyclerView.removeOnItemTouchListener(touchBlocker);
        // the screen may already have put another adapter in; leave that one
        if (recyclerView.getAdapter() == skeletonAdapter) {
            // If adapter() was never called, actualAdapter is null and the list is left with no
            // adapter.
            recyclerView.setAdapter(actualAdapter);
        }
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private int layoutRes;
        /**
         * Defaults: 10 rows, shimmer on with a 1000 ms pass tilted 20 degrees, and touches
         * blocked.
         */
        private int count = 10;
        private boolean shimmer = true;
        private int shimmerDuration = 1000;
        private int shimmerAngle = 20;
        private boolean frozen = true;

        /**
         * Package-private, so code outside the package gets a Builder through Skeleton.bind.
         */
        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** The list's own adapter, put back by hide(). */
        public Builder adapter(RecyclerView.Adapter adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        /** Tilt of the shimmer's light band, in degrees. */
        public Builder angle(int angle) {
            this.shimmerAngle = angle;
            return this;
        }

        /** Whether the list ignores touches (no scrolling) while the placeholders show. */
        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        /** Duration of one shimmer pass, in ms. */
        public Builder duration(int duration) {
            this.shimmerDuration = duration;
            return this;
        }

        /** Number of placeholder rows. */
        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /** The placeholder row's layout. */
        public Builder load(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * Each call makes a new screen from the options as they stand and shows it.
         */
        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int layoutRes;
        private final int count;
        private final boolean shimmer;
        private final int shimmerDuration;
        private final int shimmerAngle;

        SkeletonAdapter(int layoutRes, int count, boolean shimmer, int shimmerDuration, int shimmerAngle) {
            this.layoutRes = layoutRes;
            this.count = count;
            this.shimmer = shimmer;
            this.shimmerDuration = shimmerDuration;
            this.shimmerAngle = shimmerAngle;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating against the parent without attaching gives the row the RecyclerView's
            // layout params, which the shimmer wrapper then takes over so the row keeps its size.
            View itemView = inflater.inflate(layoutRes, parent, false);
            if (shimmer) {
                ShimmerFrameLayout shimmerLayout = new ShimmerFrameLayout(parent.getContext());
                shimmerLayout.setLayoutParams(itemView.getLayoutParams());
                shimmerLayout.setDuration(shimmerDuration);
                shimmerLayout.setTilt(shimmerAngle);
                shimmerLayout.addView(itemView);
                itemView = shimmerLayout;
            }
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // Shimmer runs only while a row is attached and stops on detach, so rows off screen
            // don't animate.
            if (holder.itemView instanceof ShimmerFrameLayout) {
                ((ShimmerFrameLayout) holder.itemView).startShimmerAnimation();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder.itemView instanceof ShimmerFrameLayout) {
                ((ShimmerFrameLayout) holder.itemView).stopShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
