package com.quarirex.android.programs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarirex.android.ActivityAppPreview;
import com.quarirex.android.ActivityDietPlanOverview;
import com.quarirex.android.ActivityDietPlanProgramsList;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMobileLogin;
import com.quarirex.android.ActivityMobileNumberVerification;
import com.quarirex.android.ActivityProgramCatList;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.apiserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A new user's way through the app, as the programs tests need it. */
final class Flow {
    private static ApiServer api;

    private Flow() {
    }

    /** Splash, first-run preview and plans prompt, then home with its feed loaded. */
    static ActivityHome home() throws Exception {
        AppRun.startApi();
        api = AppRun.api;
        AppRun.install();
        // a device always reports the app's signing certificate, which the login screen reads
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        Robolectric.buildActivity(ActivitySplash.class).setup();
        ActivityAppPreview preview = AppRun.follow(ActivityAppPreview.class);
        preview.findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = AppRun.follow(ActivitySubscriptionPrompt.class);
        AppRun.settle(1500);
        prompt.findViewById(R.id.tvSkip).performClick();
        AppRun.settle(1500);
        prompt.findViewById(R.id.tvSkip).performClick();
        ActivityHome home = AppRun.follow(ActivityHome.class);
        await(home, "Asha Rao");
        return home;
    }

    /** The programs tab, a category's "View all": the category's programs. */
    static ActivityProgramCatList category(ActivityHome home) throws Exception {
        click(home, R.id.navPrograms);
        await(home, "Weight Loss");
        AppRun.settle(1500);
        home.findViewById(R.id.tvViewAll).performClick();
        return AppRun.follow(ActivityProgramCatList.class);
    }

    /** The free program's preview from its category. */
    static ActivityProgramPreview preview(ActivityHome home) throws Exception {
        clickText(category(home), "7 Day Kickstart");
        ActivityProgramPreview preview = AppRun.follow(ActivityProgramPreview.class);
        await(preview, "A week to build the habit.");
        click(preview, R.id.tvStartProgram);
        return preview;
    }

    /** The free program's start asks a new user to sign in (back home); started again: its overview. */
    static ActivityProgramOverview overview(String number) throws Exception {
        preview(home());
        signIn(open(ActivityLogin.class), number);
        preview(AppRun.follow(ActivityHome.class));
        ActivityProgramOverview overview = AppRun.follow(ActivityProgramOverview.class);
        await(overview, "Day 1 of 3");
        return overview;
    }

    /** Home's "view all" diet programs, the free plan's overview; its day asks a guest to sign in, then again. */
    static ActivityDietPlanOverview dietOverview(String number) throws Exception {
        clickText(dietOverview(home()), "1");
        signIn(open(ActivityLogin.class), number);
        return dietOverview(AppRun.follow(ActivityHome.class));
    }

    private static ActivityDietPlanOverview dietOverview(ActivityHome home) throws Exception {
        AppRun.await(() -> home.findViewById(R.id.tvDietProAll).isShown());
        click(home, R.id.tvDietProAll);
        ActivityDietPlanProgramsList list = AppRun.follow(ActivityDietPlanProgramsList.class);
        await(list, "High Protein Plan");
        clickText(list, "Balanced Indian Diet");
        ActivityDietPlanOverview overview = AppRun.follow(ActivityDietPlanOverview.class);
        await(overview, "Simple home meals for two weeks.");
        return overview;
    }

    /** Clicks a view of the screen, past the click debounce. */
    static void click(Activity a, int id) throws Exception {
        AppRun.settle(1500);
        a.findViewById(id).performClick();
    }

    /** Clicks the view showing the text (or its nearest clickable ancestor). */
    static void clickText(Activity a, String text) throws Exception {
        await(a, text);
        AppRun.settle(1500);
        View v = AppRun.find(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing clickable shows " + text);
        v.performClick();
    }

    static List<String> text(Activity a) {
        List<String> out = new ArrayList<>();
        AppRun.visibleText(a.getWindow().getDecorView(), out);
        return out;
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    static void await(Activity a, String text) throws Exception {
        if (!AppRun.await(() -> text(a).contains(text))) {
            throw new AssertionError(a.getClass().getSimpleName() + " shows no \"" + text + "\" but " + text(a));
        }
    }

    /** Waits for the app to start an activity; returns its controller, created as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Class<T> expected) throws Exception {
        Intent[] next = {null};
        AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        if (next[0] == null) throw new AssertionError("no activity started, expected " + expected.getSimpleName());
        String cls = next[0].getComponent().getClassName();
        if (!cls.equals(expected.getName())) throw new AssertionError("started " + cls + ", expected " + expected.getSimpleName());
        return Robolectric.buildActivity(expected, next[0]).setup();
    }

    /** Signs in with a mobile number and its code from the login screen the app opened. */
    static void signIn(ActivityController<ActivityLogin> login, String number) throws Exception {
        click(login.get(), R.id.tvMobileLogin);
        ActivityMobileLogin mobile = AppRun.follow(ActivityMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.editTextMobileNumber)).setText(number);
        click(mobile, R.id.buttonSendOTP);
        ActivityMobileNumberVerification verify = AppRun.follow(ActivityMobileNumberVerification.class);
        String code = api.lastCodeSentTo("+91" + number);
        int[] boxes = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        click(verify, R.id.tvVerify);
        Intent[] back = {null};
        AppRun.await(() -> (back[0] = AppRun.nextStarted()) != null);
        if (back[0] == null || !back[0].getComponent().getClassName().equals(ActivityLogin.class.getName())) {
            throw new AssertionError("the code's check did not return to the login: " + back[0]);
        }
        login.newIntent(back[0]);
    }
}
