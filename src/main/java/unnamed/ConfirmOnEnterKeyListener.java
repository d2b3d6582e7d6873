package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handling of the viewer's alert in key-listener (test) mode: the Enter and centre keys
 * confirm the alert like its OK button.
 */
public final class ConfirmOnEnterKeyListener implements DialogInterface.OnKeyListener {
    private final Context context;

    public ConfirmOnEnterKeyListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (dialog instanceof android.app.AlertDialog) {
                ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }
}
