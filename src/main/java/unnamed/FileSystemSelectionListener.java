/*
 * Logs which file system and account sit at the selected position of the activity's list, as a
 * verbose diagnostic only; nothing else changes on selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.engine.FileSystemInfo;

public final class FileSystemSelectionListener
implements AdapterView.OnItemSelectedListener {
	private FileSystemListActivity activity;

	public FileSystemSelectionListener(FileSystemListActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Positions at or past the end of the file system list are ignored.
		if (position < FileSystemListActivity.getFileSystemInfos(activity).size()) {
			// The literal text "null" is logged when the file system has no account.
			String str = "null";
			if (((FileSystemInfo)FileSystemListActivity.getFileSystemInfos(activity).get(position)).m_account != null) {
				str = ((FileSystemInfo)FileSystemListActivity.getFileSystemInfos(activity).get(position)).m_account.getAccountId();
			}
			AppLog.logVerbose(String.valueOf("TESTPOINT: Account is armed in FileSystemList [name:" + ((FileSystemInfo)FileSystemListActivity.getFileSystemInfos(activity).get(position)).getName(this.activity) +
					"][id:" + str) + "]");
		}
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
