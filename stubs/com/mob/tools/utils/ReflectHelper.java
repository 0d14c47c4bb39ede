// Stand-in for the Mob tools reflection helper (not served): calls a public method by name on an
// object, picking the overload whose parameters accept the arguments.
package com.mob.tools.utils;

import java.lang.reflect.Method;

public final class ReflectHelper {

    private ReflectHelper() {
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object[] args) throws Throwable {
        Object[] actual = args == null ? new Object[0] : args;
        for (Method method : receiver.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != actual.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                fits = actual[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(actual[i]);
            }
            if (fits) {
                return method.invoke(receiver, actual);
            }
        }
        throw new NoSuchMethodException(receiver.getClass().getName() + "." + methodName);
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        return Character.class;
    }
}
