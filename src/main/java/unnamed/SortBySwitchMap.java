/*
 * Table from each SortBy constant's ordinal to a fixed case number from 1 to 6, for use in switch
 * statements over sort orders.
 */
package unnamed;

import com.lormelio.mx.FileListModel;

// Maps each sort order to its switch case index.
public final class SortBySwitchMap {
	/**
	 * Sized to the number of SortBy constants at load time; any constant not set below keeps 0.
	 */
	public static final int[] $SwitchMap$com$lormelio$mx$FileListModel$SortBy = new int[FileListModel.SortBy.values().length];

	static {
		// Each NoSuchFieldError is caught so that one constant missing from the loaded enum does
		// not stop the rest from being filled; e.g. without TYPE, NAME still maps to 5.
		try {
			$SwitchMap$com$lormelio$mx$FileListModel$SortBy[FileListModel.SortBy.SIZE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$lormelio$mx$FileListModel$SortBy[FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$lormelio$mx$FileListModel$SortBy[FileListModel.SortBy.MODIFIED_BY_ME_DATE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$lormelio$mx$FileListModel$SortBy[FileListModel.SortBy.TYPE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$lormelio$mx$FileListModel$SortBy[FileListModel.SortBy.NAME.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$lormelio$mx$FileListModel$SortBy[FileListModel.SortBy.NONE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
