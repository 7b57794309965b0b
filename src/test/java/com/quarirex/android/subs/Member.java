package com.quarirex.android.subs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.quarirex.android.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A new user who signs in by mobile number on the way: to a premium program's purchase, or to My Account. */
final class Member {
    private Member() {
    }

    /** Splash, first-run preview and plans prompt skipped: the home screen of a guest. */
    static ActivityHome home() throws Exception {
        AppRun.startApi();
        AppRun.install();
        // a device always reports the app's signing certificate, which the login screen reads
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppRun.follow(ActivityAppPreview.class).findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = AppRun.follow(ActivitySubscriptionPrompt.class);
        tap(prompt, R.id.tvSkip); // the one-time mobile number dialog
        tap(prompt, R.id.tvSkip);
        ActivityHome home = AppRun.follow(ActivityHome.class);
        AppRun.settle(1500);
        return home;
    }

    /** Home, user icon, login wall, sign-in (which leads a non-subscriber to the plans), user icon: My Account. */
    static ActivityMyAccount myAccount(String number) throws Exception {
        ActivityHome home = home();
        tap(home, R.id.imgUser);
        tap(AppRun.follow(ActivityMyAccountWL.class), R.id.tvLogin);
        signIn(open(ActivityLogin.class), number);
        AppRun.follow(ActivitySubscriptionPlans.class);
        tap(home, R.id.imgUser);
        return AppRun.follow(ActivityMyAccount.class);
    }

    /** Signs in with a mobile number and its code from the login screen the app opened. */
    static void signIn(ActivityController<ActivityLogin> login, String number) throws Exception {
        tap(login.get(), R.id.tvMobileLogin);
        ActivityMobileLogin mobile = AppRun.follow(ActivityMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.editTextMobileNumber)).setText(number);
        tap(mobile, R.id.buttonSendOTP);
        ActivityMobileNumberVerification verify = AppRun.follow(ActivityMobileNumberVerification.class);
        String code = AppRun.api.lastCodeSentTo("+91" + number);
        int[] boxes = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        tap(verify, R.id.tvVerify);
        Intent[] back = {null};
        AppRun.await(() -> (back[0] = AppRun.nextStarted()) != null);
        if (back[0] == null || !back[0].getComponent().getClassName().equals(ActivityLogin.class.getName())) {
            throw new AssertionError("the code's check did not return to the login: " + back[0]);
        }
        login.newIntent(back[0]);
    }

    /** Waits for the app to start an activity; returns its controller, created as the system would. */
    static <T extends Activity> ActivityController<T> open(Class<T> expected) throws Exception {
        Intent[] next = {null};
        AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        if (next[0] == null || !next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0] + ", expected " + expected.getSimpleName());
        }
        return Robolectric.buildActivity(expected, next[0]).setup();
    }

    /** Clicks a view as a person does, after the app's one-second tap guard. */
    static void tap(Activity a, int id) throws InterruptedException {
        tap(a.findViewById(id));
    }

    static void tap(View v) throws InterruptedException {
        AppRun.settle(1500);
        v.performClick();
    }

    /** Clicks the view showing the text (or its nearest clickable ancestor). */
    static void tapText(Activity a, String text) throws InterruptedException {
        shows(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing clickable shows " + text);
        tap(v);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    static void shows(Activity a, String text) throws InterruptedException {
        if (!AppRun.await(() -> NewUser.text(a.getWindow().getDecorView()).contains(text))) {
            throw new AssertionError(a.getClass().getSimpleName() + " shows no \"" + text + "\" but "
                    + NewUser.text(a.getWindow().getDecorView()));
        }
    }
}
