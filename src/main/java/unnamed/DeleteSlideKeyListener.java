package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the search key while the delete slide dialog is shown.
 */
final class DeleteSlideKeyListener implements DialogInterface.OnKeyListener {

    private DeleteSlideDialog dialog;

    DeleteSlideKeyListener(DeleteSlideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the search key. Every other key keeps the dialog's default
        // handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
