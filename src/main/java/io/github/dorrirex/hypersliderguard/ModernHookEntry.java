/*
 * Hooks the SystemUI control-center brightness and volume sliders so that their long-press
 * behaviour follows a per-slider mode read from remote preferences. onPackageReady handles only
 * com.android.systemui: it loads the preferences, installs one-time hooks on View.performLongClick
 * and on every BaseDexClassLoader constructor, and then tries the app class loader. Each new class
 * loader whose dex path passes the plugin check is tried the same way, and tryHookPlugin hooks the
 * slider controllers and touch-animation classes once per loader. Controller hooks record each
 * slider View with its kind in sliderByView, and the touch and long-press hooks look views up
 * there, so nothing is intercepted until a controller has bound its view. Mode 0 blocks long
 * presses, mode 1 replaces the native long press with a timer whose delay comes from the
 * preferences, and mode 2 lets the native long press run.
 */
package io.github.dorrirex.hypersliderguard;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import dalvik.system.BaseDexClassLoader;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.SwitchingHooker;
import unnamed.EntryHooker;
import unnamed.LongPressTask;
import unnamed.Transformer;
import unnamed.FieldOrMethodHooker;
import unnamed.LongPressTracker;
import unnamed.SliderKind;
import unnamed.GuardException;
import unnamed.FailureResult;
import unnamed.HookUtils;
import unnamed.ThrowableUtils;
import unnamed.UnitValue;
import unnamed.HookMethodInvoker;

public final class ModernHookEntry extends XposedModule {
    /**
     * Class loaders already seen by tryHookPlugin. Weak keys let a loader be collected, and the
     * synchronized wrapper serialises access from concurrent loader constructions.
     */
    public final Map loadedClassLoaders =
            Collections.synchronizedMap(new WeakHashMap<ClassLoader, Boolean>());

    /**
     * Maps each slider view to its kind. It is filled when a controller binds its view and is
     * consulted by every interception hook, so a view absent here is never intercepted.
     */
    public final Map sliderByView =
            Collections.synchronizedMap(new WeakHashMap<View, SliderKind>());

    /**
     * One long-press tracker per touch-animation object, created on the first touch event of a
     * bound slider.
     */
    public final Map gestureStateByTarget =
            Collections.synchronizedMap(new WeakHashMap<Object, LongPressTracker>());

    /**
     * Guards installBaseHooksOnce so the global hooks go in at most once, even if onPackageReady
     * runs again.
     */
    public final AtomicBoolean baseHooksInstalled = new AtomicBoolean(false);

    /**
     * Volatile because it is written during onPackageReady and read from hook callbacks. It stays
     * null if the remote preferences could not be obtained, and the mode and timeout getters then
     * fall back to their defaults.
     */
    public volatile SharedPreferences prefs;

    /**
     * Looks up a field declared directly on cls (superclasses are not searched) and makes it
     * accessible. Any lookup or access failure yields null instead of an exception.
     */
    private final Field findFieldOrNull(Class cls, String name) {
        Object it;
        try {
            Field field = cls.getDeclaredField(name);
            it = field;
            field.setAccessible(true);
        } catch (Throwable e) {
            it = new FailureResult(e);
        }
        return (Field) (it instanceof FailureResult ? null : it);
    }

    /**
     * Same contract as findFieldOrNull, for a declared method with exactly these parameter types.
     * With no types given it matches only the no-argument overload.
     */
    private final Method findMethodOrNull(Class cls, String name, Class... parameterTypes) {
        Object it;
        try {
            Method method = cls.getDeclaredMethod(name, parameterTypes);
            it = method;
            method.setAccessible(true);
        } catch (Throwable e) {
            it = new FailureResult(e);
        }
        return (Method) (it instanceof FailureResult ? null : it);
    }

    /**
     * Reads the long-press mode for a slider kind. It is 0 when the preferences are unavailable or
     * the key is unset, and a kind whose ordinal is neither 0 nor 1 throws GuardException.
     */
    private final int getMode(SliderKind type) {
        SharedPreferences it = this.prefs;
        if (it == null) {
            return 0;
        }

        String str;
        int ordinal = type.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                str = "volume_mode";
            } else {
                throw new GuardException();
            }
        } else {
            str = "brightness_mode";
        }

        return it.getInt(str, 0);
    }

    /**
     * Returns the custom long-press delay. Without preferences it is 1000 ms; otherwise the stored
     * value (default 1000) is passed to clampInt with bounds 400 and 3000.
     */
    private final long getTimeoutMs(SliderKind type) {
        SharedPreferences it = this.prefs;
        if (it == null) {
            return 1000L;
        }

        String str;
        int ordinal = type.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                str = "volume_timeout_ms";
            } else {
                throw new GuardException();
            }
        } else {
            str = "brightness_timeout_ms";
        }

        return HookUtils.clampInt(it.getInt(str, 1000), 400, 3000);
    }

    /**
     * Hooks onBindViewHolder() and setListening(boolean) of a slider controller with one shared
     * HookMethodInvoker that carries getSlider, so either call can record the controller's view.
     * Without getSlider nothing is hooked, while a missing or failing hook for one of the two
     * still leaves the other installed.
     */
    private final void hookSliderController(Class sliderControllerClass, SliderKind type) {
        Method getSliderMethod = findMethodOrNull(sliderControllerClass, "getSlider");
        if (getSliderMethod == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标方法: class=" + sliderControllerClass.getName() + ", member=getSlider()");
            return;
        }
        HookMethodInvoker transformer = new HookMethodInvoker(this, type, getSliderMethod, sliderControllerClass);
        Method onBindViewHolderMethod = findMethodOrNull(sliderControllerClass, "onBindViewHolder");
        if (onBindViewHolderMethod == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标方法: class=" + sliderControllerClass.getName() + ", member=onBindViewHolder()");
        } else {
            Object bindObj;
            try {
                XposedInterface.Hooker interceptor = new SwitchingHooker(transformer, (byte) 0);
                bindObj = hook(onBindViewHolderMethod).intercept(interceptor);
            } catch (Throwable th) {
                bindObj = new FailureResult(th);
            }
            Throwable bindError = ThrowableUtils.unwrapThrowable(bindObj);
            if (bindError != null) {
                log(6, "HyperSliderGuard",
                        "Hook 失败: " + sliderControllerClass.getName() + ".onBindViewHolder()", bindError);
            }
        }
        Method setListeningMethod = findMethodOrNull(sliderControllerClass, "setListening", Boolean.TYPE);
        if (setListeningMethod == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标方法: class=" + sliderControllerClass.getName() + ", member=setListening(boolean)");
        } else {
            Object listeningObj;
            try {
                XposedInterface.Hooker interceptor2 = new SwitchingHooker(transformer, (byte) 1);
                listeningObj = hook(setListeningMethod).intercept(interceptor2);
            } catch (Throwable th2) {
                listeningObj = new FailureResult(th2);
            }
            Throwable listeningError = ThrowableUtils.unwrapThrowable(listeningObj);
            if (listeningError != null) {
                log(6, "HyperSliderGuard",
                        "Hook 失败: " + sliderControllerClass.getName() + ".setListening(boolean)", listeningError);
            }
        }
    }

    /**
     * Hooks the gesture listener's onLongPress(MotionEvent). The hook needs the listener's this$0
     * field to reach the owning touch-animation object and that object's getTouchView() to find
     * the slider view, so if either is missing the hook is skipped with a warning.
     */
    private final void hookGestureOnLongPress(Class gestureListenerClass, Class viewTouchAnimClass) {
        Object lpObj;
        Throwable lpError;
        Method onLongPressMethod = findMethodOrNull(gestureListenerClass, "onLongPress", MotionEvent.class);
        if (onLongPressMethod == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标方法: class=" + gestureListenerClass.getName() + ", member=onLongPress(MotionEvent)");
            return;
        }
        Field parentField = findFieldOrNull(gestureListenerClass, "this$0");
        if (parentField == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标字段: class=" + gestureListenerClass.getName() + ", member=this$0");
        } else {
            Method getTouchViewMethod = findMethodOrNull(viewTouchAnimClass, "getTouchView", new Class[0]);
            if (getTouchViewMethod == null) {
                log(5, "HyperSliderGuard",
                        "未找到目标方法: class=" + viewTouchAnimClass.getName() + ", member=getTouchView()");
            } else {
                try {
                    XposedInterface.Hooker interceptor = new FieldOrMethodHooker(parentField, getTouchViewMethod, this);
                    lpObj = hook(onLongPressMethod).intercept(interceptor);
                } catch (Throwable th) {
                    lpObj = new FailureResult(th);
                }
                lpError = ThrowableUtils.unwrapThrowable(lpObj);
                if (lpError != null) {
                    log(6, "HyperSliderGuard",
                            "Hook 失败: " + gestureListenerClass.getName() + ".onLongPress(MotionEvent)", lpError);
                }
            }
        }
    }

    /**
     * Hooks onTouchEvent(MotionEvent) of the touch-animation class to drive the custom long-press
     * timer. getTouchView() is required, whereas endScale(boolean) is optional and passed as null
     * when absent, in which case the timeout only performs the long click.
     */
    private final void hookViewTouchAnimOnTouchEvent(Class viewTouchAnimClass) {
        Method onTouchEventMethod = findMethodOrNull(viewTouchAnimClass, "onTouchEvent", MotionEvent.class);
        if (onTouchEventMethod == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标方法: class=" + viewTouchAnimClass.getName() + ", member=onTouchEvent(MotionEvent)");
            return;
        }
        Method getTouchViewMethod = findMethodOrNull(viewTouchAnimClass, "getTouchView", new Class[0]);
        if (getTouchViewMethod == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标方法: class=" + viewTouchAnimClass.getName() + ", member=getTouchView()");
            return;
        }
        Method endScaleMethod = findMethodOrNull(viewTouchAnimClass, "endScale", Boolean.TYPE);
        if (endScaleMethod == null) {
            log(5, "HyperSliderGuard",
                    "未找到目标方法: class=" + viewTouchAnimClass.getName() + ", member=endScale(boolean)");
        }
        Object touchObj;
        try {
            XposedInterface.Hooker interceptor = new FieldOrMethodHooker(getTouchViewMethod, this, endScaleMethod);
            touchObj = hook(onTouchEventMethod).intercept(interceptor);
        } catch (Throwable th) {
            touchObj = new FailureResult(th);
        }
        Throwable touchError = ThrowableUtils.unwrapThrowable(touchObj);
        if (touchError != null) {
            log(6, "HyperSliderGuard",
                    "Hook 失败: " + viewTouchAnimClass.getName() + ".onTouchEvent(MotionEvent)", touchError);
        }
    }

    /**
     * Runs when the custom timer expires. It clears pendingTask first so that later MOVE events
     * skip the slop check, then performs a long click only while the view is attached and shown.
     * If the view has long-click listeners and endScale was found, endScale(true) is invoked on
     * the touch-animation object, and any failure there is ignored.
     */
    private static final void fireCustomLongPress(LongPressTracker state, View view, ModernHookEntry this$0,
            SliderKind type, Method endScaleMethod, Object controller) {
        state.pendingTask = null;
        if (view.isAttachedToWindow() && view.isShown()) {
            boolean handled = view.performLongClick();
            this$0.log(4, "HyperSliderGuard", "自定义长按到期触发: slider=" + type + ", handled=" + handled);
            if (!view.hasOnLongClickListeners() || endScaleMethod == null) {
                return;
            }
            try {
                endScaleMethod.invoke(controller, Boolean.TRUE);
            } catch (Throwable e) {
            }
        }
    }

    private final void installBaseHooksOnce() {
        // compareAndSet lets exactly one caller install the hooks; later or concurrent callers do
        // nothing. A failed install is not retried, because the flag is already set.
        if (this.baseHooksInstalled.compareAndSet(false, true)) {
            Object perLcObj;
            Throwable perLcError;
            try {
                Method performLongClickMethod = View.class.getDeclaredMethod("performLongClick", Float.TYPE, Float.TYPE);
                XposedInterface.Hooker interceptor = new EntryHooker(this, (byte) 0);
                perLcObj = hook(performLongClickMethod).intercept(interceptor);
            } catch (Throwable th) {
                perLcObj = new FailureResult(th);
            }
            perLcError = ThrowableUtils.unwrapThrowable(perLcObj);
            if (perLcError != null) {
                log(5, "HyperSliderGuard", "hook View.performLongClick 失败", perLcError);
            }
            Object ctorObj;
            try {
                // Every declared constructor of BaseDexClassLoader is hooked. The catch surrounds
                // the whole loop, so an exception on one constructor leaves the remaining ones
                // unhooked and is logged once.
                for (Constructor constructor : BaseDexClassLoader.class.getDeclaredConstructors()) {
                    hook(constructor).intercept(new EntryHooker(this, (byte) 1));
                }
                ctorObj = UnitValue.INSTANCE;
            } catch (Throwable th2) {
                ctorObj = new FailureResult(th2);
            }
            Throwable ctorError = ThrowableUtils.unwrapThrowable(ctorObj);
            if (ctorError != null) {
                log(5, "HyperSliderGuard", "hook BaseDexClassLoader 构造函数失败", ctorError);
            }
        }
    }

    /**
     * Hooks the plugin classes reachable through one class loader. put returns the previous value,
     * so a loader already seen returns at once; because the mark is set before the classes are
     * checked, a loader lacking them is not tried again.
     */
    private final void tryHookPlugin(ClassLoader classLoader, String source) {
        if (HookUtils.equalsNullSafe(this.loadedClassLoaders.put(classLoader, Boolean.TRUE), Boolean.TRUE)) {
            return;
        }
        Class brightness = loadClassOrNull(classLoader,
                "miui.systemui.controlcenter.panel.main.brightness.BrightnessSliderController");
        Class volume = loadClassOrNull(classLoader,
                "miui.systemui.controlcenter.panel.main.volume.VolumeSliderController");
        Class touchAnim = loadClassOrNull(classLoader, "miui.systemui.controlcenter.widget.ViewTouchAnim");
        Class gestureListener = loadClassOrNull(classLoader,
                "miui.systemui.controlcenter.widget.ViewTouchAnim$gestureListener$1");
        // All four classes must load; a partial set installs nothing.
        if (brightness != null && volume != null && touchAnim != null && gestureListener != null) {
            hookSliderController(brightness, SliderKind.BRIGHTNESS);
            hookSliderController(volume, SliderKind.VOLUME);
            hookGestureOnLongPress(gestureListener, touchAnim);
            hookViewTouchAnimOnTouchEvent(touchAnim);
            log(4, "HyperSliderGuard", "已成功注入 miui.systemui.plugin 滑块 Hook (" + source + ")");
            return;
        }
        // Missing classes are reported only for plugin loaders, not for the app class loader tried
        // first.
        if (!HookUtils.equalsNullSafe(source, "appClassLoader")) {
            log(5, "HyperSliderGuard",
                    "插件类缺失(" + source + "): brightness=" + (brightness != null) + ", volume=" + (volume != null)
                    + ", touchAnim=" + (touchAnim != null) + ", gesture=" + (gestureListener != null));
        }
    }

    /**
     * Passing false to Class.forName loads the class without running static initialisers. Any
     * failure, including ClassNotFoundException, gives null.
     */
    private final Class loadClassOrNull(ClassLoader classLoader, String className) {
        Object it;
        try {
            it = Class.forName(className, false, classLoader);
        } catch (Throwable th) {
            it = new FailureResult(th);
        }
        return (Class) (it instanceof FailureResult ? null : it);
    }

    public void onPackageReady(XposedModuleInterface.PackageReadyParam param) {
        Object prefsObj;
        Throwable prefsError;
        if (HookUtils.equalsNullSafe(param.getPackageName(), "com.android.systemui")) {
            // Fetched only while still null, so a failed attempt is retried on the next
            // onPackageReady. Until then getMode returns 0 and getTimeoutMs returns 1000.
            if (this.prefs == null) {
                try {
                    prefsObj = getRemotePreferences("hyper_slider_guard_prefs");
                } catch (Throwable th) {
                    prefsObj = new FailureResult(th);
                }
                prefsError = ThrowableUtils.unwrapThrowable(prefsObj);
                if (prefsError != null) {
                    log(6, "HyperSliderGuard", "获取 RemotePreferences 失败", prefsError);
                }
                this.prefs = (SharedPreferences) (prefsObj instanceof FailureResult ? null : prefsObj);
            }
            log(4, "HyperSliderGuard",
                    "onPackageReady: pkg=" + param.getPackageName() + ", api=" + getApiVersion()
                    + ", remotePrefsReady=" + (this.prefs != null));
            // Base hooks go in before the app loader is tried, so plugin loaders created
            // afterwards are caught by the constructor hook.
            installBaseHooksOnce();
            tryHookPlugin(param.getClassLoader(), "appClassLoader");
        }
    }

    /**
     * Returns false without calling the original performLongClick when the receiver is a
     * registered slider in mode 0. Every other view, and sliders in other modes, proceed normally.
     */
    private static final Object performLongClickIntercept(ModernHookEntry this$0, XposedInterface.Chain chain) {
        SliderKind kind;
        Object thisObject = chain.getThisObject();
        View view = thisObject instanceof View ? (View) thisObject : null;
        if (view != null) {
            kind = (SliderKind) this$0.sliderByView.get(view);
        } else {
            kind = null;
        }
        if (kind == null || this$0.getMode(kind) != 0) {
            return chain.proceed();
        }
        this$0.log(4, "HyperSliderGuard", "View.performLongClick 已兜底拦截: slider=" + kind);
        return Boolean.FALSE;
    }

    /**
     * Proceeds first so the class loader is fully constructed before tryHookPlugin loads classes
     * through it. Argument 0 is read as the dex path; a non-String or unreadable argument leaves
     * it null, so nothing further happens.
     */
    private static final Object classLoaderConstructorIntercept(ModernHookEntry this$0, XposedInterface.Chain chain) {
        Object obj;
        Object result = chain.proceed();
        try {
            Object argVal = chain.getArg(0);
            obj = argVal instanceof String ? argVal : null;
        } catch (Throwable th) {
            obj = new FailureResult(th);
        }
        String dexPath = obj instanceof FailureResult ? null : (String) obj;
        if (dexPath != null && HookUtils.isSystemUiPluginPath(dexPath)) {
            Object thisObject = chain.getThisObject();
            ClassLoader pluginLoader = thisObject instanceof ClassLoader ? (ClassLoader) thisObject : null;
            if (pluginLoader != null) {
                this$0.log(4, "HyperSliderGuard", "捕获插件 ClassLoader: dexPath=" + dexPath);
                this$0.tryHookPlugin(pluginLoader, "pluginDexClassLoader");
            }
        }
        return result;
    }

    /**
     * Runs the original first, then hands the controller to the transformer, so the slider view is
     * read only after the original call has completed.
     */
    private static final Object interceptBindViewHolderBody(Transformer transformer, XposedInterface.Chain chain) {
        Object ret = chain.proceed();
        transformer.transform(chain.getThisObject());
        return ret;
    }

    /**
     * Asks the controller for its slider via getSlider and records the view with its kind. A null
     * controller, a non-View result or a failed call (which is logged) records nothing. The log
     * fires only when the stored kind changes, so repeated binds of the same view stay quiet.
     */
    private static final UnitValue bindSliderToViewBody(ModernHookEntry this$0, SliderKind type, Method getSliderMethod,
            Class cls, Object controller) {
        if (controller != null) {
            Object viewObj;
            try {
                Object view = getSliderMethod.invoke(controller);
                viewObj = view instanceof View ? view : null;
            } catch (Throwable th) {
                viewObj = new FailureResult(th);
            }
            Throwable viewError = ThrowableUtils.unwrapThrowable(viewObj);
            if (viewError != null) {
                this$0.log(6, "HyperSliderGuard", "调用 getSlider 失败: class=" + cls.getName(), viewError);
            }
            View view = (View) (viewObj instanceof FailureResult ? null : viewObj);
            if (view != null) {
                SliderKind prev = (SliderKind) this$0.sliderByView.put(view, type);
                if (prev != type) {
                    int hash = System.identityHashCode(view);
                    this$0.log(4, "HyperSliderGuard", "已绑定滑块实例: type=" + type + ", hash=" + hash);
                }
            }
        }
        return UnitValue.INSTANCE;
    }

    private static final Object interceptTouchEventBody(Method getTouchViewMethod, ModernHookEntry this$0,
            Method endScaleMethod, XposedInterface.Chain chain) {
        // The original always runs first and its result is returned unchanged; this hook only
        // manages the timer as a side effect.
        try {
            Object result = chain.proceed();
            Object thisObject = chain.getThisObject();
            if (thisObject != null) {
                Object argVal = chain.getArg(0);
                MotionEvent event = argVal instanceof MotionEvent ? (MotionEvent) argVal : null;
                if (event != null) {
                    Object touchViewObj = getTouchViewMethod.invoke(thisObject);
                    View view = touchViewObj instanceof View ? (View) touchViewObj : null;
                    if (view != null) {
                        SliderKind type = (SliderKind) this$0.sliderByView.get(view);
                        if (type != null) {
                            // Each touch-animation object gets one tracker, created lazily, that
                            // holds the down position, the slop and the pending task across
                            // events.
                            Map map = this$0.gestureStateByTarget;
                            Object stateObject = map.get(thisObject);
                            if (stateObject == null) {
                                stateObject = new LongPressTracker();
                                map.put(thisObject, stateObject);
                            }
                            LongPressTracker state = (LongPressTracker) stateObject;
                            // The custom long-press timer only runs in mode 1.
                            if (this$0.getMode(type) != 1) {
                                state.cancelPending();
                                return result;
                            }
                            // DOWN starts the timer; UP, CANCEL and POINTER_DOWN cancel it; MOVE
                            // cancels it only once the finger leaves the slop circle.
                            int action = event.getActionMasked();
                            if (action != MotionEvent.ACTION_DOWN) {
                                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_DOWN) {
                                    state.cancelPending();
                                } else if (action == MotionEvent.ACTION_MOVE && state.pendingTask != null) {
                                    float rawX = event.getRawX();
                                    float rawY = event.getRawY();
                                    float moveDx = rawX - state.downX;
                                    float moveDy = rawY - state.downY;
                                    // Raw screen coordinates are compared, so a moving view does
                                    // not distort the distance. Example: with slop 24, down at
                                    // (100, 100) and a move to (115, 120), hypot(15, 20) = 25 >
                                    // 24, so the timer is cancelled; a move to (112, 116) gives 20
                                    // and keeps it.
                                    if (Math.hypot(moveDx, moveDy) > state.touchSlop) {
                                        state.cancelPending();
                                        this$0.log(4, "HyperSliderGuard", "滑动距离超出阈值，取消自定义长按: slider=" + type);
                                    }
                                }
                            } else {
                                // A new press cancels the earlier tracker state before recording
                                // this one.
                                state.cancelPending();
                                state.downX = event.getRawX();
                                state.downY = event.getRawY();
                                // ViewConfiguration scales the touch slop for the view's display
                                // density.
                                state.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                                long timeoutMs = this$0.getTimeoutMs(type);
                                this$0.log(4, "HyperSliderGuard",
                                        "启动自定义长按计时: slider=" + type + ", timeoutMs=" + timeoutMs);
                                LongPressTask pending = new LongPressTask(state, view, this$0, type, endScaleMethod, thisObject);
                                state.pendingTask = pending;
                                // The task is stored before posting, so MOVE events and
                                // fireCustomLongPress can see it.
                                state.handler.postDelayed(pending, timeoutMs);
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Throwable th) {
            // sneakyThrow rethrows checked exceptions from the reflective calls unchanged, keeping
            // them out of the method signature.
            throw sneakyThrow(th);
        }
    }

    /**
     * Uses the same proceed-then-transform order as the bind hook, so a slider view is also
     * recorded when listening starts or stops.
     */
    private static final Object interceptSetListeningBody(Transformer transformer, XposedInterface.Chain chain) {
        Object ret = chain.proceed();
        transformer.transform(chain.getThisObject());
        return ret;
    }

    /**
     * Suppresses the native long press by returning null without proceeding when the view behind
     * the gesture is a registered slider whose mode is not 2; mode 1 relies on the touch timer
     * instead. The owner comes from the listener's this$0 field, and the view from the owner's
     * getTouchView().
     */
    private static final Object interceptOnLongPress(Field this0Field, Method getTouchViewMethod, ModernHookEntry this$0,
            XposedInterface.Chain chain) {
        try {
            SliderKind kind;
            Object thisObject = chain.getThisObject();
            Object owner = thisObject != null ? this0Field.get(thisObject) : null;
            Object viewObj = owner != null ? getTouchViewMethod.invoke(owner) : null;
            View view = viewObj instanceof View ? (View) viewObj : null;
            if (view != null) {
                kind = (SliderKind) this$0.sliderByView.get(view);
            } else {
                kind = null;
            }
            if (kind != null) {
                int mode = this$0.getMode(kind);
                if (mode != 2) {
                    this$0.log(4, "HyperSliderGuard", "拦截原生 400ms 长按: slider=" + kind + ", mode=" + mode);
                    return null;
                }
            }
            // Unregistered views, or a missing owner or view, fall through to the original.
            return chain.proceed();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The public static methods below forward unchanged, with the same arguments, to the private
     * bodies above.
     */
    public static Object interceptPerformLongClick(ModernHookEntry this$0, XposedInterface.Chain chain) {
        return performLongClickIntercept(this$0, chain);
    }

    public static Object interceptLongPressGesture(Field this0Field, Method getTouchViewMethod, ModernHookEntry this$0,
            XposedInterface.Chain chain) {
        return interceptOnLongPress(this0Field, getTouchViewMethod, this$0, chain);
    }

    public static void onCustomLongPressTimeout(LongPressTracker trackerState, View view, ModernHookEntry this$0,
            SliderKind type, Method endScaleMethod, Object thisControl) {
        fireCustomLongPress(trackerState, view, this$0, type, endScaleMethod, thisControl);
    }

    public static Object onClassLoaderConstructed(ModernHookEntry this$0, XposedInterface.Chain chain) {
        return classLoaderConstructorIntercept(this$0, chain);
    }

    public static UnitValue bindSliderToView(ModernHookEntry this$0, SliderKind type, Method getSliderMethod, Class cls,
            Object controller) {
        return bindSliderToViewBody(this$0, type, getSliderMethod, cls, controller);
    }

    public static Object interceptTouchEvent(Method getTouchViewMethod, ModernHookEntry this$0, Method endScaleMethod,
            XposedInterface.Chain chain) {
        return interceptTouchEventBody(getTouchViewMethod, this$0, endScaleMethod, chain);
    }

    public static Object interceptSetListening(HookMethodInvoker transformer, XposedInterface.Chain chain) {
        return interceptSetListeningBody(transformer, chain);
    }

    public static Object interceptBindViewHolder(HookMethodInvoker transformer, XposedInterface.Chain chain) {
        return interceptBindViewHolderBody(transformer, chain);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
