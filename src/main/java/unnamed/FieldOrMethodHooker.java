/*
 * Holds the reflective targets for one intercepted call and passes them, with the chain, to one of
 * two ModernHookEntry handlers. The constructor that is used fixes kind, and kind decides how the
 * shared method field is cast. For kind 0 that field holds a Field, and for kind 1 it holds a
 * Method, so the two constructors and the two switch branches must stay paired.
 */
package unnamed;

import io.github.dorrirex.hypersliderguard.ModernHookEntry;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

// kind 0: 以 Field 构造; kind 1: 以第二个 Method 构造
public final class FieldOrMethodHooker implements io.github.libxposed.api.XposedInterface.Hooker {
   
   public final byte kind;
   public final AccessibleObject method;
   public final Method method2;
   public final ModernHookEntry entry;
   
   public FieldOrMethodHooker(Field method, Method method2, ModernHookEntry entry) {
      this.kind = 0;
      this.method = method;
      this.method2 = method2;
      this.entry = entry;
   }
   public final Object intercept(io.github.libxposed.api.XposedInterface.Chain chain) {
      switch (kind) {
         case 0: return ModernHookEntry.interceptLongPressGesture((Field) method, method2, entry, chain);
         default: return ModernHookEntry.interceptTouchEvent(method2, entry, (Method) method, chain);
      }
   }

   public FieldOrMethodHooker(Method method2, ModernHookEntry entry, Method method) {
      this.kind = 1;
      this.method2 = method2;
      this.entry = entry;
      this.method = method;
   }
}
