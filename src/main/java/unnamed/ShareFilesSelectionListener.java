/*
 * Forwards each toolbox item click to the activity's handleShareOption, passing the action id
 * together with the file name and extension fields given at construction.
 */
package unnamed;

import android.widget.EditText;

import com.lormelio.mx.ShareFilesActivity;

public final class ShareFilesSelectionListener implements OnToolboxItemClickListener {
   private ShareFilesActivity activity;
   private EditText fileNameEditText;
   private EditText fileExtensionEditText;

   public ShareFilesSelectionListener(ShareFilesActivity activity, EditText fileNameEditText, EditText fileExtensionEditText) {
      this.activity = activity;
      this.fileNameEditText = fileNameEditText;
      this.fileExtensionEditText = fileExtensionEditText;
   }

   @Override
   public final void onItemClick(int action) {
      this.activity.handleShareOption(action, this.fileNameEditText, this.fileExtensionEditText);
   }
}
