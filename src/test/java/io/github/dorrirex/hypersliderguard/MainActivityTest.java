/*
 * Robolectric tests of the settings activity: each builds a fresh MainActivity, works its widgets
 * directly or through choose, and checks the saved preferences, the visible state and the copied
 * report. The hook tests reuse start and choose to set the module up as a user would. The asserted
 * pairs of progress and timeout (4 and 600, 12 and 1000, 52 and 3000) all fit 400 + 50 × progress.
 */
package io.github.dorrirex.hypersliderguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.QueuedWork;
import android.content.ClipboardManager;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.GuardLog;
import unnamed.SliderCardViews;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity start() {
        // setup drives the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a mode (0 disable, 1 custom, 2 system default) and, for mode 1, drags the seek bar to progress. */
    static SliderCardViews choose(MainActivity activity, int slider, int mode, int progress) {
        // Index 0 is the brightness card and index 1 the volume card, as the pref keys asserted
        // below show.
        SliderCardViews card = (SliderCardViews) activity.sliderControls.get(slider);
        card.radioGroup.check(mode == 1 ? card.rbCustomId : mode == 2 ? card.rbDefaultId : card.rbDisableId);
        if (mode == 1) {
            card.seekBar.setProgress(progress);
            // Calls the listener again with fromUser true, as a finger drag would report it.
            shadowOf(card.seekBar).getOnSeekBarChangeListener().onProgressChanged(card.seekBar, progress, true);
        }
        // Flushes pending apply() writes so the new values are on disk before anything else reads
        // the preferences.
        QueuedWork.waitToFinish();
        return card;
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        // A null text matches any view of the type; a non-null text assumes the type is a
        // TextView, or the cast throws.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        // Depth-first with children in order, so the first match in tree order wins; a leaf ends
        // the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void print(View root) {
        // Only shown text is printed, to trace the layout in the test output.
        if (root instanceof TextView && root.isShown()) {
            System.out.println(root.getClass().getSimpleName() + ": " + ((TextView) root).getText());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            print(((ViewGroup) root).getChildAt(i));
        }
    }

    @Test
    public void startsWithEverySection() {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        print(root);
        assertEquals(activity.getString(R.string.status_not_activated), activity.statusTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.privateWarning.getVisibility());
        assertEquals(2, activity.sliderControls.size());
        // The first Switch in the tree is the launcher-icon toggle, off by default.
        assertFalse(find(root, Switch.class, null).isChecked());
        assertTrue(find(root, Button.class, activity.getString(R.string.btn_clear_logs)).isShown());
    }

    @Test
    public void modeChoiceIsSavedPerSliderAndShowsTheTimeoutOnlyForCustom() {
        MainActivity activity = start();
        SliderCardViews volume = choose(activity, 1, 1, 4);
        assertEquals(1, activity.prefs.getInt("volume_mode", -1));
        assertEquals(600, activity.prefs.getInt("volume_timeout_ms", -1));
        assertEquals(activity.formatTimeout(600), volume.timeoutLabel.getText().toString());
        assertEquals(View.VISIBLE, volume.timeoutContainer.getVisibility());
        // Only the touched slider is written; brightness gets no key.
        assertFalse(activity.prefs.contains("brightness_mode"));
        choose(activity, 1, 2, 0);
        assertEquals(2, activity.prefs.getInt("volume_mode", -1));
        assertEquals(View.GONE, volume.timeoutContainer.getVisibility());
        // Switching to the system default keeps the last custom timeout stored.
        assertEquals(600, activity.prefs.getInt("volume_timeout_ms", -1));
    }

    @Test
    public void storedValuesAreShownClamped() {
        // commit writes at once, so the second activity below reads 5000, which is clamped to 3000
        // and shown as progress 52.
        start().prefs.edit().putInt("brightness_mode", 1).putInt("brightness_timeout_ms", 5000).commit();
        SliderCardViews card = (SliderCardViews) start().sliderControls.get(0);
        assertEquals(card.rbCustomId, card.radioGroup.getCheckedRadioButtonId());
        assertEquals(52, card.seekBar.getProgress());
    }

    @Test
    public void launcherIconToggleHidesAndShowsTheAlias() {
        MainActivity activity = start();
        Switch hide = find(activity.getWindow().getDecorView(), Switch.class, null);
        hide.setChecked(true);
        assertTrue(activity.isLauncherIconHidden());
        hide.setChecked(false);
        assertFalse(activity.isLauncherIconHidden());
    }

    @Test
    public void copyPutsTheReportOnTheClipboardAndClearEmptiesTheLog() {
        MainActivity activity = start();
        choose(activity, 0, 1, 12);
        View root = activity.getWindow().getDecorView();
        find(root, Button.class, activity.getString(R.string.btn_copy_logs)).performClick();
        String report = activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(report, report.contains("亮度条: mode=自定义时长(1), timeoutMs=1000"));
        assertTrue(report, report.contains("修改模式配置: brightness_mode=1"));
        // The report must not end in a newline.
        assertFalse(report.endsWith("\n"));

        find(root, Button.class, activity.getString(R.string.btn_clear_logs)).performClick();
        // Clearing leaves one entry in the log buffer, not zero.
        assertEquals(1, GuardLog.logBuffer.size());
    }

    @Test
    public void boundServiceSwitchesToRemotePrefsAndItsDeathBack() {
        MainActivity activity = start();
        XposedService service = new XposedService("stand-in", "1.0", 1, List.of("com.android.systemui"));
        // Seeded before binding, so the volume card must show the system-default choice once the
        // remote prefs are adopted.
        service.getRemotePreferences("hyper_slider_guard_prefs").edit().putInt("volume_mode", 2).apply();
        IBinder.DeathRecipient death = XposedServiceHelper.bind(service);
        // Idling the main looper lets the bind callback reach the activity before the checks.
        ShadowLooper.idleMainLooper();
        assertSame(service.getRemotePreferences("hyper_slider_guard_prefs"), activity.prefs);
        assertEquals(View.GONE, activity.privateWarning.getVisibility());
        assertEquals(activity.getString(R.string.status_activated), activity.statusTitle.getText().toString());
        SliderCardViews volume = (SliderCardViews) activity.sliderControls.get(1);
        assertEquals(volume.rbDefaultId, volume.radioGroup.getCheckedRadioButtonId());

        // binderDied reports the service dead. The activity must then fall back, and a new
        // activity must start on local prefs.
        death.binderDied();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.serviceBound);
        assertEquals(activity.getString(R.string.status_not_activated), activity.statusTitle.getText().toString());
        assertTrue(start().usingLocalPrefs);
    }
}
