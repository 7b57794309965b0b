/*
 * Opens a diet plan's overview through Flow, signed in with the given number, and taps day 1. That
 * day's screen must show a veg and a non-veg section, each a WebView loading its image from the
 * local API's media path. The WebViews are collected by walking the window's views.
 */
package com.quarirex.android.programs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quarirex.android.ActivityDietPlan;
import com.quarirex.android.ActivityDietPlanOverview;
import com.quarirex.android.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Diet programs from home, a plan's overview and a day's veg and non-veg plan. */
@RunWith(RobolectricTestRunner.class)
public class DietPlanTest {

    @Test
    public void dayOfAPlanShowsItsVegAndNonVegPlan() throws Exception {
        ActivityDietPlanOverview overview = Flow.dietOverview("9876500141");
        // Tapping "1" opens day 1 of the plan.
        AppRun.tapText(overview, "1");
        ActivityDietPlan plan = AppRun.follow(ActivityDietPlan.class);
        AppRun.shows(plan, "VEG");
        AppRun.shows(plan, "NON-VEG");
        AppRun.settle(1000);
        // Collects WebViews in depth-first order, so the veg page, placed first in the layout, is
        // at index 0.
        List<WebView> pages = webViews(plan.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, pages.size());
        // Media URLs are built on the local API's port, so they are known only at run time.
        String media = "http://127.0.0.1:" + AppRun.api.port() + "/media/";
        assertEquals(media + "plan-501-1-veg.png", shadowOf(pages.get(0)).getLastLoadedUrl());
        assertEquals(media + "plan-501-1-nonveg.png", shadowOf(pages.get(1)).getLastLoadedUrl());
    }

    /**
     * Walks the tree depth-first, parent before children, adding each WebView to out and returning
     * that same list.
     */
    private static List<WebView> webViews(View view, List<WebView> out) {
        if (view instanceof WebView) out.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
