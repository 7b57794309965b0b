package com.quarirex.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.quarirex.android.*;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The fitness profile made as the app asks a new user for it, and the screens' results handed back. */
final class Profile {
    private Profile() {
    }

    /** Taps the My Account row that needs a profile and fills in the app's four profile steps. */
    static void create(ActivityMyAccount account, int row) throws Exception {
        // the user keeps location to themselves: Robolectric has no Play services location for the last step
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.tap(account, row);
        ActivityCreateProfile cp = AppRun.follow(ActivityCreateProfile.class);
        AppRun.tap(cp, R.id.tvGetStarted);
        AppRun.tap(cp, R.id.tvFemale);
        AppRun.tap(cp, R.id.tvDob);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1992, 4, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.tap(cp, R.id.fabOne);
        AppRun.tap(cp, R.id.tvKgs); // the ruler rests on 45 kg, the height pickers on 5 ft 5 in
        AppRun.tap(cp, R.id.fabTwo);
        if (!AppRun.await(() -> cp.findViewById(R.id.consMain) != null)) {
            throw new AssertionError("no activity list: " + NewUser.text(cp) + " / " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        AppRun.settle(1500);
        cp.findViewById(R.id.consMain).performClick();
        AppRun.tap(cp, R.id.fabThree);
        AppRun.await(() -> cp.findViewById(R.id.tvGo) != null);
        AppRun.settle(500);
        while (AppRun.nextStarted() != null) {
            // the location permission request, which the user leaves unanswered
        }
        AppRun.tap(cp, R.id.tvGo);
        handBack(cp, account);
    }

    /** Delivers a finished screen's result to the screen that started it, as the system does. */
    static void handBack(Activity finished, Activity caller) throws InterruptedException {
        if (!AppRun.await(finished::isFinishing)) throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static View shown(View v) {
        return v != null && v.isShown() ? v : null;
    }
}
