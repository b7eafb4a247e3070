/*
 * Xposed entry point that hooks slider classes in the plugin inside com.android.systemui, and
 * answers mode and timeout queries from the module's preference file. handleLoadPackage stores the
 * preferences reader in prefs first. It then hooks View.performLongClick once, probes the SystemUI
 * class loader with tryHookPlugin, and hooks every BaseDexClassLoader constructor so that loaders
 * created later can be handled. tryHookPlugin records each loader in hookedLoaders and installs
 * hooks only when all four plugin classes resolve. In the module's own package it instead forces
 * ModuleStatus.isActivated to return true.
 */
package io.github.dorrirex.hypersliderguard;

import android.view.MotionEvent;
import android.view.View;

import dalvik.system.BaseDexClassLoader;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.GuardException;
import unnamed.HookUtils;
import unnamed.LegacyTouchHook;
import unnamed.SliderBindingHook;
import unnamed.SliderType;

public final class HookEntry implements IXposedHookLoadPackage {
    /**
     * Class loaders that tryHookPlugin has already seen. Weak keys let a discarded loader's entry
     * disappear, and the synchronized wrapper makes each put atomic, which the once-per-loader
     * check in tryHookPlugin relies on.
     */
    public final Map hookedLoaders;
    public final Map sliderByView;
    public final Map longPressStates;

    /**
     * Stays null until handleLoadPackage runs for SystemUI. Until then getMode returns 0 and
     * getTimeoutMs returns 1000. Volatile so hook callbacks read the value that handleLoadPackage
     * stored.
     */
    public volatile XSharedPreferences prefs;
    /**
     * Flips to true on the first hookViewPerformLongClickOnce call, so performLongClick is hooked
     * at most once per instance.
     */
    public final AtomicBoolean performLongClickHooked;

    public HookEntry() {
        this.hookedLoaders = Collections.synchronizedMap(new WeakHashMap());
        this.sliderByView = Collections.synchronizedMap(new WeakHashMap());
        this.longPressStates = Collections.synchronizedMap(new WeakHashMap());
        this.performLongClickHooked = new AtomicBoolean(false);
    }

    /**
     * Reloads the file on every call, so a mode changed in the settings screen applies without
     * restarting SystemUI. A missing key gives 0, which the settings screen shows as its first
     * (disable) option. A slider type other than BRIGHTNESS or VOLUME throws GuardException.
     */
    public int getMode(SliderType sliderType) {
        XSharedPreferences xSharedPreferences = reloadPrefs();
        if (xSharedPreferences == null) return 0;

        String str;
        switch (sliderType) {
            case BRIGHTNESS:
                str = "brightness_mode"; break;
            case VOLUME:
                str = "volume_mode"; break;
            default:
                throw new GuardException();
        }
        return xSharedPreferences.getInt(str, 0);
    }

    /**
     * Missing prefs or a missing key give 1000. The stored value goes through HookUtils.clampInt
     * with bounds 400 and 3000, the same bounds the settings screen's seek bar covers (400 + 52 ×
     * 50 = 3000).
     */
    public long getTimeoutMs(SliderType sliderType) {
        XSharedPreferences xSharedPreferences = reloadPrefs();
        if (xSharedPreferences == null) return 1000;

        String str;
        switch (sliderType) {
            case BRIGHTNESS:
                str = "brightness_timeout_ms"; break;
            case VOLUME:
                str = "volume_timeout_ms"; break;
            default:
                throw new GuardException();
        }
        return HookUtils.clampInt(xSharedPreferences.getInt(str, 1000), 400, 3000);
    }

    private void hookGestureOnLongPress(Class<?> cls) {
        // The four LegacyTouchHook instances in this class get byte tags 0 to 3, one per hooked
        // site; this one, tag 1, is used for onLongPress(MotionEvent).
        XposedHelpers.findAndHookMethod(cls, "onLongPress", MotionEvent.class, new LegacyTouchHook(this, (byte) 1));
    }

    private void hookSliderController(Class<?> cls, SliderType sliderType) {
        // The same hook object serves both methods, so binding a view holder and toggling
        // listening reach one callback that carries this slider type.
        SliderBindingHook sliderBindingHook = new SliderBindingHook(this, sliderType);
        XposedHelpers.findAndHookMethod(cls, "onBindViewHolder", sliderBindingHook);
        XposedHelpers.findAndHookMethod(cls, "setListening", boolean.class, sliderBindingHook);
    }

    private void hookViewPerformLongClickOnce() {
        // A second call to handleLoadPackage in the same process would otherwise add a second
        // identical callback to performLongClick.
        if (!this.performLongClickHooked.compareAndSet(false, true)) return;
        // findAndHookMethod takes the parameter types followed by the callback as its last
        // argument, so this array targets performLongClick(float, float).
        Object[] objArr = new Object[3];
        objArr[0] = Float.TYPE;
        objArr[1] = Float.TYPE;
        objArr[2] = new LegacyTouchHook(this, (byte) 2);
        XposedHelpers.findAndHookMethod(View.class, "performLongClick", objArr);
    }

    private void hookViewTouchAnimOnTouchEvent(Class<?> cls) {
        XposedHelpers.findAndHookMethod(cls, "onTouchEvent", MotionEvent.class, new LegacyTouchHook(this, (byte) 3));
    }

    private XSharedPreferences reloadPrefs() {
        // Reads the volatile field once, so the null check and the reload act on the same object.
        XSharedPreferences xSharedPreferences = this.prefs;
        if (xSharedPreferences == null) return null;
        xSharedPreferences.reload();
        return xSharedPreferences;
    }

    /**
     * Runs for SystemUI's own loader, and receives the label str that is used only in log text.
     */
    public void tryHookPlugin(ClassLoader classLoader, String str) {
        Boolean bool = Boolean.TRUE;
        // Each class loader is handled only once.
        if (HookUtils.equalsNullSafe(this.hookedLoaders.put(classLoader, bool), bool)) return;

        // The loader is already marked in hookedLoaders at this point, so a loader that lacks
        // these classes is not probed again on a later call.
        Class brightnessClass = XposedHelpers.findClassIfExists("miui.systemui.controlcenter.panel.main.brightness.BrightnessSliderController", classLoader);
        Class volumeClass = XposedHelpers.findClassIfExists("miui.systemui.controlcenter.panel.main.volume.VolumeSliderController", classLoader);
        Class touchAnimClass = XposedHelpers.findClassIfExists("miui.systemui.controlcenter.widget.ViewTouchAnim", classLoader);
        Class gestureClass = XposedHelpers.findClassIfExists("miui.systemui.controlcenter.widget.ViewTouchAnim$gestureListener$1", classLoader);

        // Hooks are installed only when all four classes exist. A partial set installs nothing,
        // and the failure is logged unless the label is "appClassLoader", the one
        // handleLoadPackage passes.
        if (brightnessClass == null || volumeClass == null || touchAnimClass == null || gestureClass == null) {
            if (!HookUtils.equalsNullSafe(str, "appClassLoader")) {
                XposedBridge.log("HyperSliderGuard: [Legacy] \u63d2\u4ef6\u7c7b\u7f3a\u5931(" + str + "): brightness=" + (brightnessClass != null) + ", volume=" + (volumeClass != null) + ", touchAnim=" + (touchAnimClass != null) + ", gesture=" + (gestureClass != null));
            }
            return;
        }

        // Each controller gets its own SliderType, so one callback object reports the right
        // slider's mode and timeout.
        hookSliderController(brightnessClass, SliderType.BRIGHTNESS);
        hookSliderController(volumeClass, SliderType.VOLUME);
        hookGestureOnLongPress(gestureClass);
        hookViewTouchAnimOnTouchEvent(touchAnimClass);
        XposedBridge.log("HyperSliderGuard: [Legacy] \u5df2\u6210\u529f\u6ce8\u5165 miui.systemui.plugin \u6ed1\u5757 Hook (" + str + ")");
    }

    @Override
    public void handleLoadPackage(final XC_LoadPackage.LoadPackageParam loadPackageParam) {
        // In the module's own app, isActivated is replaced with a constant true, which
        // MainActivity.updateStatus reads as the non-service sign that the hook is active.
        if (HookUtils.equalsNullSafe(loadPackageParam.packageName, "com.example.hypersliderguard")) {
            XposedHelpers.findAndHookMethod(ModuleStatus.class.getName(), loadPackageParam.classLoader, "isActivated", XC_MethodReplacement.returnConstant(Boolean.TRUE));
            return;
        }
        // Every package other than the module and SystemUI is left untouched.
        if (!HookUtils.equalsNullSafe(loadPackageParam.packageName, "com.android.systemui")) return;

        // Uses the same file name, "hyper_slider_guard_prefs", that MainActivity writes through
        // its local or remote preferences.
        XSharedPreferences xSharedPreferences = new XSharedPreferences("com.example.hypersliderguard", "hyper_slider_guard_prefs");
        xSharedPreferences.makeWorldReadable();
        // Assigned before any hook is installed, so a hook that fires at once already finds prefs
        // set.
        this.prefs = xSharedPreferences;
        XposedBridge.log("HyperSliderGuard: [Legacy] handleLoadPackage \u8fdb\u5165 " + loadPackageParam.packageName);
        hookViewPerformLongClickOnce();
        tryHookPlugin(loadPackageParam.classLoader, "appClassLoader");
        // Catches class loaders built after this point; SystemUI's own loader was handled just
        // above.
        XposedBridge.hookAllConstructors(BaseDexClassLoader.class, new LegacyTouchHook(this, (byte) 0));
    }
}
