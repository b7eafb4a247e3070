/*
 * Stand-in for the legacy Xposed API: reflection helpers that find classes, methods and fields by
 * name, and findAndHookMethod, which hands the method found to XposedBridge.hookMethod.
 */
package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class XposedHelpers {
    private XposedHelpers() {
    }

    public static Class<?> findClassIfExists(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The last argument is the callback; the ones before it are the parameter types. */
    public static void findAndHookMethod(Class<?> cls, String methodName, Object... typesAndCallback) {
        int count = typesAndCallback.length - 1;
        Class<?>[] types = Arrays.copyOf(typesAndCallback, count, Class[].class);
        try {
            XposedBridge.hookMethod(cls.getDeclaredMethod(methodName, types), (XC_MethodHook) typesAndCallback[count]);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(cls.getName() + "#" + methodName + Arrays.toString(types));
        }
    }

    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... typesAndCallback) {
        Class<?> cls = findClassIfExists(className, classLoader);
        if (cls == null) {
            throw new NoClassDefFoundError(className);
        }
        findAndHookMethod(cls, methodName, typesAndCallback);
    }

    public static Object getObjectField(Object obj, String fieldName) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // Looked up in the superclass next.
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(e.getMessage());
            }
        }
        throw new NoSuchFieldError(fieldName);
    }

    /** Calls the first method of that name and argument count, searching superclasses too. */
    public static Object callMethod(Object obj, String methodName, Object... args) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(obj, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new NoSuchMethodError(obj.getClass().getName() + "#" + methodName);
    }
}
