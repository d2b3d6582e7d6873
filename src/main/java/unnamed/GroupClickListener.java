/*
 * Handles taps on group rows: a row tagged as the create-new-document entry opens the new-document
 * dialog, and any other row opens the file system at that group position.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormelio.mx.FileSystemListActivity;

public final class GroupClickListener
implements ExpandableListView.OnGroupClickListener {
	private FileSystemListActivity activity;

	public GroupClickListener(FileSystemListActivity activity) {
		this.activity = activity;
	}

	public final boolean onGroupClick(ExpandableListView l, View v, int groupPosition, long id) {
		Object o = v.getTag();
		if (o != null && o.equals("create_new_document_tag")) {
			FileSystemListActivity.showNewDocumentDialog(this.activity);
		} else {
			activity.openFileSystem(groupPosition);
		}
		// Returning true consumes the click.
		return true;
	}
}
