/*
 * Robolectric shadows that replace the cast framework's context and session manager, so screens
 * that look up the shared cast context get one on a host with no cast device. getSharedInstance
 * builds one CastContext through its constructor, and the shadowed constructor only creates a
 * SessionManager. The session manager shadow then reports no current session and ignores listener
 * calls. Tests enable them through @Config with both shadow classes and the cast framework package
 * instrumented, as MyAccountTest does.
 */
package com.quarirex.android;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * The device's Google Play services cast module, which the test host lacks: a cast context whose session manager has
 * no current session (no cast device here) and accepts and removes listeners. Use with
 * instrumentedPackages = "com.google.android.gms.cast.framework" and both shadows.
 */
@Implements(CastContext.class)
public class ShadowCastContext {
    /**
     * Created on the first lookup and returned to every later one, whatever context is passed.
     */
    private static CastContext instance;
    private SessionManager sessionManager;

    @Implementation
    protected void __constructor__(Context context, @org.robolectric.annotation.ClassName("com.google.android.gms.cast.framework.CastOptions") Object options,
            List<?> providers, @org.robolectric.annotation.ClassName("com.google.android.gms.internal.cast.zzaj") Object zzaj) {
        // The constructor's arguments are ignored, so the null options, providers and last
        // argument passed by getSharedInstance do no harm; only this session manager is kept.
        sessionManager = new SessionManager(null, context);
    }

    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        if (instance == null) {
            try {
                // The four parameter classes must match the shadowed constructor exactly; the two
                // not on the compile path are loaded by name with Class.forName.
                instance = ReflectionHelpers.callConstructor(CastContext.class,
                        ClassParameter.from(Context.class, context.getApplicationContext()),
                        ClassParameter.from(Class.forName("com.google.android.gms.cast.framework.CastOptions"), null),
                        ClassParameter.from(List.class, null),
                        ClassParameter.from(Class.forName("com.google.android.gms.internal.cast.zzaj"), null));
            } catch (ClassNotFoundException e) {
                // Wrapped unchecked, since the shadowed method declares no checked exception.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    @Implementation
    protected static CastContext zza(Context context) {
        // Both lookups return the same cached instance.
        return getSharedInstance(context);
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * The empty selector matches no media routes.
     */
    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return MediaRouteSelector.EMPTY;
    }

    /** No cast device: no session, listeners are accepted and removed. */
    @Implements(SessionManager.class)
    public static class ShadowSessionManager {
        @Implementation
        protected CastSession getCurrentCastSession() {
            return null;
        }

        @Implementation
        protected <T> void addSessionManagerListener(SessionManagerListener listener, Class cls) {
        }

        @Implementation
        protected void removeSessionManagerListener(SessionManagerListener listener, Class cls) {
        }
    }
}
