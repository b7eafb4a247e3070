/*
 * Stand-in for the legacy Xposed API. hookMethod records each callback for its method or
 * constructor; the host stand-in calls a hooked member through callHooked, which runs the
 * callbacks around the original as the framework does. log writes to the Android log.
 */
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XposedBridge {
    private static final Map<Member, List<XC_MethodHook>> HOOKS = new ConcurrentHashMap<>();

    private XposedBridge() {
    }

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static void hookMethod(Member member, XC_MethodHook callback) {
        ((AccessibleObject) member).setAccessible(true);
        HOOKS.computeIfAbsent(member, m -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public static void hookAllConstructors(Class<?> cls, XC_MethodHook callback) {
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            hookMethod(constructor, callback);
        }
    }

    /** Host side: calls member as the hooked process would, through every recorded callback. */
    public static Object callHooked(Member member, Object thisObject, Object... args) throws Throwable {
        List<XC_MethodHook> hooks = HOOKS.getOrDefault(member, List.of());
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = member;
        param.thisObject = thisObject;
        param.args = args;
        int ran = 0;
        while (ran < hooks.size() && !param.returnEarly) {
            hooks.get(ran++).beforeHookedMethod(param);
        }
        if (!param.returnEarly) {
            try {
                if (member instanceof Constructor) {
                    param.thisObject = ((Constructor<?>) member).newInstance(param.args);
                } else {
                    param.result = ((Method) member).invoke(param.thisObject, param.args);
                }
            } catch (InvocationTargetException e) {
                param.throwable = e.getCause();
            }
        }
        for (int i = ran - 1; i >= 0; i--) {
            hooks.get(i).afterHookedMethod(param);
        }
        if (param.throwable != null) {
            throw param.throwable;
        }
        return param.result;
    }
}
