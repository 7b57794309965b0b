package com.quarirex.android.exercise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.EditText;

import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMobileLogin;
import com.quarirex.android.ActivityMobileNumberVerification;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A guest who signs in where the app asks for it. */
final class Member {
    private Member() {
    }

    /** Signs in by mobile number and texted code on the login screen that the app opened. */
    static void signIn(String number) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")}; // an installed app is signed; the login screen reads it
        Intent[] next = {null};
        AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(ActivityLogin.class.getName(), next[0].getComponent().getClassName());
        ActivityController<ActivityLogin> login = Robolectric.buildActivity(ActivityLogin.class, next[0]).setup();
        Journey.tap(login.get().findViewById(R.id.tvMobileLogin));
        ActivityMobileLogin mobile = AppRun.follow(ActivityMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.editTextMobileNumber)).setText(number);
        Journey.tap(mobile.findViewById(R.id.buttonSendOTP));
        ActivityMobileNumberVerification verify = AppRun.follow(ActivityMobileNumberVerification.class);
        String code = AppRun.api.lastCodeSentTo("+91" + number);
        int[] boxes = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        Journey.tap(verify.findViewById(R.id.tvVerify));
        AppRun.await(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(ActivityLogin.class.getName(), next[0].getComponent().getClassName());
        login.newIntent(next[0]);
    }
}
