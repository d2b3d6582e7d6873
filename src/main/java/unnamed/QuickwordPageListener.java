/*
 * Toolbox item listener that passes each clicked item id, unchanged and without checks, to the
 * activity's handleOptionsItem method.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordPageListener implements OnToolboxItemClickListener {

	private Quickword activity;

	/** Creates the toolbox listener for the activity. */
	public QuickwordPageListener(Quickword activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final int id) {
    	activity.handleOptionsItem(id);
	}
}
