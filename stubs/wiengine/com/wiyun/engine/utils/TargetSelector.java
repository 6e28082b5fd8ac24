// Stand-in for the WiEngine engine: calls a target's method by reflection ("name(int,String)"; a bare name takes no parameters).
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object mTarget;
	private final String mName;
	private final String[] mParams;
	private final Object[] mArgs;

	public TargetSelector(Object target, String signature, Object[] args) {
		mTarget = target;
		int p = signature.indexOf('(');
		mName = p < 0 ? signature : signature.substring(0, p);
		String list = p < 0 ? "" : signature.substring(p + 1, signature.indexOf(')')).replace(" ", "");
		mParams = list.isEmpty() ? new String[0] : list.split(",");
		mArgs = args == null ? new Object[0] : args;
	}

	/** Calls the method with the selector's arguments. */
	public void invoke() {
		call(mArgs);
	}

	/** Calls the method; a method taking one float is given delta instead of the arguments. */
	public void invoke(float delta) {
		call(mParams.length == 1 && mParams[0].equals("float") ? new Object[] { delta } : mArgs);
	}

	private void call(Object[] args) {
		for (Class<?> c = mTarget.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(mName) && matches(m.getParameterTypes())) {
					try {
						m.setAccessible(true);
						m.invoke(mTarget, args);
					} catch (InvocationTargetException e) {
						Throwable t = e.getCause();
						throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					return;
				}
			}
		}
		throw new IllegalArgumentException("no method " + mName + " in " + mTarget.getClass().getName());
	}

	private boolean matches(Class<?>[] types) {
		if (types.length != mParams.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (!types[i].getSimpleName().equals(mParams[i])) {
				return false;
			}
		}
		return true;
	}
}
