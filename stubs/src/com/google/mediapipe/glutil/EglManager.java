// Stand-in for mediapipe's EglManager (not served by any registry): the real one makes the EGL context the
// native graph renders in. No native graph runs in this build, so it hands out no context (null: EGL10's
// EGL_NO_CONTEXT would load the platform's native EGL, which a test host lacks).
package com.google.mediapipe.glutil;

import javax.microedition.khronos.egl.EGLContext;

public class EglManager {

    public EglManager(Object parentContext) {
    }

    public EGLContext getContext() {
        return null;
    }

    /** The native handle of the context: 0, as there is none. */
    public long getNativeContext() {
        return 0L;
    }
}
