/*
 * Process-wide state: the current Xposed service (null while unbound), an initialization flag, and
 * the set of listeners told about binding changes.
 */
package unnamed;

import io.github.libxposed.service.XposedService;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class XposedServiceState {
    public static volatile XposedService service;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
