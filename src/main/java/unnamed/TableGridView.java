package unnamed;

import android.content.Context;
import android.widget.GridView;

import com.qo.android.quickword.ui.QWInsertTableLayout;

/**
 * The grid of the insert-table picker. It shows all its rows at once (it never scrolls), so the
 * picker can map a touch to a column and row by the cells' positions.
 */
public final class TableGridView extends GridView {

    private final QWInsertTableLayout owner;

    public TableGridView(QWInsertTableLayout owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as tall as its content needs, so every row of cells is laid out and shown.
        int expandedHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandedHeight);
    }

    public QWInsertTableLayout getOwner() {
        return owner;
    }
}
