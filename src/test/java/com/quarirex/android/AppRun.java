package com.quarirex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.quarirex.apiserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/** Runs the app's own classes under Robolectric against the API stand-in, as the tests and the start need. */
public final class AppRun {

    static {
        // Retrofit hands its callbacks to the main thread only on a VM that names itself Dalvik, as a device does.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppRun() {
    }

    /** The API stand-in of this run. */
    public static ApiServer api;

    /** Starts the API stand-in on this machine (the port of the app's shipped address setting) once per JVM. */
    public static void startApi() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("api.started") == null) {
                api = ApiServer.start(Integer.parseInt(System.getProperty("api.port", "8765")));
                // the device trusts the stand-in's certificate, as it does a server's that it reaches over HTTPS
                HttpsURLConnection.setDefaultSSLSocketFactory(api.tls().getSocketFactory());
                System.setProperty("api.started", "true");
            }
        }
    }

    /** A test's answer to a request to the API stand-in: from its path, its parameters and the route's own answer. */
    public interface RouteAnswer {
        JsonElement answer(String path, Map<String, String> params, Own own) throws Throwable;

        interface Own {
            JsonElement answer() throws Throwable;
        }
    }

    /**
     * Puts the test's answer in front of every route of the API stand-in (by reflection: the stand-in keeps no paid
     * state, and only the test tree ever answers as a paid account's server would).
     */
    @SuppressWarnings("unchecked")
    public static void answer(ApiServer api, RouteAnswer answer) throws Exception {
        Class<?> handlerType = Class.forName("com.quarirex.apiserver.ApiServer$Handler");
        Method handle = handlerType.getDeclaredMethod("handle", Class.forName("com.quarirex.apiserver.ApiServer$Req"));
        handle.setAccessible(true);
        for (Object route : (List<Object>) ReflectionHelpers.getField(api, "routes")) {
            Object own = ReflectionHelpers.getField(route, "handler");
            ReflectionHelpers.setField(route, "handler", Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] {handlerType}, (self, m, args) -> {
                if (!m.getName().equals("handle")) return m.invoke(own, args);
                return answer.answer(ReflectionHelpers.getField(args[0], "path"), (Map<String, String>) ReflectionHelpers.getField(args[0], "p"), () -> {
                    try {
                        return (JsonElement) handle.invoke(own, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
            }));
        }
    }

    /**
     * Installs the app as Android does: grants the permissions that its manifest asks for and starts the content
     * providers that it lists (Firebase's and the other SDKs' start-up).
     */
    public static void install() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        // a new process: FileProvider has read no folders yet (the host gives each test new ones)
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ProviderInfo[] providers = info.providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // with the manifest's ProviderInfo: FileProvider refuses one that does not grant URI permissions
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Lets the main looper and the network run for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits (main looper and network running) until the condition holds, up to ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // what the app has posted (a fragment transaction) runs first
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /** The next activity the app started, from any of its screens, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and creates it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> expected) throws Exception {
        final Intent[] next = {null};
        await(() -> (next[0] = nextStarted()) != null);
        if (next[0] == null) throw new AssertionError("no activity started, expected " + expected.getSimpleName());
        Class<?> cls = Class.forName(next[0].getComponent().getClassName());
        if (!expected.isAssignableFrom(cls)) throw new AssertionError("started " + cls.getSimpleName() + ", expected " + expected.getSimpleName());
        return (T) Robolectric.buildActivity((Class<? extends Activity>) cls, next[0]).setup().get();
    }

    /** Splash, first-run preview and plans prompt skipped (its mobile number dialog too): home, as a guest. */
    public static ActivityHome home() throws Exception {
        startApi();
        install();
        // a device always reports the app's signing certificate, which the login screen reads
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        Robolectric.buildActivity(ActivitySplash.class).setup();
        follow(ActivityAppPreview.class).findViewById(R.id.tvSkip).performClick();
        ActivitySubscriptionPrompt prompt = follow(ActivitySubscriptionPrompt.class);
        tap(prompt.findViewById(R.id.tvSkip));
        tap(prompt.findViewById(R.id.tvSkip));
        return follow(ActivityHome.class);
    }

    /** Signs in with a mobile number and its texted code from the login screen that the app opened. */
    public static void signIn(ActivityController<ActivityLogin> login, String number) throws Exception {
        tap(login.get().findViewById(R.id.tvMobileLogin));
        ActivityMobileLogin mobile = follow(ActivityMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.editTextMobileNumber)).setText(number);
        tap(mobile.findViewById(R.id.buttonSendOTP));
        ActivityMobileNumberVerification verify = follow(ActivityMobileNumberVerification.class);
        String code = api.lastCodeSentTo("+91" + number);
        int[] boxes = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        tap(verify.findViewById(R.id.tvVerify));
        handOver(login.get(), next(ActivityLogin.class)); // the verified number returns to the login
    }

    /**
     * Hands an intent that the app started for a running screen's class as the system does: to that screen's
     * onNewIntent where the target's launch mode or the intent's flags say so; otherwise CLEAR_TOP finishes the
     * screen and a new one is built.
     */
    public static void handOver(Activity running, Intent intent) throws Exception {
        ActivityInfo target = running.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (target.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
        } else {
            running.finish();
            Robolectric.buildActivity(running.getClass(), intent).setup();
        }
    }

    /** The programs tab, the first category's "View all": that category's programs. */
    public static ActivityProgramCatList programs(ActivityHome home) throws Exception {
        tap(home, R.id.navPrograms);
        shows(home, "Weight Loss");
        tap(home, R.id.tvViewAll);
        return follow(ActivityProgramCatList.class);
    }

    /** A program of that category: its preview, once it shows the program's description, and the tap on its start. */
    public static ActivityProgramPreview startProgram(ActivityHome home, String title, String description) throws Exception {
        tapText(programs(home), title);
        ActivityProgramPreview preview = follow(ActivityProgramPreview.class);
        shows(preview, description);
        tap(preview, R.id.tvStartProgram);
        return preview;
    }

    /** Waits for the app to start the activity; the intent that starts it. */
    public static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = {null};
        await(() -> (next[0] = nextStarted()) != null);
        if (next[0] == null || !next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0] + ", expected " + expected.getSimpleName());
        }
        return next[0];
    }

    /** Waits for the app to start the activity; its controller, created as the system would. */
    public static <T extends Activity> ActivityController<T> open(Class<T> expected) throws Exception {
        return Robolectric.buildActivity(expected, next(expected)).setup();
    }

    /** Clicks a view as a person does, after the app's one-second tap guard. */
    public static void tap(View v) throws InterruptedException {
        settle(1500);
        v.performClick();
    }

    /** Clicks a view of the screen, looked up once the tap guard has passed (the screen may still be changing). */
    public static void tap(Activity a, int id) throws InterruptedException {
        settle(1500);
        a.findViewById(id).performClick();
    }

    /** Clicks the view showing the text (or its nearest clickable ancestor), once it shows. */
    public static void tapText(Activity a, String text) throws InterruptedException {
        shows(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing clickable shows " + text);
        tap(v);
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    public static void shows(Activity a, String text) throws InterruptedException {
        if (!await(() -> find(a.getWindow().getDecorView(), text) != null)) {
            throw new AssertionError(a.getClass().getSimpleName() + " shows no \"" + text + "\" but " + text(a));
        }
    }

    /** The shown item of a list whose text contains the given text, once the list shows it. */
    public static View item(Activity a, int listId, String text) throws InterruptedException {
        View[] found = {null};
        await(() -> (found[0] = item(a.getWindow().getDecorView(), listId, text)) != null);
        if (found[0] == null) throw new AssertionError("no item \"" + text + "\" in " + text(a));
        return found[0];
    }

    private static View item(View view, int listId, String text) {
        if (!(view instanceof ViewGroup) || !view.isShown()) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (view.getId() == listId && contains(child, text)) return child;
            View inner = item(child, listId, text);
            if (inner != null) return inner;
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text that a person sees on the screen, one view a line. */
    public static List<String> text(Activity a) {
        List<String> out = new ArrayList<>();
        visibleText(a.getWindow().getDecorView(), out);
        return out;
    }

    /** The shown view whose text is the given text, in the view or below it, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text that a person sees on the screen, one view a line. */
    public static void visibleText(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleText(group.getChildAt(i), out);
        }
    }
}
