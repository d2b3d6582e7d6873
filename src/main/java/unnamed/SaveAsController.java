/*
 * Holds the shared state of one save-as run: file name, progress dialog, overwrite flag and result
 * callback, which the tasks and listeners read and update. saveAs starts the chain with a size
 * query.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.SaveFileAsActivity;

public final class SaveAsController {
	final SaveFileAsActivity activity;
	String fileName;
	ProgressBarDialog dialog;
	boolean overwrite;
	ResultCallback2<Uri> callback;

	public SaveAsController(SaveFileAsActivity activity) {
		this.activity = activity;
		overwrite = false;
		callback = new SaveResultCallback(this, activity);
	}

	public final void saveAs(String fileName) {
		new SaveSizeQueryTask(this, fileName).execute(new Void[0]);
	}
}
