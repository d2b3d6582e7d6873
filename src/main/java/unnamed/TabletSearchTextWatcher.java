/*
 * Drives the submit button from the field's text. onTextChanged enables it on every edit.
 * afterTextChanged runs after it and disables the button again when the field is empty, so
 * clearing the field leaves the button disabled.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lormelio.mx.tablet.TabletSearchHomeActivity;

// enables the submit button while there is search text, disables it when the text is empty
public final class TabletSearchTextWatcher implements TextWatcher {
    private View submitButton;
    private TabletSearchHomeActivity activity;

    public TabletSearchTextWatcher(final TabletSearchHomeActivity activity, final View submitButton) {
        this.activity = activity;
        this.submitButton = submitButton;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        if (editable.length() == 0) {
            this.submitButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        this.submitButton.setEnabled(true);
    }
}
