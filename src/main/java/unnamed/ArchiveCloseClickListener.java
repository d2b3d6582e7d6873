/*
 * A click reports RESULT_CANCELED to the caller, dismisses the activity's dialog and then finishes
 * the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveCloseClickListener implements View.OnClickListener {
	private CreateArchiveActivity activity;

	public ArchiveCloseClickListener(CreateArchiveActivity createArchiveActivity) {
		this.activity = createArchiveActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		CreateArchiveActivity.getDialog(activity).dismiss();
		activity.finish();
	}
}
