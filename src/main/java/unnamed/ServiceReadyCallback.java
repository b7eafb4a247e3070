/*
 * Receives the XposedService and posts a kind-0 ServiceBindTask to the activity's UI thread. There
 * the bound state and stored settings are applied to the views.
 */
package unnamed;

import io.github.libxposed.service.XposedService;
import io.github.dorrirex.hypersliderguard.MainActivity;

public final class ServiceReadyCallback implements Transformer {
    public final MainActivity activity;

    public ServiceReadyCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object transform(Object obj) {
        XposedService service = (XposedService) obj;
        MainActivity activity = this.activity;
        activity.runOnUiThread(new ServiceBindTask(activity, service, (byte)0));
        // Returns the shared no-result value.
        return UnitValue.INSTANCE;
    }
}
