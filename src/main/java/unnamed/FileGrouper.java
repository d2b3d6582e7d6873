/*
 * Splits files into lists by the key the extractor gives each file, and returns null when no
 * extractor is set.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class FileGrouper {
	public GroupKeyExtractor keyExtractor;

	public FileGrouper(GroupKeyExtractor keyExtractor) {
		this.keyExtractor = keyExtractor;
	}

	public final LinkedHashMap<Object, List<MxFile>> groupByKey(MxFile[] items) {
		if (keyExtractor == null) {
			return null;
		}
		// Insertion order keeps the groups in the order their keys first appear, and each list
		// keeps the input order; a null key forms a group of its own.
		LinkedHashMap<Object, List<MxFile>> groups = new LinkedHashMap<Object, List<MxFile>>();
		for (MxFile file : items) {
			Object groupKey = keyExtractor.getGroupKey(file);
			List<MxFile> groupList = groups.get(groupKey);
			if (groupList == null) {
				groupList = new ArrayList<MxFile>();
				groups.put(groupKey, groupList);
			}
			groupList.add(file);
		}
		return groups;
	}

}
