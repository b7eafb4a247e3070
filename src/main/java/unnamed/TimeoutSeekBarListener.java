/*
 * Turns seek bar progress into a timeout in milliseconds and shows it in a label on every change.
 * The value is saved under the given key only on user changes, and the final value is logged when
 * a drag ends.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import io.github.dorrirex.hypersliderguard.MainActivity;

public final class TimeoutSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView valueLabel;
    public final MainActivity activity;
    public final String prefKey;

    public TimeoutSeekBarListener(TextView valueLabel, MainActivity activity, String prefKey) {
        this.valueLabel = valueLabel;
        this.activity = activity;
        this.prefKey = prefKey;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each seek bar step is 50 ms, starting at 400 ms
        int timeout = progress * 50 + 400;
        MainActivity activity = this.activity;
        valueLabel.setText(activity.formatTimeout(timeout));
        // Programmatic updates, such as restoring a stored value, only refresh the label;
        // activity.applyingStoredValues must also be false before anything is saved.
        if (fromUser && !activity.applyingStoredValues) {
            SharedPreferences prefs = activity.prefs;
            // If the preferences are missing, the call ends with an exception instead of skipping
            // the save.
            if (prefs == null) {
                HookUtils.throwPrefsNotInitialized();
                throw null;
            }
            // apply() commits in memory right away and writes to disk in the background, so a fast
            // drag does not block the UI thread.
            prefs.edit().putInt(prefKey, timeout).apply();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same mapping as onProgressChanged: progress 4 gives 4*50+400 = 600 ms, and a
        // null seek bar counts as progress 0, or 400 ms.
        int timeout = (seekBar != null ? seekBar.getProgress() : 0) * 50 + 400;
        GuardLog.logInfo("修改时长配置: " + this.prefKey + "=" + timeout + " ms");
    }
}
