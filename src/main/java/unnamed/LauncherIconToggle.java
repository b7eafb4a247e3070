/*
 * Hides or shows a launcher component from a switch: a checked switch disables the component and
 * an unchecked one enables it, then the change is logged.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import io.github.dorrirex.hypersliderguard.MainActivity;

public final class LauncherIconToggle implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final ComponentName componentName;

    public LauncherIconToggle(MainActivity activity, ComponentName componentName) {
        this.activity = activity;
        this.componentName = componentName;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The mapping is inverted on purpose, because checked means hidden: true gives DISABLED
        // and false gives ENABLED.
        int state = isChecked ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        // DONT_KILL_APP lets the package manager apply the new state without stopping the running
        // process.
        activity.getPackageManager().setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
        GuardLog.logInfo("切换隐藏桌面图标: hidden=" + isChecked);
    }
}
