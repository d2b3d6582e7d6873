/*
 * Click handler that reads the text now in the activity's name field and submits it as the archive
 * name through submitName.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveNameClickListener implements View.OnClickListener {
	private CreateArchiveActivity activity;
	public ArchiveNameClickListener(CreateArchiveActivity createArchiveActivity) {
		this.activity = createArchiveActivity;
	}
	@Override
	public final void onClick(View view) {
		String name = CreateArchiveActivity.getNameEdit(activity).getText().toString();
		CreateArchiveActivity.submitName(activity, name);
	}
}
