/*
 * Delayed task posted on touch-down by the legacy touch hook. It first clears its state's
 * pendingTask, so later cancels skip it. It then fires performLongClick only if the view is still
 * attached and shown. When the view has long-click listeners, it also calls endScale(true) on the
 * hook receiver.
 */
package unnamed;

import android.view.View;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

public final class LongPressRunnable implements Runnable {
    public final LongPressState state;
    public final View view;
    public final SliderType slider;
    public final Object receiver;

    @Override
    public final void run() {
        this.state.pendingTask = null;
        if (this.view.isAttachedToWindow() && this.view.isShown()) {
            boolean handled = this.view.performLongClick();
            XposedBridge.log("HyperSliderGuard: [Legacy] 自定义长按到期触发: slider=" + this.slider + ", handled=" + handled);
            if (this.view.hasOnLongClickListeners()) {
                XposedHelpers.callMethod(this.receiver, "endScale", new Object[]{true});
            }

        }
    }

    public LongPressRunnable(LongPressState state, View view, SliderType slider, Object receiver) {
        this.state = state;
        this.view = view;
        this.slider = slider;
        this.receiver = receiver;
    }
}
