/*
 * A Runnable that updates the activity window's system bar appearance from its isDarkMode flag.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

import io.github.dorrirex.hypersliderguard.MainActivity;

public final class AppearanceUpdater implements Runnable {
    public AppearanceUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Window window = activity.getWindow();
        WindowInsetsController insetsController = window.getInsetsController();
        if (insetsController == null) {
            return;
        }
        // Only the bits in mask 24 change: dark mode clears them (0) and light mode sets all of
        // them. A window with no insets controller is left as it is.
        insetsController.setSystemBarsAppearance(activity.isDarkMode ? 0 : 24, 24);
    }

    public final MainActivity activity;

}
