/*
 * Stands in, on the Robolectric host only, for the framework's EGLContextImpl, which EGL10's
 * constants create: the real one makes a GLImpl, which needs the device's native GPU library.
 * See javax.microedition.khronos.egl.EGLContext in this tree.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Gives no GL object, since making one needs the device's native GPU library. Callers get
        // null.
        return null;
    }
}
