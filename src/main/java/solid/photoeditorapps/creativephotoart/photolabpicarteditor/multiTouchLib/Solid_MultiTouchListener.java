/*
 * Moves, scales and rotates the view it is attached to, using raw screen touch coordinates. It
 * tracks at most two pointers by id. The first pointer drags the view. While a second pointer is
 * down, each move scales the view by the change in the distance between the fingers, rotates it by
 * the change in their angle and shifts it by the movement of their midpoint. The last positions
 * are saved on every move, so each step applies only the change since the previous event.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags its view with one finger; scales and rotates it with two.
 */
public class Solid_MultiTouchListener implements View.OnTouchListener {

    /**
     * id1 is the dragging pointer and id2 the optional second one; INVALID_POINTER_ID marks an
     * empty slot.
     */
    private int id1 = MotionEvent.INVALID_POINTER_ID, id2 = MotionEvent.INVALID_POINTER_ID;
    private float x1, y1, x2, y2;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                id1 = event.getPointerId(0);
                // Raw screen coordinates are used because the view moves and rotates under the
                // finger, and coordinates relative to the view would shift with it.
                x1 = event.getRawX(0);
                y1 = event.getRawY(0);
                id2 = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored while two are already tracked.
                if (id2 == MotionEvent.INVALID_POINTER_ID) {
                    id2 = event.getPointerId(index);
                    x2 = event.getRawX(index);
                    y2 = event.getRawY(index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int i1 = event.findPointerIndex(id1);
                if (i1 < 0) {
                    break;
                }
                float nx1 = event.getRawX(i1), ny1 = event.getRawY(i1);
                int i2 = id2 == MotionEvent.INVALID_POINTER_ID ? -1 : event.findPointerIndex(id2);
                if (i2 < 0) {
                    view.setTranslationX(view.getTranslationX() + nx1 - x1);
                    view.setTranslationY(view.getTranslationY() + ny1 - y1);
                } else {
                    float nx2 = event.getRawX(i2), ny2 = event.getRawY(i2);
                    float oldDist = (float) Math.hypot(x2 - x1, y2 - y1);
                    float newDist = (float) Math.hypot(nx2 - nx1, ny2 - ny1);
                    // Two pointers at the same spot give oldDist 0, so scaling is skipped; fingers
                    // moving from 100 to 150 px apart scale the view by 1.5.
                    if (oldDist > 0) {
                        view.setScaleX(view.getScaleX() * newDist / oldDist);
                        view.setScaleY(view.getScaleY() * newDist / oldDist);
                    }
                    double angle = Math.atan2(ny2 - ny1, nx2 - nx1) - Math.atan2(y2 - y1, x2 - x1);
                    view.setRotation(view.getRotation() + (float) Math.toDegrees(angle));
                    view.setTranslationX(view.getTranslationX() + (nx1 + nx2 - x1 - x2) / 2);
                    view.setTranslationY(view.getTranslationY() + (ny1 + ny2 - y1 - y2) / 2);
                    x2 = nx2;
                    y2 = ny2;
                }
                x1 = nx1;
                y1 = ny1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(index);
                // When the first finger lifts, the second takes its place, so the drag goes on
                // from the second finger's last position without a jump.
                if (id == id1) {
                    id1 = id2;
                    x1 = x2;
                    y1 = y2;
                    id2 = MotionEvent.INVALID_POINTER_ID;
                } else if (id == id2) {
                    id2 = MotionEvent.INVALID_POINTER_ID;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                id1 = MotionEvent.INVALID_POINTER_ID;
                id2 = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }
}
