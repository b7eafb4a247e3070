/*
 * A single Xposed callback class whose behaviour is fixed by kind. Kinds 1 and 2 run before the
 * hooked method. They can skip it by setting a result, based on the slider type that
 * entry.sliderByView binds to a View and on entry.getMode. Kind 0 hands a ClassLoader receiver
 * whose first argument is a plugin dex path to entry.tryHookPlugin. Kind 3 drives a LongPressState
 * kept per receiver in entry.longPressStates. Other kinds fall through to the default
 * XC_MethodHook behaviour.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import io.github.dorrirex.hypersliderguard.HookEntry;

import java.util.Map;

public final class LegacyTouchHook extends XC_MethodHook {
 
   /**
    * Only 1 and 2 act in beforeHookedMethod, and only 0 and 3 act in afterHookedMethod.
    */
   public final byte kind;
   public final HookEntry entry;
   
   public LegacyTouchHook(HookEntry entry, byte kind) {
      this.kind = kind;
      this.entry = entry;
   }
   @Override
   public final void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
      switch (kind) {
         case 2: {
            // View.performLongClick 兜底拦截
            Object thisObject = param.thisObject;
            View view = thisObject instanceof View ? (View) thisObject : null;
            if (view != null) {
               SliderType slider = (SliderType) entry.sliderByView.get(view);
               // Only mode 0 blocks this fallback. Returning FALSE reports that no long click was
               // handled, and the original method is skipped.
               if (slider != null && entry.getMode(slider) == 0) {
                  XposedBridge.log("HyperSliderGuard: [Legacy] View.performLongClick 已兜底拦截: slider=" + slider);
                  param.setResult(Boolean.FALSE);
               }
            }
            return;
         }
         case 1: {
            // 拦截原生长按回调，外部实例通过 this$0 取得
            Object outer = XposedHelpers.getObjectField(param.thisObject, "this$0");
            if (outer != null) {
               Object touchView = XposedHelpers.callMethod(outer, "getTouchView", new Object[0]);
               View view = touchView instanceof View ? (View) touchView : null;
               if (view != null) {
                  SliderType slider = (SliderType) entry.sliderByView.get(view);
                  if (slider != null) {
                     int mode = entry.getMode(slider);
                     // Every mode except 2 suppresses the native callback. Setting any result,
                     // even null, makes Xposed skip the original method.
                     if (mode != 2) {
                        XposedBridge.log("HyperSliderGuard: [Legacy] 拦截原生 400ms 长按: slider=" + slider + ", mode=" + mode);
                        param.setResult(null);
                     }
                  }
               }
            }
            return;
         }
         default: super.beforeHookedMethod(param); return;
      }
   }
   @Override
   public final void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
      switch (kind) {
         case 0: {
            // ClassLoader 构造完成后，若为插件 dex 则尝试 hook 插件
            Object[] args = param.args;
            // Only a String first argument is treated as a dex path. A missing or non-string
            // argument ends the hook without action.
            Object first = args != null && args.length != 0 ? args[0] : null;
            String dexPath = first instanceof String ? (String) first : null;
            if (dexPath != null && HookUtils.isSystemUiPluginPath(dexPath)) {
               Object thisObject = param.thisObject;
               ClassLoader loader = thisObject instanceof ClassLoader ? (ClassLoader) thisObject : null;
               if (loader != null) {
                  XposedBridge.log("HyperSliderGuard: [Legacy] 捕获插件 ClassLoader: dexPath=".concat(dexPath));
                  entry.tryHookPlugin(loader, "pluginDexClassLoader");
               }
            }
            return;
         }
         case 3: {
            // 触摸事件: 按下时启动自定义长按计时，抬起、取消、多指或滑动超出阈值时取消
            Object thisObject = param.thisObject;
            if (thisObject == null) return;
            Object[] args = param.args;
            Object first = args != null && args.length != 0 ? args[0] : null;
            MotionEvent event = first instanceof MotionEvent ? (MotionEvent) first : null;
            if (event == null) return;
            // Only views already bound in sliderByView are handled, so unbound views keep their
            // normal touch behaviour.
            Object touchView = XposedHelpers.callMethod(thisObject, "getTouchView", new Object[0]);
            View view = touchView instanceof View ? (View) touchView : null;
            if (view == null) return;
            SliderType slider = (SliderType) entry.sliderByView.get(view);
            if (slider == null) return;
            Map states = entry.longPressStates;
            // State is keyed by the hook receiver, not by the View, and is created on the first
            // event for a bound slider.
            Object stateObject = states.get(thisObject);
            if (stateObject == null) {
               stateObject = new LongPressState();
               states.put(thisObject, stateObject);
            }
            LongPressState state = (LongPressState) stateObject;
            // Custom timing runs only in mode 1. In any other mode, a timer left from earlier is
            // cancelled.
            if (entry.getMode(slider) != 1) {
               state.cancelPending();
               return;
            }
            switch (event.getActionMasked()) {
               case MotionEvent.ACTION_DOWN: {
                  // Cancelling first means a repeated DOWN never leaves two timers queued. The raw
                  // screen coordinates and the scaled slop are saved for the MOVE check.
                  state.cancelPending();
                  state.downX = event.getRawX();
                  state.downY = event.getRawY();
                  state.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                  long timeoutMs = entry.getTimeoutMs(slider);
                  XposedBridge.log("HyperSliderGuard: [Legacy] 启动自定义长按计时: slider=" + slider + ", timeoutMs=" + timeoutMs);
                  LongPressRunnable task = new LongPressRunnable(state, view, slider, thisObject);
                  state.pendingTask = task;
                  state.handler.postDelayed(task, timeoutMs);
                  return;
               }
               case MotionEvent.ACTION_MOVE:
                  if (state.pendingTask != null
                        && Math.hypot(event.getRawX() - state.downX, event.getRawY() - state.downY) > state.touchSlop) {
                     state.cancelPending();
                     XposedBridge.log("HyperSliderGuard: [Legacy] 滑动距离超出阈值，取消自定义长按: slider=" + slider);
                  }
                  return;
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_CANCEL:
               // A second finger also cancels, so multi-touch gestures never reach the custom long
               // press.
               case MotionEvent.ACTION_POINTER_DOWN:
                  state.cancelPending();
                  return;
               default:
                  return;
            }
         }
         default: super.afterHookedMethod(param); return;
      }
   }
}
