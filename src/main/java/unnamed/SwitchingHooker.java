/*
 * Routes each intercepted call, with the stored HookMethodInvoker and the call chain, to one of
 * two static handlers in ModernHookEntry. kind 0 picks the first handler, and every other value
 * picks the second.
 */
package unnamed;

import io.github.dorrirex.hypersliderguard.ModernHookEntry;

// 按 kind 分派到 ModernHookEntry 中对应的拦截逻辑
public final class SwitchingHooker implements io.github.libxposed.api.XposedInterface.Hooker {
   
   public final byte kind;
   public final HookMethodInvoker target;
   
   public SwitchingHooker(HookMethodInvoker target, byte kind) {
      this.kind = kind;
      this.target = target;
   }
   public final Object intercept(io.github.libxposed.api.XposedInterface.Chain chain) {
      switch (kind) {
         case 0: return ModernHookEntry.interceptBindViewHolder(target, chain);
         default: return ModernHookEntry.interceptSetListening(target, chain);
      }
   }
}
