/*
 * Runs the same end-to-end check as LegacyHookTest, for the modern API. A service is bound before
 * the activity starts, and the entry class comes from META-INF/xposed/java_init.list on the
 * classpath. onPackageReady with SystemUiHost.APP_LOADER is followed by host calls through
 * XposedInterface.callHooked.
 */
package io.github.dorrirex.hypersliderguard;

import android.os.IBinder;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;
import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ModernHookTest {
    @Test
    public void guardsSliderLongPressAsTheRemotePrefsSay() throws Throwable {
        ShadowLog.stream = System.out;
        IBinder.DeathRecipient death = XposedServiceHelper.bind(new XposedService("stand-in", "1.0", 1, List.of("com.android.systemui")));
        try {
            MainActivity app = MainActivityTest.start();
            // Lets the bind reach the activity, so choose writes to the remote prefs rather than
            // the local ones.
            ShadowLooper.idleMainLooper();
            MainActivityTest.choose(app, 1, 1, 4);
            String entryClass = new String(getClass().getClassLoader().getResourceAsStream("META-INF/xposed/java_init.list").readAllBytes()).trim();
            XposedModule module = (XposedModule) Class.forName(entryClass).getDeclaredConstructor().newInstance();

            module.onPackageReady(new XposedModuleInterface.PackageReadyParam("com.android.systemui", SystemUiHost.APP_LOADER));
            SystemUiHost host = new SystemUiHost(XposedInterface::callHooked);
            host.loadPluginAndBind();
            host.assertGuarded(app);
        } finally {
            // Runs even when an assertion fails, so the service is reported dead before the next
            // test.
            death.binderDied();
        }
    }
}
