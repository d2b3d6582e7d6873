/*
 * Builds the rows the adapter shows from the selection model's files, once, in the constructor.
 * With grouping, each GroupHeader is followed by the model indices (as Integers) of that group's
 * files. Without grouping, the MxFile objects themselves are stored. getItemAt turns an Integer
 * row back into its file, so callers only ever see headers and files.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

// flat list of group headers and model indices shown by the adapter
final class FileListItems {
    FileListSelection model;
    List items;
    private TabletFileListAdapter adapter;
    public FileGrouper grouper;

    public FileListItems(final TabletFileListAdapter adapter, final FileListSelection model, final GroupKeyExtractor fileGrouper) {
        this.adapter = adapter;
        this.grouper = new FileGrouper(fileGrouper);
        this.model = model;
        this.items = new ArrayList();
        this.buildItems();
    }

    private void buildItems() {
        final LinkedHashMap groupByKey = this.grouper.groupByKey(this.model.getAllFiles());
        if (groupByKey == null) {
            // Without grouping the files are stored in model order, so a row's position equals its
            // model index.
            this.items.addAll(Arrays.asList(this.model.getAllFiles()));
        } else {
            final ArrayList list = new ArrayList(groupByKey.keySet());
            // Keys come out of the map in insertion order and are reordered by GroupKeyComparator
            // before any header is emitted.
            Collections.sort(list, new GroupKeyComparator(this));
            // Each file is referenced by its position in the model, in sorted group order.
            int i = 0;
            for (int j = 0; j < list.size(); ++j) {
                final List list2 = (List) groupByKey.get(list.get(j));
                this.items.add(new GroupHeader(this.adapter, this.grouper.keyExtractor.getGroupLabel(list.get(j), this.adapter.context)));
                for (final Object next : list2) {
                    // indexOf scans the model's file array with equals on each call; a file equal
                    // to an earlier one gets the earlier index.
                    this.items.add(Arrays.asList(this.model.getAllFiles()).indexOf(next));
                    ++i;
                }
            }
        }
    }

    /**
     * Example: with rows [header, 4], getItemAt(1) returns model.getFileAt(4) and getItemAt(0)
     * returns the header itself.
     */
    public final Object getItemAt(final int n) {
        Object o;
        if ((o = this.items.get(n)) instanceof Integer) {
            o = this.model.getFileAt((Integer) o);
        }
        return o;
    }
}
