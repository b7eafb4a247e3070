/*
 * Logs the app version at process start and registers one global XposedServiceHelper listener;
 * MainActivity.onCreate checks the same XposedServiceState.initialized flag, so registration
 * happens only once per process.
 */
package io.github.dorrirex.hypersliderguard;

import android.app.Application;

import io.github.libxposed.service.XposedServiceHelper;

import unnamed.GuardLog;
import unnamed.ServiceStateListener;
import unnamed.XposedServiceState;

public final class HyperSliderGuardApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GuardLog.logInfo("HyperSliderGuardApp 启动: version=1.0.1(101)");

        if (XposedServiceState.initialized.compareAndSet(false, true)) {
            GuardLog.logInfo("注册 XposedServiceHelper 全局监听");
            XposedServiceHelper.registerListener(new ServiceStateListener());
        }
    }
}
