package com.quarirex.android.exercise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarirex.android.ActivityAppPreview;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.robolectric.Robolectric;

/** A new user's way from the app's start to home, and taps on the views a person sees. */
final class Journey {
    private Journey() {
    }

    static ActivityHome home() throws Exception {
        AppRun.startApi();
        AppRun.install();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppRun.follow(ActivityAppPreview.class).findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = AppRun.follow(ActivitySubscriptionPrompt.class);
        tap(prompt.findViewById(R.id.tvSkip)); // the one-time mobile number dialog
        tap(prompt.findViewById(R.id.tvSkip));
        return AppRun.follow(ActivityHome.class);
    }

    static void tap(View view) throws InterruptedException {
        AppRun.settle(1500);
        view.performClick();
    }

    /** The shown item of a list whose text contains the given text, once the list has loaded. */
    static View item(Activity activity, int listId, String text) throws InterruptedException {
        View[] found = {null};
        AppRun.await(() -> (found[0] = find(activity.getWindow().getDecorView(), listId, text)) != null);
        if (found[0] == null) throw new AssertionError("no item \"" + text + "\"");
        return found[0];
    }

    private static View find(View view, int listId, String text) {
        if (!(view instanceof ViewGroup) || !view.isShown()) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (view.getId() == listId && contains(child, text)) return child;
            View inner = find(child, listId, text);
            if (inner != null) return inner;
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
