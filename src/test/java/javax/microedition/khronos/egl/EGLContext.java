package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * The test host's EGL: the host has no EGL driver (Robolectric loads javax.* classes unchanged
 * and the real EGLContext starts the native EGLImpl), so this class, ahead of android-all on the
 * test class path, gives an EGL (answering false, 0 or null) that finds no configs. Client.initGlConfig at the
 * application's start then finds none and keeps its lowest texture size.
 */
public abstract class EGLContext {

    /**
     * The class loader is this class's own, so the proxy implements this tree's EGL10.
     * eglGetConfigs answers false and leaves count unchanged, so callers see no configs.
     */
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return false;
                }
                if (type == int.class) {
                    return 0;
                }
                return null;
            });

    /**
     * Every call gets the same proxy, created once when the class loads.
     */
    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
