/*
 * Key listener for the restore dialog: Back acts like a click on the dialog's first button by
 * calling the given click listener, and both Back and Search are consumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener 
{
    private RestoreDialogRunnable parent; 
    private DialogInterface.OnClickListener listener;

    DialogKeyListener(RestoreDialogRunnable parent, DialogInterface.OnClickListener listener) 
    {
        this.parent = parent;
        this.listener = listener;
        return;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean success;
        // Back falls through so it is also reported as handled, while every other key returns
        // false and is left to the dialog.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK :
                listener.onClick(dialog, DialogInterface.BUTTON1);
                // fallthrough
            case KeyEvent.KEYCODE_SEARCH :
                success = true;
                break;

            default :
                success = false;
                break;
        }

        return success;
    }
}
