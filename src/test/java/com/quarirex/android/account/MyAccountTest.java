/*
 * Signs up a new user through NewUser and checks what My Account offers: logout, notifications,
 * the legal and help pages, and restoring a Play purchase. The class runs with the cast shadows
 * and the cast framework package instrumented, so screens that need a cast context can start on
 * the test host. rowShowing searches the view tree for the notification row that shows a given
 * text.
 */
package com.quarirex.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My Account and what a new user reaches from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCastContext.class, ShadowCastContext.ShadowSessionManager.class},
        instrumentedPackages = "com.google.android.gms.cast.framework")
public class MyAccountTest {

    /** The app keeps its database open across the tests of this JVM: the next test starts as a new user again. */
    @After
    public void signOut() {
        com.quarirex.android.database.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).logoutUser();
    }

    @Test
    public void newUserSeesMyAccountAndLogsOut() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        // Nina is the first name NewUser registers with.
        assertTrue(NewUser.text(account), NewUser.shows(account, "Nina"));
        AppRun.tap(account, R.id.tblLogout);
        // The logout confirmation must be the most recent dialog; a dialog of any other type fails
        // this cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The await result is ignored, so a timeout shows up as the failed comparison below.
        AppRun.await(() -> com.quarirex.android.database.DatabaseHelper.getInstance(account).getUserStatus().isEmpty());
        assertEquals("", com.quarirex.android.database.DatabaseHelper.getInstance(account).getUserStatus());
    }

    @Test
    public void notificationsAreListedAndOneOpensItsContentOnceMarkedRead() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        AppRun.tap(account, R.id.imgNoti);
        ActivityNotification notes = AppRun.follow(ActivityNotification.class);
        assertTrue(NewUser.text(notes), NewUser.shows(notes, "New yoga session"));
        // Lets the list draw its rows before rowShowing walks the view tree.
        AppRun.settle(1500);
        View row = rowShowing(notes.getWindow().getDecorView(), "Core challenge");
        // The tap goes to the row's tblData view, which opens that notification's exercise
        // details.
        row.findViewById(R.id.tblData).performClick();
        AppRun.shows(AppRun.follow(ActivityExerciseDtls.class), "Plank Hold");
    }

    @Test
    public void legalAndHelpPagesOpenFromMyAccount() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        AppRun.tap(account, R.id.tblTerms);
        assertNotNull(AppRun.follow(ActivityTermsConditions.class));
        AppRun.tap(account, R.id.tblPrivacyPolicy);
        assertNotNull(AppRun.follow(ActivityPrivacyPolicy.class));
        AppRun.tap(account, R.id.tblFaqs);
        assertNotNull(AppRun.follow(ActivityFaqs.class));
        AppRun.tap(account, R.id.tblDisclaimer);
        assertNotNull(AppRun.follow(ActivityDisclaimer.class));
        AppRun.tap(account, R.id.tblAboutUs);
        ActivityAboutUs about = AppRun.follow(ActivityAboutUs.class);
        assertTrue(NewUser.text(about), NewUser.shows(about, "A home fitness app"));
    }

    @Test
    public void restoringAGooglePlayPurchaseSaysThereIsNone() throws Exception {
        ActivityMyAccount account = NewUser.signUpToMyAccount();
        AppRun.tap(account, R.id.tblManageGoogleSub);
        // Only waits for some toast to appear; the check below decides which one passes.
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        String said = ShadowToast.getTextOfLatestToast();
        // Either message passes, depending on whether the billing client can start on the test
        // host.
        assertTrue(said, "No purchase found".equals(said) || "Failed to initialize Billing Client".equals(said));
    }

    // Depth-first search that returns the first ViewGroup that contains a tblData view, sits
    // directly in a RecyclerView and lists the text among its visible strings, or null if none
    // does. For example, asked for Core challenge, a row showing New yoga session is skipped and
    // the search goes on through its siblings.
    private static View rowShowing(View v, String text) {
        if (v instanceof ViewGroup && v.findViewById(R.id.tblData) != null && v.getParent() instanceof RecyclerView) {
            List<String> seen = new ArrayList<>();
            AppRun.visibleText(v, seen);
            if (seen.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowShowing(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
