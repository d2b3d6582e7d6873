/*
 * On click, submits the share form by passing the checkbox state and both text fields to
 * ShareFilesActivity.submit.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lormelio.mx.ShareFilesActivity;

public final class SubmitClickListener implements View.OnClickListener {
    private ShareFilesActivity activity;
    private CheckBox checkBox;
    private EditText field1;
    private EditText field2;

    public SubmitClickListener(ShareFilesActivity activity, CheckBox checkBox, EditText field1, EditText field2) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.field1 = field1;
        this.field2 = field2;
    }

    @Override
    public final void onClick(View v) {
        // isChecked is read at click time, so toggles made after this listener was created are
        // included.
        ShareFilesActivity.submit( activity, checkBox.isChecked(), field1, field2 );
    }
}
