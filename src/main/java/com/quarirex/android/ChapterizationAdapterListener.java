/*
 * One no-argument callback through which an adapter signals an event.
 */
package com.quarirex.android;

public interface ChapterizationAdapterListener {

    void onEventListener();
}
