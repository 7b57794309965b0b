package com.quarirex.android.views;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link LinearSnapHelper} that snaps the list's items to one edge (Gravity.START, END, TOP or
 * BOTTOM) instead of the centre. Lists with another layout manager snap to the centre.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;
    private boolean isRtl;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity) {
        if (gravity != Gravity.START && gravity != Gravity.END
                && gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.gravity = gravity;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (recyclerView != null) {
            isRtl = ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            boolean toStart = (gravity == Gravity.START) != isRtl;
            out[0] = toStart ? distanceToStart(targetView, helper) : distanceToEnd(targetView, helper);
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            out[1] = gravity == Gravity.BOTTOM ? distanceToEnd(targetView, helper) : distanceToStart(targetView, helper);
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        if (manager.canScrollHorizontally()) {
            boolean toStart = (gravity == Gravity.START) != isRtl;
            return toStart ? findStartView(manager, getHorizontalHelper(manager))
                    : findEndView(manager, getHorizontalHelper(manager));
        }
        return gravity == Gravity.BOTTOM ? findEndView(manager, getVerticalHelper(manager))
                : findStartView(manager, getVerticalHelper(manager));
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceToEnd(View targetView, OrientationHelper helper) {
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    /** The first visible item if at least half of it shows, else the next one; none once the list's end shows. */
    @Nullable
    private View findStartView(LinearLayoutManager manager, OrientationHelper helper) {
        int first = manager.getReverseLayout() ? manager.findLastVisibleItemPosition()
                : manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        boolean endReached = manager.getReverseLayout()
                ? manager.findFirstCompletelyVisibleItemPosition() == 0
                : manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
        if (endReached) {
            return null;
        }
        View child = manager.findViewByPosition(first);
        if (child == null) {
            return null;
        }
        int visible = helper.getDecoratedEnd(child) - helper.getStartAfterPadding();
        if (visible >= helper.getDecoratedMeasurement(child) / 2 && visible > 0) {
            return child;
        }
        return manager.findViewByPosition(manager.getReverseLayout() ? first - 1 : first + 1);
    }

    /** The last visible item if at least half of it shows, else the one before; none once the list's start shows. */
    @Nullable
    private View findEndView(LinearLayoutManager manager, OrientationHelper helper) {
        int last = manager.getReverseLayout() ? manager.findFirstVisibleItemPosition()
                : manager.findLastVisibleItemPosition();
        if (last == RecyclerView.NO_POSITION) {
            return null;
        }
        boolean startReached = manager.getReverseLayout()
                ? manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1
                : manager.findFirstCompletelyVisibleItemPosition() == 0;
        if (startReached) {
            return null;
        }
        View child = manager.findViewByPosition(last);
        if (child == null) {
            return null;
        }
        int visible = helper.getEndAfterPadding() - helper.getDecoratedStart(child);
        if (visible >= helper.getDecoratedMeasurement(child) / 2 && visible > 0) {
            return child;
        }
        return manager.findViewByPosition(manager.getReverseLayout() ? last + 1 : last - 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
