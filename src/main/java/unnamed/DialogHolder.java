package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message dialog with a single OK button: the button cancels the dialog and then tells the
 * {@link DialogCallback}; the button does not keep the focus once the dialog is shown.
 */
public final class DialogHolder {

    public final AlertDialog dialog;

    private DialogHolder(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogHolder create(Activity activity, String message, DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
        DialogHolder holder = new DialogHolder(dialog);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                new DialogCancelListener4(holder, callback));
        dialog.setOnShowListener(new DialogShowListener(holder));
        return holder;
    }

    /** The dialog can then be closed only with its button. */
    public void disableCancel() {
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }
}
