/*
 * Stand-in for the modern Xposed service API (libxposed-service, not served by any registry): the
 * framework's service as the settings app sees it once bound. Remote preferences are kept by the
 * stand-in framework in RemotePreferences' store, where the hooked side reads them.
 */
package io.github.libxposed.service;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ServiceFunction;

public final class XposedService {
    private final String frameworkName;
    private final String frameworkVersion;
    private final long frameworkVersionCode;
    private final List<String> scope;
    private final Map<String, RemotePreferences> remotePrefs = new ConcurrentHashMap<>();

    public XposedService(String frameworkName, String frameworkVersion, long frameworkVersionCode, List<String> scope) {
        this.frameworkName = frameworkName;
        this.frameworkVersion = frameworkVersion;
        this.frameworkVersionCode = frameworkVersionCode;
        this.scope = scope;
    }

    public int getApiVersion() {
        return io.github.libxposed.api.XposedInterface.API;
    }

    public String getFrameworkName() {
        return frameworkName;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public long getFrameworkVersionCode() {
        return frameworkVersionCode;
    }

    public List<String> getScope() {
        return scope;
    }

    public SharedPreferences getRemotePreferences(String group) {
        return remotePrefs.computeIfAbsent(group, new ServiceFunction(this, (byte) 0));
    }

    /** Makes the preferences of one group. */
    public static RemotePreferences a(XposedService service, String group) {
        return new RemotePreferences(group);
    }

    public interface OnScopeEventListener {
        /** The listener that receives the scope events registered under listener. */
        static OnScopeEventListener a(OnScopeEventListener self, OnScopeEventListener listener) {
            return self;
        }
    }
}
