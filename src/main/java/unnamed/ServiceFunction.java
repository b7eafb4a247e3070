/*
 * Adapts a stored object to java.util.function.Function. Kind 0 passes the service and a String
 * argument to XposedService.a. Any other kind passes two scope event listeners to
 * OnScopeEventListener.a.
 */
package unnamed;

import io.github.libxposed.service.XposedService;

import java.util.function.Function;

public final class ServiceFunction implements Function {
    public final Object service;
    public final byte kind;
    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return XposedService.a((XposedService) this.service, (String) obj);
            default:
                return XposedService.OnScopeEventListener.a((XposedService.OnScopeEventListener) this.service, (XposedService.OnScopeEventListener) obj);
        }
    }
    public ServiceFunction(Object obj, byte kind) {
        this.kind = kind;
        this.service = obj;
    }
}
