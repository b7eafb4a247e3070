/*
 * The running SDK level, read once by reflection from android.os.Build.VERSION.SDK_INT; null where
 * that field cannot be read.
 */
package unnamed;

public abstract class ReflectSdkVersion {
    public static final Integer sdkVersion;

    static {
        Integer level;
        try {
            level = Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
        } catch (Throwable th) {
            level = null;
        }
        sdkVersion = level;
    }
}
