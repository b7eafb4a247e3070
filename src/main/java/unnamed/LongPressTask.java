/*
 * Delayed task posted on touch-down by ModernHookEntry's touch hook; when it runs it hands its
 * captured values to ModernHookEntry.onCustomLongPressTimeout.
 */
package unnamed;

import android.view.View;

import io.github.dorrirex.hypersliderguard.ModernHookEntry;

import java.lang.reflect.Method;

/**
 * Fields are final and set only in the constructor, so the values captured at touch-down are the
 * ones handed over when the task later runs; none of them is checked for null.
 */
public final class LongPressTask implements Runnable {
    public final LongPressTracker state;
    public final View view;
    public final ModernHookEntry entry;
    public final SliderKind type;
    public final Method endScaleMethod;
    public final Object thisObject;

    public LongPressTask(LongPressTracker state, View view, ModernHookEntry entry, SliderKind type, Method endScaleMethod, Object thisObject) {
        this.state = state;
        this.view = view;
        this.entry = entry;
        this.type = type;
        this.endScaleMethod = endScaleMethod;
        this.thisObject = thisObject;
    }

    @Override
    public final void run() {
        // A static call: entry travels as an argument, not as the receiver, and run passes the six
        // fields in constructor order.
        ModernHookEntry.onCustomLongPressTimeout(this.state, this.view, this.entry, this.type, this.endScaleMethod, this.thisObject);
    }
}
