/*
 * Touch interceptor that dismisses its PopupController on touches outside the popup and consumes
 * them; any other touch returns false so normal handling continues.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    private PopupController popup;

    OutsideTouchListener(PopupController popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();

            return true;
        }

        return false;
    }
}
