package javax.microedition.khronos.egl;

/**
 * The test host's EGL10 (see EGLContext here): the real interface's constants build native
 * EGL objects when it loads, so this one holds only the members the app calls.
 */
public interface EGL10 extends EGL {
    /**
     * Null, so loading the interface builds no native display. The proxy answers eglGetDisplay
     * with null anyway.
     */
    Object EGL_DEFAULT_DISPLAY = null;

    EGLDisplay eglGetDisplay(Object displayId);

    boolean eglInitialize(EGLDisplay display, int[] version);

    boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count);

    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

    boolean eglTerminate(EGLDisplay display);
}
