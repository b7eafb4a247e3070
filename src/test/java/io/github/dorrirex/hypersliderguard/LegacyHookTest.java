/*
 * Runs the legacy entry end to end. The settings activity saves a custom volume timeout, and the
 * class named in assets/xposed_init is built by reflection. That class is loaded first for the
 * module's own package, where only a hooked call reports activation. It is then loaded for
 * com.android.systemui, whose host sliders must obey the saved choice.
 */
package io.github.dorrirex.hypersliderguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LegacyHookTest {
    @Test
    public void guardsSliderLongPressAsTheSettingsAppSaved() throws Throwable {
        ShadowLog.stream = System.out;
        MainActivity app = MainActivityTest.start();
        // Slider 1 is volume; progress 4 is the 600 ms timeout asserted in MainActivityTest.
        MainActivityTest.choose(app, 1, 1, 4);
        String entryClass = new String(app.getAssets().open("xposed_init").readAllBytes()).trim();
        IXposedHookLoadPackage entry = (IXposedHookLoadPackage) Class.forName(entryClass).getDeclaredConstructor().newInstance();

        entry.handleLoadPackage(new XC_LoadPackage.LoadPackageParam(app.getPackageName(), getClass().getClassLoader()));
        assertFalse(ModuleStatus.INSTANCE.isActivated());
        assertEquals(Boolean.TRUE, XposedBridge.callHooked(ModuleStatus.class.getMethod("isActivated"), ModuleStatus.INSTANCE));

        entry.handleLoadPackage(new XC_LoadPackage.LoadPackageParam("com.android.systemui", SystemUiHost.APP_LOADER));
        SystemUiHost host = new SystemUiHost(XposedBridge::callHooked);
        host.loadPluginAndBind();
        host.assertGuarded(app);
    }
}
