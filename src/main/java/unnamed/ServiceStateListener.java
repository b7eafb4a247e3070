/*
 * Keeps the shared slot in XposedServiceState in step with the framework binding. On bind it
 * stores the service, logs a framework summary and passes the service to every registered
 * listener. On death it clears the slot, logs a warning and passes null to every listener.
 */
package unnamed;

import android.util.Log;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

import java.util.Iterator;

public final class ServiceStateListener implements XposedServiceHelper.OnServiceListener {
    @Override
    public final void onServiceBind(XposedService service) {
        service.getClass();
        XposedServiceState.service = service;
        // If any framework query fails, the error is captured as a FailureResult instead of being
        // thrown, so the listeners are still notified.
        Object info;
        try {
            info = service.getFrameworkName() + " " + service.getFrameworkVersion() + " (api=" + service.getApiVersion() + ", scope=" + service.getScope() + ")";
        } catch (Throwable error) {
            info = new FailureResult(error);
        }
        Throwable exception = ThrowableUtils.unwrapThrowable(info);
        // When unwrapping yields a throwable, its message replaces the summary in the log line,
        // and the line is prefixed to mark the framework as unknown.
        String name = (String) (exception != null ? "未知框架信息: " + exception.getMessage() : info);
        GuardLog.logInfo("XposedService 已绑定: ".concat(name));
        // The set is copy-on-write, so the iterator walks a snapshot, and listeners may register
        // or leave during the loop without a ConcurrentModificationException.
        Iterator iterator = XposedServiceState.listeners.iterator();
        while (iterator.hasNext()) {
            ((Transformer) iterator.next()).transform(service);
        }
    }

    @Override
    public final void onServiceDied(XposedService service) {
        service.getClass();
        // The slot is cleared before the listeners run, so any listener that reads it sees null,
        // consistent with its argument.
        XposedServiceState.service = null;
        Log.w("HyperSliderGuard", "XposedService 连接断开");
        GuardLog.appendLog("W", "XposedService 连接断开");
        Iterator iterator = XposedServiceState.listeners.iterator();
        while (iterator.hasNext()) {
            ((Transformer) iterator.next()).transform(null);
        }
    }
}
