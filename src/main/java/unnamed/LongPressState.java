/*
 * Per-receiver state for the legacy custom long-press timer: the main-thread Handler that runs the
 * delayed task, the touch-down point and the slop distance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

// 自定义长按计时状态 (Legacy)
public final class LongPressState {
   public final Handler handler;
   public LongPressRunnable pendingTask;
   public float downX;
   public float downY;
   public int touchSlop;

   /** 取消待执行的自定义长按 */
   public final void cancelPending() {
      if (this.pendingTask != null) {
         handler.removeCallbacks(this.pendingTask);
         this.pendingTask = null;
      }
   }

   public LongPressState() {
      handler = new Handler(Looper.getMainLooper());
   }
}
