/*
 * A Runnable whose kind selects the job. Kind 0 runs on the UI thread after the Xposed service
 * connects or disconnects. With a service, it stores the service's remote preferences on the
 * activity, refreshes the status, and loads each slider's mode and timeout into its views; without
 * one, it marks the activity unbound. Any other kind passes the editor and the bundle to a static
 * helper.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import io.github.libxposed.service.RemotePreferences;
import io.github.libxposed.service.XposedService;
import io.github.dorrirex.hypersliderguard.MainActivity;

import java.util.Iterator;

public final class ServiceBindTask implements Runnable {
    public final Object service;
    public final Object target;
    public final byte kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                XposedService xposedService = (XposedService) this.service;
                // Views of a destroyed or finishing activity are not touched.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                
                if (xposedService != null) {
                    activity.serviceBound = true;
                    activity.usingLocalPrefs = false;
                    // Preferences come from the service under a fixed name; getClass fails fast on
                    // a null result.
                    SharedPreferences remotePrefs = xposedService.getRemotePreferences("hyper_slider_guard_prefs");
                    remotePrefs.getClass();
                    activity.prefs = remotePrefs;
                    activity.updateStatus();
                    
                    View warning = activity.privateWarning;
                    if (warning != null) {
                        // usingLocalPrefs was cleared just above, so this hides the warning.
                        warning.setVisibility(activity.usingLocalPrefs ? View.VISIBLE : View.GONE);
                    }
                    
                    // Suppresses the radio listeners while the stored values are applied
                    activity.applyingStoredValues = true;
                    try {
                        Iterator iterator = activity.sliderControls.iterator();
                        while (iterator.hasNext()) {
                            SliderCardViews element = (SliderCardViews) iterator.next();
                            SharedPreferences effectivePrefs = activity.prefs;
                            if (effectivePrefs == null) {
                                HookUtils.throwPrefsNotInitialized();
                                throw null;
                            }
                            int mode = effectivePrefs.getInt(element.modeKey, 0);
                            SharedPreferences timeoutPrefs = activity.prefs;
                            if (timeoutPrefs == null) {
                                HookUtils.throwPrefsNotInitialized();
                                throw null;
                            }
                            // Missing values default to mode 0 and a 1000 ms timeout.
                            int currentTimeout = timeoutPrefs.getInt(element.timeoutKey, 1000);
                            // Stored values outside 400..3000 ms are shown clamped but are not
                            // rewritten.
                            int clampTimeout = HookUtils.clampInt(currentTimeout, 400, 3000);
                            
                            // Mode 1 checks the custom button, 2 checks the default button, and
                            // any other value checks disable.
                            int radioId = mode != 1 ? (mode != 2 ? element.rbDisableId : element.rbDefaultId) : element.rbCustomId;
                            element.radioGroup.check(radioId);
                            element.timeoutLabel.setText(activity.formatTimeout(clampTimeout));
                            // Seek bar steps are 50 ms starting at 400 ms. 1000 gives
                            // (1000-400)/50 = 12, 3000 gives 52, and 430 gives 0 because integer
                            // division drops the remainder.
                            element.seekBar.setProgress(HookUtils.clampInt((clampTimeout - 400) / 50, 0, 52));
                            element.timeoutContainer.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
                        }
                    } finally {
                        // Cleared in finally, so an exception while loading cannot leave radio
                        // changes ignored.
                        activity.applyingStoredValues = false;
                    }
                } else {
                    // With no service, the status shows unbound and the views keep their current
                    // values.
                    activity.serviceBound = false;
                    activity.updateStatus();
                }
                return;
            }
            default: {
                // Every kind other than 0 ends here, with target cast to an editor and service
                // cast to a bundle.
                RemotePreferences.Editor.a((RemotePreferences.Editor) this.target, (Bundle) this.service);
                return;
            }
        }
    }

    /**
     * Arguments come in the order target, then service; ServiceReadyCallback passes the activity
     * first.
     */
    public ServiceBindTask(Object target, Object service, byte kind) {
        this.kind = kind;
        this.target = target;
        this.service = service;
    }
}
