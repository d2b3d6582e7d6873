package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the confirm button of the go-to-page dialog only while the field holds a page number
 * within the document (when the page count is known).
 */
final class DialogTextWatcher implements TextWatcher {
    private final GotoDialog gotoDialog;
    private final Button button;

    DialogTextWatcher(GotoDialog gotoDialog, Button button) {
        this.gotoDialog = gotoDialog;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int page = this.gotoDialog.getEnteredPage();
        int count = this.gotoDialog.getPageCount();
        this.button.setEnabled(page >= 1 && (count < 0 || page <= count));
    }
}
