/*
 * After the hooked method returns, gets the receiver's slider through getSlider and records that
 * View in entry.sliderByView under this hook's slider type. LegacyTouchHook reads that map to
 * decide which views to guard.
 */
package unnamed;

import android.view.View;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import io.github.dorrirex.hypersliderguard.HookEntry;

/**
 * 绑定时 afterHookedMethod 方法完成后的后处理
 * 取得滑块 View 实例并绑定其类型
 */
public final class SliderBindingHook extends XC_MethodHook {
   public final HookEntry entry;
   public final SliderType slider;
   @Override
   public final void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
      Object sliderView = XposedHelpers.callMethod(param.thisObject, "getSlider");
      View view = sliderView instanceof View ? (View) sliderView : null;
      if (view != null) {
         // put returns the previous type, so the message is logged only for a newly bound view or
         // a changed type.
         if (entry.sliderByView.put(view, slider) != slider) {
            XposedBridge.log("HyperSliderGuard: [Legacy] 已绑定滑块实例: type=" + this.slider + ", hash=" + System.identityHashCode(view));
         }
      }
   }
   public SliderBindingHook(HookEntry entry, SliderType slider) {
      this.entry = entry;
      this.slider = slider;
   }
}
