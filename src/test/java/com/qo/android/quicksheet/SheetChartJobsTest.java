/*
 * Robolectric tests of the Sheet editor's charts, run mostly on an extra-large landscape screen
 * where the tablet chart panel is shown. Most tests select A1:B3 with
 * SheetStructureJobsTest.select, pick a type from the chart panel and close it, then render the
 * whole grid so the chart store holds a picture and its bounds keyed by the chart's hashCode.
 * Those bounds become touch points through SheetTouchJobsTest.onGrid, which takes sheet offsets
 * (view coordinates plus the touch controller's scroll). Other tests check rendered pixels in
 * native graphics mode, chart ranges after row or column deletes and undo, and workbooks whose
 * chart XML is rewritten in a zip copy.
 */
package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qo.android.Program;
import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorView;

import unnamed.ChartRenderer;
import unnamed.CheckableImageView;
import unnamed.PictureEntry;
import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.Worksheet;

/** The Sheet editor's chart jobs on a tablet: a chart is tapped, given another type and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SheetChartJobsTest {

    /** The chart types the tablet chart panel shows (its details grid). */
    static List<CheckableImageView> chartTypes(View view) {
        // Walks the view tree depth first, so the list keeps the panel's own order and get(0) is
        // the first type shown; a CheckableImageView that is not shown is skipped.
        List<CheckableImageView> types = new ArrayList<>();
        if (view instanceof CheckableImageView && view.isShown()) {
            types.add((CheckableImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                types.addAll(chartTypes(((ViewGroup) view).getChildAt(i)));
            }
        }
        return types;
    }

    /** Opens or closes the chart panel from the action bar; when opened, picks the category. */
    static View chartPanel(Quicksheet sheet, int category) {
        // The same action bar button both opens and closes the panel, so tests call this once with
        // a category to open and pick, then again with -1 to close it; nothing here checks which
        // state the panel was in.
        Program.tap(sheet.findViewById(R.id.static_action_bar).findViewById(R.id.menu_quicksheet_chart));
        View panel = sheet.findViewById(R.id.chart_tablet_toolbox);
        if (category >= 0) {
            // The category is a row index in the panel's category list, tapped through the file
            // manager test's list helper.
            com.lormelio.mx.FileManagerJobsTest.tapItem((ListView) panel.findViewById(R.id.categories_list), category);
        }
        return panel;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTappedChartIsRetypedAndDeleted() throws Exception {
        // The selection is rows 0 to 2 and columns 0 to 1, i.e. A1:B3, so the new chart plots
        // B2:B3 against the names in A2:A3.
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        Program.tap(chartTypes(chartPanel(sheet, 1)).get(0));
        chartPanel(sheet, -1);
        // getRowCount() is the value later compared with the panel's type index, so it is kept
        // here to tell the first type from the retyped one.
        int type = model.getCurrentSheet().getCharts().get(0).getRowCount();
        // A tap on the drawn chart selects it: the drawing frame shows over it.
        SheetEditorController editor = sheet.getSheetViewController();
        QSSheetGridView grid = editor.getSheetGrid();
        // The grid is rendered before the chart store is read so that the picture entry and its
        // bounds exist for the chart just made.
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        Rect drawn = grid.getChartStore().pictures.get(model.getCurrentSheet().getCharts().get(0).hashCode()).bounds;
        // The drawn bounds are in grid coordinates; adding the scroll gives the sheet offsets
        // onGrid expects, which it maps back to a point on the grid view.
        int[] at = SheetTouchJobsTest.onGrid(editor, drawn.centerX() + editor.getTouchController().getScrollX(),
                drawn.centerY() + editor.getTouchController().getScrollY());
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap; settle then lets the posted
        // selection work run before the frame is checked.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        Program.settle();
        assertTrue("the chart is selected", editor.getDrawingController().editorView.isShown());
        // The chart panel shows the selected chart's type checked; another type retypes that chart.
        List<CheckableImageView> types = chartTypes(chartPanel(sheet, 1));
        // Reopening the panel on category 1 with the chart selected must show that chart's current
        // type as the first, checked entry.
        assertEquals(type, types.get(0).index);
        assertTrue(types.get(0).isChecked());
        Program.tap(types.get(1));
        // The retype is waited for rather than asserted at once, since the chart's value may only
        // change after the tap's work has run.
        Program.waitUntil("the chart is retyped", () -> model.getCurrentSheet().getCharts().get(0).getRowCount() != type);
        // Still one chart: picking a type with a chart selected changes that chart instead of
        // adding a new one.
        assertEquals(1, model.getCurrentSheet().getCharts().size());
        assertEquals(types.get(1).index, model.getCurrentSheet().getCharts().get(0).getRowCount());
        // The delete key deletes the selected chart; undo brings it back.
        Worksheet chart = model.getCurrentSheet().getCharts().get(0);
        // A DEL key down and up on the grid act on the selected chart, not on cells: row 1 is
        // checked below to still hold Apple's values.
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        Program.waitUntil("the chart is deleted", chart::isRemoved);
        Program.waitUntil("the frame is gone", () -> !editor.getDrawingController().editorView.isShown());
        // The cell at the deleted chart's old top-left corner must no longer count as a place a
        // tap selects a chart.
        assertFalse("a deleted chart is not tapped", model.isInValidRegion(chart.getFromRow(), chart.getFromCol()));
        assertEquals("Apple|3|1.5|4.5", SheetJobsTest.row(model, 1));
        SheetTabletTest.undo(sheet);
        Program.waitUntil("the chart is back", () -> !chart.isRemoved());
        // Undo of the delete restores the chart as it was when deleted, so it keeps the retyped
        // type, not the first one.
        assertNotEquals(type, chart.getRowCount());
    }

    /** A finger drags on the sheet's views (the drawing frame lies over the grid) from one point to another. */
    static void drag(View layout, int fromX, int fromY, int toX, int toY) {
        // All events share one down time; two moves (to the midpoint at 50 ms, then to the end at
        // 100 ms) give the touch handling a path, and the up comes at 150 ms. With equal start and
        // end points the same call serves as a tap.
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, toX, toY, 0));
        Program.settle();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTappedChartIsMovedAndResizedByTouchWithUndo() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        Program.tap(chartTypes(chartPanel(sheet, 1)).get(0));
        chartPanel(sheet, -1);
        Worksheet chart = model.getCurrentSheet().getCharts().get(0);
        // The anchor cells as "fromCol,fromRow-toCol,toRow", compared after each undo to prove all
        // four corners are back.
        String place = chart.getFromCol() + "," + chart.getFromRow() + "-" + chart.getToCol() + "," + chart.getToRow();
        SheetEditorController editor = sheet.getSheetViewController();
        QSSheetGridView grid = editor.getSheetGrid();
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        // Copied because the stored bounds are read again after later renders, and the original
        // place is needed for comparison.
        Rect drawn = new Rect(grid.getChartStore().pictures.get(chart.hashCode()).bounds);
        int[] at = SheetTouchJobsTest.onGrid(editor, drawn.centerX(), drawn.centerY());
        drag(grid, at[0], at[1], at[0], at[1]);
        assertTrue("the chart is selected", editor.getDrawingController().editorView.isShown());
        // The frame is dragged two columns right and three rows down: the chart moves with it.
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        int fromCol = chart.getFromCol();
        int fromRow = chart.getFromRow();
        int toCol = chart.getToCol();
        int toRow = chart.getToRow();
        // The pixel width of the two columns starting at fromCol plus 5, so the drag clearly
        // passes into the column two to the right; with 64-pixel columns, right = 128 + 5 = 133.
        // The row distance below is worked the same way for three rows.
        int right = touch.getColumnOffset(fromCol + 2) - touch.getColumnOffset(fromCol) + 5;
        int down = touch.getRowOffset(fromRow + 3) - touch.getRowOffset(fromRow) + 5;
        // The sheet layout holds both the grid and the drawing frame lying over it, so drags sent
        // to it reach the frame.
        View layout = sheet.findViewById(R.id.sheetLayout);
        drag(layout, at[0], at[1], at[0] + right, at[1] + down);
        Program.waitUntil("the chart is moved", () -> chart.getFromCol() == fromCol + 2 && chart.getFromRow() == fromRow + 3);
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        Rect movedTo = grid.getChartStore().pictures.get(chart.hashCode()).bounds;
        // A one-pixel tolerance absorbs rounding between cell offsets and drawn pixels.
        assertEquals("the chart is drawn at its new place", drawn.left + right, movedTo.left, 1);
        assertEquals(drawn.top + down, movedTo.top, 1);
        // It keeps its size: its end cell is the one its far corner was dragged into.
        assertEquals("the chart keeps its size", drawn.width(), movedTo.width(), 1);
        assertEquals(drawn.height(), movedTo.height(), 1);
        // The chart's end cell must be the one found at the moved far corner, in sheet offsets:
        // drawn corner plus drag distance plus scroll.
        assertEquals(model.findColumnAtOffset(drawn.right + right + touch.getScrollX()) + "," + model.findRowAtOffset(drawn.bottom + down + touch.getScrollY()),
                chart.getToCol() + "," + chart.getToRow());
        SheetTabletTest.undo(sheet);
        Program.waitUntil("the move is undone", () -> place.equals(chart.getFromCol() + "," + chart.getFromRow() + "-" + chart.getToCol() + "," + chart.getToRow()));
        // The frame's bottom-right handle is dragged right and down: the chart grows.
        assertTrue(editor.getDrawingController().editorView.isShown());
        QSDrawingEditorView frame = editor.getDrawingController().editorView;
        // The frame's right and bottom edges (left plus width, top plus height) give the
        // bottom-right handle, turned into sheet offsets by adding the scroll.
        int[] corner = SheetTouchJobsTest.onGrid(editor, touch.getScrollX() + QSDrawingEditorView.getFrameLeft(frame) + QSDrawingEditorView.getFrameWidth(frame),
                touch.getScrollY() + QSDrawingEditorView.getFrameTop(frame) + QSDrawingEditorView.getFrameHeight(frame));
        // The handle goes four columns' worth right and three rows' worth down, so both the end
        // column and end row must grow.
        drag(layout, corner[0], corner[1], corner[0] + 2 * right, corner[1] + down);
        Program.waitUntil("the chart is resized", () -> chart.getToCol() > toCol);
        assertTrue(chart.getToRow() > toRow);
        // A corner resize leaves the start cell where it was.
        assertEquals(fromCol + "," + fromRow, chart.getFromCol() + "," + chart.getFromRow());
        SheetTabletTest.undo(sheet);
        Program.waitUntil("the resize is undone", () -> place.equals(chart.getFromCol() + "," + chart.getFromRow() + "-" + chart.getToCol() + "," + chart.getToRow()));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aSelectedChartsFrameLiesOnItsPictureAfterAScroll() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        Program.tap(chartTypes(chartPanel(sheet, 1)).get(0));
        chartPanel(sheet, -1);
        Worksheet chart = model.getCurrentSheet().getCharts().get(0);
        SheetEditorController editor = sheet.getSheetViewController();
        QSSheetGridView grid = editor.getSheetGrid();
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        Rect drawn = grid.getChartStore().pictures.get(chart.hashCode()).bounds;
        int[] at = SheetTouchJobsTest.onGrid(editor, drawn.centerX(), drawn.centerY());
        drag(grid, at[0], at[1], at[0], at[1]);
        assertTrue("the chart is selected", editor.getDrawingController().editorView.isShown());
        // A finger pushes the grid up and left from a point beside the chart.
        int[] from = SheetTouchJobsTest.onGrid(editor, drawn.right + 100, drawn.bottom);
        // Moving the finger 60 left and 120 up scrolls the content; the assert below needs a
        // vertical scroll for the check to mean anything.
        SheetTouchJobsTest.drag(grid, from, new int[] {from[0] - 60, from[1] - 120});
        assertTrue("the grid is scrolled", editor.getTouchController().getScrollY() > 0);
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        Rect picture = grid.getChartStore().pictures.get(chart.hashCode()).bounds;
        QSDrawingEditorView frame = editor.getDrawingController().editorView;
        // After a scroll and a fresh render the frame must match the picture exactly, with no
        // tolerance.
        assertEquals("the frame's left is the picture's", picture.left, QSDrawingEditorView.getFrameLeft(frame));
        assertEquals("the frame's top is the picture's", picture.top, QSDrawingEditorView.getFrameTop(frame));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWorkbooksBarChartDrawsItsBarsAndKeepsItsLegendInsideItsFrame() throws Exception {
        // Stock!B2:B5 holds 40, 8, 15 and 3, cached in the chart part as well.
        Quicksheet sheet = SheetJobsTest.open("chart.xlsx", SheetJobsTest.XLSX);
        Worksheet chart = Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts().get(0);
        QSSheetGridView grid = sheet.getSheetViewController().getSheetGrid();
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        PictureEntry drawn = grid.getChartStore().pictures.get(chart.hashCode());
        // Shifting by the header sizes makes renderToBitmap cover just the chart's frame.
        Rect frame = new Rect(drawn.bounds); // the chart is drawn past the grid's headers
        frame.offset(sheet.getSheetViewController().getRowHeaderWidth(), sheet.getSheetViewController().getColumnHeaderHeight());
        Bitmap plot = grid.renderToBitmap(frame);
        // The first series' colour is what the bar scan below counts.
        int colour = ChartRenderer.resolveColor(0, chart.getCells().get(0), true);
        // Each bar is a run of pixel columns holding the series colour; its height is their most.
        List<Integer> bars = new ArrayList<>();
        // A bar is a run of pixel columns each holding more than 6 pixels of the colour; a new run
        // adds an entry and later columns only raise it. Columns 0, 10, 12, 0, 7 give bars [12,
        // 7].
        boolean inBar = false;
        for (int x = 0; x < plot.getWidth(); x++) {
            int height = 0;
            for (int y = 0; y < plot.getHeight(); y++) {
                height += plot.getPixel(x, y) == colour ? 1 : 0;
            }
            if (height > 6 && !inBar) {
                bars.add(height);
            } else if (height > 6) {
                bars.set(bars.size() - 1, Math.max(height, bars.get(bars.size() - 1)));
            }
            inBar = height > 6;
        }
        // With values 40, 8, 15 and 3 the bars must rank 40 > 15 > 8 > 3, i.e. bar 0 > bar 2 > bar
        // 1 > bar 3.
        assertEquals("one bar a value", 4, bars.size());
        assertTrue(bars.toString(), bars.get(0) > bars.get(2) && bars.get(2) > bars.get(1) && bars.get(1) > bars.get(3));
        // The tallest to shortest height ratio must be near 40 / 3 ≈ 13.3, within 1.5.
        assertEquals(40.0 / 3, (double) bars.get(0) / bars.get(3), 1.5);
        // Nothing of the chart, its legend included, is drawn right of its frame's line.
        Bitmap wider = Bitmap.createBitmap(2 * drawn.picture.getWidth(), drawn.picture.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(wider).drawPicture(drawn.picture);
        for (int x = drawn.picture.getWidth() + 1; x < wider.getWidth(); x++) {
            for (int y = 0; y < wider.getHeight(); y++) {
                assertEquals("drawn at " + x + "," + y, 0, wider.getPixel(x, y));
            }
        }
    }

    /** Pixel columns of the bitmap, left to right, each with the topmost row holding the colour (or -1). */
    static int[] tops(Bitmap bitmap, int colour) {
        // For each column the scan stops at the first row holding the colour; a column without it
        // keeps -1. A column matching at rows 5 and 9 gets 5.
        int[] tops = new int[bitmap.getWidth()];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            tops[x] = -1;
            for (int y = 0; y < bitmap.getHeight() && tops[x] < 0; y++) {
                tops[x] = bitmap.getPixel(x, y) == colour ? y : -1;
            }
        }
        return tops;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachChartOfASheetIsDrawnInItsOwnFrame() throws Exception {
        // Stock holds a column chart over A7:E21 and a line chart over F7:J21, both of B2:B5.
        Quicksheet sheet = SheetJobsTest.open("chart.xlsx", SheetJobsTest.XLSX);
        List<Worksheet> charts = Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts();
        QSSheetGridView grid = sheet.getSheetViewController().getSheetGrid();
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        Rect column = grid.getChartStore().pictures.get(charts.get(0).hashCode()).bounds;
        Rect line = grid.getChartStore().pictures.get(charts.get(1).hashCode()).bounds;
        // The column chart's frame lies wholly left of the line chart's and both start at the same
        // top.
        assertTrue(column + " " + line, column.right <= line.left && column.top == line.top);
        for (Rect frame : new Rect[] {column, line}) {
            // The column chart's series colour comes from resolveColor and the line chart's from
            // getColorForIndex, the same pair used in the next test.
            int colour = ChartRenderer.getColorForIndex(0, charts.get(frame == column ? 0 : 1).getCells().get(0));
            // A maximum above 0 means some pixel column holds the series colour below the frame's
            // first row.
            assertTrue("the series is drawn in " + frame, java.util.Arrays.stream(tops(grid.renderToBitmap(frame), colour)).max().getAsInt() > 0);
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLineChartsPointOfTheLargestValueIsWhereTheColumnOfItEnds() throws Exception {
        // The column and line charts of the same values have frames of one size: the line's point of 40
        // is drawn over the 40 column's top.
        Quicksheet sheet = SheetJobsTest.open("chart.xlsx", SheetJobsTest.XLSX);
        List<Worksheet> charts = Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts();
        QSSheetGridView grid = sheet.getSheetViewController().getSheetGrid();
        grid.renderToBitmap(new Rect(0, 0, grid.getWidth(), grid.getHeight()));
        int[] columns = tops(grid.renderToBitmap(grid.getChartStore().pictures.get(charts.get(0).hashCode()).bounds),
                ChartRenderer.resolveColor(0, charts.get(0).getCells().get(0), true));
        int[] line = tops(grid.renderToBitmap(grid.getChartStore().pictures.get(charts.get(1).hashCode()).bounds),
                ChartRenderer.getColorForIndex(0, charts.get(1).getCells().get(0)));
        // Finds the first x where it and the next column both hold the column colour, the left
        // edge of the first bar (the value 40), passing over lone matching columns.
        int left = 0;
        while (left < columns.length && (columns[left] < 0 || columns[left + 1] < 0)) {
            left++;
        }
        int right = left;
        // Extends right while the top row stays the same, giving the span of that bar's flat top.
        while (columns[right + 1] == columns[left]) {
            right++;
        }
        // The line's highest point over that span is its smallest top row; it stays
        // Integer.MAX_VALUE if no line pixel falls there.
        int peak = Integer.MAX_VALUE;
        for (int x = left; x <= right; x++) {
            peak = line[x] >= 0 ? Math.min(peak, line[x]) : peak;
        }
        // The line's point and the bar's top may differ by up to 4 pixels, room for the line's
        // width.
        assertEquals("the line's top over the column " + left + "-" + right, columns[left], peak, 4);
    }

    @Test
    public void aChartKeepsItsPlaceAndDataWhenADeletedRowIsUndone() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        SheetStructureJobsTest.chooseChart(sheet, 1);
        Worksheet chart = model.getCurrentSheet().getCharts().get(0);
        int from = chart.getFromRow();
        int to = chart.getToRow();
        // Cells 0 and 1 are the chart's cell entries; their getFormula() values are the header
        // names Name and Qty.
        unnamed.Cell2 series = chart.getCells().get(1); // getComment() is its values formula
        assertEquals("sheet!$B$2:$B$3", series.getComment());
        assertEquals("Name|Qty", chart.getCells().get(0).getFormula() + "|" + series.getFormula());
        // Deleting the row of "Apple" moves the chart up and shrinks its data; undo puts both back.
        model.selectCell(1, 0);
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_delete_row);
        Program.waitUntil("the row is deleted", () -> SheetJobsTest.row(model, 1).startsWith("Pear"));
        assertEquals(from - 1, chart.getFromRow());
        assertEquals("sheet!$B$2:$B$2", series.getComment());
        assertEquals("Name|Qty", chart.getCells().get(0).getFormula() + "|" + series.getFormula());
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the row is back", () -> "Apple|3|1.5|4.5".equals(SheetJobsTest.row(model, 1)));
        assertEquals(from, chart.getFromRow());
        assertEquals(to, chart.getToRow());
        assertEquals("sheet!$B$2:$B$3", series.getComment());
        // After undo the series holds both values again, the first being Apple's quantity 3.
        assertEquals(2, series.getNumericValues().size());
        assertEquals(3.0, series.getNumericValues().get(0), 0);
        assertEquals("Name|Qty", chart.getCells().get(0).getFormula() + "|" + series.getFormula());
    }

    @Test
    public void aScatterChartKeepsItsCategoriesWhenADeletedRowIsUndone() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        // Chart category 5 is the scatter type, per this test's name; its single series is cell 0
        // below.
        SheetStructureJobsTest.chooseChart(sheet, 5);
        // Column A gives the x values (categories, getText()), column B the y values (getComment()).
        unnamed.Cell2 series = model.getCurrentSheet().getCharts().get(0).getCells().get(0);
        assertEquals("Qty|sheet!$A$2:$A$3|sheet!$B$2:$B$3", series.getFormula() + "|" + series.getText() + "|" + series.getComment());
        model.selectCell(1, 0);
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_delete_row);
        Program.waitUntil("the row is deleted", () -> SheetJobsTest.row(model, 1).startsWith("Pear"));
        // Both the x range and the y range shrink by the deleted row.
        assertEquals("Qty|sheet!$A$2:$A$2|sheet!$B$2:$B$2", series.getFormula() + "|" + series.getText() + "|" + series.getComment());
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the row is back", () -> "Apple|3|1.5|4.5".equals(SheetJobsTest.row(model, 1)));
        assertEquals("Qty|sheet!$A$2:$A$3|sheet!$B$2:$B$3", series.getFormula() + "|" + series.getText() + "|" + series.getComment());
        // The string values are keyed by position; key 0 is the first category, Apple, restored by
        // the undo.
        assertEquals("Apple", series.getStringValues().get(0));
    }

    /** A scatter chart of A1:B71 takes A71's Pear among its categories (rows 5 to 70 are missing, so they count no key). */
    @Test
    public void aScatterChartTakesACategoryPastRow60() throws Exception {
        // The selection covers rows 0 to 70 and columns A to B, i.e. A1:B71.
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(SheetFormatJobsTest.tallBook()), SheetJobsTest.XLSX));
        SheetStructureJobsTest.select(Quicksheet.qsModelOf(sheet), 0, 0, 70, 1);
        SheetStructureJobsTest.chooseChart(sheet, 5);
        unnamed.Cell2 series = Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts().get(0).getCells().get(0);
        // The categories come out in key order: the header Name, then each row's name down to
        // A71's Pear.
        assertEquals("Name|Apple|Pear|Sum|Pear", String.join("|", series.getStringValues().values()));
    }

    @Test
    public void aWorkbookWhoseChartAxisIsDeletedWithoutAValueOpensWithItsCharts() throws Exception {
        // chart.xlsx with <c:delete/> (val left out, so true) on the first chart part's value axis.
        java.io.File file = new java.io.File(Program.context().getExternalFilesDir(null), "axis.xlsx");
        // Every entry of the fixture is copied into a new zip under the same name; only the first
        // chart part is altered.
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(Program.class.getResourceAsStream("/fixtures/chart.xlsx"));
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] part = in.readAllBytes();
                if (entry.getName().equals("xl/charts/chart1.xml")) {
                    // A bare delete element, with no val, is put right after the value axis id.
                    part = new String(part, "UTF-8").replace("<c:valAx><c:axId val=\"2\"/>", "<c:valAx><c:axId val=\"2\"/><c:delete/>").getBytes("UTF-8");
                }
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                out.write(part);
            }
        }
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(file), SheetJobsTest.XLSX));
        // Both charts still load and the first series keeps its four values from B2:B5.
        assertEquals(2, Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts().size());
        assertEquals(4, Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts().get(0).getCells().get(0).getNumericValues().size());
    }

    @Test
    public void aWorkbookWhoseChartLeavesOutOptionalValuesOpensWithItsCharts() throws Exception {
        // chart.xlsx with <c:gapWidth/> and <c:tickLblPos/> (val left out, so the defaults) in the first chart part.
        java.io.File file = new java.io.File(Program.context().getExternalFilesDir(null), "defaults.xlsx");
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(Program.class.getResourceAsStream("/fixtures/chart.xlsx"));
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] part = in.readAllBytes();
                if (entry.getName().equals("xl/charts/chart1.xml")) {
                    // The gap width loses its val and a bare tick label position follows the axis
                    // position.
                    part = new String(part, "UTF-8").replace("<c:gapWidth val=\"150\"/>", "<c:gapWidth/>")
                            .replace("<c:axPos val=\"l\"/>", "<c:axPos val=\"l\"/><c:tickLblPos/>").getBytes("UTF-8");
                }
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                out.write(part);
            }
        }
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(file), SheetJobsTest.XLSX));
        assertEquals(2, Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts().size());
        assertEquals(4, Quicksheet.qsModelOf(sheet).getCurrentSheet().getCharts().get(0).getCells().get(0).getNumericValues().size());
    }

    @Test
    public void aChartsRowSeriesKeepsItsFirstColumnWhenColumnsPastItsEndAreDeleted() throws Exception {
        // chart.xlsx with 1, 2 and 3 in B7:D7, the first chart's values.
        java.io.File file = new java.io.File(Program.context().getExternalFilesDir(null), "row.xlsx");
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(Program.class.getResourceAsStream("/fixtures/chart.xlsx"));
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String part = new String(in.readAllBytes(), "UTF-8");
                if (entry.getName().equals("xl/worksheets/sheet1.xml")) {
                    // Row 7 is appended at the end of the sheet data with 1, 2 and 3 in B7:D7.
                    part = part.replace("</sheetData>", "<row r=\"7\"><c r=\"B7\"><v>1</v></c><c r=\"C7\"><v>2</v></c><c r=\"D7\"><v>3</v></c></row></sheetData>");
                } else if (entry.getName().equals("xl/charts/chart1.xml")) {
                    // Every reference to B2:B5 in the first chart part becomes B7:D7, making the
                    // series run along a row.
                    part = part.replace("Stock!$B$2:$B$5", "Stock!$B$7:$D$7");
                }
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                out.write(part.getBytes("UTF-8"));
            }
        }
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(file), SheetJobsTest.XLSX));
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        unnamed.Cell2 series = model.getCurrentSheet().getCharts().get(0).getCells().get(0); // getComment() is its values formula
        // Columns C to E go: the series keeps B7 only.
        SheetStructureJobsTest.select(model, 0, 2, 0, 4);
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_delete_column);
        // C7 turns empty once the columns are gone, as the cell that held 2 no longer exists
        // there.
        Program.waitUntil("the columns are deleted", () -> model.getDisplayText(6, 2).isEmpty());
        // The series keeps its first column and its range is cut to B7 alone.
        assertEquals("Stock!$B$7:$B$7", series.getComment());
    }
}
