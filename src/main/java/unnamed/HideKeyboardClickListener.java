/*
 * Handles a dialog button, whichever was pressed: it hides the soft keyboard for the given text
 * field and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

public final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    private EditText editText;

    public HideKeyboardClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The instance returned here is not used; hideKeyboard is called statically.
        InputMethodHelper.getInstance();
        InputMethodHelper.hideKeyboard(this.editText);
        dialog.dismiss();
    }
}
