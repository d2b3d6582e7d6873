/*
 * Robolectric tests that open workbooks in the Sheet editor through a view intent and drive it
 * with keys, touches, menu items and format buttons, then check the model's cell text, merges,
 * frozen panes, row and column sizes and the pixels the grid draws. Every test starts with open(),
 * which checks that the started activity is a Quicksheet and waits until it is loaded and laid
 * out. Helpers run the input: menu() finds and taps a menu item on a tablet or a phone, enter()
 * types into a cell, and shown() drags a scrolling row until an item shows whole. row() and
 * merges() turn model state into strings that assertions compare; inkWidth() measures drawn text.
 * Program.settle() follows most input so that posted work runs before the next step reads the
 * model or the screen.
 */
package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.Program;
import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;

/** The Sheet editor's jobs, reached as another app opens a workbook. */
@RunWith(RobolectricTestRunner.class)
public class SheetJobsTest {

    /**
     * MIME type passed with every workbook opened here, so the view intent resolves to the Sheet
     * editor.
     */
    static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * Opens a test fixture by name, asserts that the activity started is the Sheet editor and not
     * another handler of the type, and returns it once loaded().
     */
    static Quicksheet open(String name, String mime) throws Exception {
        Activity activity = Program.open(Program.fixture(name), mime);
        assertEquals(Quicksheet.class, activity.getClass());
        return loaded(activity);
    }

    /**
     * Precondition for all input in these tests: the document must report itself ready and the
     * model's layout flag must be set, otherwise keys and taps would reach a grid with no rows
     * yet.
     */
    static Quicksheet loaded(Activity activity) {
        Quicksheet sheet = (Quicksheet) activity;
        Program.waitUntil("the workbook is loaded", sheet::isDocumentReady);
        // keys and touch wait until the loaded model is laid out for the grid
        Program.waitUntil("the sheet is laid out", () -> Quicksheet.qsModelOf(sheet).recalcPending);
        // Runs whatever the load posted, so the first assertion sees a drawn, idle screen.
        Program.settle();
        return sheet;
    }

    /**
     * Joins the display text of columns A to D of one row with bars, e.g. row 1 of sample.xlsx
     * gives "Apple|3|1.5|4.5"; an empty cell leaves nothing between its bars, as in "Sum|5||8.5",
     * and a blank row gives "|||". Columns past D are never shown, so a column pushed to E drops
     * out of the string.
     */
    static String row(SpreadsheetController model, int row) {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < 4; column++) {
            text.append(column == 0 ? "" : "|").append(model.getDisplayText(row, column));
        }
        return text.toString();
    }

    /**
     * Taps the menu item where it shows: on a tablet in the action bar, on a phone in the menu that
     * the Menu key shows; an item of a group is tapped in the group that its item opens.
     */
    static void menu(Quicksheet sheet, int id) {
        // The popup menu is never shown; it only supplies an empty Menu to inflate into, so item
        // ids and their groups can be looked up without touching the activity's own menu.
        android.view.Menu items = new android.widget.PopupMenu(sheet, null).getMenu();
        // The device kind is judged by whether the static action bar is visible, which decides
        // which menu resource is searched.
        boolean tablet = sheet.findViewById(R.id.static_action_bar).isShown();
        sheet.getMenuInflater().inflate(tablet ? R.layout.quicksheet_static_actionbar : R.layout.quicksheet_menu, items);
        // first stays the id itself unless a group's submenu holds it, in which case it becomes
        // that group's id; the loop does not stop early, so the last matching group wins.
        int first = id;
        for (int i = 0; i < items.size(); i++) {
            if (items.getItem(i).hasSubMenu() && items.getItem(i).getSubMenu().findItem(id) != null) {
                first = items.getItem(i).getItemId();
            }
        }
        // On a phone the overflow menu opens only with the Menu key, and only when neither the
        // item nor its group is visible already, since a second press would close it again.
        if (!tablet && onScreen(sheet, first) == null) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                sheet.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
            }
            Program.settle();
        }
        // A grouped item only appears after its group opens, so the group is tapped first and the
        // item is then looked up in the newest window.
        if (first != id) {
            Program.tap(shown(onScreen(sheet, first)));
        }
        Program.tap(shown(onScreen(sheet, id)));
    }

    /** The view with the id that shows in one of the activity's windows, the latest first. */
    static View onScreen(android.app.Activity activity, int id) {
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** A finger drags the item's row sideways until the item shows whole; it holds still before it lifts, so nothing flings. */
    static View shown(View item) {
        // Fails at once on a missing or hidden item, since the drag below needs its parent row.
        assertTrue("the item shows", item != null && item.isShown());
        android.graphics.Rect seen = new android.graphics.Rect();
        // At most 10 drags, each made only while the item is clipped: either no visible rectangle
        // at all or one narrower than the item itself.
        for (int i = 0; i < 10 && (!item.getGlobalVisibleRect(seen) || seen.width() < item.getWidth()); i++) {
            // The item's grandparent is taken as the sideways-scrolling row that the finger drags.
            View row = (View) item.getParent().getParent();
            int[] at = new int[2];
            int[] to = new int[2];
            row.getLocationInWindow(at);
            item.getLocationInWindow(to);
            // The sign picks the direction: an item whose left edge lies right of the row's left
            // edge needs the row pushed left. half is half the row's width, e.g. +200 for a 400 px
            // row.
            float half = (to[0] > at[0] ? 1 : -1) * row.getWidth() / 2f;
            // The finger starts a quarter width off centre on the side it moves away from: for a
            // 400 px row at x 0 and half +200 it starts at 300 and ends at 100.
            float x = at[0] + row.getWidth() / 2f + half / 2;
            float y = at[1] + row.getHeight() / 2f;
            long time = android.os.SystemClock.uptimeMillis();
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            // Four moves 40 ms apart each cover a quarter of half, so the row moves smoothly
            // rather than in one jump.
            for (int step = 1; step <= 4; step++) {
                row.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 40 * step, MotionEvent.ACTION_MOVE, x - half * step / 4, y, 0));
            }
            // A last move and the lift both come 1000 ms after the start at the end point, so the
            // measured speed at lift is about zero and the row stops where it is.
            for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                row.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, action, x - half, y, 0));
            }
            Program.settle();
        }
        return item;
    }

    /** Types text on the keyboard into the given cell and ends it with Enter. */
    public static void enter(Quicksheet sheet, int row, int column, String text) {
        // Selection goes through the model so that the grid's key handling below edits that cell.
        Quicksheet.qsModelOf(sheet).selectCell(row, column);
        Program.settle();
        View grid = sheet.findViewById(R.id.sheet);
        // The virtual keyboard's key map turns each character, and the trailing newline, into down
        // and up key events; the newline's Enter commits the edit, so the cell's value and any
        // formulas that depend on it are set once this returns.
        for (KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents((text + "\n").toCharArray())) {
            grid.dispatchKeyEvent(key);
        }
        Program.settle();
    }

    @Test
    public void theDownKeyBringsACellBelowTheGridsFootWhollyIntoView() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        View grid = editor.getSheetGrid();
        SheetEditorJobsTest.tap(sheet, 0, 0);
        // The row index at the grid's visible foot, plus one, is the first row lying wholly or
        // partly below the view; the test moves the selection exactly that far.
        int below = touch.findRowAt(grid.getHeight() - editor.getColumnHeaderHeight()) + 1;
        // One Down key press and release per row from A1, with a settle after each so every scroll
        // finishes before the next key.
        for (int row = 0; row < below; row++) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                grid.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_DOWN));
            }
            Program.settle();
        }
        // The selection must have moved exactly below rows, with no key lost or doubled.
        assertEquals(below, Quicksheet.qsModelOf(sheet).selection.getFirstRow());
        Rect cell = touch.cellRect(Quicksheet.qsModelOf(sheet).selection.topLeftCell(), true);
        // The selected cell's bottom, shifted by the column header's height into grid coordinates,
        // must be within the grid's height, so no part of it is cut off.
        assertTrue("the cell's foot " + cell.bottom + " lies in the grid", cell.bottom + editor.getColumnHeaderHeight() <= grid.getHeight());
    }

    @Test
    public void opensXlsxAndShowsItsCells() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Row 3 "Sum|5||8.5" holds totals of the two data rows: 3+2 in B and 4.5+4 in D.
        assertEquals("Name|Qty|Price|Total", row(model, 0));
        assertEquals("Apple|3|1.5|4.5", row(model, 1));
        assertEquals("Sum|5||8.5", row(model, 3));
        // getCellText gives the formula while getDisplayText gives its value, as in the 4.5
        // checked above.
        assertEquals("=B2*C2", model.getCellText(1, 3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheDigitsOfANumberInItsCell() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        QSSheetGridView grid = sheet.getSheetViewController().getSheetGrid();
        unnamed.SpreadsheetTouchController touch = sheet.getSheetViewController().getTouchController();
        // B2 holds 3: inside its grid lines, dark pixels of the digit are drawn once its picture is made.
        Rect cell = new Rect(touch.getColumnOffset(1), touch.getRowOffset(1), touch.getColumnOffset(2) - 1, touch.getRowOffset(2) - 1);
        // Sheet coordinates become grid-view coordinates by adding the header sizes and
        // subtracting the current scroll.
        cell.offset(sheet.getSheetViewController().getRowHeaderWidth() - touch.getScrollX(), sheet.getSheetViewController().getColumnHeaderHeight() - touch.getScrollY());
        // The first render only prompts the grid to build the cell's picture; after the settle the
        // second render returns the drawn pixels.
        grid.renderToBitmap(cell);
        Program.settle();
        Bitmap drawn = grid.renderToBitmap(cell);
        int dark = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // A pixel counts as ink when it is mostly opaque and low in red, which leaves
                // white background and transparent pixels out.
                dark += Color.alpha(drawn.getPixel(x, y)) > 128 && Color.red(drawn.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        assertTrue("the digit is drawn in B2", dark > 0);
    }

    /** In a widened General column =0.1+0.2 is drawn as a typed 0.30 is, and 120000000000 as a typed 1.2E+11. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSumInAWideGeneralColumnShowsGeneralsDigits() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // The right edge of column E in the column letters is dragged 150 px to the right.
        int x = editor.getRowHeader().getHeaderWidth() + touch.getColumnOffset(5) - touch.getScrollX() - 2;
        int y = editor.getColumnHeader().getHeaderHeight() / 2;
        SheetTouchJobsTest.drag(editor.getSheetGrid(), new int[] {x, y}, new int[] {x + 150, y});
        // E2 to E5 take a formula whose sum is not exact in binary, its typed equivalent, a large
        // number and the text that General form should show for it.
        enter(sheet, 1, 4, "=0.1+0.2");
        enter(sheet, 2, 4, "0.30");
        enter(sheet, 3, 4, "120000000000");
        enter(sheet, 4, 4, "=\"1.2E+11\"");
        // The selection's frame is drawn away from the cells.
        Quicksheet.qsModelOf(sheet).selectCell(10, 0);
        Bitmap[] cells = new Bitmap[4];
        for (int row = 1; row <= 4; row++) {
            // Each rectangle is column E of one row inset 3 px on every side, so grid lines and
            // borders stay out of the picture.
            Rect cell = new Rect(touch.getColumnOffset(4) + 3, touch.getRowOffset(row) + 3, touch.getColumnOffset(5) - 3, touch.getRowOffset(row + 1) - 3);
            cell.offset(editor.getRowHeaderWidth() - touch.getScrollX(), editor.getColumnHeaderHeight() - touch.getScrollY());
            editor.getSheetGrid().renderToBitmap(cell);
            Program.settle();
            cells[row - 1] = editor.getSheetGrid().renderToBitmap(cell);
        }
        // Bitmap.sameAs compares size and every pixel, so the formula's result must be drawn
        // identically to the typed 0.30.
        assertTrue("E2 is drawn as E3's 0.3", cells[0].sameAs(cells[1]));
        // The number and the text are compared by ink width within 1 px, not pixel for pixel,
        // since the text may be aligned differently in the cell.
        assertEquals("E4 is drawn as wide as E5's text 1.2E+11", inkWidth(cells[3]), inkWidth(cells[2]), 1);
    }

    /** In a narrowed General column 0.000000123 is drawn as the text 1.23E-07, not rounded away. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmallNumberInANarrowGeneralColumnShowsItsScientificForm() throws Exception {
        Quicksheet sheet = open("ledger.xlsx", XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // The right edge of column E in the column letters is dragged three eighths of its width to the left, so it holds 8 digits.
        int x = editor.getRowHeader().getHeaderWidth() + touch.getColumnOffset(5) - touch.getScrollX() - 2;
        int y = editor.getColumnHeader().getHeaderHeight() / 2;
        // The drag runs left by three eighths of column E's width, computed as width times 3 then
        // divided by 8; a column of 80 px loses 30 px.
        SheetTouchJobsTest.drag(editor.getSheetGrid(), new int[] {x, y}, new int[] {x - (touch.getColumnOffset(5) - touch.getColumnOffset(4)) * 3 / 8, y});
        // E2 gets the small number and E3 the text that its scientific form should read.
        enter(sheet, 1, 4, "0.000000123");
        enter(sheet, 2, 4, "=\"1.23E-07\"");
        Quicksheet.qsModelOf(sheet).selectCell(10, 0);
        int[] widths = new int[2];
        for (int row = 1; row <= 2; row++) {
            Rect cell = new Rect(touch.getColumnOffset(4) + 3, touch.getRowOffset(row) + 3, touch.getColumnOffset(5) - 3, touch.getRowOffset(row + 1) - 3);
            cell.offset(editor.getRowHeaderWidth() - touch.getScrollX(), editor.getColumnHeaderHeight() - touch.getScrollY());
            editor.getSheetGrid().renderToBitmap(cell);
            Program.settle();
            widths[row - 1] = inkWidth(editor.getSheetGrid().renderToBitmap(cell));
        }
        // Both widths are measured the same way, so an equal width within a pixel means the number
        // was not rounded to 0 in the narrow column.
        assertEquals("E2 is drawn as wide as E3's text 1.23E-07", widths[1], widths[0], 1);
    }

    /** The width of the dark pixels drawn in a cell. */
    static int inkWidth(Bitmap cell) {
        // left starts past the last column and right before the first, so any ink pixel narrows
        // them; a cell with no ink returns right - left as a negative number.
        int left = cell.getWidth(), right = -1;
        for (int x = 0; x < cell.getWidth(); x++) {
            for (int y = 0; y < cell.getHeight(); y++) {
                if (Color.alpha(cell.getPixel(x, y)) > 128 && Color.red(cell.getPixel(x, y)) < 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // The span is last ink column minus first, so a single inked column gives 0.
        return right - left;
    }

    @Test
    public void rowsWithoutAHeightTakeTheSheetDefaultHeight() throws Exception {
        // Registers the external storage directory with 100000 blocks, 90000 free and 90000
        // available, so the editor finds room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        // The rows of this workbook carry no ht, and its first sheet has no sheetFormatPr: they show at the default height.
        Quicksheet sheet = open("rows.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        assertEquals("Box|4|2.5|10", row(model, 1));
        // The height in points is 15 though the file sets none for the row.
        assertEquals(15, model.getRowHeightPointsAt(1));
        // On the grid the rows are as tall as a row past the data.
        assertTrue(model.getRowHeight(1) > 10);
        // Row 21 lies past the data, so equality means the data rows got the sheet's default pixel
        // height rather than a height of their own.
        assertEquals(model.getRowHeight(20), model.getRowHeight(1));
        enter(sheet, 2, 0, "Tin");
        // The edit makes the workbook changed, so saving writes it; the reopened model must keep
        // the typed cell and the default height.
        SpreadsheetController reopened = SheetFormatJobsTest.saveAndReopen(sheet);
        assertEquals("Tin|2|3|6", row(reopened, 2));
        assertEquals(15, reopened.getRowHeightPointsAt(1));
    }

    @Test
    public void insertsAndDeletesColumns() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        model.selectCell(0, 1);
        menu(sheet, R.id.menu_quicksheet_insert_column);
        // Inserting at B moves Qty, Price and Total right; Total lands in E, which row() does not
        // show.
        assertEquals("Name||Qty|Price", row(model, 0));
        // The formula from D2 is now in E2, and its references move with the columns they name.
        assertEquals("=C2*D2", model.getCellText(1, 4));
        model.selectCell(0, 1);
        menu(sheet, R.id.menu_quicksheet_delete_column);
        assertEquals("Name|Qty|Price|Total", row(model, 0));
        assertEquals("=B2*C2", model.getCellText(1, 3));
    }

    /** The sheet's merged areas, in order. */
    static String merges(SpreadsheetController model) {
        // The sheet's list is copied before sorting, so its own order is left alone; the strings
        // sort by character, giving A7:B7 before C7:D7 before E1:E2.
        java.util.List<String> merges = new java.util.ArrayList<>(model.getCurrentSheet().getMergedCellRegions());
        java.util.Collections.sort(merges);
        return String.join(",", merges);
    }

    @Test
    public void aDeletedRowOrColumnMovesTheMergedAreasPastIt() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A value far out at I9 sits outside every merge and every deleted row and column below.
        enter(sheet, 8, 8, "End");
        // F1:F3 holds row 3, F4:F5 starts right below it.
        SheetStructureJobsTest.select(model, 0, 5, 2, 5);
        SheetStructureJobsTest.formatButton(sheet, R.id.button_merge_cells);
        SheetStructureJobsTest.select(model, 3, 5, 4, 5);
        SheetStructureJobsTest.formatButton(sheet, R.id.button_merge_cells);
        model.selectCell(2, 0);
        menu(sheet, R.id.menu_quicksheet_delete_row);
        // The delete is awaited: the Sum row moves from index 3 to index 2 once it is done.
        Program.waitUntil("the row is deleted", () -> row(model, 2).startsWith("Sum"));
        // F1:F3 loses its third row and becomes F1:F2, and F4:F5, below the deleted row, moves up
        // to F3:F4.
        assertEquals("F1:F2,F3:F4", merges(model));
        // A7:C7 holds column C, D7:E7 starts right after it.
        SheetStructureJobsTest.select(model, 6, 0, 6, 2);
        SheetStructureJobsTest.formatButton(sheet, R.id.button_merge_cells);
        SheetStructureJobsTest.select(model, 6, 3, 6, 4);
        SheetStructureJobsTest.formatButton(sheet, R.id.button_merge_cells);
        model.selectCell(0, 2);
        // Deleting column C shrinks A7:C7 to A7:B7 and moves D7:E7 and both F merges one column
        // left.
        menu(sheet, R.id.menu_quicksheet_delete_column);
        Program.waitUntil("the column is deleted", () -> row(model, 0).startsWith("Name|Qty|Total"));
        assertEquals("A7:B7,C7:D7,E1:E2,E3:E4", merges(model));
    }

    @Test
    public void theMenuKeyShowsTheMenuAndARowInsertedFromItNeedsNoWarning() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetEditorJobsTest.tap(sheet, 2, 1);
        // Menu key down and up sent to the window's root view, as a phone's hardware key would.
        sheet.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        sheet.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Program.settle();
        // Robolectric records the newest popup window, which is the menu the key just opened.
        android.widget.PopupWindow menu = shadowOf(sheet.getApplication()).getLatestPopupWindow();
        assertTrue("the menu shows", menu != null && menu.isShowing());
        SheetTabletTest.tap(menu.getContentView().findViewById(R.id.menu_quicksheet_row_col));
        // The row and column item opens a second popup, so the insert item is looked up in the
        // newest popup again.
        SheetTabletTest.tap(shadowOf(sheet.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_quicksheet_insert_row));
        // The insert runs before B3 and is awaited: Pear moves from index 2 to index 3, leaving
        // index 2 empty.
        Program.waitUntil("a row is inserted", () -> "Pear|2|2|4".equals(row(model, 3)));
        assertEquals("|||", row(model, 2));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dialog that was shown and dismissed passes; only one still showing fails.
        assertFalse("no warning shows", dialog != null && dialog.isShowing());
    }

    @Test
    public void freezesTheTopRowAndUnfreezes() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Selecting B3 first shows the top-row freeze does not depend on the selected cell.
        SheetEditorJobsTest.tap(sheet, 2, 1);
        menu(sheet, R.id.menu_quicksheet_freeze_top_row);
        assertEquals(1, model.getCurrentSheet().getFrozenPaneInfo().row);
        assertEquals(0, model.getCurrentSheet().getFrozenPaneInfo().col);
        // The frozen row is one row high, drawn past the row numbers and column letters; a finger on its A1 selects A1.
        unnamed.SpreadsheetTouchController touch = sheet.getSheetViewController().getTouchController();
        View pane = ((android.view.ViewGroup) sheet.findViewById(R.id.freezePaneLayout)).getChildAt(0);
        // The first child of the freeze layout is the frozen pane, and its height equals row 1's
        // bottom offset.
        assertEquals(touch.getRowOffset(1), pane.getHeight());
        int[] at = new int[2];
        pane.getLocationInWindow(at);
        // A1 in the pane spans from the pane's window position to column B's offset and row 2's
        // offset.
        Rect a1 = new Rect(at[0], at[1], at[0] + touch.getColumnOffset(1), at[1] + touch.getRowOffset(1));
        long time = android.os.SystemClock.uptimeMillis();
        // Down and up at the same place 50 ms apart make a tap rather than a drag or long press.
        SheetTabletTest.touch(pane.getRootView(), MotionEvent.ACTION_DOWN, time, time, a1);
        SheetTabletTest.touch(pane.getRootView(), MotionEvent.ACTION_UP, time, time + 50, a1);
        Program.settle();
        // The formula bar shows the selected cell's content, so Name means A1 was selected.
        assertEquals("Name", sheet.getFormulaBarController().getEditText().getText().toString());
        menu(sheet, R.id.menu_quicksheet_unfreeze);
        assertEquals(null, model.getCurrentSheet().getFrozenPaneInfo());
    }

    /** A frozen top row shows its own cells after the grid is pushed up, and a finger on its B1 there selects B1. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFrozenTopRowShowsItsCellsAfterAScrollAndTakesTheirTaps() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SheetEditorJobsTest.tap(sheet, 2, 1);
        menu(sheet, R.id.menu_quicksheet_freeze_top_row);
        unnamed.SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // The drag starts in B13 and moves up by eight rows' offset, scrolling the grid well below
        // the frozen row.
        int[] from = SheetTouchJobsTest.onGrid(editor, touch.getColumnOffset(1), touch.getRowOffset(12));
        SheetTouchJobsTest.drag(editor.getSheetGrid(), from, new int[] {from[0], from[1] - touch.getRowOffset(8)});
        assertTrue("the grid is scrolled past the table", touch.getScrollY() > touch.getRowOffset(5));
        // B1's text is drawn in the window where B1 lies, above the scrolled rows.
        View window = sheet.getWindow().getDecorView();
        int[] at = new int[2];
        editor.getSheetGrid().getLocationInWindow(at);
        // B1 is column B across the first row, with 3 px cut from its bottom, in grid space
        // starting at row 0 because the frozen row stays at the top.
        Rect b1 = new Rect(touch.getColumnOffset(1), 0, touch.getColumnOffset(2) - 1, touch.getRowOffset(1) - 3);
        b1.offset(at[0] + editor.getRowHeaderWidth(), at[1] + editor.getColumnHeaderHeight());
        // The whole window is drawn, so the frozen pane drawn over the scrolled grid is what the
        // pixels show.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        Program.settle();
        // The first draw lets the grid make its pictures; after the settle the second draw holds
        // them.
        window.draw(new android.graphics.Canvas(drawn));
        assertTrue("B1's text is drawn", SheetTabletTest.dark(drawn, b1.left, b1.right, b1.top, b1.bottom, 0x80) >= 0);
        long time = android.os.SystemClock.uptimeMillis();
        SheetTabletTest.touch(window, MotionEvent.ACTION_DOWN, time, time, b1);
        SheetTabletTest.touch(window, MotionEvent.ACTION_UP, time, time + 50, b1);
        Program.settle();
        assertEquals("Qty", sheet.getFormulaBarController().getEditText().getText().toString());
        // Another finger on the selected B1, then on the number beside the frozen row, leaves the grid where it was; the number takes row 1.
        int scrolled = touch.getScrollY();
        // The second rectangle is the row header beside B1, from the grid's left edge across the
        // row header's width.
        for (Rect at1 : new Rect[] {b1, new Rect(at[0], b1.top, at[0] + editor.getRowHeaderWidth(), b1.bottom)}) {
            // A second of idle time before each tap keeps it apart from the tap before.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            time = android.os.SystemClock.uptimeMillis();
            SheetTabletTest.touch(window, MotionEvent.ACTION_DOWN, time, time, at1);
            SheetTabletTest.touch(window, MotionEvent.ACTION_UP, time, time + 50, at1);
            Program.settle();
            assertEquals(scrolled, touch.getScrollY());
        }
        // Tapping the row number of row 1 leaves A1 as the cell the formula bar shows.
        assertEquals("Name", sheet.getFormulaBarController().getEditText().getText().toString());
    }

    /** A freeze at B4 holds more rows than columns: its top rows show B1's text right of column A after the grid is pushed up. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aB4FreezeShowsB1sTextAfterAScroll() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        // Tapping B4 puts the freeze corner there, so three rows and one column are frozen.
        SheetEditorJobsTest.tap(sheet, 3, 1);
        menu(sheet, R.id.menu_quicksheet_freeze_panes);
        assertEquals(3, Quicksheet.qsModelOf(sheet).getCurrentSheet().getFrozenPaneInfo().row);
        unnamed.SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // The drag starts in C15, right of the frozen column A, and moves up by eight rows'
        // offset.
        int[] from = SheetTouchJobsTest.onGrid(editor, touch.getColumnOffset(2), touch.getRowOffset(14));
        SheetTouchJobsTest.drag(editor.getSheetGrid(), from, new int[] {from[0], from[1] - touch.getRowOffset(8)});
        assertTrue("the grid is scrolled", touch.getScrollY() > touch.getRowOffset(5));
        View window = sheet.getWindow().getDecorView();
        int[] at = new int[2];
        editor.getSheetGrid().getLocationInWindow(at);
        Rect b1 = new Rect(touch.getColumnOffset(1), 0, touch.getColumnOffset(2) - 1, touch.getRowOffset(1) - 3);
        b1.offset(at[0] + editor.getRowHeaderWidth(), at[1] + editor.getColumnHeaderHeight());
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        Program.settle();
        window.draw(new android.graphics.Canvas(drawn));
        // B1 lies in the frozen rows right of the frozen column, so it must still be drawn there
        // after the scroll.
        assertTrue("B1's text is drawn", SheetTabletTest.dark(drawn, b1.left, b1.right, b1.top, b1.bottom, 0x80) >= 0);
    }

    @Test
    public void editsACellAndFormulasFollowThenUndoRedo() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        enter(sheet, 1, 1, "10");
        // B2 becomes 10, so D2 = 10 * 1.5 = 15.
        assertEquals("Apple|10|1.5|15", row(model, 1));
        // The totals follow: B4 = 10 + 2 = 12 and D4 = 15 + 4 = 19.
        assertEquals("Sum|12||19", row(model, 3));
        // the formulas are recalculated on a thread of their own
        menu(sheet, R.id.menu_quicksheet_undo);
        // Undo and redo are awaited, not asserted at once, because the recalculation ends later.
        Program.waitUntil("undone", () -> "Apple|3|1.5|4.5".equals(row(model, 1)));
        menu(sheet, R.id.menu_quicksheet_redo);
        Program.waitUntil("redone", () -> "Apple|10|1.5|15".equals(row(model, 1)));
    }

    @Test
    public void insertsAndDeletesRows() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        model.selectCell(1, 0);
        menu(sheet, R.id.menu_quicksheet_insert_row);
        // The new row 2 is empty and the old row 2 moves down.
        assertEquals("|||", row(model, 1));
        assertEquals("Apple|3|1.5|4.5", row(model, 2));
        // The SUM moves from B4 to B5 and its range shifts with the moved rows, from B2:B3 to
        // B3:B4.
        assertEquals("=SUM(B3:B4)", model.getCellText(4, 1));
        model.selectCell(1, 0);
        menu(sheet, R.id.menu_quicksheet_delete_row);
        assertEquals("Apple|3|1.5|4.5", row(model, 1));
        // Deleting the inserted row moves the SUM back to B4 and its range back to B2:B3.
        assertEquals("=SUM(B2:B3)", model.getCellText(3, 1));
    }

    @Test
    public void savesTheEditedWorkbookAndReopensIt() throws Exception {
        // The device has external storage with room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("sample.xlsx", XLSX);
        enter(sheet, 1, 0, "Plum");
        enter(sheet, 2, 1, "7");
        // Save requires the workbook to be changed, which the two edits above ensure.
        menu(sheet, R.id.menu_quicksheet_save);
        // The written copy goes to the file manager's save screen, which puts it in place.
        Program.waitUntil("the copy is handed on", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent handedOn = shadowOf(sheet).peekNextStartedActivityForResult().intent;
        // Program.next runs the queued activity, which must finish with RESULT_OK before that
        // result is passed back to the editor.
        Activity saver = Program.next(sheet);
        assertEquals(Activity.RESULT_OK, shadowOf(saver).getResultCode());
        shadowOf(sheet).receiveResult(handedOn, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        Program.settle();
        // Finishing the editor closes the document so the reopen below loads it again from the
        // saved file.
        sheet.finish();
        Program.settle();
        // A second hand-over is queued by the single save (reported); it is not followed here.
        while (shadowOf(sheet).getNextStartedActivity() != null) {
            Program.settle();
        }
        // The reopen uses the original intent's data with the same MIME type, so it reads the file
        // the save replaced.
        Activity reopened = Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(sheet.getIntent().getData(), XLSX)));
        SpreadsheetController model = Quicksheet.qsModelOf((Quicksheet) reopened);
        Program.waitUntil("the saved workbook is loaded", ((Quicksheet) reopened)::isDocumentReady);
        assertEquals("Plum|3|1.5|4.5", row(model, 1));
        // Pear's total follows the edit: 7 * 2 = 14.
        assertEquals("Pear|7|2|14", row(model, 2));
        assertEquals("=SUM(B2:B3)", model.getCellText(3, 1));
    }

    @Test
    public void deletedRowsAndColumnsAreUndone() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        model.selectCell(1, 0);
        menu(sheet, R.id.menu_quicksheet_delete_row);
        assertEquals("Pear|2|2|4", row(model, 1));
        // The dirty flag proves the delete counted as a change and not only a change of view.
        assertTrue("the workbook counts as changed", sheet.isDocumentDirty());
        menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals("Apple|3|1.5|4.5", row(model, 1));
        assertEquals("=SUM(B2:B3)", model.getCellText(3, 1));
        model.selectCell(0, 1);
        menu(sheet, R.id.menu_quicksheet_delete_column);
        // With B gone, D moves to C and the new D is empty.
        assertEquals("Name|Price|Total|", row(model, 0));
        menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals("Name|Qty|Price|Total", row(model, 0));
        // Undo brings back the formula with its original references, not only the values.
        assertEquals("=B2*C2", model.getCellText(1, 3));
    }

    @Test
    public void unfreezingIsUndone() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Freeze then unfreeze, so undo has an unfreeze to reverse.
        menu(sheet, R.id.menu_quicksheet_freeze_top_row);
        menu(sheet, R.id.menu_quicksheet_unfreeze);
        assertEquals(null, model.getCurrentSheet().getFrozenPaneInfo());
        menu(sheet, R.id.menu_quicksheet_undo);
        // Undo restores the same freeze corner as before: one row, no columns.
        assertEquals(1, model.getCurrentSheet().getFrozenPaneInfo().row);
        assertEquals(0, model.getCurrentSheet().getFrozenPaneInfo().col);
    }

    @Test
    public void editsACellFarBelowRow256() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Index 299 is row 300, beyond row 256.
        enter(sheet, 299, 0, "Far");
        assertEquals("Far", model.getDisplayText(299, 0));
        // The grid reaches the row: it has its own band and the sheet scrolls down to it.
        assertTrue(model.getRowOffset(300) > model.getRowOffset(299));
        // The grid can scroll at least down to row 300's top.
        assertTrue(sheet.getSheetViewController().getTouchController().getMaxScrollY() >= model.getRowOffset(299));
    }

    @Test
    public void resizedColumnsAndRowsAreUndone() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        unnamed.SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // Column B's width in pixels before the drag, which undo must restore exactly.
        int width = model.getColumnPixels(1);
        // The right edge of column B in the column header is dragged 60 px to the right.
        int x = editor.getRowHeader().getHeaderWidth() + touch.getColumnOffset(2) - touch.getScrollX() - 2;
        int y = editor.getColumnHeader().getHeaderHeight() / 2;
        SheetTouchJobsTest.drag(editor.getSheetGrid(), new int[] {x, y}, new int[] {x + 60, y});
        assertTrue("column B is wider", model.getColumnPixels(1) > width);
        assertTrue("the workbook counts as changed", sheet.isDocumentDirty());
        menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals(width, model.getColumnPixels(1));
        // The bottom edge of row 2 in the row header is dragged 30 px down. The old height is taken
        // from the screen, so it comes back within a pixel.
        int height = touch.getRowOffset(2) - touch.getRowOffset(1);
        x = editor.getRowHeader().getHeaderWidth() / 2;
        // Row offset 2 is row 2's bottom edge; the drag grabs it 2 px above, in the row header.
        y = editor.getColumnHeader().getHeaderHeight() + touch.getRowOffset(2) - touch.getScrollY() - 2;
        SheetTouchJobsTest.drag(editor.getSheetGrid(), new int[] {x, y}, new int[] {x, y + 30});
        assertTrue("row 2 is taller", touch.getRowOffset(2) - touch.getRowOffset(1) > height);
        menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals(height, touch.getRowOffset(2) - touch.getRowOffset(1), 1);
    }

    /** Row 2 made taller by its header and the resize undone: the next typed cell still ends its update, and the grid tells its listeners. */
    @Test
    public void anEditAfterAnUndoneRowResizeEndsItsUpdate() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        int x = editor.getRowHeader().getHeaderWidth() / 2;
        int y = editor.getColumnHeader().getHeaderHeight() + editor.getTouchController().getRowOffset(2) - editor.getTouchController().getScrollY() - 2;
        SheetTouchJobsTest.drag(editor.getSheetGrid(), new int[] {x, y}, new int[] {x, y + 30});
        menu(sheet, R.id.menu_quicksheet_undo);
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] told = {false};
        editor.addChangeListener(() -> told[0] = true);
        enter(sheet, 5, 0, "Fig");
        // The edit after the undone resize must still reach the grid's change listeners.
        assertTrue("the grid tells its listeners the edit is shown", told[0]);
    }

    @Test
    public void anInsertedChartIsUndone() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Select A1:B3, the names and quantities with their header row, as the chart's data.
        SheetStructureJobsTest.select(model, 0, 0, 2, 1);
        SheetStructureJobsTest.chooseChart(sheet, 1);
        assertEquals(1, model.getCurrentSheet().getCharts().size());
        assertTrue("the workbook counts as changed", sheet.isDocumentDirty());
        menu(sheet, R.id.menu_quicksheet_undo);
        // An undone chart is marked removed (kept for redo).
        Program.waitUntil("the chart is removed", () -> model.getCurrentSheet().getCharts().get(0).isRemoved());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void aNumberFormatChosenOnATabletIsUndone() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // C2 holds 1.5, whose display changes once a Number format with no decimals is applied.
        model.selectCell(1, 2);
        Program.settle();
        // The Cell tab of the format panel offers the number formats.
        menu(sheet, R.id.menu_quicksheet_menu_format);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.menu_qs_cell));
        Program.tap(onScreen(sheet, R.id.button_number_format));
        // The type list offers Number as its second row; its panel applies with Done.
        com.lormelio.mx.FileManagerJobsTest.tapItem(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 1);
        Program.tap(onScreen(sheet, R.id.number_format_done));
        // Number starts with no decimal places: 1.5 shows rounded.
        assertEquals("2", model.getDisplayText(1, 2));
        assertTrue("the workbook counts as changed", sheet.isDocumentDirty());
        menu(sheet, R.id.menu_quicksheet_undo);
        // Undo is awaited until C2 shows its unformatted 1.5 again.
        Program.waitUntil("the format is undone", () -> "1.5".equals(model.getDisplayText(1, 2)));
    }
}
