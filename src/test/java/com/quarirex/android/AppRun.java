package com.quarirex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarirex.apiserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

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
                System.setProperty("api.started", "true");
            }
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
