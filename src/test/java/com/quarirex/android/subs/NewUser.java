/*
 * Walks a fresh install from the splash past the first-run preview to the subscription prompt,
 * picks its first plan, registers a new account and enters the mail code, ending on the plans
 * screen. The API server started there is kept in a static field so the verification code for the
 * generated address can be read back. The type, text and toastSays helpers fill fields, gather a
 * screen's visible text and wait for a toast.
 */
package com.quarirex.android.subs;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.*;
import com.quarirex.apiserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A new user's way from the app's start to the plans screen: preview, prompt, a plan, sign-up, mail code. */
final class NewUser {
    /**
     * Set by toPlans and read for the mail code, so it always refers to the server of the latest
     * call.
     */
    private static ApiServer api;

    private NewUser() {
    }

    static ActivitySubscriptionPlans toPlans() throws Exception {
        AppRun.startApi();
        api = AppRun.api;
        AppRun.install();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppRun.follow(ActivityAppPreview.class).findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = AppRun.follow(ActivitySubscriptionPrompt.class);
        RecyclerView plans = prompt.findViewById(R.id.rvSubPlan);
        AppRun.await(() -> plans.getChildCount() > 0);
        AppRun.settle(1500);
        plans.getChildAt(0).findViewById(R.id.cardViewPlan).performClick();
        ActivityRegistration reg = AppRun.follow(ActivityRegistration.class);
        // nanoTime makes each call's address distinct, so every run registers a new user and the
        // code lookup finds this one.
        String email = "subs" + System.nanoTime() + "@example.com";
        type(reg, R.id.etFirstName, "Nia");
        type(reg, R.id.etLastName, "Shah");
        type(reg, R.id.etEmailAdd, email);
        type(reg, R.id.etPassword, "secret12");
        type(reg, R.id.etConfirmPassword, "secret12");
        reg.findViewById(R.id.tvRegister).performClick();
        ActivityVerification ver = AppRun.follow(ActivityVerification.class);
        String code = api.lastCodeSentTo(email);
        int[] ids = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        // One character per box; a code shorter than four characters throws
        // StringIndexOutOfBoundsException here.
        for (int i = 0; i < 4; i++) type(ver, ids[i], code.substring(i, i + 1));
        AppRun.settle(1500);
        ver.findViewById(R.id.tvSend).performClick();
        ActivitySubscriptionPlans p = AppRun.follow(ActivitySubscriptionPlans.class);
        AppRun.settle(1500);
        return p;
    }

    static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * One visible string per line, so a contains check only matches across two views if the search
     * text includes the newline.
     */
    static String text(View root) {
        List<String> out = new ArrayList<>();
        AppRun.visibleText(root, out);
        return String.join("\n", out);
    }

    /**
     * True once the latest toast contains part; a null latest toast counts as not yet, and false
     * comes back if await gives up.
     */
    static boolean toastSays(String part) throws InterruptedException {
        return AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(part));
    }
}
