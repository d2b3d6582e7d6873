/*
 * Turns a checkbox toggle on one row into a selection change on the model. The row's list position
 * is looked up in the adapter's item list, and the stored value decides which model index is
 * passed. An Integer entry is a model index from the grouped layout, and negative ones are
 * ignored. An MxFile entry means the ungrouped layout, where list position and model index are the
 * same.
 */
package unnamed;

import android.widget.CompoundButton;

import com.lormelio.mx.engine.MxFile;

// forwards checkbox changes to the selection model
final class FileCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final int position;
    private TabletFileListAdapter adapter;

    FileCheckChangeListener(final TabletFileListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        final FileListItems itemList = this.adapter.itemList;
        final int position = this.position;
        final Object value = itemList.items.get(position);
        if (value instanceof Integer && (Integer) value >= 0) {
            itemList.model.setSelectedAt((Integer) value, b);
        } else if (value instanceof MxFile) {
            itemList.model.setSelectedAt(position, b);
        }
    }
}
