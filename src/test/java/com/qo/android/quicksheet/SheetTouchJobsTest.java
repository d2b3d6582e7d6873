/*
 * Drives the sheet editor's grid under Robolectric with synthesized MotionEvents and checks what
 * each touch does to the model and the drawn view: fill-handle series and copies, selection-handle
 * ranges, header and cell taps on scrolled grids, the floating cell toolbar, pinch and button
 * zoom, row and column insertion with undo, and drawing and moving charts. Positions come from the
 * touch controller's column and row offsets, which are in grid-content coordinates. onGrid turns
 * them into grid-view coordinates by adding the header sizes and taking off the current scroll.
 * Tests that dispatch through the decor view also add the grid's location in the window. drag and
 * fingers build the event streams, and tests follow them with Program.settle or Program.waitUntil
 * so posted work has run before the model is read. Each test opens its own workbook through
 * SheetJobsTest.open and addresses cells by zero-based row and column indices.
 */
package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.Program;
import com.qo.android.R;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CellRange3;
import unnamed.PictureEntry;
import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.Worksheet;

/** The Sheet editor's touch jobs, driven with MotionEvents on the laid-out grid. */
@RunWith(RobolectricTestRunner.class)
public class SheetTouchJobsTest {

    /** Where a point in the grid's content lies on the grid view (headers added, scroll taken off). */
    static int[] onGrid(SheetEditorController editor, int x, int y) {
        // Example: content point (100, 30) with a 40 px row header, a 24 px column header, scrollX
        // 60 and scrollY 0 lands at (80, 54) on the grid view. A content point left of the scroll
        // comes out inside the row header's strip, or negative.
        return new int[] {x + editor.getRowHeader().getHeaderWidth() - editor.getTouchController().getScrollX(),
            y + editor.getColumnHeader().getHeaderHeight() - editor.getTouchController().getScrollY()};
    }

    /** One finger goes down at from, moves in steps to to and is lifted there (grid view coordinates). */
    static void drag(View view, int[] from, int[] to) {
        // Every event of the gesture carries this down time, so the view sees one gesture. Move
        // times advance 40 ms per step and the lift comes at +200 ms.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Four equal steps reach the target exactly on the last move. From (0, 0) to (100, 40) the
        // moves go to (25, 10), (50, 20), (75, 30) and (100, 40). When from equals to, every move
        // stays on one point, so the gesture never leaves the touch slop and is read as a tap; the
        // header and cell-tap tests rely on this.
        for (int step = 1; step <= 4; step++) {
            float x = from[0] + (to[0] - from[0]) * step / 4f;
            float y = from[1] + (to[1] - from[1]) * step / 4f;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the target, so a handle or scroll ends where the last move left it.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, to[0], to[1], 0));
        // Runs the work the gesture posted before the caller inspects the model or the view.
        Program.settle();
    }

    static double number(SpreadsheetController model, int row, int column) {
        // Parses the raw cell text, so a result stored as "3" or "3.0" both compare as 3. An empty
        // or non-numeric cell throws NumberFormatException and fails the test.
        return Double.parseDouble(model.getCellText(row, column));
    }

    /**
     * B6 = 1 and C6 = 2 give a step of 1, so dragging their fill handle over D6:E6 must write 3
     * and 4 and nothing beyond column E or below row 6. A single undo must then remove both
     * written cells while the typed sources stay.
     */
    @Test
    public void draggingTheFillHandleContinuesTheSeries() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetJobsTest.enter(sheet, 5, 1, "1");
        SheetJobsTest.enter(sheet, 5, 2, "2");
        model.setSelection(new CellRange3(5, 1, 5, 2, model.getActiveSheetIndex()));
        Program.settle();
        // The fill handle of B6:C6 is dragged along row 6 to column E.
        SheetEditorController editor = sheet.getSheetViewController();
        // The autofill knob's bounds are in grid-content coordinates, like the offsets below, so
        // both ends of the drag go through onGrid.
        Rect handle = editor.getActiveSelection().handles.autofillPoint.getBounds();
        // Column index 4 is E, and the average of its left and right offsets is its middle:
        // offsets 256 and 320 give 288. Row index 5 gives the middle of row 6 in the same way.
        int columnE = (editor.getTouchController().getColumnOffset(4) + editor.getTouchController().getColumnOffset(5)) / 2;
        int row6 = (editor.getTouchController().getRowOffset(5) + editor.getTouchController().getRowOffset(6)) / 2;
        drag(editor.getSheetGrid(), onGrid(editor, handle.centerX(), handle.centerY()), onGrid(editor, columnE, row6));
        // The fill completes after the gesture, so the test waits for the last target cell to gain
        // text before reading the others.
        Program.waitUntil("the cells are filled", () -> !"".equals(model.getDisplayText(5, 4)));
        assertEquals(3, number(model, 5, 3), 0);
        assertEquals(4, number(model, 5, 4), 0);
        // F6 and D7 staying empty shows the fill stopped at the cell under the finger and did not
        // spread into the next row.
        assertEquals("", model.getDisplayText(5, 5));
        assertEquals("", model.getDisplayText(6, 3));
        // The fill is one step on the undo stack.
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        // One undo must clear E6. D6 and C6 are then checked to show that the whole fill went but
        // the typed value stayed.
        Program.waitUntil("the fill is undone", () -> "".equals(model.getDisplayText(5, 4)));
        assertEquals("", model.getDisplayText(5, 3));
        assertEquals("2", model.getDisplayText(5, 2));
    }

    /** Selects the range and drags its fill handle to the middle of the cell given. */
    static void fill(Quicksheet sheet, CellRange3 range, int row, int column) {
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // The active selection must reflect the new range before its knob's bounds are read, hence
        // the settle that follows.
        model.setSelection(range);
        Program.settle();
        SheetEditorController editor = sheet.getSheetViewController();
        Rect handle = editor.getActiveSelection().handles.autofillPoint.getBounds();
        // The finger lifts halfway between the cell's offsets and the next cell's, well inside it
        // rather than on a border. Row 5, column 3 lifts in the middle of D6.
        drag(editor.getSheetGrid(), onGrid(editor, handle.centerX(), handle.centerY()),
                onGrid(editor, (editor.getTouchController().getColumnOffset(column) + editor.getTouchController().getColumnOffset(column + 1)) / 2,
                        (editor.getTouchController().getRowOffset(row) + editor.getTouchController().getRowOffset(row + 1)) / 2));
    }

    /**
     * B6 = 5 and C6 = 10 step by 5, so D6 must display 15 as a whole number. A lone text cell in
     * A6, filled down to A8, is copied unchanged into A7 and A8.
     */
    @Test
    public void aFillShowsWholeNumbersAsTheSourceDoesAndCopiesText() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetJobsTest.enter(sheet, 5, 0, "Box1");
        SheetJobsTest.enter(sheet, 5, 1, "5");
        SheetJobsTest.enter(sheet, 5, 2, "10");
        fill(sheet, new CellRange3(5, 1, 5, 2, model.getActiveSheetIndex()), 5, 3);
        Program.waitUntil("the cells are filled", () -> !"".equals(model.getDisplayText(5, 3)));
        // Row 6 is read as its cells' texts joined by "|". A6 lies outside the filled range and
        // must still show Box1.
        assertEquals("Box1|5|10|15", SheetJobsTest.row(model, 5));
        // A single text cell gives no step to continue, so A7 and A8 are both expected to repeat
        // it.
        fill(sheet, new CellRange3(5, 0, 5, 0, model.getActiveSheetIndex()), 7, 0);
        Program.waitUntil("the text is filled", () -> !"".equals(model.getDisplayText(7, 0)));
        assertEquals("Box1|Box1", model.getDisplayText(6, 0) + "|" + model.getDisplayText(7, 0));
    }

    /** "May", a month and a short month, takes the short months of the "Apr" above it, past an empty cell. */
    @Test
    public void aNameThatFitsTwoListsFillsPastAnEmptyCell() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // The sources are D6 = Apr and D7 = May, with D8 left empty, which makes a three-cell
        // pattern with a gap.
        SheetJobsTest.enter(sheet, 5, 3, "Apr");
        SheetJobsTest.enter(sheet, 6, 3, "May");
        // D6:D8 (D8 empty) is filled up to D3.
        fill(sheet, new CellRange3(5, 3, 7, 3, model.getActiveSheetIndex()), 2, 3);
        // An upward fill ends at D3, so the wait keys on D3 showing anything but "4".
        Program.waitUntil("D3 is filled", () -> !"4".equals(model.getDisplayText(2, 3)));
        // D5 takes the empty slot of the pattern. D4 and D3 carry the months backwards as Mar and
        // Feb, in the short form of the source.
        assertEquals("Feb|Mar|", model.getDisplayText(2, 3) + "|" + model.getDisplayText(3, 3) + "|" + model.getDisplayText(4, 3));
    }

    /** A whole column filled right copies, and its undo takes back, its rows below the sheet's count of columns too. */
    @Test
    public void aWholeColumnFillsItsRowsBelowTheColumnCount() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // X goes in B80 (row index 79).
        SheetJobsTest.enter(sheet, 79, 1, "X");
        // Column B is filled over column C as the fill handle queues it.
        ActionsFactory actions = ActionsFactory.getInstance();
        // Queues the same action a fill-handle drag builds: the source is all of column B, the
        // target is B:C from row 0 to CellRange3.maxRow, and the direction is RIGHT.
        actions.queueAction(actions.createAutoFill(CellRange3.columnRange(1, model.getActiveSheetIndex()),
                new CellRange3(0, 1, CellRange3.maxRow, 2, model.getActiveSheetIndex()), Direction.RIGHT));
        // C1 becomes "Qty" once B1 has been copied across. The settle that follows lets the rest
        // of the column finish before C80 is read.
        Program.waitUntil("column C is filled", () -> "Qty".equals(model.getDisplayText(0, 2)));
        Program.settle();
        assertEquals("X", model.getDisplayText(79, 2));
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        // The undo has finished once C1 shows "Price" again. C80, empty before the fill, must then
        // be empty again.
        Program.waitUntil("the fill is undone", () -> "Price".equals(model.getDisplayText(0, 2)));
        assertEquals("", model.getDisplayText(79, 2));
    }

    /** A merged pair filled down past row 256 is repeated down to the row the finger is lifted on. */
    @Test
    public void aMergedPairFillsDownPastRow256() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // X goes in B251, and B251:B252 is merged through the format button, so the source is one
        // merged two-row block.
        SheetJobsTest.enter(sheet, 250, 1, "X");
        SheetStructureJobsTest.select(model, 250, 1, 251, 1);
        SheetStructureJobsTest.formatButton(sheet, R.id.button_merge_cells);
        // The finger lifts in B260 (row index 259), past row 256.
        fill(sheet, new CellRange3(250, 1, 251, 1, model.getActiveSheetIndex()), 259, 1);
        Program.waitUntil("B253 is filled", () -> "X".equals(model.getDisplayText(252, 1)));
        // Each copy of the pair starts on an even row index: 252, 254, 256 and 258. The first row
        // of each copy must show X. B253 was already waited on.
        assertEquals("X|X|X", model.getDisplayText(254, 1) + "|" + model.getDisplayText(256, 1) + "|" + model.getDisplayText(258, 1));
    }

    /**
     * A fill followed by its undo leaves H4:H6 empty. Values typed into those cells afterwards,
     * and a SUM over them, must survive saving and reopening.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void valuesTypedIntoCellsAFillsUndoEmptiedAreSaved() throws Exception {
        // Registers block counts for the external storage directory with Robolectric's StatFs
        // shadow, so a free-space query on it during the save reports room.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetJobsTest.enter(sheet, 1, 7, "1");
        SheetJobsTest.enter(sheet, 2, 7, "2");
        // H2 = 1 and H3 = 2 step by 1, so filling down to H6 writes 3, 4 and 5.
        fill(sheet, new CellRange3(1, 7, 2, 7, model.getActiveSheetIndex()), 5, 7);
        Program.waitUntil("H2:H3 is filled down to H6", () -> "5".equals(model.getDisplayText(5, 7)));
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        // H4 being empty confirms the undo removed the fill.
        Program.waitUntil("the fill is undone", () -> "".equals(model.getDisplayText(3, 7)));
        SheetJobsTest.enter(sheet, 3, 7, "3");
        SheetJobsTest.enter(sheet, 4, 7, "9");
        SheetJobsTest.enter(sheet, 6, 7, "=SUM(H2:H6)");
        // With H6 empty again after the undo, SUM(H2:H6) = 1 + 2 + 3 + 9 = 15. A leftover 5 in H6
        // would give 20.
        assertEquals("3|9|15", model.getDisplayText(3, 7) + "|" + model.getDisplayText(4, 7) + "|" + model.getDisplayText(6, 7));
        SpreadsheetController reopened = SheetFormatJobsTest.saveAndReopen(sheet);
        // The reopened workbook must show the same three texts, formula result included.
        assertEquals("3|9|15", reopened.getDisplayText(3, 7) + "|" + reopened.getDisplayText(4, 7) + "|" + reopened.getDisplayText(6, 7));
    }

    /** At density 2 a finger on the fill handle of a single cell, where it is drawn, fills the cells it is dragged over. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFillHandleOfASingleCellTakesItsDragAtDensity2() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        SheetJobsTest.enter(sheet, 1, 7, "7");
        SheetEditorJobsTest.tap(sheet, 1, 7);
        // Idles the looper past the double-tap timeout, so the tap on H2 is settled as a single
        // tap before the grid is drawn.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getDoubleTapTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The fill handle's shape is found on the drawn grid and dragged from its middle to H4.
        Bitmap drawn = editor.getSheetGrid().renderToBitmap(new Rect(0, 0, editor.getSheetGrid().getWidth(), editor.getSheetGrid().getHeight()));
        Bitmap knob = ((android.graphics.drawable.BitmapDrawable) sheet.getResources().getDrawable(R.drawable.qs_sm_control_autofill)).getBitmap();
        // Starts as an inverted rectangle, with left at the width and right at 0. If no pixel
        // matches, it stays empty and the assertion below fails.
        Rect shape = new Rect(drawn.getWidth(), drawn.getHeight(), 0, 0);
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                // Every pixel that equals the autofill drawable's centre colour widens the box.
                // The box is taken as the place where the knob is drawn, and its centre is used as
                // the touch point.
                if (drawn.getPixel(x, y) == knob.getPixel(knob.getWidth() / 2, knob.getHeight() / 2)) {
                    shape.union(x, y);
                }
            }
        }
        assertFalse("the fill handle is drawn", shape.isEmpty());
        // The finger lifts in the middle of H4, so H3 and H4 receive copies of the single value
        // and H5 is left alone.
        drag(editor.getSheetGrid(), new int[] {shape.centerX(), shape.centerY()}, onGrid(editor,
                (editor.getTouchController().getColumnOffset(7) + editor.getTouchController().getColumnOffset(8)) / 2,
                (editor.getTouchController().getRowOffset(3) + editor.getTouchController().getRowOffset(4)) / 2));
        Program.waitUntil("H3:H4 is filled", () -> !"".equals(model.getDisplayText(3, 7)));
        assertEquals("7|7|7|", model.getDisplayText(1, 7) + "|" + model.getDisplayText(2, 7) + "|" + model.getDisplayText(3, 7) + "|" + model.getDisplayText(4, 7));
    }

    /**
     * A tap in the middle of column C's letter must select the whole column. A tap in the middle
     * of row 3's number must then select the whole row.
     */
    @Test
    public void aTapOnAHeaderSelectsTheColumnOrTheRow() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        int[] columnC = onGrid(editor, (touch.getColumnOffset(2) + touch.getColumnOffset(3)) / 2, 0);
        // onGrid put y among the cells, so it is replaced with half the column header's height to
        // land on the letter. Row 3's x below is replaced in the same way with half the row
        // header's width.
        columnC[1] = editor.getColumnHeader().getHeaderHeight() / 2;
        // Using the same point for both ends turns drag into a tap.
        drag(editor.getSheetGrid(), columnC, columnC);
        assertTrue("column C is selected", model.selection.isFullColumn());
        assertEquals(2, model.selection.getFirstCol());
        int[] row3 = onGrid(editor, 0, (touch.getRowOffset(2) + touch.getRowOffset(3)) / 2);
        row3[0] = editor.getRowHeader().getHeaderWidth() / 2;
        drag(editor.getSheetGrid(), row3, row3);
        assertTrue("row 3 is selected", model.selection.isFullRow());
        assertEquals(2, model.selection.getFirstRow());
    }

    @Test
    public void aTapOnTheCellAboveTheSelectionSelectsItOnAScrolledGrid() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // A finger pushes the grid up by a little more than a row.
        int[] from = onGrid(editor, touch.getColumnOffset(3), touch.getRowOffset(8));
        // Moves the finger up by the offset of row index 1 plus 10 px, which scrolls the content
        // just over one row. From then on, screen positions no longer equal the offsets.
        drag(editor.getSheetGrid(), from, new int[] {from[0], from[1] - touch.getRowOffset(1) - 10});
        assertTrue("the grid is scrolled", touch.getScrollY() > 0);
        // A4 is selected, then A3 above it is tapped: A3 is selected and nothing is filled.
        SheetEditorJobsTest.tap(sheet, 3, 0);
        // After A4 is selected, tapping A3 above it must make A3 the only selection and leave its
        // text unchanged, both in the cell and in the formula bar.
        SheetEditorJobsTest.tap(sheet, 2, 0);
        assertEquals("A3 is the selection", new CellRange3(2, 0, 2, 0, model.getActiveSheetIndex()), model.selection);
        assertEquals("Pear", model.getDisplayText(2, 0));
        assertEquals("Pear", sheet.getFormulaBarController().getEditText().getText().toString());
    }

    @Test
    public void aHandleDraggedOnAScrolledGridEndsTheRangeUnderTheFinger() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        int[] from = onGrid(editor, touch.getColumnOffset(3), touch.getRowOffset(8));
        // Scrolls just over two rows this time, using the offset of row index 2.
        drag(editor.getSheetGrid(), from, new int[] {from[0], from[1] - touch.getRowOffset(2) - 10});
        assertTrue("the grid is scrolled", touch.getScrollY() > 0);
        SheetEditorJobsTest.tap(sheet, 5, 1);
        // The selection's corner handle at B6 is dragged up to the middle of C4.
        Rect handle = editor.getActiveSelection().handles.selectPoint.getBounds();
        // The corner handle starts at B6 and is dragged above it to C4, so the selection is
        // normalised to B4:C6: rows 3 to 5, columns 1 to 2.
        drag(editor.getSheetGrid(), onGrid(editor, handle.centerX(), handle.centerY()),
                onGrid(editor, (touch.getColumnOffset(2) + touch.getColumnOffset(3)) / 2, (touch.getRowOffset(3) + touch.getRowOffset(4)) / 2));
        assertEquals(new CellRange3(3, 1, 5, 2, model.getActiveSheetIndex()), model.selection);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSelectedRangesFrameIsDrawnOnTheGrid() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        int[] from = onGrid(editor, touch.getColumnOffset(3), touch.getRowOffset(8));
        drag(editor.getSheetGrid(), from, new int[] {from[0], from[1] - touch.getRowOffset(1) - 10});
        SheetEditorJobsTest.tap(sheet, 3, 1);
        // Idles the main looper for a full second so posted work has run before the grid is
        // rendered.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The handle is grabbed where it is drawn and dragged to C5: B4:C5 is selected.
        Rect handle = editor.getActiveSelection().handles.selectPoint.getBounds();
        int[] grabbed = onGrid(editor, handle.centerX(), handle.centerY());
        Bitmap drawn = editor.getSheetGrid().renderToBitmap(new Rect(0, 0, editor.getSheetGrid().getWidth(), editor.getSheetGrid().getHeight()));
        Bitmap knob = ((android.graphics.drawable.BitmapDrawable) sheet.getResources().getDrawable(R.drawable.qs_sm_control_select)).getBitmap();
        // The rendered pixel at the grab point must equal the select drawable's centre colour,
        // which ties the touch target to where the handle is drawn.
        assertEquals("the handle is drawn where it is grabbed", knob.getPixel(knob.getWidth() / 2, knob.getHeight() / 2), drawn.getPixel(grabbed[0], grabbed[1]));
        drag(editor.getSheetGrid(), grabbed, onGrid(editor, (touch.getColumnOffset(2) + touch.getColumnOffset(3)) / 2, (touch.getRowOffset(4) + touch.getRowOffset(5)) / 2));
        assertEquals(new CellRange3(3, 1, 4, 2, model.getActiveSheetIndex()), model.selection);
        // The frame's blue line runs down the left of B4:C5 and along its foot.
        drawn = editor.getSheetGrid().renderToBitmap(new Rect(0, 0, editor.getSheetGrid().getWidth(), editor.getSheetGrid().getHeight()));
        // left sits on column B's left edge in the middle of row 5. foot sits on column C's left
        // edge at the top of row index 5, which is the bottom of the range. Each scan starts 4 px
        // before its edge and crosses it.
        int[] left = onGrid(editor, touch.getColumnOffset(1), (touch.getRowOffset(4) + touch.getRowOffset(5)) / 2);
        int[] foot = onGrid(editor, touch.getColumnOffset(2), touch.getRowOffset(5));
        assertTrue("the frame's left side is drawn", frame(drawn, left[0] - 4, left[1], 1, 0));
        assertTrue("the frame's foot is drawn", frame(drawn, foot[0], foot[1] - 4, 0, 1));
    }

    /** Whether the selection frame's colour lies within 8 px of the point, stepping by dx, dy. */
    static boolean frame(Bitmap drawn, int x, int y, int dx, int dy) {
        // Checks 8 pixels from (x, y) in steps of (dx, dy) and requires the exact ARGB value. x =
        // 96 with dx = 1 checks x 96 to 103, so a blended edge pixel does not count.
        for (int i = 0; i < 8; i++) {
            if (drawn.getPixel(x + i * dx, y + i * dy) == 0xFF84A9FF) {
                return true;
            }
        }
        // None of the eight pixels had the frame colour.
        return false;
    }

    @Test
    public void theCellToolbarOffersPasteOnlyWithSomethingToPasteAndPastesACopy() throws Exception {
        // Registers storage block counts with the StatFs shadow, so a free-space query on external
        // storage reports room.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        View toolbar = sheet.findViewById(R.id.floating_toolbar);
        // A cut is pasted once: A3 goes to A6 and then there is nothing to paste.
        SheetEditorJobsTest.tap(sheet, 2, 0);
        // Cuts A3 through the floating toolbar, then pastes at A6 after tapping it.
        Program.tap(toolbar.findViewById(R.id.context_cut));
        SheetEditorJobsTest.tap(sheet, 5, 0);
        Program.tap(toolbar.findViewById(R.id.context_paste));
        Program.waitUntil("the cut cell is pasted", () -> "Pear".equals(model.getCellText(5, 0)));
        SheetEditorJobsTest.tap(sheet, 5, 1);
        assertTrue("the cell toolbar shows", toolbar.isShown());
        // Once the cut has been pasted, the toolbar tapped up on B6 still shows Paste, but
        // disabled.
        assertFalse("nothing to paste", toolbar.findViewById(R.id.context_paste).isEnabled());
        // Copy A6, then Paste at B6.
        SheetEditorJobsTest.tap(sheet, 5, 0);
        // Copying, unlike cutting, must leave content to paste, so A6's text lands in B6 as well.
        Program.tap(toolbar.findViewById(R.id.context_copy));
        SheetEditorJobsTest.tap(sheet, 5, 1);
        Program.tap(toolbar.findViewById(R.id.context_paste));
        Program.waitUntil("the copied cell is pasted", () -> "Pear".equals(model.getCellText(5, 1)));
    }

    @Test
    public void theCellToolbarShownByATapStaysAfterTheIdlePoll() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        View toolbar = sheet.findViewById(R.id.floating_toolbar);
        // A tap on the selected cell starts the idle poll, which runs half a second later.
        SheetEditorJobsTest.tap(sheet, 2, 0);
        // The first tap selects A3; the second taps the already selected cell.
        SheetEditorJobsTest.tap(sheet, 2, 0);
        // Sleeps 700 ms of real time, past the half-second point named above. settle then runs
        // whatever the poll posted, and the toolbar must still be visible.
        Thread.sleep(700);
        Program.settle();
        assertTrue("the cell toolbar still shows", toolbar.isShown());
    }

    @Test
    public void aRangeMadeByTheHandleIsCopiedAndPastedByTheCellToolbar() throws Exception {
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        View toolbar = sheet.findViewById(R.id.floating_toolbar);
        // A3's handle is dragged to B4: the cell toolbar shows for A3:B4, copies it and pastes it at A6.
        SheetEditorJobsTest.tap(sheet, 2, 0);
        Rect handle = editor.getActiveSelection().handles.selectPoint.getBounds();
        drag(editor.getSheetGrid(), onGrid(editor, handle.centerX(), handle.centerY()),
                onGrid(editor, (touch.getColumnOffset(1) + touch.getColumnOffset(2)) / 2, (touch.getRowOffset(3) + touch.getRowOffset(4)) / 2));
        assertEquals(new CellRange3(2, 0, 3, 1, model.getActiveSheetIndex()), model.selection);
        assertTrue("the cell toolbar shows at the range", toolbar.isShown());
        Program.tap(toolbar.findViewById(R.id.context_copy));
        SheetEditorJobsTest.tap(sheet, 5, 0);
        Program.tap(toolbar.findViewById(R.id.context_paste));
        // Pasted at A6, the two-by-two block covers A6:B7 and columns C and D stay empty, so the
        // rows read "Pear|2||" and "Sum|2||".
        Program.waitUntil("the range is pasted", () -> "Pear|2||".equals(SheetJobsTest.row(model, 5)));
        assertEquals("Sum|2||", SheetJobsTest.row(model, 6));
    }

    @Test
    public void theHandleOfACellTappedOnAScrolledGridTakesItsDragWithTheCellToolbarShowing() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        // Events go through the decor view, so their coordinates are window coordinates. They
        // reach the grid through normal view dispatch, with the floating toolbar in place.
        View window = sheet.getWindow().getDecorView();
        int[] grid = new int[2];
        editor.getSheetGrid().getLocationInWindow(grid);
        // A number typed in B40 scrolls the grid down to it; column A is tapped halfway down the grid.
        SheetJobsTest.enter(sheet, 39, 1, "1");
        assertTrue("the grid is scrolled", editor.getTouchController().getScrollY() > 0);
        // x is half of column A inside the grid. y is half the grid's height, so the row tapped
        // depends on the scroll and is read back from the selection afterwards.
        int[] at = {grid[0] + editor.getRowHeader().getHeaderWidth() + editor.getTouchController().getColumnOffset(1) / 2,
            grid[1] + editor.getSheetGrid().getHeight() / 2};
        drag(window, at, at);
        // Idles past the double-tap timeout, so the tap is settled and the cell toolbar is shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getDoubleTapTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue("the cell toolbar shows", sheet.findViewById(R.id.floating_toolbar).isShown());
        int row = model.selection.getFirstRow();
        // The handle is dragged from where it is drawn to the middle of the cell below right.
        Rect handle = editor.getActiveSelection().handles.selectPoint.getBounds();
        int[] from = onGrid(editor, handle.centerX(), handle.centerY());
        // Adds the grid's window origin to the handle's grid-view centre.
        from = new int[] {grid[0] + from[0], grid[1] + from[1]};
        // Half a column right and half a row down from the handle's centre, the finger is expected
        // to lift in the next cell diagonally. The selection then grows to rows row and row + 1,
        // columns A and B.
        drag(window, from, new int[] {from[0] + editor.getTouchController().getColumnOffset(1) / 2, from[1] + editor.getTouchController().getRowOffset(1) / 2});
        assertEquals(new CellRange3(row, 0, row + 1, 1, model.getActiveSheetIndex()), model.selection);
    }

    /** A cell tapped at row 70 of a long workbook shows the cell toolbar in the window, clear of its handle. */
    @Test
    public void aCellTappedAtRow70ShowsTheCellToolbarInTheWindowClearOfItsHandle() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("ledger.xlsx", SheetJobsTest.XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        View window = sheet.getWindow().getDecorView();
        View toolbar = sheet.findViewById(R.id.floating_toolbar);
        View buttons = ((android.view.ViewGroup) toolbar).getChildAt(0);
        int[] grid = new int[2];
        editor.getSheetGrid().getLocationInWindow(grid);
        // A finger drags the grid up until row 70 lies in its upper half, then taps A70.
        int height = editor.getSheetGrid().getHeight();
        // Each drag moves the finger from three quarters to one eighth of the grid's height,
        // pushing the content up about five eighths of a view. The loop stops after 30 drags, or
        // once the top of row index 70, which is the bottom of row 70, is at or above the middle
        // of the visible grid.
        for (int i = 0; i < 30 && editor.getTouchController().getScrollY() + height / 2 < editor.getTouchController().getRowOffset(70); i++) {
            drag(window, new int[] {grid[0] + editor.getSheetGrid().getWidth() / 2, grid[1] + height * 3 / 4},
                    new int[] {grid[0] + editor.getSheetGrid().getWidth() / 2, grid[1] + height / 8});
        }
        // Middle of A70: half of column A's width, and halfway between the offsets of row indices
        // 69 and 70.
        int[] at = onGrid(editor, editor.getTouchController().getColumnOffset(1) / 2,
                (editor.getTouchController().getRowOffset(69) + editor.getTouchController().getRowOffset(70)) / 2);
        drag(window, new int[] {grid[0] + at[0], grid[1] + at[1]}, new int[] {grid[0] + at[0], grid[1] + at[1]});
        org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getDoubleTapTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A70 must be the only selection.
        assertEquals(new CellRange3(69, 0, 69, 0, Quicksheet.qsModelOf(sheet).getActiveSheetIndex()), Quicksheet.qsModelOf(sheet).selection);
        assertTrue("the cell toolbar shows", toolbar.isShown());
        int[] bar = new int[2];
        buttons.getLocationInWindow(bar);
        // Takes the window rectangle of the toolbar's first child, its button strip.
        Rect shown = new Rect(bar[0], bar[1], bar[0] + buttons.getWidth(), bar[1] + buttons.getHeight());
        // Copies the handle's bounds, so offsetTo below moves only the copy. onGrid plus the
        // grid's origin turns its top-left into window coordinates while its size is kept.
        Rect handle = new Rect(editor.getActiveSelection().handles.selectPoint.getBounds());
        int[] corner = onGrid(editor, handle.left, handle.top);
        handle.offsetTo(grid[0] + corner[0], grid[1] + corner[1]);
        assertTrue("the cell toolbar " + shown + " lies in the window", shown.top >= 0 && shown.bottom <= window.getHeight());
        assertFalse("the cell toolbar " + shown + " is clear of the handle " + handle, Rect.intersects(shown, handle));
    }

    /** One touch event through the window, with a finger at each point given (window coordinates). */
    static void fingers(View window, long time, int action, int[]... points) {
        // Pointer i gets id i, so in the two-finger pinch below the ids 0 and 1 match the pointer
        // indices.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Uses the given time as both the down time and the event time, with meta and button state
        // 0, x and y precision 1, and device id, edge flags, source and flags all 0.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aTapThroughTheWindowSelectsTheCellAndAPinchZoomsTheGrid() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        View window = sheet.getWindow().getDecorView();
        int[] grid = new int[2];
        editor.getSheetGrid().getLocationInWindow(grid);
        // Middle of A3 in grid-view coordinates; the grid's window origin is added next.
        int[] a3 = onGrid(editor, touch.getColumnOffset(1) / 2, (touch.getRowOffset(2) + touch.getRowOffset(3)) / 2);
        int[] at = {grid[0] + a3[0], grid[1] + a3[1]};
        long time = SystemClock.uptimeMillis();
        fingers(window, time, MotionEvent.ACTION_DOWN, at);
        fingers(window, time + 100, MotionEvent.ACTION_UP, at);
        Program.settle();
        assertEquals("Pear", sheet.getFormulaBarController().getEditText().getText().toString());
        // Two fingers spread apart on the grid: its columns are drawn wider.
        int width = touch.getColumnOffset(1);
        int x = grid[0] + editor.getSheetGrid().getWidth() / 2;
        int y = grid[1] + editor.getSheetGrid().getHeight() / 2;
        time += 1000;
        fingers(window, time, MotionEvent.ACTION_DOWN, new int[] {x - 40, y});
        // The second finger comes down as pointer index 1: the action code is combined with the
        // index shifted by ACTION_POINTER_INDEX_SHIFT. The first finger stays at x − 40.
        fingers(window, time + 20, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new int[] {x - 40, y}, new int[] {x + 40, y});
        for (int step = 1; step <= 4; step++) {
            // Each step moves both fingers 30 px outward, so the gap grows from 80 px to 320 px,
            // four times as wide.
            fingers(window, time + 20 + 40 * step, MotionEvent.ACTION_MOVE, new int[] {x - 40 - 30 * step, y}, new int[] {x + 40 + 30 * step, y});
        }
        // Pointer 1 lifts at x + 160. Then the last finger lifts at x − 160.
        fingers(window, time + 220, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new int[] {x - 160, y}, new int[] {x + 160, y});
        fingers(window, time + 240, MotionEvent.ACTION_UP, new int[] {x - 160, y});
        Program.settle();
        assertTrue("the columns are wider", touch.getColumnOffset(1) > width);
    }

    @Test
    public void aTappedZoomButtonZoomsTheGrid() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        unnamed.SpreadsheetTouchController touch = sheet.getSheetViewController().getTouchController();
        // Tapping A3 brings up the zoom buttons.
        SheetEditorJobsTest.tap(sheet, 2, 0);
        View controls = sheet.findViewById(R.id.qs_zoom_controls);
        assertTrue("the zoom buttons show after a tap", controls.isShown());
        int width = touch.getColumnOffset(1);
        // Finds the zoom-in button by the platform's own "zoomIn" id from Resources.getSystem, not
        // by an app resource.
        SheetTabletTest.tap(controls.findViewById(android.content.res.Resources.getSystem().getIdentifier("zoomIn", "id", "android")));
        assertTrue("the columns are wider", touch.getColumnOffset(1) > width);
    }

    @Test
    public void insertedRowsAndColumnsAreUndone() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        View grid = sheet.getSheetViewController().getSheetGrid();
        // The grid must take more than half of the root view's height.
        assertTrue("the grid takes the free height on a phone", grid.getHeight() > grid.getRootView().getHeight() / 2);
        // Columns are laid out by their widths and rows by their heights (default: 64 px against 20).
        unnamed.SpreadsheetTouchController touch = sheet.getSheetViewController().getTouchController();
        // The first column must be more than twice as wide as the first row is tall.
        assertTrue(touch.getColumnOffset(1) > 2 * touch.getRowOffset(1));
        // Inserting at A2 pushes the Apple row from index 1 to index 2 and leaves index 1 empty.
        model.selectCell(1, 0);
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_insert_row);
        assertEquals("|||", SheetJobsTest.row(model, 1));
        assertEquals("Apple|3|1.5|4.5", SheetJobsTest.row(model, 2));
        assertTrue("the workbook counts as changed", sheet.isDocumentDirty());
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals("Apple|3|1.5|4.5", SheetJobsTest.row(model, 1));
        model.selectCell(0, 1);
        // Inserting at B1 shifts Qty to C and Price to D and leaves B empty.
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_insert_column);
        assertEquals("Name||Qty|Price", SheetJobsTest.row(model, 0));
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals("Name|Qty|Price|Total", SheetJobsTest.row(model, 0));
        // After the undo, D2 must read =B2*C2 again, with its references back on their columns.
        assertEquals("=B2*C2", model.getCellText(1, 3));
    }

    @Test
    public void anInsertedChartIsDrawnOnTheGrid() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Selects A1:B3 and picks chart type 1; the first chart on the sheet is then the new one.
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        SheetStructureJobsTest.chooseChart(sheet, 1);
        Worksheet chart = model.getCurrentSheet().getCharts().get(0);
        SheetEditorController editor = sheet.getSheetViewController();
        QSSheetGridView grid = editor.getSheetGrid();
        // Rendering once fills the grid's chart store. Its entries are keyed by the chart's
        // hashCode.
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        // The chart is drawn over the cells it is anchored to, and kept where a tap finds it.
        PictureEntry drawn = grid.getChartStore().pictures.get(chart.hashCode());
        assertNotNull("the chart is drawn on the grid", drawn);
        assertNotNull(drawn.picture);
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // The picture's bounds are scroll-relative, with no header width added: left = offset of
        // fromCol − scrollX.
        assertEquals(touch.getColumnOffset(chart.getFromCol()) - touch.getScrollX(), drawn.bounds.left);
        // The bottom lines up with getRowOffset(toRow) − scrollY, the top edge of row index toRow.
        assertEquals(touch.getRowOffset(chart.getToRow()) - touch.getScrollY(), drawn.bounds.bottom);
        assertEquals(drawn.bounds.width(), drawn.picture.getWidth());
        assertTrue(drawn.bounds.height() > 0);
    }

    /** A chart dropped with its left edge in a wide bold column F on a grid scrolled right is drawn where its frame shows. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aChartDroppedAcrossAWideColumnOnAScrolledGridIsDrawnAtItsFrame() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        QSSheetGridView grid = editor.getSheetGrid();
        // Column F is widened by its edge in the column letters and made bold from its letter; the grid is pushed right.
        int y = editor.getColumnHeader().getHeaderHeight() / 2;
        // 2 px left of column G's left edge, in the letters row, is on F's right border. Dragging
        // it 300 px right widens F by about that much.
        int x = editor.getRowHeader().getHeaderWidth() + touch.getColumnOffset(6) - touch.getScrollX() - 2;
        drag(grid, new int[] {x, y}, new int[] {x + 300, y});
        // Middle of F's letter, with no scroll taken off. Tapping it selects column F before bold
        // is applied.
        int[] columnF = {editor.getRowHeader().getHeaderWidth() + (touch.getColumnOffset(5) + touch.getColumnOffset(6)) / 2, y};
        drag(grid, columnF, columnF);
        // Opens the format menu, taps bold, and closes the menu again with the same button.
        Program.tap(sheet.findViewById(R.id.static_action_bar).findViewById(R.id.menu_quicksheet_menu_format));
        Program.tap(sheet.getWindow().getDecorView().findViewById(R.id.button_font_bold));
        Program.tap(sheet.findViewById(R.id.static_action_bar).findViewById(R.id.menu_quicksheet_menu_format));
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        // Opens the chart panel for type group 1 and taps its first chart type. The panel is then
        // closed.
        Program.tap(SheetChartJobsTest.chartTypes(SheetChartJobsTest.chartPanel(sheet, 1)).get(0));
        SheetChartJobsTest.chartPanel(sheet, -1);
        Worksheet chart = model.getCurrentSheet().getCharts().get(0);
        // A number in L1 gives the grid room to scroll right past F's left edge.
        SheetJobsTest.enter(sheet, 0, 11, "1");
        // Up to four drags of 200 px left, stopping once scrollX reaches 600. Each starts 700 px
        // right of and 300 px below the visible top-left of the content.
        for (int i = 0; i < 4 && touch.getScrollX() < 600; i++) {
            int[] from = onGrid(editor, touch.getScrollX() + 700, touch.getScrollY() + 300);
            drag(grid, from, new int[] {from[0] - 200, from[1]});
        }
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        // Copies the chart's drawn bounds before it moves.
        Rect drawn = new Rect(grid.getChartStore().pictures.get(chart.hashCode()).bounds);
        // The bounds are scroll-relative, so the scroll is added back to give content coordinates
        // for onGrid. The point is 30 px inside the right edge, at the vertical centre.
        int[] at = onGrid(editor, drawn.right - 30 + touch.getScrollX(), drawn.centerY() + touch.getScrollY());
        drag(grid, at, at);
        QSDrawingEditorView frame = editor.getDrawingController().editorView;
        assertTrue("the chart is selected", frame.isShown());
        // Its left edge is dropped 50 px inside the grid, in column F.
        SheetChartJobsTest.drag(sheet.findViewById(R.id.sheetLayout), at[0], at[1], at[0] + 50 - drawn.left, at[1]);
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        Rect movedTo = grid.getChartStore().pictures.get(chart.hashCode()).bounds;
        // The drawn picture and the editor frame must agree within 1 px.
        assertEquals("the chart is drawn at its frame", QSDrawingEditorView.getFrameLeft(frame), movedTo.left, 1);
        // The chart's anchor column must now be index 5, column F.
        assertEquals(5, chart.getFromCol());
        assertEquals(50, movedTo.left, 1);
    }
}
