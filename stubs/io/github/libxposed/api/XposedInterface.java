/*
 * Stand-in for the modern Xposed API (libxposed, the host, not served by any registry). hook
 * records a Hooker for a method or constructor; the host stand-in calls a hooked member through
 * callHooked, and each Chain.proceed hands on to the next hooker and at last to the original.
 */
package io.github.libxposed.api;

import android.content.SharedPreferences;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public interface XposedInterface {
    int API = 101;

    Map<Executable, List<Hooker>> HOOKS = new ConcurrentHashMap<>();

    int getApiVersion();

    HookBuilder hook(Executable origin);

    void log(int priority, String tag, String msg);

    void log(int priority, String tag, String msg, Throwable tr);

    SharedPreferences getRemotePreferences(String group);

    interface Hooker {
        Object intercept(Chain chain);
    }

    interface HookHandle {
    }

    final class HookBuilder implements HookHandle {
        private final Executable origin;

        HookBuilder(Executable origin) {
            this.origin = origin;
        }

        public HookHandle intercept(Hooker hooker) {
            origin.setAccessible(true);
            HOOKS.computeIfAbsent(origin, o -> new CopyOnWriteArrayList<>()).add(hooker);
            return this;
        }
    }

    final class Chain {
        private final Executable origin;
        private final List<Hooker> hookers;
        private final int index;
        private Object thisObject;
        private final Object[] args;

        Chain(Executable origin, List<Hooker> hookers, int index, Object thisObject, Object[] args) {
            this.origin = origin;
            this.hookers = hookers;
            this.index = index;
            this.thisObject = thisObject;
            this.args = args;
        }

        /** For a constructor, the new object once proceed has built it. */
        public Object getThisObject() {
            return thisObject;
        }

        public Object getArg(int i) {
            return args[i];
        }

        public Object proceed() {
            if (index < hookers.size()) {
                Chain next = new Chain(origin, hookers, index + 1, thisObject, args);
                Object result = hookers.get(index).intercept(next);
                thisObject = next.thisObject;
                return result;
            }
            try {
                if (origin instanceof Constructor) {
                    thisObject = ((Constructor<?>) origin).newInstance(args);
                    return null;
                }
                return ((Method) origin).invoke(thisObject, args);
            } catch (InvocationTargetException e) {
                throw Chain.<RuntimeException>sneaky(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
            throw (T) t;
        }
    }

    /** Host side: calls origin as the hooked process would, through every recorded hooker; a constructor gives the new object. */
    static Object callHooked(Executable origin, Object thisObject, Object... args) {
        Chain chain = new Chain(origin, HOOKS.getOrDefault(origin, List.of()), 0, thisObject, args);
        Object result = chain.proceed();
        return origin instanceof Constructor ? chain.thisObject : result;
    }
}
