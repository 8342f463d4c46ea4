// Stand-in for the GPU: a GL10 that accepts every call and hands out texture names, counting the live ones.
package stub.gpu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public final class StubGL {
	private StubGL() {}

	/** A fresh GL10 with no textures; names start at 1. */
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new Gpu());
	}

	/** Test hook: how many texture names of gl (made by create) are generated and not yet deleted. */
	public static int liveTextures(GL10 gl) {
		return ((Gpu) Proxy.getInvocationHandler(gl)).live();
	}

	private static final class Gpu implements InvocationHandler {
		private int lastName;
		private final Set<Integer> textures = new HashSet<>();

		synchronized int live() {
			return textures.size();
		}

		@Override
		public synchronized Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return "StubGL@" + Integer.toHexString(System.identityHashCode(proxy));
			case "glGenTextures":
				names(args, true);
				return null;
			case "glDeleteTextures":
				names(args, false);
				return null;
			default:
				return zero(method.getReturnType());
			}
		}

		// (n, int[], offset) or (n, IntBuffer): fill with fresh names, or delete the live ones named.
		private void names(Object[] args, boolean gen) {
			int n = (Integer) args[0];
			int[] array = args[1] instanceof int[] ? (int[]) args[1] : null;
			IntBuffer buffer = array == null ? (IntBuffer) args[1] : null;
			int first = array != null ? (Integer) args[2] : buffer.position();
			for (int at = first; at < first + n; at++) {
				if (gen) {
					int name = ++lastName;
					if (array != null)
						array[at] = name;
					else
						buffer.put(at, name);
					textures.add(name);
				} else {
					textures.remove(array != null ? array[at] : buffer.get(at));
				}
			}
		}

		private static Object zero(Class<?> type) {
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			if (type == long.class)
				return 0L;
			if (type == double.class)
				return 0d;
			if (type == short.class)
				return (short) 0;
			if (type == byte.class)
				return (byte) 0;
			if (type == char.class)
				return (char) 0;
			return null;	// void and objects
		}
	}
}
