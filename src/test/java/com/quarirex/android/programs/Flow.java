package com.quarirex.android.programs;

import com.quarirex.android.ActivityDietPlanOverview;
import com.quarirex.android.ActivityDietPlanProgramsList;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

/** A new user's way through the app, as the programs tests need it. */
final class Flow {
    private Flow() {
    }

    /** Splash, first-run preview and plans prompt, then home with its feed loaded. */
    static ActivityHome home() throws Exception {
        ActivityHome home = AppRun.home();
        AppRun.shows(home, "Asha Rao");
        return home;
    }

    /** The free program's preview from its category, and the tap on its start. */
    static ActivityProgramPreview preview(ActivityHome home) throws Exception {
        return AppRun.startProgram(home, "7 Day Kickstart", "A week to build the habit.");
    }

    /** The free program's start asks a new user to sign in (back home); started again: its overview. */
    static ActivityProgramOverview overview(String number) throws Exception {
        preview(home());
        AppRun.signIn(AppRun.open(ActivityLogin.class), number);
        preview(AppRun.follow(ActivityHome.class));
        ActivityProgramOverview overview = AppRun.follow(ActivityProgramOverview.class);
        AppRun.shows(overview, "Day 1 of 3");
        return overview;
    }

    /** Home's "view all" diet programs, the free plan's overview; its day asks a guest to sign in, then again. */
    static ActivityDietPlanOverview dietOverview(String number) throws Exception {
        AppRun.tapText(dietOverview(home()), "1");
        AppRun.signIn(AppRun.open(ActivityLogin.class), number);
        return dietOverview(AppRun.follow(ActivityHome.class));
    }

    private static ActivityDietPlanOverview dietOverview(ActivityHome home) throws Exception {
        AppRun.await(() -> home.findViewById(R.id.tvDietProAll).isShown());
        AppRun.tap(home, R.id.tvDietProAll);
        ActivityDietPlanProgramsList list = AppRun.follow(ActivityDietPlanProgramsList.class);
        AppRun.shows(list, "High Protein Plan");
        AppRun.tapText(list, "Balanced Indian Diet");
        ActivityDietPlanOverview overview = AppRun.follow(ActivityDietPlanOverview.class);
        AppRun.shows(overview, "Simple home meals for two weeks.");
        return overview;
    }

}
