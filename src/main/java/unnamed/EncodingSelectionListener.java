package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickword.Quickword;

/**
 * Takes the charset picked in the encoding dialog of TextCursorController as the one the editor
 * saves plain text in, then closes the dialog.
 */
final class EncodingSelectionListener implements DialogInterface.OnClickListener {
    /** The cursor controller whose dialog this listens to. */
    private final TextCursorController controller;
    /** The charset names in the order the dialog lists them. */
    private final String[] names;

    EncodingSelectionListener(TextCursorController controller, String[] names) {
        this.controller = controller;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Quickword.getInstance().setEncoding(names[which]);
        dialog.dismiss();
    }
}
