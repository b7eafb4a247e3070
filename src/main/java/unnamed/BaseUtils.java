/*
 * Adds nothing to HookUtils; its static helpers can also be reached through this name.
 */
package unnamed;

public abstract class BaseUtils extends HookUtils {}
