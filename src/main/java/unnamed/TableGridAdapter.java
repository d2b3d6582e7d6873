package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qo.android.quickword.ui.QWInsertTableLayout;

/**
 * The cells of the insert-table picker: columns times rows cells, made once and kept, so the
 * picker can highlight them and read their positions.
 */
public final class TableGridAdapter extends BaseAdapter {

    private final TableGridCell[] cells;

    public TableGridAdapter(QWInsertTableLayout owner, int columns, int rows) {
        cells = new TableGridCell[columns * rows];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new TableGridCell(owner);
        }
    }

    public TableGridCell getCell(int position) {
        return cells[position];
    }

    @Override
    public int getCount() {
        return cells.length;
    }

    @Override
    public Object getItem(int position) {
        return cells[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return cells[position];
    }
}
