/*
 * After every edit of one text field, asks the share activity to re-evaluate a button by passing
 * it both the field and the button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.lormelio.mx.ShareFilesActivity;

/**
 * {@link TextWatcher} that lets the activity update the
 * button as text is entered. 
 */
public final class RecipientsTextWatcher implements TextWatcher {
    private ShareFilesActivity activity;
    private EditText editText;
    private Button button;

    public RecipientsTextWatcher(ShareFilesActivity activity, EditText editText, Button button) {
        this.activity = activity;
        this.editText = editText;
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, including deletions and pastes; the two other callbacks stay
        // empty because only this one is needed.
        activity.updateSearchButton( editText, button );
    }
}
