/*
 * Finds Throwable.addSuppressed(Throwable) once by reflection in the static initializer and
 * exposes it. The field is null when no such public method exists.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * 反射查找 {@link Throwable#addSuppressed}，找不到时为 null。
 */
public abstract class SuppressedMethods {

    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();
        Method method = null;
        for (int i = 0, length = throwableMethods.length; i < length; i++) {
            Method candidate = throwableMethods[i];
            if (HookUtils.equalsNullSafe(candidate.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = candidate.getParameterTypes();
                // A candidate without exactly one parameter compares against null and never
                // matches. The first addSuppressed that takes a Throwable wins.
                Object searching = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (HookUtils.equalsNullSafe(searching, Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
        }
        addSuppressedMethod = method;

        // getSuppressed 的查找结果未被保存
        for (int i = 0, length = throwableMethods.length; i < length && !HookUtils.equalsNullSafe(throwableMethods[i].getName(), "getSuppressed"); i++) {
        }
    }
}
