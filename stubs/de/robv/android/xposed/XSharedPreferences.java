/*
 * Stand-in for the legacy Xposed API: reads another package's preference file, the XML that its
 * SharedPreferences writes under that package's data directory, into memory on each reload.
 */
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.os.Environment;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class XSharedPreferences {
    private final File file;
    private Map<String, ?> values = Collections.emptyMap();

    public XSharedPreferences(String packageName, String prefFileName) {
        this.file = new File(dataDir(packageName), "shared_prefs/" + prefFileName + ".xml");
        reload();
    }

    private static File dataDir(String packageName) {
        try {
            return new File(ActivityThread.currentApplication().getPackageManager().getApplicationInfo(packageName, 0).dataDir);
        } catch (Exception e) {
            return new File(Environment.getDataDirectory(), "data/" + packageName);
        }
    }

    public boolean makeWorldReadable() {
        return file.exists() && file.setReadable(true, false);
    }

    public synchronized void reload() {
        Map<String, ?> read = Collections.emptyMap();
        if (file.canRead()) {
            try (InputStream in = new FileInputStream(file)) {
                read = XmlUtils.readMapXml(in);
            } catch (Exception e) {
                XposedBridge.log("XSharedPreferences: cannot read " + file + ": " + e);
            }
        }
        values = read;
    }

    public synchronized int getInt(String key, int defValue) {
        Object value = values.get(key);
        // A stored value of another type gives defValue in this stub, unlike Xposed's
        // XSharedPreferences, which casts it to Integer and throws ClassCastException.
        return value instanceof Integer ? (Integer) value : defValue;
    }
}
