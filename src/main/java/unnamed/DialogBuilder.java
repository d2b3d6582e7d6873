package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog builder: a platform {@link AlertDialog.Builder} whose dialogs can be
 * given the app's common key handling with {@link #prepare()}.
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    /** Gives the dialog the shared key listener, so the search key does not close it. */
    public DialogBuilder prepare() {
        setOnKeyListener(KeyListeners.getDialogKeyListener());
        return this;
    }
}
