/*
 * Shared steps for the login tests. It starts the local API server once per JVM and keeps it so
 * the tests can read the verification codes it sends. It installs the app with a package signature
 * on every start, and walks a new user to login, sign-up or Google sign-up. Small helpers fill
 * fields and the four code boxes and read screen text, toasts and field errors, and it calls the
 * server directly with form-encoded POSTs, or with a GET carrying the app's stored token. start
 * must run before any helper that touches api or the server.
 */
package com.quarirex.android.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quarirex.android.ActivityAppPreview;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityMyAccountWL;
import com.quarirex.android.ActivityRegistration;
import com.quarirex.android.ActivitySocialReg;
import com.quarirex.android.ActivitySplash;
import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.ActivitySubscriptionPrompt;
import com.quarirex.android.ActivityVerification;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;
import com.quarirex.apiserver.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Shared steps of the login tests: the stand-in (kept for its sent codes) and the way a new user reaches login. */
final class LoginPath {
    /**
     * Set only once, from AppRun.api, and shared by every test class in the same JVM.
     */
    static ApiServer api;
    /**
     * Read from the system property api.port, with 8765 as the default; post and get build their
     * URLs from this value rather than from api, so it has to match the port the server listens
     * on.
     */
    static final int PORT = Integer.getInteger("api.port", 8765);

    /**
     * Synchronized with a null check, so the server starts only once even if several test classes
     * call this; the app install, by contrast, is repeated on every call.
     */
    static synchronized void start() throws Exception {
        if (api == null) {
            AppRun.startApi();
            api = AppRun.api;
        }
        AppRun.install();
        // an installed app is signed; ActivityLogin reads its signatures
        android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.quarirex.android");
        // A single signature is set on the installed package so that reading the app's signatures
        // returns an entry.
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("00")};
    }

    /** Splash, first-run preview, plans prompt, then its "already a member" link. */
    static ActivityLogin openLogin() throws Exception {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppRun.follow(ActivityAppPreview.class).findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = AppRun.follow(ActivitySubscriptionPrompt.class);
        // The prompt is given time to settle before its "already a member" link is clicked.
        AppRun.settle(1500);
        prompt.findViewById(R.id.tvAlreadyMember).performClick();
        return AppRun.follow(ActivityLogin.class);
    }

    /** A guest at home signs up through the login wall and the mailed code; the plans offer follows. */
    static ActivitySubscriptionPlans signUpFromWall(ActivityHome home, String email, String password) throws Exception {
        AppRun.tap(home, R.id.imgUser);
        AppRun.tap(AppRun.follow(ActivityMyAccountWL.class), R.id.tvRegister);
        ActivityRegistration reg = AppRun.follow(ActivityRegistration.class);
        type(reg, R.id.etFirstName, "Tara");
        type(reg, R.id.etLastName, "Rao");
        type(reg, R.id.etEmailAdd, email);
        type(reg, R.id.etPassword, password);
        type(reg, R.id.etConfirmPassword, password);
        ((android.widget.CheckBox) reg.findViewById(R.id.cbTermsCon)).setChecked(true);
        AppRun.tap(reg, R.id.tvRegister);
        ActivityVerification verify = AppRun.follow(ActivityVerification.class);
        // The verification code is read from the server's record of the last code it sent to this
        // email.
        code(verify, api.lastCodeSentTo(email));
        AppRun.tap(verify, R.id.tvSend);
        return AppRun.follow(ActivitySubscriptionPlans.class);
    }

    /**
     * The login's Google button, and the account that Play services' sign-in screen hands back (in its stored form),
     * for which the server holds no account yet: the screen that completes the sign-up.
     */
    static ActivitySocialReg googleSignUp(ActivityLogin login, String id, String first, String last, String email) throws Exception {
        AppRun.tap(login, R.id.tblGplus);
        // The intent the Google button starts is captured so that its result can be returned
        // against it.
        Intent signIn = AppRun.nextStarted();
        // The account is built through zab from a JSON string in the stored form, with an empty
        // array of granted scopes.
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("id", id).put("email", email)
                .put("givenName", first).put("familyName", last).put("expirationTime", "0")
                .put("obfuscatedIdentifier", id).put("grantedScopes", new JSONArray()).toString());
        // The account goes back under the extra key "googleSignInAccount" with RESULT_OK, as the
        // sign-in screen's result.
        org.robolectric.Shadows.shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        return AppRun.follow(ActivitySocialReg.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The code must have at least four characters, or substring throws
     * StringIndexOutOfBoundsException; each character goes into its own box, so "0427" fills them
     * with 0, 4, 2 and 7.
     */
    static void code(Activity a, String code) {
        type(a, R.id.etOne, code.substring(0, 1));
        type(a, R.id.etTwo, code.substring(1, 2));
        type(a, R.id.etThree, code.substring(2, 3));
        type(a, R.id.etFour, code.substring(3, 4));
    }

    static String text(Activity a) {
        java.util.List<String> seen = new java.util.ArrayList<>();
        AppRun.visibleText(a.getWindow().getDecorView(), seen);
        // Visible texts are joined with " | ", so the result can be searched with contains and is
        // still readable as an assertion message.
        return String.join(" | ", seen);
    }

    static boolean toastShown(String text) throws InterruptedException {
        return AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the error of a TextInputLayout, not of the EditText inside it, and returns null when
     * no error is shown.
     */
    static String error(Activity a, int tilId) {
        CharSequence e = ((com.google.android.material.textfield.TextInputLayout) a.findViewById(tilId)).getError();
        return e == null ? null : e.toString();
    }

    /** An account made and verified straight on the stand-in, for the paths that start from an existing one. */
    static void existingUser(String email, String password) throws Exception {
        // Registration answers with a token, and verify-otp is authorized with the token type and
        // the access token joined by a space.
        JSONObject reg = post("register", null, "first_name", "Mira", "last_name", "Iyer", "email", email,
                "password", password, "password_confirmation", password);
        JSONObject token = reg.getJSONObject("data").getJSONObject("token_details");
        post("verify-otp", token.getString("token_type") + " " + token.getString("access_token"),
                "otp", api.lastCodeSentTo(email));
    }

    /**
     * kv alternates keys and values; only the values are URL-encoded, so "email", "a b" gives
     * "email=a+b", and an odd-length kv throws ArrayIndexOutOfBoundsException on the final key.
     */
    static JSONObject post(String path, String auth, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Accept", "application/json");
        if (auth != null) c.setRequestProperty("Authorization", auth);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The JSON is parsed whatever the status code is, so error answers can be asserted as
        // well.
        return read(c);
    }

    /** What the stand-in holds for the signed-in user of the app (its stored token). */
    static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        c.setRequestProperty("Accept", "application/json");
        // Uses the token the app saved in its database, so this reflects whichever user the app
        // last signed in.
        c.setRequestProperty("Authorization", com.quarirex.android.database.DatabaseHelper.getInstance(
                org.robolectric.RuntimeEnvironment.getApplication()).getTokan());
        return read(c);
    }

    private static JSONObject read(HttpURLConnection c) throws Exception {
        // Responses with a code of 400 or more are read from the error stream, so their JSON
        // bodies parse like successful ones.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The "\A" delimiter returns the whole body as one token; an empty body throws
            // NoSuchElementException.
            return new JSONObject(s.next());
        }
    }

    /**
     * The private constructor keeps this holder of static helpers from being instantiated.
     */
    private LoginPath() {
    }
}
