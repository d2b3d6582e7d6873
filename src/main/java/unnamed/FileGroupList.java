/*
 * Builds the row list for a file list, optionally split into groups. FileGrouper groups the
 * model's files by key; each group becomes a header row followed by its files, stored as their
 * positions in the model. getItem turns a stored position back into the file through the model and
 * returns headers unchanged.
 */
package unnamed;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FileGroupList {
	/**
	 * Holds GroupHeaderItem objects and Integer model positions, or plain MxFile objects when
	 * there is no grouping.
	 */
	List items;
	public FileGrouper grouper;
	private FileListAdapter host;
	FileListModel model;

	public FileGroupList(FileListAdapter fla, FileListModel model, GroupKeyExtractor keyExtractor) {
		host = fla;
		grouper = new FileGrouper(keyExtractor);
		items = new ArrayList();
		this.model = model;
		buildItems();
	}

	private void buildItems() {
		LinkedHashMap<Object, List<MxFile>> groups = grouper.groupByKey(model.getAllFiles());
		if (groups == null) {
			// Without a key extractor the files go in directly in model order, and getItem returns
			// them as they are because they are not Integers.
			items.addAll(Arrays.asList(model.getAllFiles()));
		} else {
			// Files are referenced by their position in the model
			List allFiles = Arrays.asList(model.getAllFiles());
			int index = 0;
			for (Map.Entry<Object, List<MxFile>> entry : groups.entrySet()) {
				Object key = entry.getKey();
				items.add(new GroupHeaderItem(host, grouper.keyExtractor.getGroupLabel(key, host.activity.getBaseContext())));
				List fileList = (List)entry.getValue();
				for (Object file : fileList) {
					// indexOf matches by equals, so two equal files both map to the first one's
					// position. Example: files a, b, c with keys x, y, x give header x, 0, 2,
					// header y, 1.
					this.items.add(Integer.valueOf(allFiles.indexOf(file)));
					index++;
				}
			}
		}
	}

	// Returns the file for a file entry, or the group header otherwise.
	public final Object getItem(int index) {
		Object o = ((List)this.items).get(index);
		if (o instanceof Integer) {
			o = model.getFileAt(((Integer)o).intValue());
		}
		return o;
	}

}
