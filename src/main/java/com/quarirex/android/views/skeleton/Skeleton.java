package com.quarirex.android.views.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Entry point of the loading placeholders:
 * <pre>
 * SkeletonScreen screen = Skeleton.bind(recyclerView)
 *         .adapter(adapter)
 *         .shimmer(true)
 *         .load(R.layout.list_item_ske)
 *         .show();
 * ...
 * screen.hide();
 * </pre>
 */
public class Skeleton {

    private Skeleton() {
    }

    /** Placeholders for a list: rows of a skeleton layout until hide() puts the real adapter in. */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
