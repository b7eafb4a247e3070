/*
 * Holds a single shared instance whose isActivated check returns false.
 */
package io.github.dorrirex.hypersliderguard;

public final class ModuleStatus {
    public static final ModuleStatus INSTANCE = new ModuleStatus();

    private ModuleStatus() {
    }

    public final boolean isActivated() {
        return false;
    }
}
