/*
 * Forwards each intercepted call, with the stored ModernHookEntry instance and the chain, to a
 * static ModernHookEntry handler. kind 0 selects the first entry handler, and every other kind
 * selects the second.
 */
package unnamed;

import io.github.dorrirex.hypersliderguard.ModernHookEntry;

// 按 kind 分派到 ModernHookEntry 中对应的拦截逻辑
public final class EntryHooker implements io.github.libxposed.api.XposedInterface.Hooker {
   
   public final byte kind;
   public final ModernHookEntry entry;
   
   public EntryHooker(ModernHookEntry entry, byte kind) {
      this.kind = kind;
      this.entry = entry;
   }
   public final Object intercept(io.github.libxposed.api.XposedInterface.Chain chain) {
      switch (kind) {
         case 0: return ModernHookEntry.interceptPerformLongClick(entry, chain);
         default: return ModernHookEntry.onClassLoaderConstructed(entry, chain);
      }
   }
}
