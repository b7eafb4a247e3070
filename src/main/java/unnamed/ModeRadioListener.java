/*
 * Saves the mode picked in one slider's radio group and shows that slider's timeout container only
 * for the custom mode. It ignores changes while the activity's applyingStoredValues is set.
 * ServiceBindTask sets that flag while it checks radios from stored values, so loading settings
 * does not write them back.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import io.github.dorrirex.hypersliderguard.MainActivity;

public final class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        MainActivity activity = this.activity;
        if (activity.applyingStoredValues) {
            return;
        }
        // The custom id gives 1, the system id gives 2, and any other id gives 0.
        int mode = checkedId == this.customId ? 1 : checkedId == this.systemId ? 2 : 0;
        SharedPreferences effectivePrefs = this.activity.prefs;
        if (effectivePrefs == null) {
            HookUtils.throwPrefsNotInitialized();
            throw null;
        }
        // apply writes asynchronously. Missing prefs throw above, before any write happens.
        effectivePrefs.edit().putInt(this.prefKey, mode).apply();
        GuardLog.logInfo("修改模式配置: " + this.prefKey + "=" + mode);
        this.sliderContainer.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public final MainActivity activity;
    public final int customId;
    public final int systemId;
    public final String prefKey;
    public final LinearLayout sliderContainer;

    public ModeRadioListener(MainActivity activity, int customId, int systemId, String prefKey, LinearLayout sliderContainer) {
        this.activity = activity;
        this.customId = customId;
        this.systemId = systemId;
        this.prefKey = prefKey;
        this.sliderContainer = sliderContainer;
    }
}
