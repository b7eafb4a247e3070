/*
 * Keeps the app's recent log lines in memory and also writes info messages to the Android log.
 * Each line is stamped with time, level and tag, then appended to a deque capped at MAX_LOG_LINES
 * that drops the oldest line first. The deque is locked on itself here and by its readers.
 */
package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

public abstract class GuardLog {
    private static final int MAX_LOG_LINES = 200;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    public static final ArrayDeque logBuffer = new ArrayDeque(MAX_LOG_LINES);

    public static void appendLog(String level, String message) {
        String timeStr;
        // SimpleDateFormat is not thread-safe, so the shared instance is used under its own lock.
        synchronized (timeFormat) {
            timeStr = timeFormat.format(new Date());
        }
        // For example: "12:00:01.250 I/HyperSliderGuard: msg".
        String logLine = timeStr + " " + level + "/HyperSliderGuard: " + message;
        synchronized (logBuffer) {
            // At 200 lines the oldest line is removed first, so the size never passes 200.
            if (logBuffer.size() >= MAX_LOG_LINES) {
                logBuffer.removeFirst();
            }
            logBuffer.addLast(logLine);
        }
    }

    public static void logInfo(String message) {
        Log.i("HyperSliderGuard", message);
        appendLog("I", message);
    }

    /**
     * Each label includes the number, so an unexpected mode such as 5 still prints with its value.
     */
    public static String modeLabel(int mode) {
        switch (mode) {
            case 2:
                return "系统默认(2)";
            case 1:
                return "自定义时长(1)";
            case 0:
                return "禁用(0)";
            default:
                return "未知(" + mode + ")";
        }
    }
}
