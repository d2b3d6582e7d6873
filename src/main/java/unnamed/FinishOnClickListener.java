/*
 * Closes the activity when the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.FileSystemListActivity;

public final class FinishOnClickListener
implements View.OnClickListener {
	private FileSystemListActivity activity;

	public FinishOnClickListener(FileSystemListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
