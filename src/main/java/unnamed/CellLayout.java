package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;

/**
 * The layout of one table cell: the blocks of the cell (paragraphs and nested tables) stacked
 * from the top inside the cell's margins. The table gives the cell its width (the grid columns it
 * spans) and the height its row or vertical merge spans; the cell measures the height its content
 * needs. A position inside the cell is a Segment whose index is the block, with the position
 * inside that block as its first child.
 */
public class CellLayout extends ItemLayout {

    /** Word's cell margins when the table sets none: 108 twips left and right, none top and bottom. */
    private static final int DEFAULT_SIDE_MARGIN_TWIPS = 108;

    /** The resolved format of the cell. */
    public final CellMergeUtils properties;
    /** The cell of the document model. */
    public final XTableCell tableCell;
    /** The layout that lays the cell's blocks out. */
    public final BasePageView pageView;
    /** The width of the cell (its grid columns), in pixels. */
    public float width;
    /** The least height of the cell: the tallest height asked for by its row. */
    public float minHeight;
    /** The height of the rows the cell spans, set by the table once its rows are measured. */
    public float spanHeight;
    /** The span height put aside while a part of the table is measured. */
    public float savedSpanHeight;
    private float zoom = 1.0F;

    public CellLayout(CellMergeUtils properties, XTableCell tableCell, BasePageView pageView) {
        this.properties = properties;
        this.tableCell = tableCell;
        this.pageView = pageView;
    }

    /** The index of the first block of a range that starts at start (null: the first block). */
    public static int toBlockIndex(Segment start) {
        return start != null ? start.index : 0;
    }

    public static int firstBlockIndex(Segment start) {
        return toBlockIndex(start);
    }

    /** The least height of a row that asks for heightSpec points, at the given zoom. */
    public static float computeHeight(float heightSpec, float scale) {
        return heightSpec > 0 ? heightSpec * scale : 0;
    }

    /** The index of the last block of a range that ends at end (null: the last block). */
    public int findEndCell(Segment end) {
        int endIndex = end != null ? end.index : getBlockCount();
        if (end == null || end.isEnd()) {
            endIndex--;
        }
        return endIndex;
    }

    public XParagraphProperties getParagraphProperties() {
        return CellMergeUtils.getParagraphProperties(properties);
    }

    public XCharacterProperties getCharacterProperties() {
        return CellMergeUtils.getCharacterProperties(properties);
    }

    public CellMergeUtils getProperties() {
        return properties;
    }

    public int getBlockCount() {
        return tableCell.getBlockCount();
    }

    public XPOIBlock getBlock(int index) {
        return tableCell.getBlock(index);
    }

    /** The layout of the block at index, with the text format the cell passes on to it. */
    public ItemLayout getItem(int index) {
        return pageView.layoutBlock(tableCell.getBlock(index), true, getParagraphProperties(), getCharacterProperties());
    }

    private float marginTwips(TypedWidth margin, int fallback) {
        return margin != null && margin.getWidth() != null ? margin.getWidth() : fallback;
    }

    /** The left margin of the cell's content at the given zoom, in pixels (in points at zoom 1). */
    public float getInset(float zoom) {
        XTableProperties table = properties.getTableProperties();
        return marginTwips(table != null ? table.getLeftMargin() : null, DEFAULT_SIDE_MARGIN_TWIPS) / 20.0F * zoom;
    }

    private float getRightInset() {
        XTableProperties table = properties.getTableProperties();
        return marginTwips(table != null ? table.getRightMargin() : null, DEFAULT_SIDE_MARGIN_TWIPS) / 20.0F * zoom;
    }

    /** The top margin of the cell's content, in pixels. */
    public float getTopInset() {
        XTableProperties table = properties.getTableProperties();
        return marginTwips(table != null ? table.getTopMargin() : null, 0) / 20.0F * zoom;
    }

    private float getBottomInset() {
        XTableProperties table = properties.getTableProperties();
        return marginTwips(table != null ? table.getBottomMargin() : null, 0) / 20.0F * zoom;
    }

    /** The colour of the cell's shading, 0 when the cell has none. */
    public int getBackgroundColor() {
        TableCellProperties cell = properties.getCellProperties();
        return cell != null && cell.getShading() != null ? cell.getShadingColor() : 0;
    }

    public int getWidth() {
        return (int) width;
    }

    /** The width left for the content between the cell's margins, in pixels. */
    public int getInnerWidth() {
        return (int) Math.max(0, width - getInset(zoom) - getRightInset());
    }

    /** Sets the height of the rows the cell spans. */
    public void setOffsetY(float spanHeight) {
        this.spanHeight = spanHeight;
    }

    /** The height the cell needs: its content with its margins, at least its least height. */
    public float getRequiredHeight() {
        return Math.max(height, minHeight);
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float measure(int width, boolean unlimitedWidth, float zoom) {
        this.zoom = zoom;
        int innerWidth = getInnerWidth();
        float total = getTopInset();
        for (int i = 0; i < getBlockCount(); i++) {
            total += getItem(i).measure(innerWidth, unlimitedWidth, zoom);
        }
        height = total + getBottomInset();
        return height;
    }

    /** The part of the range start..end that falls in the block at index (null: all of it). */
    private Segment childStart(Segment start, int index) {
        return Segment.childOf(start, index, 0);
    }

    private Segment childEnd(Segment end, int index) {
        return Segment.childOf(end, index, 0);
    }

    /** Draws the cell's shading and its borders over the rows it spans, with its top left at (x, y). */
    private void drawBox(Canvas canvas, float x, float y) {
        Paint box = new Paint();
        TableCellProperties cell = properties.getCellProperties();
        if (cell != null && cell.getShading() != null && cell.getShadingColor() != -1) {
            box.setColor(0xFF000000 | cell.getShadingColor());
            canvas.drawRect(x, y, x + width, y + spanHeight, box);
        }
        float[][] sides = { { x, y, x + width, y }, { x, y + spanHeight, x + width, y + spanHeight },
                { x, y, x, y + spanHeight }, { x + width, y, x + width, y + spanHeight } };
        for (int side = 0; side < 4; side++) {
            BorderProperties border = CellMergeUtils.getBorder(properties, side);
            if (border != null && !border.isNone() && !border.hasNoStyle()) {
                // Sizes are in eighths of a point.
                box.setStrokeWidth(Math.max(1.0F, border.getSize() / 8.0F * zoom));
                box.setColor(border.isAutoColor() ? 0xFF000000 : 0xFF000000 | border.getColor());
                canvas.drawLine(sides[side][0], sides[side][1], sides[side][2], sides[side][3], box);
            }
        }
    }

    @Override
    public float draw(Canvas canvas, float x, float y, Paint paint, DefaultColorStyle highlight, Segment start, Segment end) {
        drawBox(canvas, x, y);
        float top = y + getTopInset();
        int last = findEndCell(end);
        for (int i = toBlockIndex(start); i <= last && i < getBlockCount(); i++) {
            top += getItem(i).draw(canvas, x + getInset(zoom), top, paint, highlight, childStart(start, i), childEnd(end, i));
        }
        return top - y;
    }

    @Override
    public float collectImageSpans(FloatingShapeCollector target, Segment start, Segment end) {
        float total = 0;
        int last = findEndCell(end);
        for (int i = toBlockIndex(start); i <= last && i < getBlockCount(); i++) {
            total += getItem(i).collectImageSpans(target, childStart(start, i), childEnd(end, i));
        }
        return total;
    }

    /** The height of the content between start and end. */
    @Override
    public float getSelectionWidth(Segment start, Segment end) {
        return measureWidth(start, end);
    }

    /** The height of the blocks between start and end, each clipped to its part of the range. */
    public float measureWidth(Segment start, Segment end) {
        float total = 0;
        int last = findEndCell(end);
        for (int i = toBlockIndex(start); i <= last && i < getBlockCount(); i++) {
            total += getItem(i).getSelectionWidth(childStart(start, i), childEnd(end, i));
        }
        return total;
    }

    /**
     * The offset {x, y} of the block at index inside the cell, for the part of the cell between
     * start and end: x is the left margin, y the top margin plus the blocks above it in the range.
     */
    public float[] measureOffsets(int index, Segment start, Segment end) {
        float y = getTopInset();
        for (int i = toBlockIndex(start); i < index && i < getBlockCount(); i++) {
            y += getItem(i).getSelectionWidth(childStart(start, i), childEnd(end, i));
        }
        return new float[] { getInset(zoom), y };
    }

    /** The number of blocks of the cell. */
    @Override
    public int getCharCount() {
        return getBlockCount();
    }

    @Override
    public void invalidate() {
        for (int i = 0; i < getBlockCount(); i++) {
            getItem(i).invalidate();
        }
    }
}
