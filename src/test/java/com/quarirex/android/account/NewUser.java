package com.quarirex.android.account;

import android.app.Activity;
import android.widget.EditText;

import com.quarirex.android.*;
import com.quarirex.apiserver.ApiServer;

import java.util.ArrayList;
import java.util.List;

/** A new user as the app meets one: start, register by e-mail with the mailed code, then My Account. */
final class NewUser {
    private NewUser() {
    }

    private static int count;
    static ApiServer api;
    /** The home screen of the last sign-up. */
    static ActivityHome home;

    /** From ActivitySplash to the home screen, signed up, then through the home's user icon to My Account. */
    static ActivityMyAccount signUpToMyAccount() throws Exception {
        home = AppRun.home();
        api = AppRun.api;
        String email = "new.user" + (++count) + "@example.com";
        AppRun.settle(1500);
        home.findViewById(R.id.imgUser).performClick();
        AppRun.follow(ActivityMyAccountWL.class).findViewById(R.id.tvRegister).performClick();
        ActivityRegistration reg = AppRun.follow(ActivityRegistration.class);
        type(reg, R.id.etFirstName, "Nina");
        type(reg, R.id.etLastName, "Iyer");
        type(reg, R.id.etEmailAdd, email);
        type(reg, R.id.etPassword, "secret12");
        type(reg, R.id.etConfirmPassword, "secret12");
        ((android.widget.CheckBox) reg.findViewById(R.id.cbTermsCon)).setChecked(true);
        AppRun.settle(1500);
        reg.findViewById(R.id.tvRegister).performClick();
        ActivityVerification ver = AppRun.follow(ActivityVerification.class);
        String code = api.lastCodeSentTo(email);
        int[] ids = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) type(ver, ids[i], code.substring(i, i + 1));
        AppRun.settle(1500);
        ver.findViewById(R.id.tvSend).performClick();
        AppRun.follow(ActivitySubscriptionPlans.class); // paid content: the plans, which the user leaves
        AppRun.settle(1500);
        home.findViewById(R.id.imgUser).performClick();
        return AppRun.follow(ActivityMyAccount.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the screen shows the given text. */
    static boolean shows(Activity a, String text) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        return AppRun.await(() -> {
            seen.clear();
            AppRun.visibleText(a.getWindow().getDecorView(), seen);
            return String.join("\n", seen).contains(text);
        });
    }

    static String text(Activity a) {
        List<String> seen = new ArrayList<>();
        AppRun.visibleText(a.getWindow().getDecorView(), seen);
        return String.join(" | ", seen);
    }
}
