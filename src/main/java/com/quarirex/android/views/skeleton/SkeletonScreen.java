package com.quarirex.android.views.skeleton;

/**
 * A placeholder shown in place of a view's content while it loads.
 */
public interface SkeletonScreen {

    void show();

    void hide();
}
