/*
 * A RestoreProgressDialog variant whose setupKeyListener hook gives the progress dialog a
 * BlockAllKeysListener, which consumes every key event.
 */
package unnamed;

import android.content.Context;

public final class KeyBlockingDialog extends RestoreProgressDialog {
    public KeyBlockingDialog(Context context, String title, Thread thread) {
        super(context, title, thread);
    }

    @Override
    protected final void setupKeyListener() {
        this.progressDialog.setOnKeyListener(new BlockAllKeysListener(this));
    }
}
