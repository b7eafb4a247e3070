/*
 * Stand-in for the host (SystemUI's control-center plugin): the touch animation of a slider. A
 * press scales the view, and the gesture listener's native long press, which the host fires 400 ms
 * after a press, performs the view's long click.
 */
package miui.systemui.controlcenter.widget;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchAnim {
    private final View touchView;
    public final gestureListener$1 gestureListener = new gestureListener$1();
    public boolean scaled;

    public ViewTouchAnim(View touchView) {
        this.touchView = touchView;
    }

    public View getTouchView() {
        return touchView;
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaled = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        return true;
    }

    public void endScale(boolean animate) {
        scaled = false;
    }

    public final class gestureListener$1 {
        public void onLongPress(MotionEvent event) {
            ViewTouchAnim.this.getTouchView().performLongClick(event.getX(), event.getY());
        }
    }
}
