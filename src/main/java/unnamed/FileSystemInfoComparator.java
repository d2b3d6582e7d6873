/*
 * Orders file systems by sort index ascending, then by name when the indexes are equal.
 */
package unnamed;

import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.engine.FileSystemInfo;

import java.util.Comparator;

public final class FileSystemInfoComparator
implements Comparator {
	private FileSystemListActivity activity;

	public FileSystemInfoComparator(FileSystemListActivity activity) {
		this.activity = activity;
	}

	public final int compare(Object lhs, Object rhs) {
		FileSystemInfo lfs = (FileSystemInfo)lhs;
		FileSystemInfo rfs = (FileSystemInfo)rhs;
		// Names use String.compareTo, so case matters; e.g. index 1 "Zeta" comes before index 2
		// "Alpha", while two index-1 entries put "Alpha" first.
		return lfs.getIndexToSort() == rfs.getIndexToSort()
				? lfs.getName(this.activity).compareTo(rfs.getName(this.activity))
						: Integer.valueOf(lfs.getIndexToSort()).compareTo(rfs.getIndexToSort());
	}
}
