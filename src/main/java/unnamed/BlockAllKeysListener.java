/*
 * Swallows every key event on the dialog it is set on. onKey returns true for any key, so no key,
 * Back included, reaches the dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlockAllKeysListener implements DialogInterface.OnKeyListener {
    private KeyBlockingDialog owner;

    BlockAllKeysListener(KeyBlockingDialog keyBlockingDialog) {
        owner = keyBlockingDialog;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
