/*
 * Handles touches outside the function picker's window. The picker is hidden unless the touch hit
 * the fx, apply or discard button. Every registered TouchInsideListener is told whether the touch
 * hit any of those buttons, the formula bar's edit text or its container.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class FunctionPickerOutsideTouchListener implements View.OnTouchListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new outside touch listener.
     *
     * @param owner
     *            the owner
     */
    FunctionPickerOutsideTouchListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // One Rect is reused for every view. getGlobalVisibleRect overwrites it with screen
            // coordinates, which are compared with the event's raw screen coordinates.
            Rect r = new Rect();
            boolean isIn1 = false;
            owner.quicksheet.getFxButton().getGlobalVisibleRect(r);
            if (r.contains((int) event.getRawX(), (int) event.getRawY())) {
                isIn1 = true;
            }

            boolean isIn2 = false;
            owner.quicksheet.getApplyButton().getGlobalVisibleRect(r);
            if (r.contains((int) event.getRawX(), (int) event.getRawY())) {
                isIn2 = true;
            }

            boolean isIn3 = false;
            owner.quicksheet.getDiscardButton().getGlobalVisibleRect(r);
            if (r.contains((int) event.getRawX(), (int) event.getRawY())) {
                isIn3 = true;
            }

            owner.quicksheet.getFormulaBarController().getEditText().getGlobalVisibleRect(r);
            boolean isIn4 = r.contains((int) event.getRawX(), (int) event.getRawY());

            owner.quicksheet.getFormulaBarController().container.getGlobalVisibleRect(r);
            boolean isIn5 = r.contains((int) event.getRawX(), (int) event.getRawY());

            // a touch outside the three buttons closes the picker
            if (!isIn1 && !isIn2 && !isIn3) {
                owner.hide();
            }

            // A touch on the formula bar or its container reports true even though the picker was
            // hidden, because only the three buttons prevent hiding.
            for (TouchInsideListener listener : owner.selectionListeners) {
                listener.onTouchInside(isIn4 || isIn5 || isIn1 || isIn2 || isIn3);
            }
        }
        // Every event is consumed, including actions other than ACTION_OUTSIDE.
        return true;
    }

}
