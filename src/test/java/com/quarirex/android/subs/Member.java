package com.quarirex.android.subs;

import android.app.Activity;

import com.quarirex.android.*;

/** A new user who signs in by mobile number on the way: to a premium program's purchase, or to My Account. */
final class Member {
    private Member() {
    }

    /** Splash, first-run preview and plans prompt skipped: the home screen of a guest. */
    static ActivityHome home() throws Exception {
        ActivityHome home = AppRun.home();
        AppRun.settle(1500);
        return home;
    }

    /** Home, user icon, login wall, sign-in (which leads a non-subscriber to the plans), user icon: My Account. */
    static ActivityMyAccount myAccount(String number) throws Exception {
        ActivityHome home = home();
        AppRun.tap(home, R.id.imgUser);
        AppRun.tap(AppRun.follow(ActivityMyAccountWL.class), R.id.tvLogin);
        AppRun.signIn(AppRun.open(ActivityLogin.class), number);
        AppRun.follow(ActivitySubscriptionPlans.class);
        AppRun.tap(home, R.id.imgUser);
        return AppRun.follow(ActivityMyAccount.class);
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    static void shows(Activity a, String text) throws InterruptedException {
        if (!AppRun.await(() -> NewUser.text(a.getWindow().getDecorView()).contains(text))) {
            throw new AssertionError(a.getClass().getSimpleName() + " shows no \"" + text + "\" but "
                    + NewUser.text(a.getWindow().getDecorView()));
        }
    }
}
