/*
 * Mirrors LongPressState, with a LongPressTask as the pending work. cancelPending removes it from
 * the main-looper handler and clears the reference, so repeated calls do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 用于追踪某个 View 上长按事件的状态
 */
public final class LongPressTracker {
   public final Handler handler = new Handler(Looper.getMainLooper());
   public LongPressTask pendingTask;
   public float downX;
   public float downY;
   public int touchSlop;

   /**取消待执行的自定义长按 */
   public final void cancelPending() {
      if (pendingTask != null) {
         handler.removeCallbacks(pendingTask);
         pendingTask = null;
      }
   }
}
