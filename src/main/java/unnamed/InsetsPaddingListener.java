/*
 * Pads a view by the system bar insets so its content is not drawn under the status or navigation
 * bars, replacing any earlier padding. The insets are returned unconsumed, so child views still
 * receive them.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        Insets systemBars = insets.getInsets(WindowInsets.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }
}
