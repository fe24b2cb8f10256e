/*
 * Device stand-in (host part, test class path only): there is no GPU here, so getEGL() answers
 * an EGL10 whose every call succeeds and makes plain display, config, surface and context objects.
 * GPUImage then runs its render passes, which draw nothing.
 */
package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (args != null) {
						for (Object arg : args) {
							if (arg instanceof EGLConfig[]) {
								EGLConfig[] configs = (EGLConfig[]) arg;
								for (int i = 0; i < configs.length; i++) {
									configs[i] = new EGLConfig() {
									};
								}
							} else if (arg instanceof int[] && method.getName().equals("eglChooseConfig")) {
								((int[]) arg)[0] = 1;
							}
						}
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) {
						return true;
					} else if (type == int.class) {
						return EGL10.EGL_SUCCESS;
					} else if (type == EGLDisplay.class) {
						return new EGLDisplay() {
						};
					} else if (type == EGLSurface.class) {
						return new EGLSurface() {
						};
					} else if (type == EGLContext.class) {
						return new EGLContextImpl(1);
					}
					return null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
