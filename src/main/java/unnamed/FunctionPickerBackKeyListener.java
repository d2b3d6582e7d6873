/*
 * Key listener that hides the function picker when the Back key is pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class FunctionPickerBackKeyListener implements View.OnKeyListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new back key listener.
     *
     * @param owner
     *            the owner
     */
    FunctionPickerBackKeyListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Up events are always reported as handled and do nothing. For other actions, only Back is
        // consumed and hides the picker; other keys are passed on. So Back acts on its down event,
        // and its up event is swallowed too.
        boolean handled = true;
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                owner.hide();
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
