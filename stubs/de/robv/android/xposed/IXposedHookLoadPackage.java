/*
 * Stand-in for the legacy Xposed API (the framework is the host and is not served by any registry):
 * a module entry named in assets/xposed_init, called once for each package the host loads.
 */
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
