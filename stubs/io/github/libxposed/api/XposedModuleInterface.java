/*
 * Stand-in for the modern Xposed API: the callbacks a module receives as the host loads packages.
 */
package io.github.libxposed.api;

public interface XposedModuleInterface {
    default void onPackageReady(PackageReadyParam param) {
    }

    final class PackageReadyParam {
        private final String packageName;
        private final ClassLoader classLoader;

        public PackageReadyParam(String packageName, ClassLoader classLoader) {
            this.packageName = packageName;
            this.classLoader = classLoader;
        }

        public String getPackageName() {
            return packageName;
        }

        public ClassLoader getClassLoader() {
            return classLoader;
        }
    }
}
