package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A message dialog with an OK button, built when it is first shown. A dialog made to finish its
 * activity closes the activity when it is dismissed. Nothing is shown (and {@link #dialog} stays
 * null) while the activity is finishing.
 */
public final class Dialogs {

    public AlertDialog dialog;

    private final Activity activity;
    private final String message;
    private final boolean finishActivity;

    public Dialogs(Activity activity, String message, boolean finishActivity) {
        this.activity = activity;
        this.message = message;
        this.finishActivity = finishActivity;
    }

    /** A message dialog that leaves the activity open. */
    public static Dialogs create(Activity activity, String message) {
        return new Dialogs(activity, message, false);
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).create();
            dialog.setOnKeyListener(KeyListeners.getDialogKeyListener());
            if (finishActivity) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        activity.finish();
                    }
                });
            }
        }
        dialog.show();
    }
}
