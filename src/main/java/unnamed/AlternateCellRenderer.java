package unnamed;

import android.graphics.Canvas;

/** Renderer for cells whose text is rotated: draws the cell text turned by the style's rotation. */
public class AlternateCellRenderer extends CellTextRenderer {

    public AlternateCellRenderer(CellData cell) {
        super(cell);
    }

    /** The cell's display text as plain characters. */
    public final String getText() {
        return getDisplaySpannable().toString();
    }

    /**
     * Rotation 1..90 turns the text counter-clockwise by that many degrees, 91..180 turns it
     * clockwise by rotation - 90 degrees, about the centre of the cell.
     */
    @Override
    public void drawText(Canvas canvasToDraw) {
        short rotation = cell == null || cell.getStyle() == null ? 0 : cell.getStyle().getRotation();
        float degrees = rotation <= 90 ? -rotation : rotation - 90;
        int saved = canvasToDraw.save();
        canvasToDraw.rotate(degrees, canvasToDraw.getWidth() / 2f, canvasToDraw.getHeight() / 2f);
        super.drawText(canvasToDraw);
        canvasToDraw.restoreToCount(saved);
    }
}
