/*
 * Static helpers shared by the app: null-safe equality, integer clamping, reading every line of a
 * BufferedReader and then closing it, spotting a system UI plugin path, and throwing an
 * uninitialized-preferences error with a trimmed stack. readAllLines pulls lines through
 * ReaderLineSource. If reading fails, it hands the error to closeReaderSuppressed, so a close
 * failure is attached to that error instead of replacing it. Checked exceptions leave through
 * rethrow unchanged, so no method here declares them.
 */
package unnamed;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class HookUtils {

    /**
     * Two nulls count as equal. A null first argument never equals a non-null second one;
     * otherwise first.equals decides.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        if (first == null) return second == null;
        return first.equals(second);
    }

    /**
     * Closes reader. When closing throws something other than readError, that throwable is
     * attached to readError as suppressed, so the first failure stays the one that propagates.
     * Below SDK 19 the attachment goes through the reflected Method and is skipped if that Method
     * is null. A null SDK value takes the direct call.
     */
    public static final void closeReaderSuppressed(BufferedReader reader, Throwable readError) {
        try {
            try {
                reader.close();
            } catch (Throwable closeError) {
                // Skips the case where both are the same object, because addSuppressed rejects a
                // throwable as its own suppressed exception.
                if (readError != closeError) {
                    // Before API 19 Throwable.addSuppressed is only reachable via reflection
                    Integer sdkVersion = ReflectSdkVersion.sdkVersion;
                    if (sdkVersion != null && sdkVersion.intValue() < 19) {
                        Method addSuppressed = SuppressedMethods.addSuppressedMethod;
                        if (addSuppressed != null) {
                            addSuppressed.invoke(readError, closeError);
                        }
                    } else {
                        readError.addSuppressed(closeError);
                    }
                }
            }
        } catch (Throwable th) {
            // Anything thrown while closing or attaching, including reflection failures, leaves
            // here unwrapped.
            throw rethrow(th);
        }
    }

    /**
     * Limits value to [min, max]. For example, clampInt(5000, 400, 3000) gives 3000 and
     * clampInt(100, 400, 3000) gives 400. If min is greater than max it throws instead of picking
     * a bound.
     */
    public static int clampInt(int value, int min, int max) {
        if (min <= max) {
            if (value < min) {
                return min;
            }
            return value > max ? max : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
    }

    /**
     * Returns true when path contains the fixed package fragment. It also returns true when any
     * ':'-separated entry, cut to the text after its last '/', equals the fixed APK file name. For
     * example, "/a/x.apk:/b/<that name>" splits into two entries and the second matches. An empty
     * path gives one empty entry and returns false.
     */
    public static final boolean isSystemUiPluginPath(String path) {
        List list;
        if (StringSearch.indexOfString(path, "miui.systemui.plugin", 0) >= 0) {
            return true;
        }
        String delimiter = ":";
        int idx = StringSearch.indexOfString(path, delimiter, 0);
        // Splits on every ':', including adjacent or trailing ones, so "a::b" yields "a", "", "b".
        if (idx != -1) {
            int delimLen = delimiter.length();
            ArrayList entries = new ArrayList(10);
            int start = 0;
            do {
                entries.add(path.subSequence(start, idx).toString());
                start = idx + delimLen;
                idx = StringSearch.indexOfString(path, delimiter, start);
            } while (idx != -1);
            entries.add(path.subSequence(start, path.length()).toString());
            list = entries;
        } else {
            // With no delimiter, the whole path is the only entry.
            list = Collections.singletonList(path.toString());
        }
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String fileName = (String) it.next();
                // Keeps only the file name. An entry without '/' is compared whole.
                int sepIndex = fileName.lastIndexOf('/', fileName.length() - 1);
                if (sepIndex != -1) {
                    fileName = fileName.substring(sepIndex + 1, fileName.length());
                }
                if (fileName.equals("MIUISystemUIPlugin.apk")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects every line of the reader in order and closes the reader on both the success and the
     * failure path, so the caller must not use it afterwards. A read failure is rethrown after the
     * close attempt, carrying any close error as suppressed.
     */
    public static final ArrayList readAllLines(BufferedReader reader) {
        try {
            ArrayList lines = new ArrayList();
            try {
                Iterator it = new ReaderLineSource(reader).iterator();
                while (it.hasNext()) {
                    lines.add((String) it.next());
                }
            } catch (Throwable blockError) {
                // Rethrowing inside try lets the finally block close the reader before blockError
                // propagates.
                try {
                    throw blockError;
                } finally {
                    closeReaderSuppressed(reader, blockError);
                }
            }
            reader.close();
            return lines;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Always throws. It builds a GuardException and drops every stack frame up to and including
     * the last one from HookUtils, so the trace starts at the caller. For example, frames
     * [HookUtils..., ModeRadioListener.onCheckedChanged, ...] give index 0 and a trace that starts
     * at onCheckedChanged. With no match, index stays -1 and the whole trace is kept.
     */
    public static void throwPrefsNotInitialized() {
        try {
            GuardException guardException = new GuardException("lateinit property prefs has not been initialized");
            String className = HookUtils.class.getName();
            Throwable throwable = guardException;
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int index = -1;
            int length = stackTrace.length;
            for (int i = 0; i < length; i++) {
                if (className.equals(stackTrace[i].getClassName())) {
                    index = i;
                }
            }
            throwable.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, length));
            throw throwable;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * One shared zero-length array, so callers need not allocate a new one.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Throws any throwable without declaring it. The cast to T is erased, so the original object
     * is thrown as it is. The RuntimeException return type only lets callers write throw
     * rethrow(th) to end a branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
