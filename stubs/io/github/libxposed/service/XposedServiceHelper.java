/*
 * Stand-in for the modern Xposed service API: hands the app the framework's service. bind is the
 * host side, the framework connecting; the death recipient it returns is what the binder calls
 * when the framework's process dies.
 */
package io.github.libxposed.service;

import android.os.IBinder;

import unnamed.ServiceDeathRecipient;

public final class XposedServiceHelper {
    public interface OnServiceListener {
        void onServiceBind(XposedService service);

        void onServiceDied(XposedService service);
    }

    private static OnServiceListener listener;
    private static XposedService service;

    private XposedServiceHelper() {
    }

    public static synchronized void registerListener(OnServiceListener l) {
        listener = l;
        if (service != null) {
            l.onServiceBind(service);
        }
    }

    /** Host side: the framework binds its service to this app. */
    public static synchronized IBinder.DeathRecipient bind(XposedService s) {
        service = s;
        if (listener != null) {
            listener.onServiceBind(s);
        }
        return new ServiceDeathRecipient(s, (byte) 0);
    }

    /** The service's binder died: it is dropped and the listener told. */
    public static synchronized void a(XposedService s) {
        if (service == s) {
            service = null;
            if (listener != null) {
                listener.onServiceDied(s);
            }
        }
    }

    public static void b(XposedService s) {
        a(s);
    }
}
