/*
 * Drives ActivityMobileController against the API server that AppRun starts, using the app's own
 * Retrofit instance, and checks what its listeners hear. Each listener appends one outcome to
 * answers, and the type of the outcome tells which callback ran: a sent OTP adds a String and a
 * failed send an Integer code, while a verified code adds a LoginInfo and a failed verify a
 * String. answer() removes the oldest outcome, so each controller call pairs with one answer() in
 * order.
 */
package com.quarirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarirex.android.models.login.LoginInfo;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMobileControllerTest {

    private final List<Object> answers = new ArrayList<>();
    private ActivityMobileController controller;

    @Before
    public void setUp() throws Exception {
        AppRun.startApi();
        controller = new ActivityMobileController(RetrofitUtils.getRetrofit(RuntimeEnvironment.getApplication()));
    }

    private final ActivityMobileController.MobileOtpListener otpListener = new ActivityMobileController.MobileOtpListener() {
        public void onPreCall() { }
        public void onCallCompleted(String statusMessage) { answers.add(statusMessage); }
        public void onCallFailed(int failureCode, String errorMessage) { answers.add(failureCode); }
    };

    private final ActivityMobileController.OTPVerifyListener verifyListener = new ActivityMobileController.OTPVerifyListener() {
        public void onPreCall() { }
        public void onCallCompleted(LoginInfo loginInfo) { answers.add(loginInfo); }
        public void onCallFailed(int failureCode, String errorMessage) { answers.add(errorMessage); }
    };

    /**
     * AppRun.await runs the main looper, where the callbacks arrive, for up to ten seconds; the
     * test fails if nothing came.
     */
    private Object answer() throws InterruptedException {
        assertTrue(AppRun.await(() -> !answers.isEmpty()));
        return answers.remove(0);
    }

    @Test
    public void otpSentThenAWrongCodeIsRefusedAndTheSentCodeSignsIn() throws Exception {
        controller.sendOTP(91, 9876500001L, otpListener);
        assertTrue(answer() instanceof String);
        int code = Integer.parseInt(AppRun.api.lastCodeSentTo("+919876500001"));

        // The wrong code is 1000 unless the sent code is 1000, in which case it is 1001, so it
        // never matches.
        controller.verifyOTP(91, 9876500001L, code == 1000 ? 1001 : 1000, "device", "", "android", "", verifyListener);
        assertTrue(answer() instanceof String);
        controller.verifyOTP(91, 9876500001L, code, "device", "", "android", "", verifyListener);
        assertNotNull(((LoginInfo) answer()));
    }

    @Test
    public void anInvalidNumberIsRefusedWithTheApisCode() throws Exception {
        controller.sendOTP(91, 12L, otpListener);
        // The failure code is boxed into answers, so assertEquals compares Integer 422 with what
        // onCallFailed passed.
        assertEquals(422, answer());
    }

    @Test
    public void plansAskAGuestToLogInFirst() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Utils.openSubscriptionPlans(screen, "");
        // An empty subscription status opens the login screen; "Active" opens the plans.
        assertEquals(ActivityLogin.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        Utils.openSubscriptionPlans(screen, "Active");
        assertEquals(ActivitySubscriptionPlans.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
