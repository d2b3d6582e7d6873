/*
 * Builds an alert asking whether to delete a slide, with the slide index formatted into the
 * message. OK goes to the caller's listener, while cancel, the cancel event and key presses go to
 * companion listeners that hold this object.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DeleteSlideDialog {

    public AlertDialog dialog;

    public DeleteSlideDialog(Context context, DialogInterface.OnClickListener positiveListener, int slideIndex) {
        // One listener serves both the negative button and the cancel event, so both paths end in
        // onCancelled and a dismissal.
        DeleteSlideDialogListener sharedListener = new DeleteSlideDialogListener(this, (byte)0);
        dialog = (new AlertDialog.Builder(context)).setTitle(android.R.string.dialog_alert_title).setMessage(context.getString(ResourceIds.getStringId("Do_you_want_to_delete_slide"), new Object[]{
            Integer.valueOf(slideIndex)
        })).setPositiveButton(android.R.string.ok, positiveListener).setNegativeButton(android.R.string.cancel, sharedListener).setOnCancelListener(sharedListener).create();
        dialog.setOnKeyListener(new DeleteSlideKeyListener(this));
    }

    public void onCancelled() {
    }
}
