/*
 * Adapts a hook callback to the Transformer interface. It captures a hook entry, a target, a
 * method and a hooked class, and on transform it forwards them with the incoming object to
 * ModernHookEntry.bindSliderToView, returning that result unchanged.
 */
package unnamed;

import io.github.dorrirex.hypersliderguard.ModernHookEntry;

import java.lang.reflect.Method;

public final class HookMethodInvoker implements Transformer {
    public final ModernHookEntry hookEntry;
    public final SliderKind type;
    public final Method method;
    public final Class hookedClass;

    public HookMethodInvoker(ModernHookEntry hookEntry, SliderKind type, Method method, Class hookedClass) {
        this.hookEntry = hookEntry;
        this.type = type;
        this.method = method;
        this.hookedClass = hookedClass;
    }

    @Override
    public final Object transform(Object obj) {
        // All four captured values are final, so only the argument differs between calls.
        return ModernHookEntry.bindSliderToView(this.hookEntry, this.type, this.method, this.hookedClass, obj);
    }
}
