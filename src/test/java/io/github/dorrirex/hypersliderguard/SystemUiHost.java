/*
 * Plays the SystemUI side in both hook tests. The constructor lays out two 100×100 views for
 * brightness and volume, and each counts its long clicks into longClicks. Every host action then
 * goes through the Framework call, so the module's recorded hooks wrap it. loadPluginAndBind must
 * run before press or performLongClick, since it makes the hooked calls that announce the plugin
 * loader and the two controllers.
 */
package io.github.dorrirex.hypersliderguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.reflect.Executable;
import java.util.concurrent.TimeUnit;

import miui.systemui.controlcenter.panel.main.brightness.BrightnessSliderController;
import miui.systemui.controlcenter.panel.main.volume.VolumeSliderController;
import miui.systemui.controlcenter.widget.ViewTouchAnim;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Drives the host stand-in's sliders as SystemUI would, each call going through a framework stand-in. */
final class SystemUiHost {
    interface Framework {
        /**
         * Matches both XposedBridge::callHooked and XposedInterface::callHooked, so one host
         * serves both tests.
         */
        Object call(Executable member, Object thisObject, Object... args) throws Throwable;
    }

    /** Hides the plugin classes, as SystemUI's own loader does. */
    static final ClassLoader APP_LOADER = new ClassLoader(null) {};

    final Framework framework;
    final View brightnessView;
    final View volumeView;
    final ViewTouchAnim brightnessAnim;
    final ViewTouchAnim volumeAnim;
    int longClicks;

    SystemUiHost(Framework framework) {
        this.framework = framework;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout panel = new LinearLayout(activity);
        brightnessView = new View(activity);
        volumeView = new View(activity);
        for (View v : new View[] {brightnessView, volumeView}) {
            // The pre-increment is at least 1, so the listener always reports the long click as
            // consumed.
            v.setOnLongClickListener(x -> ++longClicks > 0);
            panel.addView(v, 100, 100);
        }
        activity.setContentView(panel);
        brightnessAnim = new ViewTouchAnim(brightnessView);
        volumeAnim = new ViewTouchAnim(volumeView);
    }

    /** Builds the plugin's class loader and binds both slider controllers. */
    void loadPluginAndBind() throws Throwable {
        Executable ctor = BaseDexClassLoader.class.getConstructor(String.class, File.class, String.class, ClassLoader.class);
        // The path names the plugin apk, the form the HookUtils path check accepts; the parent is
        // the test loader, through which the plugin classes are found.
        framework.call(ctor, null, "/system_ext/priv-app/MIUISystemUIPlugin.apk", null, null, getClass().getClassLoader());
        framework.call(BrightnessSliderController.class.getDeclaredMethod("onBindViewHolder"), new BrightnessSliderController(brightnessView));
        framework.call(VolumeSliderController.class.getDeclaredMethod("setListening", boolean.class), new VolumeSliderController(volumeView), true);
    }

    /** Holds a finger on the slider for holdMs; the native long press comes at 400 ms. Gives the long clicks performed. */
    int press(ViewTouchAnim anim, long holdMs) throws Throwable {
        int before = longClicks;
        long now = SystemClock.uptimeMillis();
        // Down at 50,50 lands inside the 100×100 view.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0);
        framework.call(ViewTouchAnim.class.getDeclaredMethod("onTouchEvent", MotionEvent.class), anim, down);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Nothing in the simulation fires the gesture listener, so onLongPress is called by hand
        // at the 400 ms mark.
        framework.call(ViewTouchAnim.gestureListener$1.class.getDeclaredMethod("onLongPress", MotionEvent.class), anim.gestureListener, down);
        // holdMs must be at least 400, or this duration is negative.
        ShadowLooper.idleMainLooper(holdMs - 400, TimeUnit.MILLISECONDS);
        MotionEvent up = MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, 50, 50, 0);
        framework.call(ViewTouchAnim.class.getDeclaredMethod("onTouchEvent", MotionEvent.class), anim, up);
        // Idling 3 s lets delayed tasks posted during the touch run before the clicks are counted.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        return longClicks - before;
    }

    boolean performLongClick(View view) throws Throwable {
        return (Boolean) framework.call(View.class.getDeclaredMethod("performLongClick", float.class, float.class), view, 1f, 1f);
    }

    /**
     * Volume set to a 600 ms custom timeout in app, brightness left blocked (mode 0); then brightness
     * switched to the system default lets the native long press through.
     */
    void assertGuarded(MainActivity app) throws Throwable {
        assertEquals(0, press(brightnessAnim, 1000));
        assertFalse(performLongClick(brightnessView));
        // A 500 ms hold ends before the 600 ms custom timeout, so there is no click; 700 ms passes
        // it and gives exactly one.
        assertEquals(0, press(volumeAnim, 500));
        assertEquals(1, press(volumeAnim, 700));
        assertFalse(volumeAnim.scaled);

        // Changed after the hooks are installed, so this passes only if the preference is read
        // again when the press happens.
        MainActivityTest.choose(app, 0, 2, 0);
        assertEquals(1, press(brightnessAnim, 500));
    }
}
