/*
 * Drives the auto-fill handle. attach stores the source range, a merged-cell helper and the sheet
 * view, and resets the preview to a copy of the source. While the finger moves, computeDragRange
 * turns the cell under it into a preview that grows the source in one direction, and the direction
 * field carries that choice from call to call. On release, fillSelection checks the source and
 * merge compatibility, then either queues an undoable auto-fill action or restores the selection
 * and shows a toast. Both hit tests return false, and expandRange and shrinkRange just hand back
 * the preview.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;

/**
 * AutoFill drag point. <br>
 * <br>
 * Dragging it extends the source range in a single direction; on release the
 * new cells are auto-filled from the source range.
 */
public final class AutofillDragPoint extends DragPoint {
    private static short NO_FLAGS = 0;
    private static short BIT_1 = 1;
    private static short BIT_2 = 2;
    private static short BIT_4 = 4;
    private static short BIT_8 = 8;
    private SpreadsheetTouchController sheetView;
    private boolean filling;
    private CellRange3 previewRange;
    private CellRange3 sourceRange;
    private MergedCellsHelper mergedCells;
    /**
     * Set by the last computeDragRange that left the source span and reset to NONE by attach.
     * fillSelection does nothing while it is NONE.
     */
    private Direction direction = Direction.NONE;

    /**
     * The hit area is 1.75 times the autofill drawable, taken from the bitmap for a BitmapDrawable
     * and from the minimum size otherwise. For example, a 24x24 bitmap gives 42x42. With a null
     * context, width and height stay 0.
     */
    public AutofillDragPoint(Context context) {
        if (context != null) {
            Drawable drawable = context.getResources().getDrawable(ResourceIds.getDrawableId("qs_sm_control_autofill"));
            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                int width = (int) (b.getWidth() * 1.75);
                int height = (int) (b.getHeight() * 1.75);
                this.width = width;
                this.height = height;
            } else {
                int width = (int) (drawable.getMinimumWidth() * 1.75);
                int height = (int) (drawable.getMinimumHeight() * 1.75);
                this.width = width;
                this.height = height;
            }
        }
    }

    /** Wraps the position to be in the defined grid, respect merged cell. */
    private int wrapRow(int row, int itemCount) {
        // Brings a column index back into range by whole steps of itemCount, so the result stays
        // aligned to the source width. For example, -5 with itemCount 3 becomes 1. itemCount must
        // be positive or the loop cannot finish.
        if (row < 0) {
            while (row < 0)
                row += itemCount;// add the source size until the
                                 // position is in range
        }
        // The downward loop stops once the index is no greater than maxColumnLimit.
        if (row >= mergedCells.sheet.maxColumnLimit) {
            while (row > mergedCells.sheet.maxColumnLimit) {
                row -= itemCount;
            }
        }
        // If the index is still negative, the source's first column is used.
        if (row < 0) {
            row = sourceRange.getFirstCol();// if none of the previous yielded
                                            // result, just return the first
                                            // column
        }
        return row;
    }

    /** Wraps the position to be in the defined grid, respect merged cell. */
    private int wrapColumn(int row, int itemCount) {
        // Same stepping as wrapRow, but for a row index, checked against maxRowLimit and falling
        // back to the source's first row.
        if (row < 0) {
            while (row < 0)
                row += itemCount;// add the source size until the
                                 // position is in range
        }
        if (row >= mergedCells.sheet.maxRowLimit) {
            while (row > mergedCells.sheet.maxRowLimit) {
                row -= itemCount;
            }
        }
        if (row < 0) {
            row = sourceRange.getFirstRow();// if none of the previous yielded
                                            // result, just return the first row
        }
        return row;
    }

    @Override
    public Rect computeRect(int x, int y, int width, int height, Rect in) {
        // NO-OP, can't be moved
        return null;
    }

    public CellRange3 getPreviewRange() {
        return previewRange;
    }

    /**
     * Computes the {@link #previewRange} based on the current state of the
     * autofill. Merged cell-aware: with merged cells the extension is rounded
     * up to whole multiples of the source size. Returns the
     * {@link #previewRange}.
     *
     * @param yPos
     *            the row of the dragged point.
     * @param xPos
     *            the column of the dragged point.
     */
    public CellRange3 computeDragRange(int yPos, int xPos) {
        // compute the preview range
        boolean isLeft = xPos < sourceRange.getFirstCol();
        boolean isRight = xPos > sourceRange.getLastCol();
        // A position can lie outside both horizontally and vertically; isH and isV together select
        // the diagonal case below.
        boolean isH = isLeft || isRight;
        boolean isAbove = yPos < sourceRange.getFirstRow();
        boolean isBelow = yPos > sourceRange.getLastRow();
        boolean isV = isAbove || isBelow;
        // When the source has merged cells and is valid, the distance from the nearest source edge
        // is rounded up to a whole multiple of the source size, so whole blocks are filled. When
        // it is invalid, the position snaps to the source's top-left, but the side flags were
        // already taken from the raw position.
        if (mergedCells.containsMergedCells) {
            if (mergedCells.selectionValid) {
                if (isLeft) {
                    int clk = sourceRange.getColumnCount();
                    int c = sourceRange.getFirstCol();
                    int dc = Math.abs(xPos - c);
                    if ((dc % clk) != 0) {
                        // For example, source starting at column 5 with 3 columns and a drag to
                        // column 3: dc = 2, rounded up to 3, so the preview starts at column 2.
                        dc = (dc / clk + 1) * clk;
                    }
                    xPos = wrapRow(c - dc, clk);
                } else if (isRight) {
                    int clk = sourceRange.getColumnCount();
                    int c = sourceRange.getLastCol();
                    int dc = Math.abs(xPos - c);
                    if ((dc % clk) != 0) {
                        dc = (dc / clk + 1) * clk;
                    }
                    // For example, source columns 2..4 and a drag to column 9: dc = 5, rounded up
                    // to 6, which gives column 10.
                    xPos = wrapRow(c + dc, clk);
                } else if (isAbove) {
                    int rk = sourceRange.getRowCount();
                    int r = sourceRange.getFirstRow();
                    int dk = Math.abs(yPos - r);
                    if ((dk % rk) != 0) {
                        dk = (dk / rk + 1) * rk;
                    }
                    // Rows are passed through wrapColumn, which checks maxRowLimit.
                    yPos = wrapColumn(r - dk, rk);
                } else if (isBelow) {
                    int rk = sourceRange.getRowCount();
                    int r = sourceRange.getLastRow();
                    int dk = Math.abs(yPos - r);
                    if ((dk % rk) != 0) {
                        dk = (dk / rk + 1) * rk;
                    }
                    yPos = wrapColumn(r + dk, rk);
                }
            } else {
                xPos = sourceRange.getFirstCol();
                yPos = sourceRange.getFirstRow();
            }
        }
        // Inside the source span on both axes, there is no direction and the preview equals the
        // source.
        if (isV == false && isH == false) {
            direction = Direction.NONE;
            previewRange = sourceRange.cloneRange();
        } else {
            if (isV && isV == isH) {
                // outside both horizontally and vertically: keep the current
                // direction, if there is one
                if (direction == Direction.NONE) {
                    previewRange = sourceRange.cloneRange();
                    return previewRange;
                }
            } else if (isLeft)
                direction = Direction.LEFT;
            else if (isRight)
                direction = Direction.RIGHT;
            else if (isAbove)
                direction = Direction.UP;
            else {
                // To get here, isH or isV is true and the left, right and above flags are false,
                // so isBelow must hold.
                if (!isBelow) {
                    throw new RuntimeException("Some logic failure...");
                }
                direction = Direction.DOWN;
            }
            // A fresh copy of the source is taken on each call, so only one edge differs from it.
            // For example, source rows 3..5 dragged DOWN to row 9 gives rows 3..9.
            previewRange = sourceRange.cloneRange();
            switch (direction) {
            case UP:
                previewRange.setFirstRow(yPos);
                break;
            case DOWN:
                previewRange.setLastRow(yPos);
                break;
            case LEFT:
                previewRange.setFirstCol(xPos);
                break;
            case RIGHT:
                previewRange.setLastCol(xPos);
                break;
            default:
                // Only NONE could reach this, and the branches above never leave direction NONE at
                // this point.
                throw new RuntimeException("Some logic failure...");
            }
            alignToSource(previewRange);
        }
        return previewRange;
    }

    /**
     * Ignores the argument and returns the preview field itself, so a caller that changes the
     * result changes the preview.
     */
    @Override
    public CellRange3 expandRange(CellRange3 sr) {
        return previewRange;
    }

    @Override
    public boolean hitTest(float x, float y) {
        return false;
    }

    @Override
    public boolean hitTestRect(float x, float y, Rect fingerRect, Rect thisViewRect) {
        return false;
    }

    /**
     * Validates and queues copies of both ranges. It returns early and clears filling when the
     * preview equals the source or no direction is set; on the other paths filling stays true.
     */
    public void fillSelection() {
        filling = true;
        CellRange3 previewRangeClone = new CellRange3(previewRange);
        CellRange3 sourceRangeClone = new CellRange3(sourceRange);
        if (previewRangeClone.equals(sourceRangeClone)) {
            filling = false;
            return;
        }

        if (direction == Direction.NONE) {
            filling = false;
            return;
        }
        // The messages are looked up before the checks. message starts as the general error, so
        // any unexpected Throwable inside the try reports that text.
        String generalError = sheetView.getActivity().getString(ResourceIds.getStringId("qs_autofill_general_error"));
        String srcSelNotValid = sheetView.getActivity().getString(
                ResourceIds.getStringId("qs_autofill_source_selection_is_not_valid"));
        String mergedCellsIncompatSize = sheetView.getActivity().getString(
                ResourceIds.getStringId("qs_autofill_merged_cells_have_incompatible_size"));
        String message = generalError;
        try {
            SpreadsheetController sheet = sheetView.getSheetModel();
            // A new helper is built from the current sheet model instead of reusing the one from
            // attach, so validity is checked against the sheet as it is now.
            MergedCellsHelper mergedCells = new MergedCellsHelper(sheet, sourceRangeClone);
            if (mergedCells.selectionValid == true) {
                // The AutoFiller is only used here to test merge compatibility; the fill itself
                // goes through the queued action.
                AutoFiller autofiller = new AutoFiller(sheet, sourceRangeClone, previewRangeClone, direction);
                if (!autofiller.isMergeCompatible()) {
                    message = mergedCellsIncompatSize;
                    throw new RuntimeException(message);
                }
            } else {
                message = srcSelNotValid;
                throw new RuntimeException(message);
            }
        } catch (Throwable t) {
            // Any failure, including the throws above, resets the selection to the source copy and
            // shows the chosen message, and no action is queued.
            AppLog.logThrowable(t);
            // restore the source selection
            sheetView.getSheetModel().setSelection(sourceRangeClone);
            ToastCompat.makeTextToast(sheetView.getActivity(), message, Toast.LENGTH_LONG).show();
            return;
        }
        ActionsFactory f = ActionsFactory.getInstance();
        UndoableAction action = f.createAutoFill(sourceRangeClone, previewRangeClone, direction);
        ActionsFactory.getInstance().queueAction(action);
    }

    /**
     * Stores a copy, so later changes to the caller's range do not move the preview.
     */
    public void setPreviewRange(CellRange3 previewRange) {
        this.previewRange = previewRange.cloneRange();
    }

    /**
     * Must run before computeDragRange and fillSelection, which read sourceRange, mergedCells and
     * sheetView. The source is kept by reference, while the preview is a new copy.
     */
    public void attach(CellRange3 srcRange, SpreadsheetTouchController sheetView) {
        this.direction = Direction.NONE;
        this.sourceRange = srcRange;
        this.mergedCells = new MergedCellsHelper(sheetView.getSheetModel(), sourceRange);
        this.previewRange = new CellRange3(sourceRange);
        this.sheetView = sheetView;
    }

    public boolean isFilling() {
        return filling;
    }

    @Override
    public CellRange3 shrinkRange(CellRange3 cr) {
        return previewRange;
    }

    /**
     * Copies the source's column bounds for a vertical direction, or its row bounds for a
     * horizontal one, into ds in place. With NONE, ds is left unchanged.
     */
    public void alignToSource(CellRange3 ds) {
        if (direction == Direction.UP || direction == Direction.DOWN) { // vertical
            ds.setFirstCol(sourceRange.getFirstCol());
            ds.setLastCol(sourceRange.getLastCol());
        } else if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            ds.setFirstRow(sourceRange.getFirstRow());
            ds.setLastRow(sourceRange.getLastRow());
        }
    }
}
