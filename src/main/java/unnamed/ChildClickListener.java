/*
 * Opens a recent file when its row is tapped in the expandable file-system list: the group
 * position picks a FileSystemInfo, its URI fetches the file system from the app store, and the
 * child position indexes that file system's recent files.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;

public final class ChildClickListener
implements ExpandableListView.OnChildClickListener {
	private FileSystemListActivity activity;

	public ChildClickListener(FileSystemListActivity activity) {
		this.activity = activity;
	}

	public final boolean onChildClick(ExpandableListView exlv, View v, int gpos, int cpos, long id) {
		FileSystemInfo info = (FileSystemInfo)FileSystemListActivity.getFileSystemInfos(activity).get(gpos);
		FileSystem fs = ((MxApplication)this.activity.getApplication()).getAppStore().getFileSystem(info.m_uri);
		// When the file system has no recent-files array, the tap does nothing.
		if (fs.getRecentFiles() != null) {
			MxFile item = fs.getRecentFiles()[cpos];
			this.activity.openFile(item);
		}
		// Returning true marks the click as handled.
		return true;
	}
}
