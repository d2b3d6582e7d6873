/*
 * Once the dialog is shown, looks up its positive button through the held dialog holder and takes
 * focus away from it and redraws it, skipping all of this when the dialog has no such button.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener
{
    
    private DialogHolder dialogHolder;

    DialogShowListener(DialogHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }


    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Button button = (Button) dialogHolder.dialog.findViewById(android.R.id.button1);
        if (button != null) {
            button.setFocusable(false);
            button.clearFocus();
            button.postInvalidate();
        }
    }
}
