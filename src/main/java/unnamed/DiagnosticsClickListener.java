/*
 * Click handler for the diagnostics actions, chosen by kind. Kind 0 builds a text report from
 * device and build data, the Xposed service state, the saved slider settings, a locked snapshot of
 * GuardLog's buffer and this process's recent logcat output. It then trims the report, copies it
 * to the clipboard and shows a toast. Any other kind clears GuardLog's buffer under its lock and
 * logs that it did so.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import io.github.libxposed.service.XposedService;
import io.github.dorrirex.hypersliderguard.MainActivity;
import io.github.dorrirex.hypersliderguard.ModuleStatus;
import io.github.dorrirex.hypersliderguard.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DiagnosticsClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final byte kind;
    
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                XposedService service = XposedServiceState.service;

                // The report needs the saved settings, so missing prefs throw before anything is
                // built.
                SharedPreferences prefs = activity.prefs;
                if (prefs == null) {
                    HookUtils.throwPrefsNotInitialized();
                    throw null;
                }
                
                boolean launcherIconHidden = activity.isLauncherIconHidden();
                StringBuilder sb = new StringBuilder();

                sb.append("=== HyperSliderGuard 诊断日志 ===\n");
                sb.append("生成时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                // The version text is a fixed literal here; it is not read from the package.
                sb.append("\n应用版本: 1.0.1 (101)\n");
                sb.append("包名: " + activity.getPackageName());
                sb.append('\n');
                sb.append("设备型号: " + Build.BRAND + " " + Build.MODEL + " (" + Build.DEVICE + ")");
                sb.append('\n');
                sb.append("系统版本: Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
                sb.append('\n');
                sb.append("系统构建: " + Build.DISPLAY + " / " + Build.VERSION.INCREMENTAL);
                sb.append('\n');
                // serviceBound here means the shared XposedServiceState.service is non-null at
                // click time; it does not read the activity's own flag.
                sb.append("激活状态: serviceBound=" + (service != null) + ", legacyActive=" + ModuleStatus.INSTANCE.isActivated());
                sb.append('\n');

                if (service != null) {
                    // Any failure while querying the service is caught and written as one line
                    // with its message, so an unreachable service still yields a report.
                    try {
                        sb.append("Xposed 框架: " + service.getFrameworkName() + " " + service.getFrameworkVersion() + " (" + service.getFrameworkVersionCode() + ")");
                        sb.append('\n');
                        sb.append("Xposed API 版本: " + service.getApiVersion());
                        sb.append('\n');
                        sb.append("已授权作用域: " + service.getScope());
                        sb.append('\n');
                    } catch (Throwable throwable) {
                        // The caught throwable goes through FailureResult and unwrapThrowable, and
                        // the line is written only if a throwable comes back.
                        Throwable th = ThrowableUtils.unwrapThrowable(new FailureResult(throwable));
                        if (th != null) {
                            sb.append("读取 XposedService 信息失败: " + th.getMessage());
                            sb.append('\n');
                        }
                    }
                }

                // The defaults match ServiceBindTask (mode 0, 1000 ms), but the values are
                // reported raw, not clamped to 400..3000.
                int brightnessMode = prefs.getInt("brightness_mode", 0);
                int brightnessTimeoutMs = prefs.getInt("brightness_timeout_ms", 1000);
                int volumeMode = prefs.getInt("volume_mode", 0);
                int volumeTimeoutMs = prefs.getInt("volume_timeout_ms", 1000);

                sb.append("当前配置:\n");
                sb.append("  亮度条: mode=" + GuardLog.modeLabel(brightnessMode) + ", timeoutMs=" + brightnessTimeoutMs);
                sb.append('\n');
                sb.append("  音量条: mode=" + GuardLog.modeLabel(volumeMode) + ", timeoutMs=" + volumeTimeoutMs);
                sb.append('\n');
                sb.append("  隐藏桌面图标: " + launcherIconHidden);
                sb.append("\n\n--- App 侧运行日志 ---\n");

                ArrayDeque logBuffer = GuardLog.logBuffer;
                List snapshot;
                // The deque is copied under its own lock, the same lock appendLog uses, so the
                // lines can be read outside the lock without concurrent changes.
                synchronized (logBuffer) {
                    int size = logBuffer.size();
                    // Size 0 uses Collections.EMPTY_LIST, size 1 a one-element list of the only
                    // line, and larger sizes a full ArrayList copy. ArrayDeque is not a List, so
                    // the single line is taken from its iterator.
                    snapshot = 0 != size ? (size != 1 ? new ArrayList(logBuffer) : Collections.singletonList(logBuffer instanceof List ? ((List) logBuffer).get(0) : logBuffer.iterator().next())) : Collections.EMPTY_LIST;
                }
                if (snapshot.isEmpty()) {
                    sb.append("(暂无记录)\n");
                } else {
                    for (String line : (List<String>) snapshot) {
                        sb.append(line);
                        sb.append('\n');
                    }
                }

                sb.append("\n--- 当前进程 Logcat ---\n");

                Object logcatLines;
                try {
                    // logcat -d dumps the log and exits, -t 80 limits output to the last 80 lines,
                    // and -s keeps only the listed tags at verbose level. stderr is merged, so
                    // error text arrives as ordinary lines.
                    Process process = new ProcessBuilder("logcat", "-d", "-t", "80", "-s", "HyperSliderGuard:V", "XposedServiceHelper:V", "XposedProvider:V").redirectErrorStream(true).start();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    List lines;
                    try {
                        // readAllLines closes the reader itself, both on success and on failure.
                        lines = HookUtils.readAllLines(bufferedReader);
                    } catch (Throwable th3) {
                        HookUtils.closeReaderSuppressed(bufferedReader, th3);
                        throw th3;
                    }
                    bufferedReader.close();
                    // The process is destroyed once its output is read. Any failure up to this
                    // point skips the filter below.
                    process.destroy();
                    logcatLines = new ArrayList();
                    Iterator lineIterator = lines.iterator();
                    while (lineIterator.hasNext()) {
                        String element = (String) lineIterator.next();
                        // Keeps lines that are not blank and not logcat section separators
                        for (int index = 0; index < element.length(); index++) {
                            char ch = element.charAt(index);
                            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                                // The separator test runs on the untrimmed line, so "---------
                                // beginning of main" is dropped. The scan stops at the first
                                // non-blank character, and a line that is only whitespace never
                                // gets here.
                                if (!element.startsWith("---------")) {
                                    ((ArrayList) logcatLines).add(element);
                                }
                                break;
                            }
                        }
                    }
                } catch (Throwable throwable2) {
                    // Any failure from starting, reading or closing becomes a FailureResult
                    // instead of ending the click.
                    logcatLines = new FailureResult(throwable2);
                }
                // A failure replaces the list with one line carrying its message, so the section
                // is not empty in that case.
                Throwable logcatError = ThrowableUtils.unwrapThrowable(logcatLines);
                if (logcatError != null) {
                    logcatLines = Collections.singletonList("读取 logcat 异常: " + logcatError.getMessage());
                }
                List reportLines = (List) logcatLines;
                // The list is empty when logcat printed nothing or every line was blank or a
                // separator.
                if (reportLines.isEmpty()) {
                    sb.append("(未读取到当前进程相关 logcat 输出)\n");
                } else {
                    Iterator reportIterator = reportLines.iterator();
                    while (reportIterator.hasNext()) {
                        sb.append((String) reportIterator.next());
                        sb.append('\n');
                    }
                }

                // The closing hint is appended before trimming, so its trailing newline is removed
                // too.
                String report = sb.append("\n提示: 如需系统界面宿主侧完整 Hook 日志，请在 LSPosed 管理器「日志」页筛选标签 HyperSliderGuard。\n").toString();
                // Strip trailing whitespace from the report
                CharSequence trimmed = "";
                // Walks back from the end to the last non-whitespace character and keeps
                // everything up to it. For example, a report ending in "\n" loses the newline; an
                // all-whitespace report leaves trimmed empty.
                for (int end = report.length() - 1; end >= 0; end--) {
                    char ch = report.charAt(end);
                    if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                        trimmed = report.subSequence(0, end + 1);
                        break;
                    }
                }
                String reportText = trimmed.toString();

                ClipboardManager clipboardManager = activity.getSystemService(ClipboardManager.class);
                // Without a clipboard service nothing is copied; the toast is shown either way.
                if (clipboardManager != null) {
                    ClipData clip = ClipData.newPlainText("HyperSliderGuard 诊断日志", reportText);
                    clipboardManager.setPrimaryClip(clip);
                }
                Toast.makeText(activity, activity.getString(R.string.toast_logs_copied), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                MainActivity activity = this.activity;
                ArrayDeque logBuffer = GuardLog.logBuffer;
                // Cleared under the same lock that appendLog and the report snapshot use.
                synchronized (logBuffer) {
                    logBuffer.clear();
                }
                // Logged after clearing, so this entry becomes the buffer's first line.
                GuardLog.logInfo("\u7528\u6237\u624b\u52a8\u6e05\u7a7a\u5e94\u7528\u65e5\u5fd7");
                Toast.makeText(activity, activity.getString(R.string.toast_logs_cleared), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Kind 0 makes the report handler; any other value makes the clear handler.
     */
    public DiagnosticsClickListener(MainActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

}
