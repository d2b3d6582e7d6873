/*
 * Click handler that hides the keyboard for the name field, reports a cancelled result and closes
 * the activity.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class CancelDialogListener implements View.OnClickListener {
    private FileManagerActivity activity;
    private EditText nameField;

    public CancelDialogListener(FileManagerActivity parentActivity, EditText name) {
        activity = parentActivity;
        nameField = name;
    }

    @Override
    public final void onClick(View view) {
        InputMethodHelper.getInstance();
        InputMethodHelper.hideKeyboard(nameField);
        // Result code 0 is Activity.RESULT_CANCELED; it is set before finish so the caller
        // receives it.
        activity.setResult(0);
        activity.finish();
    }
}
