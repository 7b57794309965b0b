package com.quarirex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's start for a new user: splash, first-run preview and plans prompt, then home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startApi();
        AppRun.install();
    }

    @Test
    public void newUserGoesFromSplashThroughPreviewAndPlansPromptToTheFilledHome() throws Exception {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        ActivityAppPreview preview = AppRun.follow(ActivityAppPreview.class);
        preview.findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = AppRun.follow(ActivitySubscriptionPrompt.class);
        AppRun.settle(1500);
        prompt.findViewById(R.id.tvSkip).performClick(); // the one-time mobile number dialog
        AppRun.settle(1500);
        prompt.findViewById(R.id.tvSkip).performClick();
        ActivityHome home = AppRun.follow(ActivityHome.class);
        List<String> text = new ArrayList<>();
        assertTrue(AppRun.await(() -> {
            text.clear();
            AppRun.visibleText(home.getWindow().getDecorView(), text);
            return text.contains("Asha Rao"); // a trainer from the stand-in's data
        }));
        assertFalse(text.toString(), text.contains(home.getString(R.string.partners))); // the feed loads no partners
        // the feed's section lists draw their items: a program, an exercise category and a recipe of the stand-in
        AppRun.item(home, R.id.rvPrograms, "7 Day Kickstart");
        AppRun.item(home, R.id.rvExcersize, "Abs");
        AppRun.item(home, R.id.rvRecipe, "Oats Porridge");
    }
}
