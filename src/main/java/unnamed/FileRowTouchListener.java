/*
 * Toggles a row's selection when a touch lands on the visible checkbox or within 20 pixels left of
 * it, which widens the target. The row position is resolved through the adapter's item list as for
 * checkbox changes: an Integer is a model index, and an MxFile means position and index are equal.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.lormelio.mx.engine.MxFile;

// forwards touches near a row's visible checkbox to the model
final class FileRowTouchListener implements View.OnTouchListener {
    private TabletFileListAdapter adapter;
    private int position;
    private CheckBox checkBox;

    FileRowTouchListener(final TabletFileListAdapter adapter, final CheckBox checkBox, final int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // 0 is View.VISIBLE, so a hidden or gone checkbox never toggles.
        if (this.checkBox != null && this.checkBox.getVisibility() == 0
                && motionEvent.getX() > this.checkBox.getLeft() - 20) {
            final FileListItems itemList = this.adapter.itemList;
            final int position = this.position;
            final Object value = itemList.items.get(position);
            if (value instanceof Integer) {
                itemList.model.toggleSelection((Integer) value);
            } else if (value instanceof MxFile) {
                itemList.model.toggleSelection(position);
            }
        }
        // Returning false leaves the touch unconsumed, so the row's normal click handling still
        // runs.
        return false;
    }
}
