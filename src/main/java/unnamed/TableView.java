package unnamed;

import android.content.Context;

import com.qo.android.quickword.ui.QWInsertTableLayout;

/**
 * The "New" tab of the table editor: the grid on which the user drags out the number of columns
 * and rows of a table. The grid reports its start, size changes and end to the table editor, which
 * inserts the table and then resizes it while the drag goes on.
 */
public class TableView extends QWInsertTableLayout {

    public TableView(Context context) {
        super(context, null);
    }

    /** Sends the grid's drags to the given table editor. */
    public final void setEditor(BaseTableEditor editor) {
        setListener(editor);
    }

    /** Shows the default size of a new table, before the user drags. */
    public final void prepare() {
        selectAll();
    }

    /** Clears the grid back to one cell once the table is in the document. */
    public final void reset() {
        setSelectedSize(1, 1);
    }
}
