/*
 * Stand-in renderer for running the game under Robolectric, on the test class path only (ahead of
 * android-all): the real EGLContext.getEGL() needs native code, and Robolectric never instruments
 * javax.* classes. The EGL and GL10 objects behind this class draw nothing; every call does
 * nothing and answers success (true, 0, a fresh handle object, EGL_SUCCESS). The game picture
 * stays in CanvasManager's bitmap.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public abstract class EGLContext {
    private static final GL GL_INSTANCE = (GL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {GL10.class}, EGLContext::answer);

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL11.class}, EGLContext::answer);

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    private static Object answer(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "stand-in " + proxy.getClass().getInterfaces()[0].getSimpleName();
            case "eglChooseConfig":
                EGLConfig[] configs = (EGLConfig[]) args[2];
                if (configs != null && configs.length > 0) {
                    configs[0] = new EGLConfig() {
                    };
                }
                int[] numConfig = (int[]) args[4];
                if (numConfig != null) {
                    numConfig[0] = 1;
                }
                return true;
            case "eglGetError":
                return EGL10.EGL_SUCCESS;
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return true;
        } else if (type == int.class) {
            return 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type == EGLDisplay.class) {
            return new EGLDisplay() {
            };
        } else if (type == EGLSurface.class) {
            return new EGLSurface() {
            };
        } else if (type == EGLContext.class) {
            return new EGLContext() {
                @Override
                public GL getGL() {
                    return GL_INSTANCE;
                }
            };
        }
        return null;
    }
}
