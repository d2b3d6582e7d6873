/*
 * When run, shows the soft keyboard for the given text field. The instance returned by getInstance
 * is not used, since showKeyboard is called statically.
 */
package unnamed;

import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    private EditText editText;

    public ShowKeyboardRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        InputMethodHelper.getInstance();
        InputMethodHelper.showKeyboard(this.editText);
    }
}
