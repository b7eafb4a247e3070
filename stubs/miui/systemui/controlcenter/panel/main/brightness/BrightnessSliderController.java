/*
 * Stand-in for the host (SystemUI's control-center plugin): the brightness slider's controller,
 * with the members that the hooks look up by name.
 */
package miui.systemui.controlcenter.panel.main.brightness;

import android.view.View;

public class BrightnessSliderController {
    private final View slider;
    public boolean listening;

    public BrightnessSliderController(View slider) {
        this.slider = slider;
    }

    public View getSlider() {
        return slider;
    }

    public void onBindViewHolder() {
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }
}
