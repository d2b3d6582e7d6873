package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qo.android.quickword.ui.QWInsertTableLayout;

/**
 * One square cell of the insert-table picker. It draws the picker's cell drawable, over it the
 * highlight while it lies inside the chosen size, and a border on the corner cell of a full
 * selection.
 */
public final class TableGridCell extends View {

    private final QWInsertTableLayout owner;
    private boolean highlighted;
    private boolean selectionEnd;

    public TableGridCell(QWInsertTableLayout owner) {
        super(owner.getContext());
        this.owner = owner;
    }

    /** Highlights the cell or not; this also clears the corner mark. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        this.selectionEnd = false;
        invalidate();
    }

    /** Marks the cell as the corner of a full selection. */
    public void markSelectionEnd() {
        selectionEnd = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: as tall as the column is wide.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayer(canvas, owner.cellDrawable);
        if (highlighted) {
            drawLayer(canvas, owner.highlightDrawable);
        }
        if (selectionEnd) {
            drawLayer(canvas, owner.borderDrawable);
        }
    }

    private void drawLayer(Canvas canvas, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
