/*
 * Stand-in for the modern Xposed API: the base of a module class named in
 * META-INF/xposed/java_init.list. Hooks go to XposedInterface's record, log to the Android log, and
 * remote preferences to the store that the settings app writes through XposedService.
 */
package io.github.libxposed.api;

import android.content.SharedPreferences;
import android.util.Log;

import io.github.libxposed.service.RemotePreferences;

import java.lang.reflect.Executable;

public abstract class XposedModule implements XposedInterface, XposedModuleInterface {
    @Override
    public final int getApiVersion() {
        return API;
    }

    @Override
    public final HookBuilder hook(Executable origin) {
        return new HookBuilder(origin);
    }

    @Override
    public final void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    @Override
    public final void log(int priority, String tag, String msg, Throwable tr) {
        Log.println(priority, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    @Override
    public final SharedPreferences getRemotePreferences(String group) {
        return new RemotePreferences(group);
    }
}
