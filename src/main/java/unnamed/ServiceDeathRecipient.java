/*
 * Reacts to the death of a bound binder by handing its XposedService to one of two helper
 * routines, chosen by the mode byte fixed at construction.
 */
package unnamed;

import android.os.IBinder;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final byte mode;
    public final XposedService service;

    public ServiceDeathRecipient(XposedService service, byte mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Only mode 0 goes to a; every other byte value falls through to b.
        switch (this.mode) {
            case 0:
                XposedServiceHelper.a(this.service);
                return;
            default:
                XposedServiceHelper.b(this.service);
                return;
        }
    }
}
