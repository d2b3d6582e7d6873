/*
 * Paints the visible window of the active sheet onto an Android Canvas. draw reads the scroll
 * offsets and the visible row and column bounds from the controller, draws grid lines when the
 * sheet shows them, then cell fills, then each cell's content picture and borders. Geometry comes
 * from model.fillCellRect into the shared cellBounds rectangle, which the fill pass and the border
 * helpers overwrite in turn and RefreshTask also writes. Every border goes through drawBorderLine,
 * which sets stroke width and dash on the static linePaint and resets them after the cases that
 * change them. As a PictureListener it counts picture-ready callbacks down from 20 and, on
 * reaching zero with a listener set, posts a RefreshTask that reports a cell's bounds and resets
 * the count.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Draws the grid lines, cell fills, cell pictures and cell borders of a sheet.
 */
public final class GridRenderer implements PictureListener {

    /**
     * These paints are static, so all instances share them, but they are built in the instance
     * initializer below, so each new GridRenderer replaces the shared objects.
     */
    private static Paint whitePaint;
    private static Paint linePaint;
    private static Paint gridPaint;
    private static Paint borderPaint;

    {
        // Opaque white. Dashed and double styles draw it under the colored line, so the gaps
        // between dashes show white, not whatever was painted beneath.
        whitePaint = new Paint();
        whitePaint.setColor(0xFFFFFFFF);

        // Stroke width 0 is Android's hairline: one pixel wide whatever the canvas transform.
        // drawBorderLine changes this width for thicker styles and sets it back to 0.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(0);

        // Mid-gray hairline used only by drawGridLines.
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xFF888888);
        gridPaint.setStrokeWidth(0);

        // Passed to drawCells as the paint for blank-cell fills. drawCells saves its color and
        // style per cell and puts them back afterwards.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    /**
     * Each array gives alternating on and off lengths in pixels, starting at phase 0. Styles 3, 4,
     * 7 and 8 to 13 of drawBorderLine select these.
     */
    private static final DashPathEffect dashEffect1 = new DashPathEffect(new float[]{1, 1}, 0);
    private static final DashPathEffect dashEffect2 = new DashPathEffect(new float[]{2, 2}, 0);
    private static final DashPathEffect dashEffect3 = new DashPathEffect(new float[]{2, 1}, 0);
    private static final DashPathEffect dashEffect4 = new DashPathEffect(new float[]{6, 2}, 0);
    private static final DashPathEffect dashEffect5 = new DashPathEffect(new float[]{6, 2, 2, 2}, 0);
    private static final DashPathEffect dashEffect6 = new DashPathEffect(new float[]{6, 2, 2, 2}, 0);
    private static final DashPathEffect dashEffect7 = new DashPathEffect(new float[]{6, 2, 2, 2, 2, 2}, 0);
    private static final DashPathEffect dashEffect8 = new DashPathEffect(new float[]{6, 2, 2, 2, 2, 2}, 0);
    private static final DashPathEffect dashEffect9 = new DashPathEffect(new float[]{6, 2, 2, 2}, 0);



    /**
     * Set through setListener and called only from RefreshTask. model stays null until setModel,
     * and every drawing method dereferences it.
     */
    CellBoundsListener listener;
    SpreadsheetTouchController model;
    /**
     * onPictureReady decrements this and RefreshTask sets it back to 20, so a refresh is posted
     * about once per 20 picture callbacks.
     */
    AtomicInteger pendingCount = new AtomicInteger(20);
    /**
     * Scratch rectangle reused for every cell. It is package-private because RefreshTask fills it
     * and hands it to the listener.
     */
    final Rect cellBounds = new Rect();

    /**
     * pictureBounds holds where a content picture is drawn; clipBounds holds the clip, which may
     * grow to the right when a picture spills over.
     */
    private final Rect pictureBounds = new Rect();
    private final Rect clipBounds = new Rect();
    /**
     * Reused for each unmerged cell's border data, so no per-cell objects are allocated.
     */
    private final BorderColors borderColors = new BorderColors();
    private final BorderStyles borderStyles = new BorderStyles();

    public GridRenderer() {
        this.listener = null;
    }
    /**
     * Reads getDefaults components in Color.argb order: alpha, red, green, blue. If the provider
     * is the shared null-color instance, it returns 0, and callers read 0 as no fill.
     */
    private static int toArgb(ShortArrayProvider styleSheet) {
        short[] components = styleSheet.getDefaults();
        int retVal = Color.argb(components[0], components[1], components[2], components[3]);
        if (styleSheet instanceof NullColor && styleSheet == DefaultStyles.getNullColor()) {
            retVal = 0;
        }
        return retVal;
    }

    /**
     * Returns null when there is no holder, no picture, or only the shared empty placeholder, so
     * callers see only real content.
     */
    private Picture pictureAt(CellPosition3 cellPos) {
        PictureHolder holder = model.getPicture(cellPos);
        return hasNoContent(holder) || isBlank(holder) ? null : holder.getPicture();
    }

    /**
     * minCol and maxCol are row bounds here, since draw passes the visible top and bottom, and
     * minRow and maxRow are column bounds. The loop variables row and col follow that. For each
     * cell it resolves merges, paints a blank fill or a content picture, then draws borders.
     */
    private void drawCells(Canvas canvas, Paint paint, int minCol, int minRow, int maxCol, int maxRow, int sheetIndex, int columnWidth, int rowHeight) {
        for (int row = minCol; row <= maxCol; row++) {
            for (int col = minRow; col <= maxRow; col++) {
                CellPosition3 cellPos = new CellPosition3(row, col, sheetIndex);
                // A cell covered by a merge is redirected to its range's top-left cell when the
                // sheet model reports a range. isMerged keeps the original answer, which later
                // chooses the fill rectangle.
                boolean isMerged = model.getSheetModel().isInMerge(cellPos, cellPos.sheetIndex);
                if (isMerged) {
                    CellRange3 range = model.getSheetModel().getMergeRangeOfCell(cellPos);
                    if (range != null) {
                        cellPos = range.topLeftCell();
                    }
                }
                CellRange3 mergedRange = model.findMergeRange(cellPos);
                if(mergedRange != null){
                    if(model.getSheetModel().isInMerge(cellPos, cellPos.sheetIndex) ){
                        // Only the first visible column of a covered range is drawn, from its origin
                        if(cellPos.column != Math.max(mergedRange.getFirstCol(), minRow)){
                            continue;
                        }
                        // After the visible-column check, the anchor from findMergeAnchor becomes
                        // the position that is drawn.
                        cellPos = model.findMergeAnchor(cellPos);
                    }
                }
                // Bounds use resize true. The paint's color and style are saved next, because the
                // blank-fill branch changes them and restores them at the end of the content step.
                computeCellBounds(cellBounds, cellPos, true, columnWidth, rowHeight);
                int paintColor = paint.getColor();
                Paint.Style paintStyle = paint.getStyle();
                PictureHolder holder = model.getPicture(cellPos);
                // This value is compared with the picture's width below to decide whether
                // separator lines are redrawn inside a merge.
                int cellHeight = CellPictures.getCellHeight(model.getSheetModel(), cellPos);
                if (!hasNoContent(holder)) {
                    // For the empty placeholder the fill color comes from the column style's
                    // sheet, then from the row style's sheet, and otherwise is -1, which as an int
                    // is 0xFFFFFFFF, opaque white.
                    if (isBlank(holder)) {
                        CellStyle style = model.getSheetModel().getCurrentSheet().getColumnStyle(cellPos.column);
                        ShortArrayProvider styleSheet;
                        int styleSheetRgb;
                        if (style != null && (styleSheet = style.getStyleSheet()) != null && styleSheet.isReady()) {
                            short[] styleComponents = styleSheet.getValues();
                            // Alpha is forced to 255, and only the first three getValues
                            // components are used, as red, green and blue.
                            styleSheetRgb = Color.argb(255, styleComponents[0], styleComponents[1], styleComponents[2]);
                        } else {
                            int rgb = -1;
                            ChartRow chartRow = model.getSheetModel().getCurrentSheet().getRow(cellPos.row);
                            if (chartRow != null) {
                                CellStyle rowStyle = chartRow.getStyle();
                                if (rowStyle != null) {
                                    ShortArrayProvider provider;
                                    if ((provider = rowStyle.getStyleSheet()) != null && provider.isReady()) {
                                        short[] components = provider.getValues();
                                        rgb = Color.argb(255, components[0], components[1], components[2]);
                                    }
                                }
                            }
                            styleSheetRgb = rgb;
                        }
                        paint.setColor(styleSheetRgb);
                        paint.setStyle(Paint.Style.FILL);
                        CellData data = model.getCachedCellData(cellPos);
                        // For an overflowing cell with cached data that was not redirected from a
                        // merge, the fill grows one pixel up and left. Otherwise it stops one
                        // pixel short of the right and bottom. With bounds (10,20,60,40) that is
                        // (9,19,60,40) or (10,20,59,39).
                        if (data != null && holder.overflows && !isMerged) {
                            canvas.drawRect(cellBounds.left - 1, cellBounds.top - 1, cellBounds.right, cellBounds.bottom, paint);
                        } else {
                            canvas.drawRect(cellBounds.left, cellBounds.top, cellBounds.right - 1, cellBounds.bottom - 1, paint);
                        }
                    } else {
                        Picture picture = holder.getPicture();
                        // For a merged cell, a vertical line is drawn at the left edge of each
                        // column after the range's first. Its color is that neighbor cell's fill,
                        // or white when the neighbor has none or the null color. For columns 2..4
                        // the loop runs i=1 and i=2, covering columns 3 and 4.
                        if (cellHeight < picture.getWidth()) {
                            int paintClr = 0xFFFFFFFF; //white
                            CellRange3 range = model.findMergeRange(cellPos);
                            if(range != null){
                                for (int i = 1; i < range.getLastCol() - range.getFirstCol() +1; i++) {
                                    paintClr = 0xFFFFFFFF;
                                    CellData data = model.getSheetModel().getCell(cellPos.row, cellPos.column + i);
                                    if(data != null){
                                        CellStyle style = data.getStyle();
                                        if(style != null){
                                            ShortArrayProvider styleSheet = style.getStyleSheet();
                                            if(styleSheet != null){
                                                paintClr = toArgb(styleSheet);
                                            }
                                        }
                                    }
                                    if (paintClr == 0) {
                                        paintClr = 0xFFFFFFFF;
                                    }
                                    // Column offsets are in sheet coordinates; subtracting
                                    // columnWidth, the horizontal scroll, turns them into view x.
                                    // The line sits one pixel left of that edge.
                                    int offset = model.getColumnOffset(cellPos.column + i) - columnWidth;
                                    canvas.drawLine(offset - 1, cellBounds.top, offset - 1, cellBounds.bottom, CellData.paintForColor(paintClr));
                                }
                            }
                        }
                        // The picture is anchored at the cell's top-left and made one pixel larger
                        // each way. A 100x20 picture at (10,20) gets bounds (10,20,111,41).
                        pictureBounds.left = cellBounds.left;
                        pictureBounds.right = cellBounds.left + picture.getWidth() + 1;
                        pictureBounds.top = cellBounds.top;
                        pictureBounds.bottom = cellBounds.top + picture.getHeight() + 1;
                        // There are three cases. If the picture covers the cell and is wider, it
                        // is clipped to the cell, possibly widened rightward. If it covers the
                        // cell at equal width, it is clipped to its own bounds. If it is smaller
                        // in either direction, it is drawn without a clip.
                        if (pictureBounds.width() >= cellBounds.width() && pictureBounds.height() >= cellBounds.height()) {
                            if (pictureBounds.width() > cellBounds.width()) {
                                // bounds is the clipBounds object itself, so widening bounds.right
                                // below also widens the clip applied afterwards.
                                Rect bounds = clipBounds;
                                computeCellBounds(bounds, cellPos, true, columnWidth, rowHeight);
                                if ((picture != null) && (picture.getWidth() > bounds.width())) {
                                    // Let the picture spill into empty, unblocked cells to the right
                                    int expandClip = picture.getWidth();
                                    int startWidth = bounds.width();
                                    int index = cellPos.row;
                                    int column = cellPos.column + 1;
                                    int width = startWidth;
                                    // The loop adds each following column's width until it reaches
                                    // a column with non-empty text or inside a region, meets a
                                    // negative width, or passes the picture width. The column that
                                    // passes is still added. For a 50-wide cell, a 120-wide
                                    // picture and 40-wide columns: 90, then 130, then stop, so the
                                    // clip gains 80.
                                    do {
                                        CellData nextData = model.getCellData(index, column);
                                        if((nextData != null && nextData.getText() != null && !nextData.getText().equals("")) || model.isCellInRegion(index, column)) {
                                            break;
                                        }
                                        int nextColumnWidth = model.getColumnOffset(column + 1) - model.getColumnOffset(column);
                                        if (nextColumnWidth < 0) {
                                            break;
                                        }
                                        bounds.right += nextColumnWidth;
                                        width += nextColumnWidth;
                                        if (width > expandClip) {
                                            break;
                                        }
                                        column++;
                                    } while (true);
                                }
                                int n = canvas.save();
                                // The clip leaves out the last pixel column and row of the
                                // possibly widened cell rectangle.
                                canvas.clipRect(clipBounds.left, clipBounds.top, clipBounds.right - 1,
                                        clipBounds.bottom - 1);
                                canvas.drawPicture(picture, pictureBounds);
                                canvas.restoreToCount(n);
                            } else {
                                // Here the clip is one pixel wider on the right and one pixel
                                // shorter at the bottom than pictureBounds.
                                int left = pictureBounds.left;
                                int top = pictureBounds.top;
                                int right = pictureBounds.right + 1;
                                int bottom = pictureBounds.bottom - 1;
                                int n = canvas.save();
                                canvas.clipRect(left, top, right, bottom);
                                canvas.drawPicture(picture, pictureBounds);
                                canvas.restoreToCount(n);
                            }
                        } else {
							canvas.drawPicture(picture, pictureBounds);
                        }
                    }
                    // Restores the saved color and style, so the caller's paint is unchanged for
                    // the next cell.
                    paint.setColor(paintColor);
                    paint.setStyle(paintStyle);
                }
                // A merged cell's outline is drawn by its edge cells, each with its own cached
                // border data. mergeColumnSpan (getCellFontIndex) sets how many rows get left and
                // right borders; mergeRowSpan (getStyleIndex) sets how many columns get top and
                // bottom borders. With 2 and 3 at (5,1): left at column 1 and right at column 3
                // for rows 5 and 6, top at row 5 and bottom at row 6 for columns 1..3.
                if (model.getSheetModel().isInMerge(cellPos, cellPos.sheetIndex)) {
                    int startX = cellPos.row;
                    int startY = cellPos.column;
                    int mergeColumnSpan = model.getSheetModel().getCellFontIndex(startX, startY, cellPos.sheetIndex);
                    int mergeRowSpan = model.getSheetModel().getStyleIndex(startX, startY, cellPos.sheetIndex);
                    CellPosition3 next = new CellPosition3(0, 0, 0);
                    for (int index = 0; index < mergeColumnSpan; index++) {
                        next.row = startX + index;
                        next.column = startY;
                        next.sheetIndex = cellPos.sheetIndex;
                        CellData cellData = model.getCachedCellData(next);
                        if (cellData != null) drawLeftBorder(canvas, next, cellData.getBorderColors(), cellData.borderStyles, columnWidth, rowHeight);
                        next.row = startX + index;
                        next.column = startY + mergeRowSpan - 1;
                        next.sheetIndex = cellPos.sheetIndex;
                        cellData = model.getCachedCellData(next);
                        if (cellData != null) drawRightBorder(canvas, next, cellData.getBorderColors(), cellData.borderStyles, columnWidth, rowHeight);
                    }
                    for (int index = 0; index < mergeRowSpan; index++) {
                        next.row = startX;
                        next.column = startY + index;
                        next.sheetIndex = cellPos.sheetIndex;
                        CellData cellData = model.getCachedCellData(next);
                        if (cellData != null) drawTopBorder(canvas, next, cellData.getBorderColors(), cellData.borderStyles, columnWidth, rowHeight);
                        next = new CellPosition3(startX + mergeColumnSpan - 1, startY + index,
                                cellPos.sheetIndex);
                        cellData = model.getCachedCellData(next);
                        if (cellData != null) drawBottomBorder(canvas, next, cellData.getBorderColors(), cellData.borderStyles, columnWidth, rowHeight);
                    }
                }else if (!model.isMergeAt(cellPos.row, cellPos.column)) {
                    CellData cellData = model.getCachedCellData(cellPos);
                    if (cellData != null) {
                        CellStyle style = cellData.getStyle();
                        if (style != null) {
                            int left = 0;
                            int top = 0;
                            int right = 0;
                            int bottom = 0;
                            short[] tmpLeft = style.getLeftBorderColor();
                            if (tmpLeft != null) {
                                left = Color.argb(tmpLeft[0], tmpLeft[1], tmpLeft[2], tmpLeft[3]);
                            }
                            short[] tmpTop = style.getTopBorderColor();
                            if (tmpTop != null) {
                                top = Color.argb(tmpTop[0], tmpTop[1], tmpTop[2], tmpTop[3]);
                            }
                            short[] tmpRight = style.getRightBorderColor();
                            if (tmpRight != null) {
                                right = Color.argb(tmpRight[0], tmpRight[1], tmpRight[2], tmpRight[3]);
                            }
                            short[] tmpBottom = style.getBottomBorderColor();
                            if (tmpBottom != null) {
                                bottom = Color.argb(tmpBottom[0], tmpBottom[1], tmpBottom[2], tmpBottom[3]);
                            }
                            borderColors.setBottom(bottom);
                            borderColors.setTop(top);
                            borderColors.setLeft(left);
                            borderColors.setRight(right);
                            BorderColors colors = borderColors;

                            // Side styles pair up the same way: left from getBorderLeft, right from
                            // getBorderRight, top from getBorderTop and bottom from
                            // getBorderBottom.
                            borderStyles.setLeft(style.getBorderLeft());
                            borderStyles.setRight(style.getBorderRight());
                            borderStyles.setTop(style.getBorderTop());
                            borderStyles.setBottom(style.getBorderBottom());
                            BorderStyles styles = borderStyles;

                            // Each helper still checks its own side, and drawBorderLine draws
                            // nothing for style 0 or any code it does not list. So only sides with
                            // a known style produce lines.
                            boolean anyBorderVisible = (styles.getLeft() != 0 && colors.getLeft() != 0) ||
                                    (styles.getTop() != 0 && colors.getTop() != 0) ||
                                    (styles.getRight() != 0 && colors.getRight() != 0) ||
                                    (styles.getBottom() != 0 && colors.getBottom() != 0);
							if (anyBorderVisible) {
                                drawLeftBorder(canvas, cellPos, colors, styles, columnWidth, rowHeight);
                                drawRightBorder(canvas, cellPos, colors, styles, columnWidth, rowHeight);
                                drawTopBorder(canvas, cellPos, colors, styles, columnWidth, rowHeight);
                                drawBottomBorder(canvas, cellPos, colors, styles, columnWidth, rowHeight);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * The border is drawn when the color is nonzero and column differs from
     * findColumnAt(columnWidth), or when the style is nonzero. It is skipped when a picture in
     * the cell to the left spills into this one; column 0 skips that spill test.
     */
    private void drawLeftBorder(Canvas canvas, CellPosition3 pos, BorderColors colors, BorderStyles styles, int columnWidth, int rowHeight) {
        int row = pos.row;
        int column = pos.column;
        // The column at the current horizontal scroll, from findColumnAt. A left border that has
        // only a color is left out on that column.
        int headerRowCount = model.findColumnAt(columnWidth);
        int color = colors.getLeft();
        short style = styles.left;
        if (((color != 0) && (column != headerRowCount)) || (style != 0)) {
            // For column 0, leftCell is the cell itself, but the column == 0 test short-circuits,
            // so the spill check never runs for it.
            CellPosition3 leftCell = new CellPosition3(row, column > 0 ? column - 1 : column, pos.sheetIndex);
            if(column == 0 || (column > 0 && !spillsIntoNext(pictureAt(leftCell), leftCell))) {
                computeCellBounds(cellBounds, pos, false, columnWidth, rowHeight);
                linePaint.setColor(color);
                // Drawn one pixel left of the cell's left edge, the same pixel column where the
                // previous cell's right border (right - 1) lands when the cells abut.
                drawBorderLine(canvas, style, cellBounds.left - 1, cellBounds.top, cellBounds.left - 1, cellBounds.bottom, 0);
            }
        }
    }

    /**
     * Style codes select width and dash; side (0 left, 1 right, 2 top, 3 bottom) matters only for
     * the double style's offset direction. linePaint's color must be set before the call. Every
     * dashed case first draws a solid whitePaint line under the colored one.
     */
    private static void drawBorderLine(Canvas canvas, short style, int x, int y, int x1, int y1, int side) {
        //LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3;
        switch (style) {
            //Thin border
            case 1:
                canvas.drawLine(x, y, x1, y1, linePaint);
                return;
            //Medium border
            case 2:
                linePaint.setStrokeWidth(2);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setStrokeWidth(0);
                return;
            //Dash line
            case 3:
                linePaint.setStrokeWidth(1.5f);
                linePaint.setPathEffect(dashEffect3);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                linePaint.setStrokeWidth(0);
                return;
            //Dot border
            case 4:
                linePaint.setStrokeWidth(1.5f);
                linePaint.setPathEffect(dashEffect2);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                linePaint.setStrokeWidth(0);
                return;
            //Thick border
            case 5:
                linePaint.setStrokeWidth(3);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setStrokeWidth(0);
                return;
            //double border
            case 6:
                // The double style draws a white base, then two colored hairlines one pixel either
                // side of it. A left border at x=49 gives lines at x=48 and x=50.
                canvas.drawLine(x, y, x1, y1, whitePaint);
                if (side == 0 || side == 1) {
                    x -= 1;
                    x1 -= 1;
                }
                if (side == 2 || side == 3) {
                    y -= 1;
                    y1 -= 1;
                }

                canvas.drawLine(x, y, x1, y1, linePaint);
                if (side == 0 || side == 1) {
                    x += 2;
                    x1 += 2;
                }
                if (side == 2 || side == 3) {
                    y += 2;
                    y1 += 2;
                }
                canvas.drawLine(x, y, x1, y1, linePaint);
                return;
            //hair border
            case 7:
                linePaint.setStrokeWidth(1.5f);
                linePaint.setPathEffect(dashEffect1);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                linePaint.setStrokeWidth(0);
                return;
            case 8:
                linePaint.setStrokeWidth(2f);
                linePaint.setPathEffect(dashEffect4);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                linePaint.setStrokeWidth(0);
                return;
            case 9:
                // Styles 9 and 11 keep the current zero width and only change the dash pattern.
                linePaint.setPathEffect(dashEffect5);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                return;
            case 10:
                linePaint.setStrokeWidth(2f);
                linePaint.setPathEffect(dashEffect6);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                linePaint.setStrokeWidth(0);
                return;
            case 11:
                linePaint.setPathEffect(dashEffect7);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                return;
            case 12:
                linePaint.setStrokeWidth(2f);
                linePaint.setPathEffect(dashEffect8);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                canvas.drawLine(x, y, x1, y1, linePaint);
                linePaint.setPathEffect(null);
                linePaint.setStrokeWidth(0);
                return;
            case 13:
                linePaint.setStrokeWidth(2f);
                linePaint.setPathEffect(dashEffect9);
                canvas.drawLine(x, y, x1, y1, whitePaint);
                // The width goes back to 0 before the colored lines, so they are dashed hairlines.
                // The second is shifted one pixel up and left of the first.
                linePaint.setStrokeWidth(0);
                canvas.drawLine(x, y, x1, y1, linePaint);
                canvas.drawLine(x-1, y-1, x1-1, y1-1, linePaint);
                linePaint.setPathEffect(null);
                return;
            default:
                return;
        }
    }

    /**
     * resize is passed on to fillCellRect unchanged. Fills and content use true, and the border
     * helpers use false.
     */
    private void computeCellBounds(Rect bounds, CellPosition3 position, boolean resize, int columnWidth, int rowHeight) {
        this.model.fillCellRect(bounds, position, resize, columnWidth, rowHeight);
    }

    /**
     * Returns true only when the picture is wider than the cell rectangle and the right neighbor
     * has no non-empty text and is not in a region. Example: a 120-wide picture in a 50-wide cell
     * with an empty neighbor gives true, which suppresses this cell's right border and the
     * neighbor's left border.
     */
    private boolean spillsIntoNext(Picture pictureAt, CellPosition3 pos) {
        boolean hasChange = true;
        Rect bounds = model.cellRect(pos, true);

        if (pictureAt == null || (pictureAt.getWidth() <= bounds.width())) {
            hasChange = false;
        } else {
            CellPosition3 rightPos = new CellPosition3(pos.row, pos.column + 1, pos.sheetIndex);
            CellData data = model.getCachedCellData(rightPos);
            if ((data != null && data.getText() != null && !data.getText().equals(""))
                    || (model.isCellInRegion(rightPos.row, rightPos.column)))
                hasChange = false;
        }
        return hasChange;
    }

    /**
     * Uses equals against the shared EMPTY_PICTURE and dereferences holder, so callers check
     * hasNoContent first.
     */
    private static boolean isBlank(PictureHolder holder) {
        return CellPictures.EMPTY_PICTURE.equals(holder.getPicture());
    }

    /**
     * There is no scroll-column test here. The line is drawn inside the cell at right - 1, and a
     * spilling picture suppresses it.
     */
    private void drawRightBorder(Canvas canvas, CellPosition3 pos, BorderColors colors, BorderStyles styles, int columnWidth, int rowHeight) {
        int color = colors.getRight();
        short style = styles.right;
        if (((color != 0) || (style != 0))) {
            Picture pictureAt = pictureAt(pos);
            boolean spillsIntoNext = spillsIntoNext(pictureAt, pos);
            if (!spillsIntoNext) {
                computeCellBounds(cellBounds, pos, false, columnWidth, rowHeight);
                linePaint.setColor(color);
                drawBorderLine(canvas, style, cellBounds.right - 1, cellBounds.top, cellBounds.right - 1, cellBounds.bottom, 1);
            }
        }
    }

    private static boolean hasNoContent(PictureHolder holder) {
        return holder == null || holder.getPicture() == null;
    }

    /**
     * Same rule as drawLeftBorder, using rows: a nonzero color on the row matching
     * findRowAt(rowHeight) is drawn only if the style is nonzero. There is no spill check.
     */
    private void drawTopBorder(Canvas canvas, CellPosition3 pos, BorderColors colors, BorderStyles styles, int columnWidth, int rowHeight) {
        int row = pos.row;
        int column = pos.column;
        // The row at the current vertical scroll, from findRowAt, used as drawLeftBorder uses
        // findColumnAt.
        int headerColumnCount = model.findRowAt(rowHeight);
        int color = colors.getTop();
        short style = styles.top;
        if (((color != 0) && (row != headerColumnCount)) || (style != 0)) {
            computeCellBounds(cellBounds, pos, false, columnWidth, rowHeight);
            linePaint.setColor(color);
            // Drawn one pixel above the cell top, which is where the cell above draws its bottom
            // border.
            drawBorderLine(canvas, style, cellBounds.left, cellBounds.top - 1, cellBounds.right, cellBounds.top - 1, 2);
        }
    }

    private void drawBottomBorder(Canvas canvas, CellPosition3 pos, BorderColors colors, BorderStyles styles, int columnWidth, int rowHeight) {
        int color = colors.getBottom();
        short style = styles.bottom;
        if (((color != 0) || (style != 0))) {
            computeCellBounds(cellBounds, pos, false, columnWidth, rowHeight);
            linePaint.setColor(color);
            // Drawn inside the cell at bottom - 1, matching the next row's top border at top - 1.
            drawBorderLine(canvas, style, cellBounds.left, cellBounds.bottom - 1, cellBounds.right, cellBounds.bottom - 1, 3);
        }
    }

    /**
     * Draws nothing while no sheet is loaded. Order matters: grid lines first, fills over
     * them, then content and borders on top. setModel must have been called first.
     */
    public final void draw(Canvas canvas) {
        // Returns early with no workbook, before reading any sheet or scroll state.
        if (model.getSheetModel().getWorkbook() == null) {
            return;
        }
        // The parameters named columnWidth and rowHeight carry the horizontal and vertical scroll
        // offsets, which are subtracted from sheet offsets all the way down.
        int columnWidth = model.getScrollX();
        int rowHeight = model.getScrollY();
        // The visible top and bottom rows go into the parameters named minCol and maxCol, and the
        // visible left and right columns into minRow and maxRow.
        int minCol = model.getVisibleTop();
        int minRow = model.getVisibleLeft();
        int maxCol = model.getVisibleBottom();
        int maxRow = model.getVisibleRight();
        if (model.getSheetModel().getCurrentSheet().isShowGridLines()) {
            drawGridLines(canvas, minCol, minRow, maxCol, maxRow, columnWidth, rowHeight);
        }
        // Fills are painted for all visible cells before drawCells, which repaints
        // blank-placeholder fills and draws content and borders on top.
        drawCellFills(canvas, minCol, minRow, maxCol, maxRow, model.getSheetModel().getActiveSheetIndex(), columnWidth, rowHeight);
        drawCells(canvas, borderPaint, minCol, minRow, maxCol, maxRow, model.getSheetModel().getActiveSheetIndex(), columnWidth, rowHeight);
    }

    /**
     * pts holds four floats per line. The first slots hold one horizontal line per visible row, at
     * its offset minus the vertical scroll minus 1, spanning the viewport. Vertical lines follow.
     * For rows 3..5 and columns 0..1: lineCount = 3+2+1 = 6, 24 floats, horizontals in slots 0-2,
     * verticals in 3-4, and slot 5 left at zeros.
     */
    public final void drawGridLines(Canvas canvas, int minCol, int minRow, int maxCol, int maxRow, int columnWidth, int rowHeight) {
        int lineCount = (maxCol - minCol + 1) + (maxRow - minRow + 1) + 1;
        if (lineCount > 0) {
            float col = 0;
            float row = 0;
            float[] pts = new float[lineCount * 4];
            int end = maxCol - minCol;
            if (end >= 0) {
                for (int i = 0; i <= end; i++) {
                    int y = model.getRowOffset(i + minCol);
                    // These checks keep each write inside pts when the row and column spans do not
                    // match the computed lineCount.
                    if (i * 4 + 3 < pts.length) {
                        pts[i * 4] = col;
                        pts[i * 4 + 1] = y - rowHeight - 1;
                        pts[i * 4 + 2] = model.getViewportWidth();
                        pts[i * 4 + 3] = y - rowHeight - 1;
                    }
                }
                for (int i = 0, end1 = maxRow - minRow; i <= end1; i++) {
                    int x = model.getColumnOffset(i + minRow);
                    if ((i + end + 1) * 4 + 3 < pts.length) {
                        pts[(i + end + 1) * 4] = x - columnWidth - 1;
                        pts[(i + end + 1) * 4 + 1] = row;
                        pts[(i + end + 1) * 4 + 2] = x - columnWidth - 1;
                        pts[(i + end + 1) * 4 + 3] = model.getViewportHeight();
                    }
                }
                canvas.drawLines(pts, gridPaint);
            }
        }
    }

    /**
     * Draws a cell only when its style sheet converts through toArgb to a nonzero color. The
     * rectangle starts one pixel up and left of the cell. Its right edge adds
     * CellPictures.getCellHeight to the left, and its bottom adds getCellWidth to the top.
     */
    public final void drawCellFills(Canvas canvas, int minCol, int minRow, int maxCol, int maxRow, int sheetIndex, int columnWidth, int rowHeight) {
        for (int i = minCol; i <= maxCol; i++) {
            for (int j = minRow; j <= maxRow; j++) {
                CellPosition3 cellPos = new CellPosition3(i, j, sheetIndex);
                computeCellBounds(cellBounds, cellPos, true, columnWidth, rowHeight);
                CellData cellAt = model.getSheetModel().getCellCached(cellPos, false);
                if (cellAt != null) {
                    CellStyle style;
                    if ((style = cellAt.getStyle()) != null) {
                        ShortArrayProvider styleSheet;
                        if ((styleSheet = style.getStyleSheet()) != null) {
                            int fillColor = toArgb(styleSheet);
                            if (fillColor != 0) {
                                int cellHeight = CellPictures.getCellHeight(model.getSheetModel(), cellPos);
                                int cellWidth = CellPictures.getCellWidth(model.getSheetModel(), cellPos);

                                canvas.drawRect(cellBounds.left - 1, cellBounds.top - 1, (cellHeight + cellBounds.left + 1),
                                        (cellWidth + cellBounds.top + 1), CellData.paintForColor(fillColor));
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Must run before draw or any other drawing method, all of which use model without a null
     * check.
     */
    public final void setModel(SpreadsheetTouchController model) {
        this.model = model;
    }

    public final void setListener(CellBoundsListener listener) {
        this.listener = listener;
    }

    /**
     * The listener test comes first, so without a listener the count is not decremented.
     * decrementAndGet is atomic, and only the exact step to zero posts. Later callbacks take the
     * count below zero without posting until RefreshTask resets it on the handler's thread.
     */
    @Override
    public final void onPictureReady(CellPosition3 position) {
        if (this.listener != null && this.pendingCount.decrementAndGet() == 0) {
            this.model.getActivity().getHandler().post(new RefreshTask(this, position));
        }
    }

    /**
     * Runs the whole drawCells pass, including blank fills and content pictures, not only the
     * borders.
     */
    public final void drawBorders(Canvas canvas, int minCol, int minRow, int maxCol, int maxRow, int sheetIndex, int columnWidth, int rowHeight) {
        drawCells(canvas, borderPaint, minCol, minRow, maxCol, maxRow, sheetIndex, columnWidth, rowHeight);
    }
}
