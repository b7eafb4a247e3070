/*
 * Builds the settings screen in code rather than XML. It chooses the Xposed service's remote
 * preferences when the service is already connected, and the app's private preferences otherwise,
 * with a warning shown in that case. Brightness and volume cards write mode and timeout keys that
 * HookEntry.getMode and getTimeoutMs read. A status card reflects whether the module is active, a
 * switch shows or hides the launcher alias, and two buttons act on the diagnostics log.
 * serviceListener joins XposedServiceState.listeners in onCreate and leaves it in onDestroy.
 */
package io.github.dorrirex.hypersliderguard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

import java.util.ArrayList;

import unnamed.AppearanceUpdater;
import unnamed.DiagnosticsClickListener;
import unnamed.GuardLog;
import unnamed.HookUtils;
import unnamed.InsetsPaddingListener;
import unnamed.LauncherIconToggle;
import unnamed.ModeRadioListener;
import unnamed.ServiceReadyCallback;
import unnamed.ServiceStateListener;
import unnamed.SliderCardViews;
import unnamed.TimeoutSeekBarListener;
import unnamed.XposedServiceState;

public final class MainActivity extends Activity {
    /**
     * Default mode when the key is missing; createSliderSection maps it to the first radio button.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Assigned near the start of onCreate, before createSliderSection runs; createSliderSection
     * throws if it is still null.
     */
    public SharedPreferences prefs;
    /**
     * True when no service was connected at onCreate; it makes privateWarning visible.
     */
    public boolean usingLocalPrefs;
    /**
     * Set only in onCreate when a service already exists; updateStatus treats it as one of two
     * ways to count as active.
     */
    public boolean serviceBound;
    public boolean isDarkMode;

    public TextView statusTitle;
    public TextView statusHint;
    public GradientDrawable statusBackground;
    public TextView privateWarning;
    /**
     * One SliderCardViews per section, added in build order (brightness, then volume), each
     * holding its keys, radio group, button ids, timeout panel, label and seek bar.
     */
    public final ArrayList sliderControls;
    /**
     * Built with this activity; onCreate calls transform on it directly when a service is already
     * present.
     */
    public final ServiceReadyCallback serviceListener;
    public boolean applyingStoredValues;

    public MainActivity() {
        this.sliderControls = new ArrayList();
        this.serviceListener = new ServiceReadyCallback(this);
    }

    /**
     * Size unit 2 is COMPLEX_UNIT_SP, so the text follows the user's font scale.
     */
    public final RadioButton createRadioButton(int i, String str, int i6) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setId(i);
        radioButton.setText(str);
        radioButton.setTextColor(i6);
        radioButton.setTextSize(2, 14.0f);
        radioButton.setPadding(dp(6), dp(6), dp(6), dp(6));
        return radioButton;
    }

    /**
     * Reads the current mode and the clamped timeout from prefs, then builds a card with a title,
     * three mode buttons and a timeout panel. Each card gets its own SliderCardViews entry in
     * sliderControls.
     */
    public final LinearLayout createSliderSection(String title, String modePref, String timeoutPref, int cardBg, int textColor, int hintColor) {
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(2, 16.0f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(0, 0, 0, this.dp(8));

        SharedPreferences prefs = this.prefs;
        if (prefs == null) {
            HookUtils.throwPrefsNotInitialized();
            throw new RuntimeException();
        }

        int mode = prefs.getInt(modePref, DEFAULT_MODE);
        SharedPreferences timePrefs = this.prefs;
        if (timePrefs == null) {
            HookUtils.throwPrefsNotInitialized();
            throw new RuntimeException();
        }

        // A stored 5000 would be shown as the upper bound 3000, matching what
        // HookEntry.getTimeoutMs would apply.
        int timeout = HookUtils.clampInt(timePrefs.getInt(timeoutPref, 1000), 400, 3000);
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(1);

        // Ids are generated at runtime so the two sections' radio groups never clash; the button
        // order is disable, custom timeout, system default.
        int id0 = View.generateViewId();
        int id1 = View.generateViewId();
        int id2 = View.generateViewId();

        RadioButton rb0 = createRadioButton(id0, this.getString(R.string.mode_disable), textColor);
        radioGroup.addView(rb0);

        RadioButton rb1 = createRadioButton(id1, this.getString(R.string.mode_custom_timeout), textColor);
        radioGroup.addView(rb1);

        RadioButton rb2 = createRadioButton(id2, this.getString(R.string.mode_system_default), textColor);
        radioGroup.addView(rb2);

        int checkId;

        // Mode 1 selects custom timeout and 2 selects system default; 0 and any unknown or
        // negative value fall back to disable.
        switch (mode) {
            case 1:
                checkId = id1;
                break;
            case 2:
                checkId = id2;
                break;
            default:
                checkId = id0;
                break;
        }
        radioGroup.check(checkId);

        LinearLayout sliderLayout = new LinearLayout(this);
        sliderLayout.setOrientation(1);
        sliderLayout.setPadding(dp(4), dp(8), dp(4), 0);
        // The timeout panel shows only for mode 1, because only the custom-timeout mode uses the
        // timeout.
        sliderLayout.setVisibility((mode == 1) ? View.VISIBLE : View.GONE);

        TextView timeoutText = new TextView(this);
        timeoutText.setText(this.formatTimeout(timeout));
        timeoutText.setTextColor(hintColor);
        timeoutText.setTextSize(2, 14.0f);
        timeoutText.setPadding(0, 0, 0, dp(6));
        sliderLayout.addView(timeoutText);

        // One progress step is 50 ms, starting at 400 ms.
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(52);
        // Integer division maps 1000 ms to (1000 − 400) / 50 = 12; a value off the 50 ms grid,
        // such as 1020, also lands on 12.
        seekBar.setProgress(HookUtils.clampInt((timeout - 400) / 50, 0, 52));
        seekBar.setOnSeekBarChangeListener(new TimeoutSeekBarListener(timeoutText, this, timeoutPref));
        sliderLayout.addView(seekBar);

        // The listener receives the custom and system-default ids and the panel; a checked id
        // matching neither is the disable case.
        radioGroup.setOnCheckedChangeListener(new ModeRadioListener(this, id1, id2, modePref, sliderLayout));

        this.sliderControls.add(new SliderCardViews(modePref, timeoutPref, radioGroup, id0, id1, id2, sliderLayout, timeoutText, seekBar));

        LinearLayout section = new LinearLayout(this);
        section.setOrientation(1);

        GradientDrawable topCardBg = new GradientDrawable();
        topCardBg.setColor(cardBg);
        topCardBg.setCornerRadius(this.dp(16));
        section.setBackground(topCardBg);

        int pad = dp(16);
        section.setPadding(pad, pad, pad, pad);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card spans the width and hugs its
        // content.
        LinearLayout.LayoutParams topCardLp = new LinearLayout.LayoutParams(-1, -2);
        topCardLp.topMargin = this.dp(4);
        topCardLp.bottomMargin = this.dp(12);
        section.setLayoutParams(topCardLp);

        section.addView(titleView);
        section.addView(radioGroup);
        section.addView(sliderLayout);

        return section;
    }

    /**
     * The cast truncates, so 15 dp at a density of 2.75 gives 41 px, not 41.25.
     */
    public final int dp(int i) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, this.getResources().getDisplayMetrics());
    }

    public final String formatTimeout(int i) {
        // Passes both the millisecond value and seconds as a float, e.g. 1500 gives 1500 and 1.5.
        return this.getString(R.string.timeout_label_format, i, i / 1000f);
    }

    /**
     * Only an explicit DISABLED state counts as hidden; the manifest default state reads as shown.
     */
    public final boolean isLauncherIconHidden() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getPackageName());
        sb.append(".MainActivityLauncher");
        ComponentName comp = new ComponentName(this, sb.toString());
        return this.getPackageManager().getComponentEnabledSetting(comp) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public final void updateStatus() {
        // Active if a service was bound at creation, or if HookEntry has replaced isActivated to
        // return true in this process.
        boolean active = this.serviceBound || ModuleStatus.INSTANCE.isActivated();
        boolean dark = this.isDarkMode;

        // Four colour sets, one for each combination of active and dark mode; title and hint use
        // the same split.
        int bgColor = active
                ? (dark ? -15322334 : -1509394)
                : (dark ? -13228524 : -2843);

        int titleColor = active
                ? (dark ? -9508960 : -14975162)
                : (dark ? -18324 : -4695040);

        int hintColor1 = active
                ? (dark ? -855051 : -15066082)
                : (dark ? -5722957 : -10722709);

        // Each view is null-checked, so this can run before onCreate has assigned the views
        // without failing.
        GradientDrawable bg = this.statusBackground;
        if (bg != null) {
            bg.setColor(bgColor);
        }

        TextView title = this.statusTitle;
        if (title != null) {
            title.setText(this.getString(active ? R.string.status_activated : R.string.status_not_activated));
            title.setTextColor(titleColor);
        }

        TextView hint = this.statusHint;
        if (hint != null) {
            hint.setTextColor(hintColor1);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Same one-time registration guard as HyperSliderGuardApp.onCreate; whichever runs first
        // registers.
        if (XposedServiceState.initialized.compareAndSet(false, true)) {
            GuardLog.logInfo("注册 XposedServiceHelper 全局监听");
            XposedServiceHelper.registerListener(new ServiceStateListener());
        }

        // Service state is sampled once here; a service that connects later does not change prefs,
        // serviceBound or usingLocalPrefs for this activity.
        XposedService service = XposedServiceState.service;
        if (service != null) {
            this.serviceBound = true;
            this.usingLocalPrefs = false;
            this.prefs = service.getRemotePreferences("hyper_slider_guard_prefs");
        } else {
            this.usingLocalPrefs = true;
            // MODE_PRIVATE keeps these values in the app's own storage, which is why
            // privateWarning is shown.
            this.prefs = this.getSharedPreferences("hyper_slider_guard_prefs", MODE_PRIVATE);
        }

        int uiMode = this.getResources().getConfiguration().uiMode;
        this.isDarkMode = (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        ModuleStatus status = ModuleStatus.INSTANCE;
        GuardLog.logInfo("MainActivity onCreate: serviceBound=" + (service != null) + ", legacyActive=" + status.isActivated() + ", isDark=" + this.isDarkMode);

        Window window = this.getWindow();
        window.setNavigationBarContrastEnforced(false);

        View decor = window.getDecorView();
        // Posting defers the update until after onCreate returns and the decor view is set up.
        decor.post(new AppearanceUpdater(this));

        int pageBg, cardBg, titleColor, hintColor;
        if (this.isDarkMode) {
            pageBg = -15592942;
            cardBg = -14803166;
            titleColor = -855051;
            hintColor = -5722957;
        } else {
            pageBg = -657672;
            cardBg = -1;
            titleColor = -15066082;
            hintColor = -10722709;
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(pageBg);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        int pad0 = this.dp(16);
        root.setPadding(pad0, pad0, pad0, pad0);
        // Installed on the scroll view, which owns the window insets for the whole page.
        scrollView.setOnApplyWindowInsetsListener(new InsetsPaddingListener());

        GradientDrawable statusBg = new GradientDrawable();
        statusBg.setCornerRadius(this.dp(16));
        this.statusBackground = statusBg;

        LinearLayout statusCard = new LinearLayout(this);
        statusCard.setOrientation(1);
        statusCard.setBackground(statusBg);
        int pad1 = this.dp(16);
        statusCard.setPadding(pad1, pad1, pad1, pad1);

        LinearLayout.LayoutParams statusCardLp = new LinearLayout.LayoutParams(-1, -2);
        statusCardLp.bottomMargin = this.dp(12);
        statusCard.setLayoutParams(statusCardLp);

        TextView statusTitleTv = new TextView(this);
        statusTitleTv.setTextSize(2, 15.0f);
        statusTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        this.statusTitle = statusTitleTv;
        statusCard.addView(statusTitleTv);

        TextView statusHintTv = new TextView(this);
        statusHintTv.setText(this.getString(R.string.status_hint));
        statusHintTv.setTextColor(hintColor);
        statusHintTv.setTextSize(2, 13.0f);
        statusHintTv.setPadding(0, this.dp(6), 0, 0);
        this.statusHint = statusHintTv;
        statusCard.addView(statusHintTv);

        // Runs after statusBackground, statusTitle and statusHint are assigned, so every branch in
        // updateStatus takes effect.
        this.updateStatus();
        // When active, the hint colour that updateStatus just set is replaced by the page title
        // colour.
        if (this.serviceBound || status.isActivated()) {
            statusHintTv.setTextColor(titleColor);
        }

        root.addView(statusCard);

        TextView privateWarn = new TextView(this);
        privateWarn.setText(this.getString(R.string.prefs_private_warning));
        privateWarn.setTextColor(-1671646);
        privateWarn.setTextSize(2, 13.0f);
        privateWarn.setPadding(this.dp(4), this.dp(4), this.dp(4), this.dp(8));
        // Visible only when local preferences are in use.
        privateWarn.setVisibility(this.usingLocalPrefs ? View.VISIBLE : View.GONE);
        this.privateWarning = privateWarn;
        root.addView(privateWarn);

        String brightnessTitle = this.getString(R.string.brightness_section_title);
        // The keys passed here are the ones HookEntry.getMode and getTimeoutMs read, so renaming
        // them breaks the hook's lookup.
        LinearLayout brightnessSection = this.createSliderSection(brightnessTitle,
                "brightness_mode", "brightness_timeout_ms", cardBg, titleColor, hintColor);
        root.addView(brightnessSection);

        String volTitle = this.getString(R.string.volume_section_title);
        LinearLayout volSection = this.createSliderSection(volTitle,
                "volume_mode", "volume_timeout_ms", cardBg, titleColor, hintColor);
        root.addView(volSection);

        LinearLayout generalCard = new LinearLayout(this);
        generalCard.setOrientation(1);

        GradientDrawable genBg = new GradientDrawable();
        genBg.setColor(cardBg);
        genBg.setCornerRadius(this.dp(16));
        generalCard.setBackground(genBg);

        int pad2 = this.dp(16);
        generalCard.setPadding(pad2, pad2, pad2, pad2);

        LinearLayout.LayoutParams genCardLp = new LinearLayout.LayoutParams(-1, -2);
        genCardLp.topMargin = this.dp(4);
        genCardLp.bottomMargin = this.dp(12);
        generalCard.setLayoutParams(genCardLp);

        TextView genTitleTv = new TextView(this);
        genTitleTv.setText(this.getString(R.string.general_section_title));
        genTitleTv.setTextColor(titleColor);
        genTitleTv.setTextSize(2, 16.0f);
        genTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        genTitleTv.setPadding(0, 0, 0, this.dp(10));
        generalCard.addView(genTitleTv);

        LinearLayout toggleRow = new LinearLayout(this);
        toggleRow.setOrientation(0);
        // The switch lines up with the two-line text.
        toggleRow.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout textCol = new LinearLayout(this);
        textCol.setOrientation(1);
        // Zero width with weight 1 makes the text take all the space left after the switch.
        LinearLayout.LayoutParams textColLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        textColLp.setMarginEnd(this.dp(12));
        textCol.setLayoutParams(textColLp);

        TextView hideTitle = new TextView(this);
        hideTitle.setText(this.getString(R.string.hide_launcher_icon_title));
        hideTitle.setTextColor(titleColor);
        hideTitle.setTextSize(2, 15.0f);
        textCol.addView(hideTitle);

        TextView hideDesc = new TextView(this);
        hideDesc.setText(this.getString(R.string.hide_launcher_icon_desc));
        hideDesc.setTextColor(hintColor);
        hideDesc.setTextSize(2, 12.5f);
        hideDesc.setPadding(0, this.dp(2), 0, 0);
        textCol.addView(hideDesc);

        StringBuilder cnBuilder = new StringBuilder();
        cnBuilder.append(this.getPackageName());
        cnBuilder.append(".MainActivityLauncher");
        // The same alias component that isLauncherIconHidden checks; the toggle listener receives
        // it.
        ComponentName launcherComp = new ComponentName(this, cnBuilder.toString());

        Switch hideSwitch = new Switch(this);
        // The initial state is set before the listener is attached, so building the screen does
        // not fire a toggle.
        hideSwitch.setChecked(this.isLauncherIconHidden());
        hideSwitch.setOnCheckedChangeListener(new LauncherIconToggle(this, launcherComp));

        toggleRow.addView(textCol);
        toggleRow.addView(hideSwitch);
        generalCard.addView(toggleRow);
        root.addView(generalCard);

        LinearLayout logCard = new LinearLayout(this);
        logCard.setOrientation(1);

        GradientDrawable logBg = new GradientDrawable();
        logBg.setColor(cardBg);
        logBg.setCornerRadius(this.dp(16));
        logCard.setBackground(logBg);

        int pad3 = this.dp(16);
        logCard.setPadding(pad3, pad3, pad3, pad3);

        LinearLayout.LayoutParams logCardLp = new LinearLayout.LayoutParams(-1, -2);
        logCardLp.topMargin = this.dp(4);
        logCardLp.bottomMargin = this.dp(12);
        logCard.setLayoutParams(logCardLp);

        TextView logTitleTv = new TextView(this);
        logTitleTv.setText(this.getString(R.string.log_section_title));
        logTitleTv.setTextColor(titleColor);
        logTitleTv.setTextSize(2, 16.0f);
        logTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        logTitleTv.setPadding(0, 0, 0, this.dp(6));
        logCard.addView(logTitleTv);

        TextView logDesc = new TextView(this);
        logDesc.setText(this.getString(R.string.log_section_desc));
        logDesc.setTextColor(hintColor);
        logDesc.setTextSize(2, 13.0f);
        logDesc.setPadding(0, 0, 0, this.dp(12));
        logCard.addView(logDesc);

        LinearLayout btnRow = new LinearLayout(this);
        btnRow.setOrientation(0);

        // The clear button gets a neutral colour for the theme; the copy button uses a fixed
        // accent with white text.
        int clearBtnBg = this.isDarkMode ? -13947599 : -1446673;

        Button copyBtn = new Button(this);
        copyBtn.setText(this.getString(R.string.btn_copy_logs));
        copyBtn.setTextColor(-1);
        copyBtn.setAllCaps(false);

        GradientDrawable copyBg = new GradientDrawable();
        copyBg.setColor(-14326805);
        copyBg.setCornerRadius(this.dp(10));
        copyBtn.setBackground(copyBg);

        // Both buttons have width 0 and weight 1, so they split the row equally, with 8 dp on each
        // side of the gap.
        LinearLayout.LayoutParams copyLp = new LinearLayout.LayoutParams(0, this.dp(42), 1.0f);
        copyLp.setMarginEnd(this.dp(8));
        copyBtn.setLayoutParams(copyLp);
        // Tag 0 is given to the copy button and tag 1 to the clear button.
        copyBtn.setOnClickListener(new DiagnosticsClickListener(this, (byte) 0));

        Button clearBtn = new Button(this);
        clearBtn.setText(this.getString(R.string.btn_clear_logs));
        clearBtn.setTextColor(titleColor);
        clearBtn.setAllCaps(false);

        GradientDrawable clearBg = new GradientDrawable();
        clearBg.setColor(clearBtnBg);
        clearBg.setCornerRadius(this.dp(10));
        clearBtn.setBackground(clearBg);

        LinearLayout.LayoutParams clearLp = new LinearLayout.LayoutParams(0, this.dp(42), 1.0f);
        clearLp.setMarginStart(this.dp(8));
        clearBtn.setLayoutParams(clearLp);
        clearBtn.setOnClickListener(new DiagnosticsClickListener(this, (byte) 1));

        btnRow.addView(copyBtn);
        btnRow.addView(clearBtn);
        logCard.addView(btnRow);
        root.addView(logCard);

        scrollView.addView(root);
        this.setContentView(scrollView);

        // The listener is added only after every view exists. A service that connected earlier is
        // handled at once through transform instead of waiting for a callback that has already
        // happened.
        ServiceReadyCallback listener = this.serviceListener;
        XposedServiceState.listeners.add(listener);
        XposedService svc = XposedServiceState.service;
        if (svc != null) {
            listener.transform(svc);
        }
    }

    @Override
    public void onDestroy() {
        ServiceReadyCallback listener = this.serviceListener;
        // Removes this activity's listener from the shared static list, so the list stops
        // referring to it after the activity ends.
        XposedServiceState.listeners.remove(listener);
        super.onDestroy();
    }
}
