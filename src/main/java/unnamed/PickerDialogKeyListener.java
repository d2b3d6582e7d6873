/*
 * Key handler of the phone dialog: on any key-down, Back, Menu or Search hides the picker.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PickerDialogKeyListener
implements DialogInterface.OnKeyListener
{

    private FunctionPicker picker;


    PickerDialogKeyListener( FunctionPicker functionPicker )
    {

        this.picker = functionPicker;
    }

    @Override
    public final boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
    {
        // Key-up events are reported as consumed, while key-down events, handled or not, are
        // passed on.
        boolean consumed = true;

        if ( event.getAction() != KeyEvent.ACTION_UP )
        {
            if ( keyCode == KeyEvent.KEYCODE_BACK ||
                 keyCode == KeyEvent.KEYCODE_MENU ||
                 keyCode == KeyEvent.KEYCODE_SEARCH ){
                picker.hide();
            }
            consumed = false;
        }

        return consumed;
    }
}
