/*
 * Robolectric tests that open fixture workbooks in the Sheet editor, drive it as a user would, and
 * then check the model's styles and display texts, the pixels or text the grid draws, or the XML a
 * save writes. Each test first sets a selection, either with arrow keys through select or directly
 * on the model, then opens the format panel or a dialog, taps its controls, and may undo through
 * the menu. The selection has to be set before the panel acts, because the panel's controls apply
 * to whatever is selected when they are tapped. saveAndReopen runs the menu save, hands the saving
 * activity's result back to the sheet, closes it and opens the same Uri again, so later checks
 * read what was written. Several tests build variant workbooks by copying a fixture zip part by
 * part and rewriting its XML text. Undo state is read from the UndoRedoContainer singleton, which
 * all tests share.
 */
package com.qo.android.quicksheet;

import static com.qo.android.quicksheet.SheetJobsTest.XLSX;
import static com.qo.android.quicksheet.SheetJobsTest.menu;
import static com.qo.android.quicksheet.SheetJobsTest.open;
import static com.qo.android.quicksheet.SheetJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SlidingDrawer;

import com.qo.android.Program;
import com.qo.android.R;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.CellData;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.CellTextRenderer;
import unnamed.MainHandler;
import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;

/** The Sheet editor's cell formatting and clipboard jobs, driven through its panels and keys. */
@RunWith(RobolectricTestRunner.class)
public class SheetFormatJobsTest {

    /**
     * Fails the test with the cell's coordinates when the cell has no style, so callers can chain
     * getFont or isWrapText without hitting a null pointer.
     */
    static CellStyle style(SpreadsheetController model, int row, int column) {
        CellStyle style = model.getCell(row, column).getStyle();
        assertNotNull("cell " + row + "," + column + " has a style", style);
        return style;
    }

    /** Moves to a cell with the arrow keys, then extends the selection with Shift+arrow keys. */
    static void select(Quicksheet sheet, int row, int column, int down, int right) {
        // Both loops are capped at ten key presses, so a target more than ten cells from the
        // current one fails the assertion below instead of looping forever.
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A tap on the first cell of a range selection leaves just that cell selected.
        model.selectCell(model.selection.getFirstRow(), model.selection.getFirstCol());
        // Each pass compares the selection's first row again after the key has settled, so the
        // loop stops as soon as the row is reached. It presses DOWN while below the target and UP
        // while above it.
        for (int i = 0; i < 10 && model.selection.getFirstRow() != row; i++) {
            key(sheet, model.selection.getFirstRow() < row ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP, 0);
        }
        for (int i = 0; i < 10 && model.selection.getFirstCol() != column; i++) {
            key(sheet, model.selection.getFirstCol() < column ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, 0);
        }
        // Compares the one-cell range on the active sheet with the whole selection as strings, so
        // a range still left over from earlier fails here too, not just a wrong anchor.
        assertEquals("the arrow keys reach " + row + "," + column, new CellRange3(row, column, model.getActiveSheetIndex()).toString(),
                model.selection.toString());
        // Shift keeps the anchor at row,column and moves the far corner. For example,
        // select(sheet, 1, 1, 2, 1) ends with rows 1 to 3 and columns 1 to 2.
        for (int i = 0; i < down; i++) {
            key(sheet, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.META_SHIFT_ON);
        }
        for (int i = 0; i < right; i++) {
            key(sheet, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_SHIFT_ON);
        }
    }

    /** Presses and releases a key on the sheet grid. */
    static void key(Quicksheet sheet, int code, int meta) {
        View grid = sheet.findViewById(R.id.sheet);
        // The constructor takes downTime, eventTime, action, key code, repeat count and meta
        // state, so Shift or Ctrl rides on both the down and the up event.
        grid.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
        grid.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta));
        // Runs the work the key handlers posted before the caller reads the selection or presses
        // the next key.
        Program.settle();
    }

    /** Opens the format panel from the menu when it is hidden and pulls its drawer out. */
    static void openPanel(Quicksheet sheet) {
        // The format menu item toggles the panel, so it is pressed only when the panel is hidden;
        // pressing it while shown would close the panel.
        if (!Quicksheet.formatDialogOf(sheet).isShown()) {
            menu(sheet, R.id.menu_quicksheet_format);
        }
        // The drawer is looked up by type under the toolbox root, because the shown code gives it
        // no id.
        SlidingDrawer drawer = find(sheet.findViewById(R.id.drag_toolbox_base_id), SlidingDrawer.class);
        Program.tap(drawer.getHandle());
        // Moves the main looper clock one second ahead so the drawer's opening animation finishes
        // before isOpened is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Program.settle();
        assertTrue("the format panel is open", drawer.isOpened());
    }

    static void click(Quicksheet sheet, int id) {
        // Asserting presence first turns a button missing from the current layout into a readable
        // failure instead of a null pointer inside tap.
        View view = sheet.findViewById(id);
        assertNotNull("view " + id + " is on screen", view);
        Program.tap(view);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves through the menu as the user would and opens the written workbook again. */
    static SpreadsheetController saveAndReopen(Quicksheet sheet) throws Exception {
        // The save starts another activity for a result; the wait covers the case where it is
        // started after posted work runs.
        menu(sheet, R.id.menu_quicksheet_save);
        Program.waitUntil("the copy is handed on", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        // The intent is peeked, not popped, so that Program.next can still take the saving
        // activity from the queue on the next line.
        Intent handedOn = shadowOf(sheet).peekNextStartedActivityForResult().intent;
        Activity saver = Program.next(sheet);
        // Passes the saver's result code and intent back to the sheet as the result of its
        // request, which completes the save on the sheet's side.
        shadowOf(sheet).receiveResult(handedOn, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        Program.settle();
        sheet.finish();
        Program.settle();
        // Pops every intent the sheet started while finishing, so none is left queued for the
        // Program.next call that opens the workbook again.
        while (shadowOf(sheet).getNextStartedActivity() != null) {
            Program.settle();
        }
        // Opens the same data Uri the sheet was started with, so the reopened model reads the file
        // the save just wrote.
        Quicksheet reopened = (Quicksheet) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(sheet.getIntent().getData(), XLSX)));
        Program.waitUntil("the saved workbook is loaded", reopened::isDocumentReady);
        return Quicksheet.qsModelOf(reopened);
    }

    @Test
    public void insertsOperatorsFromTheFormulaKeypad() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Selects D3 (row 2, column 3) directly on the model; the keypad and the formula bar then
        // edit that cell.
        model.selectCell(2, 3);
        Program.settle();
        SheetEditorJobsTest.keypad(sheet);
        sheet.getFormulaBarController().setFormulaText("=B3");
        // Two plus taps followed by one backspace leave "=B3+", which checks that backspace
        // removes only the last operator the keypad inserted.
        click(sheet, R.id.button_plus);
        click(sheet, R.id.button_plus);
        click(sheet, R.id.button_backspace);
        sheet.getFormulaBarController().setFormulaText(sheet.getFormulaBarController().getText() + "C3");
        Program.tap(sheet.getApplyButton());
        assertEquals("=B3+C3", model.getCellText(2, 3));
        // The display text is the value computed from the fixture's B3 and C3, so it also shows
        // the formula was evaluated and not stored as text.
        assertEquals("4", model.getDisplayText(2, 3));
    }

    @Test
    public void selectsARangeWithShiftArrows() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Anchor B2, two Shift+Down and one Shift+Right give B2:C4, that is rows 1 to 3 and
        // columns 1 to 2.
        select(sheet, 1, 1, 2, 1);
        assertEquals(1, model.selection.getFirstRow());
        assertEquals(3, model.selection.getLastRow());
        assertEquals(1, model.selection.getFirstCol());
        assertEquals(2, model.selection.getLastCol());
    }

    @Test
    public void clearsTheSelectedCellsAndUndoBringsThemBack() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Selects B2:B3, one cell plus one Shift+Down.
        select(sheet, 1, 1, 1, 0);
        key(sheet, KeyEvent.KEYCODE_FORWARD_DEL, 0);
        // All three rows are checked together because the cleared values and the dependent results
        // in column D and in the Sum row appear only once recalculation has finished.
        Program.waitUntil("the cells are cleared", () -> "Apple||1.5|0".equals(row(model, 1))
                && "Pear||2|0".equals(row(model, 2)) && "Sum|0||0".equals(row(model, 3)));
        menu(sheet, R.id.menu_quicksheet_undo);
        // The undo and the recalculation run in the background.
        Program.waitUntil("the cells are back", () -> "Apple|3|1.5|4.5".equals(row(model, 1)));
    }

    @Test
    public void makesCellsBoldAndItalicFromTheFontTab() throws Exception {
        // Reports 100000 blocks with 90000 free and available on external storage, so free-space
        // checks made while saving see room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A2:A3 is selected, so each Font tab button applies to both cells, and A4 stays outside
        // the selection.
        select(sheet, 1, 0, 1, 0);
        openPanel(sheet);
        click(sheet, R.id.button_font_bold);
        assertTrue(style(model, 1, 0).getFont(model.getWorkbook()).isBold());
        click(sheet, R.id.button_font_italic);
        // Italic is added to the existing style: A2 is still bold after the italic tap.
        assertTrue(style(model, 1, 0).getFont(model.getWorkbook()).isBold());
        assertTrue(style(model, 2, 0).getFont(model.getWorkbook()).isItalic());
        // A4 was not selected, so it shows the tap did not spread to the whole column.
        assertFalse(style(model, 3, 0).getFont(model.getWorkbook()).isBold());
        SpreadsheetController reopened = saveAndReopen(sheet);
        // After the round trip A3 carries both flags, so the save writes bold and italic together
        // in one font.
        assertTrue(style(reopened, 2, 0).getFont(reopened.getWorkbook()).isBold());
        assertTrue(style(reopened, 2, 0).getFont(reopened.getWorkbook()).isItalic());
    }

    @Test
    public void wrapsTextFromTheAlignmentTab() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A1:B1, a single Shift+Right from A1.
        select(sheet, 0, 0, 0, 1);
        openPanel(sheet);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.alignment));
        // A1's style sets no alignment: the grid shows it bottom left (row 2 of column 0), as it is drawn.
        assertEquals(3, find(sheet.getWindow().getDecorView(), com.qo.android.quickcommon.ui.alignment.AlignmentView.class).getAlignment());
        click(sheet, R.id.wrap_align_tab_button);
        assertTrue(style(model, 0, 0).isWrapText());
        // B1 is the second cell of the selection, so wrapping reaches every selected cell and not
        // only the anchor.
        assertTrue(style(model, 0, 1).isWrapText());
        assertFalse(style(model, 1, 0).isWrapText());
    }

    /** Row 2 chosen whole and centred from the Alignment tab: the row takes the alignment its cells show and no fill; undo gives back its own. */
    @Test
    public void aWholeRowIsAlignedWithoutAFillAndUndoGivesItsAlignmentBack() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        CellStyle row = model.getCurrentSheet().getRow(1).getStyle();
        // The row style's alignment, vertical alignment and fill pattern are captured as one
        // string, so after the undo a single comparison checks all three.
        String before = row.getAlignment() + "/" + row.getVerticalAlignment() + " fill " + row.getFillPattern();
        // Selects row 2 from column 0 to CellRange3.maxColumn directly on the model, which makes
        // it a whole-row selection.
        SheetStructureJobsTest.select(model, 1, 0, 1, CellRange3.maxColumn);
        openPanel(sheet);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.alignment));
        // A tap in the middle of the picker centres the text both ways.
        Program.tap(find(sheet.getWindow().getDecorView(), com.qo.android.quickcommon.ui.alignment.AlignmentView.class));
        // The alignment is applied in the background; an undoable step appears only once it has
        // been recorded.
        Program.waitUntil("the alignment is recorded", () -> UndoRedoContainer.getInstance().canUndo());
        Program.settle();
        CellStyle cell = style(model, 1, 1);
        row = model.getCurrentSheet().getRow(1).getStyle();
        // The row style must match B2's horizontal and vertical alignment, and its fill pattern
        // must be 0, meaning no fill was added along with the alignment.
        assertEquals(cell.getAlignment() + "/" + cell.getVerticalAlignment() + " fill 0",
                row.getAlignment() + "/" + row.getVerticalAlignment() + " fill " + row.getFillPattern());
        menu(sheet, R.id.menu_quicksheet_undo);
        // canRedo turning true is the sign that the undo has run; settle then lets its redraw
        // finish before the row style is read again.
        Program.waitUntil("the alignment is undone", () -> UndoRedoContainer.getInstance().canRedo());
        Program.settle();
        row = model.getCurrentSheet().getRow(1).getStyle();
        assertEquals(before, row.getAlignment() + "/" + row.getVerticalAlignment() + " fill " + row.getFillPattern());
    }

    /** Column B chosen whole and wrapped from the Alignment tab: undo unwraps its cells again. */
    @Test
    public void theUndoOfAWrappedWholeColumnUnwrapsItsCells() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        assertFalse(style(model, 1, 1).isWrapText());
        // Rows 0 to CellRange3.maxRow in column 1 make a whole-column selection of B.
        SheetStructureJobsTest.select(model, 0, 1, CellRange3.maxRow, 1);
        openPanel(sheet);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.alignment));
        click(sheet, R.id.wrap_align_tab_button);
        Program.waitUntil("B2 is wrapped", () -> style(model, 1, 1).isWrapText());
        menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the wrap is undone", () -> UndoRedoContainer.getInstance().canRedo());
        Program.settle();
        assertFalse("B2 is unwrapped", style(model, 1, 1).isWrapText());
        // A column with no column style counts as unwrapped; only a column style with the wrap
        // flag set fails this check.
        assertFalse("column B is unwrapped", model.getCurrentSheet().getColumnStyle(1) != null && model.getCurrentSheet().getColumnStyle(1).isWrapText());
    }

    /** A2 wrapped, then column B wrapped whole: undoing the column leaves A2 wrapped. */
    @Test
    public void theUndoOfAWrappedWholeColumnKeepsOtherColumnsWrapped() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Selects A2 alone; zero extra rows and columns leave a single cell.
        select(sheet, 1, 0, 0, 0);
        openPanel(sheet);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.alignment));
        click(sheet, R.id.wrap_align_tab_button);
        assertTrue("A2 is wrapped", style(model, 1, 0).isWrapText());
        // The panel and its Alignment tab stay open, so only the selection changes before the
        // second wrap.
        SheetStructureJobsTest.select(model, 0, 1, CellRange3.maxRow, 1);
        click(sheet, R.id.wrap_align_tab_button);
        Program.waitUntil("B2 is wrapped", () -> style(model, 1, 1).isWrapText());
        menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the wrap is undone", () -> UndoRedoContainer.getInstance().canRedo());
        Program.settle();
        assertFalse("B2 is unwrapped", style(model, 1, 1).isWrapText());
        assertTrue("A2 stays wrapped", style(model, 1, 0).isWrapText());
    }

    /** Column B chosen whole, a 7 typed into its cell B1, then column B wrapped: the cell editor stays open. */
    @Test
    public void aWholeColumnWrappedWhileItsCellIsTypedKeepsTheCellEditor() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetStructureJobsTest.select(model, 0, 1, CellRange3.maxRow, 1);
        openPanel(sheet);
        // With column B selected, typing 7 opens the cell editor on B1, the column's first cell.
        key(sheet, KeyEvent.KEYCODE_7, 0);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.alignment));
        click(sheet, R.id.wrap_align_tab_button);
        Program.waitUntil("B2 is wrapped", () -> style(model, 1, 1).isWrapText());
        // The wrap lands on the column while the editor holds an uncommitted entry; the editor
        // view must still be on screen afterwards.
        assertTrue("the cell editor shows", sheet.getSheetViewController().getInputView().getEditView().isShown());
    }

    /** sample.xlsx with an A71 in an 18 pt font below the 10 pt cells. */
    static java.io.File tallBook() throws Exception {
        // Written to the app's external files directory so it can be opened by a file Uri like any
        // other document.
        java.io.File book = new java.io.File(Program.context().getExternalFilesDir(null), "tall.xlsx");
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(Program.fixture("sample.xlsx").getPath());
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(book))) {
            // Each part of sample.xlsx is copied under its own name with its text rewritten. A
            // part that lacks a given piece of markup passes through that replace unchanged, so
            // only the sheet and style parts change.
            for (java.util.zip.ZipEntry part : java.util.Collections.list(in.entries())) {
                out.putNextEntry(new java.util.zip.ZipEntry(part.getName()));
                // The replaces add row 71 with A71, append an 18 pt Arial font, raise the cellXfs
                // count from 1 to 2 and append an xf that applies the added font; A71 refers to
                // that style with s="1".
                out.write(new String(in.getInputStream(part).readAllBytes(), "UTF-8")
                        .replace("</row></sheetData>", "</row><row r=\"71\"><c r=\"A71\" s=\"1\" t=\"s\"><v>5</v></c></row></sheetData>")
                        .replace("</fonts>", "<font><sz val=\"18\"/><name val=\"Arial\"/></font></fonts>")
                        .replace("<cellXfs count=\"1\">", "<cellXfs count=\"2\">")
                        .replace("</cellXfs>", "<xf numFmtId=\"164\" fontId=\"4\" fillId=\"0\" borderId=\"0\" xfId=\"0\" applyFont=\"true\"/></cellXfs>")
                        .getBytes("UTF-8"));
            }
        }
        // Both zips are closed by the try block before the path is returned, so the written file
        // is complete when it is opened.
        return book;
    }

    /** Column A chosen whole by a tap on its header: the Font tab reads A71's 18 pt besides the 10 pt above it, so it shows no one size. */
    @Test
    public void aWholeColumnShowsTheSizeOfACellPastRow60() throws Exception {
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(tallBook()), XLSX));
        SheetEditorController editor = sheet.getSheetViewController();
        // onGrid turns the grid point into screen coordinates. x is half of column A's width, the
        // offset of column 1 divided by 2, and y is then replaced by half the header height so the
        // point falls on the column header.
        int[] columnA = SheetTouchJobsTest.onGrid(editor, editor.getTouchController().getColumnOffset(1) / 2, 0);
        columnA[1] = editor.getColumnHeader().getHeaderHeight() / 2;
        // A drag that starts and ends at the same point acts as a tap on the header.
        SheetTouchJobsTest.drag(editor.getSheetGrid(), columnA, columnA);
        assertTrue("column A is selected", Quicksheet.qsModelOf(sheet).selection.isFullColumn());
        openPanel(sheet);
        Program.settle();
        // An empty size field is how the Font tab shows cells of more than one size.
        assertEquals("", ((android.widget.TextView) sheet.findViewById(R.id.button_font_size)).getText().toString());
    }

    /** A1:A71 chosen as a range: the Font tab reads A71's 18 pt besides the 10 pt above it, so it shows no one size. */
    @Test
    public void aRangeShowsTheSizeOfACellPastRow60() throws Exception {
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(tallBook()), XLSX));
        // Rows 0 to 70 of column A, which is A1:A71, set directly on the model.
        SheetStructureJobsTest.select(Quicksheet.qsModelOf(sheet), 0, 0, 70, 0);
        openPanel(sheet);
        Program.settle();
        assertEquals("", ((android.widget.TextView) sheet.findViewById(R.id.button_font_size)).getText().toString());
    }

    /** Line style and colour of each side of a cell as the grid draws them: "top,left,bottom,right". */
    static String borders(SpreadsheetController model, int row, int column) {
        CellData cell = model.getCell(row, column);
        // Each side reads as style:hexColour, so "0:0" is a side with no line style and colour 0,
        // while a black line reads as "1:" followed by the hex form of Color.BLACK.
        return cell.borderStyles.getTop() + ":" + Integer.toHexString(cell.getBorderColors().getTop()) + ","
                + cell.borderStyles.getLeft() + ":" + Integer.toHexString(cell.getBorderColors().getLeft()) + ","
                + cell.borderStyles.getBottom() + ":" + Integer.toHexString(cell.getBorderColors().getBottom()) + ","
                + cell.borderStyles.getRight() + ":" + Integer.toHexString(cell.getBorderColors().getRight());
    }

    @Test
    public void drawsOuterBordersFromTheBordersTabAndSavesThem() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // B2:C3 is selected, with one Shift+Down and one Shift+Right from B2.
        select(sheet, 1, 1, 1, 1);
        openPanel(sheet);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.menu_qs_border_format));
        // MainHandler is found by type inside the format panel; its first child is the option that
        // draws outer borders.
        MainHandler tab = find(sheet.findViewById(R.id.drag_toolbox_base_id), MainHandler.class);
        assertNotNull("the borders tab is in the format panel", tab);
        Program.tap(tab.getChildAt(0));
        String black = Integer.toHexString(Color.BLACK);
        // B2, the top-left corner, gets top and left lines only.
        assertEquals("1:" + black + ",1:" + black + ",0:0,0:0", borders(model, 1, 1));
        // C3, the bottom-right corner, gets bottom and right lines only.
        assertEquals("0:0,0:0,1:" + black + ",1:" + black, borders(model, 2, 2));
        // B3, the bottom-left corner, gets left and bottom lines, so inner edges stay bare.
        assertEquals("0:0,1:" + black + ",1:" + black + ",0:0", borders(model, 2, 1));
        assertEquals("0:0,0:0,0:0,0:0", borders(model, 0, 0));
        SpreadsheetController reopened = saveAndReopen(sheet);
        assertEquals("1:" + black + ",1:" + black + ",0:0,0:0", borders(reopened, 1, 1));
        assertEquals("0:0,0:0,1:" + black + ",1:" + black, borders(reopened, 2, 2));
        // The cell values of row 2 survive the save along with the borders.
        assertEquals("Apple|3|1.5|4.5", row(reopened, 1));
    }

    @Test
    public void fillsCellsWithAColourFromThePickerAndSavesThem() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A1:D1 is selected, with three Shift+Right presses from A1.
        select(sheet, 0, 0, 0, 3);
        openPanel(sheet);
        click(sheet, R.id.button_font_highlight);
        ColorPickerView picker = find(sheet.findViewById(R.id.drag_toolbox_base_id), ColorPickerView.class);
        GridView swatches = find(picker, GridView.class);
        // Taps the swatch at index 2 in the picker's grid.
        com.lormelio.mx.FileManagerJobsTest.tapItem(swatches, 2);
        // A non-zero fill pattern on D1, the last selected cell, shows the fill reached the end of
        // the range; the message shows the pattern and colour if it did not.
        assertTrue("fill " + style(model, 0, 3).getFillPattern() + " " + style(model, 0, 3).getFillColor(),
                style(model, 0, 3).getFillPattern() != 0);
        assertEquals(0, style(model, 1, 0).getFillPattern());
        // D1's fill values are kept so they can be compared with the same cell after the save.
        short[] colour = style(model, 0, 3).getStyleSheet().getValues();
        // No fill takes the fill off the first cell again.
        select(sheet, 0, 0, 0, 0);
        click(sheet, R.id.button_font_no_fill);
        // After no fill, A1's style sheet is null, not just a zero pattern.
        assertEquals(null, style(model, 0, 0).getStyleSheet());
        SpreadsheetController reopened = saveAndReopen(sheet);
        assertEquals(java.util.Arrays.toString(colour), java.util.Arrays.toString(style(reopened, 0, 3).getStyleSheet().getValues()));
        assertEquals(null, style(reopened, 0, 0).getStyleSheet());
        // A2 was never filled and must also read back as null.
        assertEquals(null, style(reopened, 1, 0).getStyleSheet());
    }

    /** B2 filled, then column B filled whole with another colour: undoing the column gives B2 its own fill back. */
    @Test
    public void theUndoOfAFilledWholeColumnGivesACellItsOwnFillBack() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // B2 alone, filled first with swatch 2.
        select(sheet, 1, 1, 0, 0);
        openPanel(sheet);
        click(sheet, R.id.button_font_highlight);
        GridView swatches = find(find(sheet.findViewById(R.id.drag_toolbox_base_id), ColorPickerView.class), GridView.class);
        com.lormelio.mx.FileManagerJobsTest.tapItem(swatches, 2);
        // B2's own fill values, as a string, to compare with after the column fill and after the
        // undo.
        String own = java.util.Arrays.toString(style(model, 1, 1).getStyleSheet().getValues());
        SheetStructureJobsTest.select(model, 0, 1, CellRange3.maxRow, 1);
        click(sheet, R.id.button_font_highlight);
        // The grid is looked up again because the picker is opened a second time with a new tap.
        swatches = find(find(sheet.findViewById(R.id.drag_toolbox_base_id), ColorPickerView.class), GridView.class);
        // Swatch index 3 differs from the one B2 got, so the column fill changes B2's values
        // visibly.
        com.lormelio.mx.FileManagerJobsTest.tapItem(swatches, 3);
        // The column fill is applied in the background, so the test waits for B2's values to
        // change before undoing.
        Program.waitUntil("B2 takes the column's fill", () -> !own.equals(java.util.Arrays.toString(style(model, 1, 1).getStyleSheet().getValues())));
        menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the column fill is undone", () -> UndoRedoContainer.getInstance().canRedo());
        Program.settle();
        assertNotNull("B2 has a fill", style(model, 1, 1).getStyleSheet());
        assertEquals(own, java.util.Arrays.toString(style(model, 1, 1).getStyleSheet().getValues()));
    }

    /** B2:B3 filled and saved; in the reopened file row 2, then B3:C3, filled and undone: each cell keeps its saved fill. */
    @Test
    public void theUndoOfARowOrRangeFillGivesACellItsSavedFillBack() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("sample.xlsx", XLSX);
        // B2:B3 is selected; both cells get the same swatch, so B2's saved values also serve as
        // B3's.
        select(sheet, 1, 1, 1, 0);
        openPanel(sheet);
        click(sheet, R.id.button_font_highlight);
        com.lormelio.mx.FileManagerJobsTest.tapItem(find(find(sheet.findViewById(R.id.drag_toolbox_base_id), ColorPickerView.class), GridView.class), 2);
        SpreadsheetController model = saveAndReopen(sheet);
        String own = java.util.Arrays.toString(style(model, 1, 1).getStyleSheet().getValues());
        // The reopened editor is taken from ActionsFactory, because saveAndReopen returns only its
        // model.
        Quicksheet reopened = com.qo.android.quicksheet.actions.ActionsFactory.getInstance().getQuicksheet();
        for (int row = 1; row <= 2; row++) {
            // Row 2 whole, then B3:C3.
            SheetStructureJobsTest.select(model, row, row == 1 ? 0 : 1, row, row == 1 ? CellRange3.maxColumn : 2);
            openPanel(reopened);
            click(reopened, R.id.button_font_highlight);
            com.lormelio.mx.FileManagerJobsTest.tapItem(find(find(reopened.findViewById(R.id.drag_toolbox_base_id), ColorPickerView.class), GridView.class), 3);
            // A final copy of the loop counter, because the lambda below needs an effectively
            // final value.
            int at = row;
            Program.waitUntil("the fill is done", () -> !own.equals(java.util.Arrays.toString(style(model, at, 1).getStyleSheet().getValues())));
            // The menu key shows this sheet's own toolbar over the closed one's.
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Sent to the decor view, not the grid, so the reopened activity's window handles
                // the menu key.
                reopened.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
            }
            Program.settle();
            menu(reopened, R.id.menu_quicksheet_undo);
            Program.waitUntil("the fill is undone", () -> UndoRedoContainer.getInstance().canRedo());
            Program.settle();
            assertNotNull("B" + (row + 1) + " keeps a fill", style(model, row, 1).getStyleSheet());
            // Column B of the filled row must return exactly to the fill it had in the saved file,
            // not to no fill.
            assertEquals(own, java.util.Arrays.toString(style(model, row, 1).getStyleSheet().getValues()));
        }
    }

    @Test
    public void setsANumberFormatFromTheCellTabAndSavesIt() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // C2:C3 is selected, with one Shift+Down from C2.
        select(sheet, 1, 2, 1, 0);
        openPanel(sheet);
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.menu_qs_cell));
        click(sheet, R.id.button_number_format);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText code = find(dialog.getWindow().getDecorView(), EditText.class);
        // The dialog shows the selection's current format code, General in the fixture.
        assertEquals("General", code.getText().toString());
        code.setText("0.00");
        Program.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // C2's 1.5 is shown as 1.50 under 0.00, and C3's 2 as 2.00.
        assertEquals("1.50", model.getDisplayText(1, 2));
        assertEquals("2.00", model.getDisplayText(2, 2));
        // D2 lies outside the selection and keeps its general display.
        assertEquals("4.5", model.getDisplayText(1, 3));
        SpreadsheetController reopened = saveAndReopen(sheet);
        assertEquals("1.50", reopened.getDisplayText(1, 2));
        assertEquals("2.00", reopened.getDisplayText(2, 2));
        assertEquals("4.5", reopened.getDisplayText(1, 3));
    }

    @Test
    public void theFormatMenuShowsAndHidesThePanel() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        // The start state is recorded because the panel may start shown or hidden; each menu press
        // must flip it.
        boolean shown = Quicksheet.formatDialogOf(sheet).isShown();
        menu(sheet, R.id.menu_quicksheet_format);
        assertEquals(!shown, Quicksheet.formatDialogOf(sheet).isShown());
        menu(sheet, R.id.menu_quicksheet_format);
        assertEquals(shown, Quicksheet.formatDialogOf(sheet).isShown());
        // openPanel also pulls out the drawer, which is what makes the font and number format
        // buttons findable.
        openPanel(sheet);
        assertNotNull(sheet.findViewById(R.id.button_font_bold));
        assertNotNull(sheet.findViewById(R.id.button_number_format));
    }

    /** The cell as the grid draws it, top down: '#' for a row of pixels with dark ones, '.' for a blank one. */
    static String drawnRows(Quicksheet sheet, int row, int column) {
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // Each edge is inset by 1 px so the grid lines around the cell are not counted as ink.
        Rect cell = new Rect(touch.getColumnOffset(column) + 1, touch.getRowOffset(row) + 1, touch.getColumnOffset(column + 1) - 1, touch.getRowOffset(row + 1) - 1);
        // Offsets from cell coordinates to view coordinates by adding the header sizes and
        // removing the scroll.
        cell.offset(editor.getRowHeaderWidth() - touch.getScrollX(), editor.getColumnHeaderHeight() - touch.getScrollY());
        // The first render and the settle after it let any work posted while drawing run; only the
        // second bitmap is read.
        editor.getSheetGrid().renderToBitmap(cell);
        Program.settle();
        Bitmap drawn = editor.getSheetGrid().renderToBitmap(cell);
        StringBuilder rows = new StringBuilder();
        for (int y = 0; y < drawn.getHeight(); y++) {
            boolean dark = false;
            for (int x = 0; x < drawn.getWidth(); x++) {
                // A pixel counts as dark when it is more than half opaque and its red channel is
                // below 128, so opaque black counts and white or transparent pixels do not.
                dark |= Color.alpha(drawn.getPixel(x, y)) > 128 && Color.red(drawn.getPixel(x, y)) < 128;
            }
            rows.append(dark ? '#' : '.');
        }
        return rows.toString();
    }

    /** A long note wrapped from the tablet's Alignment tab gets a row as tall as its drawn lines. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWrappedNotesRowIsAsTallAsItsLines() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Enters the text in B6, row 5 and column 1.
        SheetJobsTest.enter(sheet, 5, 1, "A long note that runs well past the edge of its column");
        model.selectCell(5, 1);
        Program.settle();
        // On the xlarge layout the format button sits on the static action bar, not in the options
        // menu.
        Program.tap(sheet.findViewById(R.id.static_action_bar).findViewById(R.id.menu_quicksheet_menu_format));
        SheetStructureJobsTest.clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.alignment));
        click(sheet, R.id.wrap_align_tab_button);
        // Moves the selection far from B6 so no selection mark is drawn over the cell that is then
        // sampled.
        model.selectCell(10, 0);
        String drawn = drawnRows(sheet, 5, 1);
        // The lines fill the row down from its top: no room of a line (14 px) is left above them.
        assertTrue(drawn, drawn.indexOf('#') < 14 && drawn.length() > 5 * 14);
    }

    /** 18 pt chosen on the tablet's Font tab grows the row at once: the larger text is drawn whole. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargerFontGrowsItsRowAtOnce() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A3 holds the fixture's Pear text.
        model.selectCell(2, 0);
        Program.settle();
        Program.tap(sheet.findViewById(R.id.static_action_bar).findViewById(R.id.menu_quicksheet_menu_format));
        click(sheet, R.id.button_font_size);
        // Picks 18 from the size dialog the font size button opened.
        Program.tap(SheetStructureJobsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "18"));
        model.selectCell(10, 0);
        String drawn = drawnRows(sheet, 2, 0);
        // At least two blank rows at the top and a blank last row mean the text fits inside the
        // grown row and is not cut off.
        assertTrue("A3's Pear has blank room above and below it: " + drawn, drawn.startsWith("..") && drawn.endsWith("."));
    }

    /** Cells styled by the ids of the built-in 0% and m/d/yy alone are drawn as the texts 25% and 3/15/23 below them; a save keeps the ids. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void builtInPercentAndDateFormatsAreDrawnFormatted() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("ledger.xlsx", XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // Moves the selection to A11, away from the sampled cells.
        Quicksheet.qsModelOf(sheet).selectCell(10, 0);
        int[] widths = new int[4];
        for (int row = 1; row <= 4; row++) {
            // Each cell of column B in rows 2 to 5 is sampled 3 px inside its edges, so borders
            // and grid lines do not add width.
            Rect cell = new Rect(touch.getColumnOffset(1) + 3, touch.getRowOffset(row) + 3, touch.getColumnOffset(2) - 3, touch.getRowOffset(row + 1) - 3);
            cell.offset(editor.getRowHeaderWidth() - touch.getScrollX(), editor.getColumnHeaderHeight() - touch.getScrollY());
            // The first render and settle let posted work run; the width is measured on the second
            // render.
            editor.getSheetGrid().renderToBitmap(cell);
            Program.settle();
            widths[row - 1] = SheetJobsTest.inkWidth(editor.getSheetGrid().renderToBitmap(cell));
        }
        // The widths may differ by at most 1 px, allowing for rounding in text measurement.
        assertEquals("B2's 0.25 is drawn as wide as B4's text 25%", widths[2], widths[0], 1);
        assertEquals("B3's 45000 is drawn as wide as B5's text 3/15/23", widths[3], widths[1], 1);
        saveAndReopen(sheet);
        String styles = SheetStructureJobsTest.savedPart(sheet, "xl/styles.xml");
        // The saved style sheet must use ids 9 and 14 and define no custom numFmt element, meaning
        // the built-in ids are kept and not replaced by copies.
        assertTrue(styles, styles.contains("numFmtId=\"9\"") && styles.contains("numFmtId=\"14\"") && !styles.contains("<numFmt "));
    }

    /** A workbook whose second font is 10.5 pt is saved from the menu: the saved style sheet keeps 10.5 for it and 10 for the first font. */
    @Test
    public void aHalfPointFontSizeIsSavedAsItWas() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        java.io.File book = new java.io.File(Program.context().getExternalFilesDir(null), "half.xlsx");
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(Program.fixture("sample.xlsx").getPath());
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(book))) {
            for (java.util.zip.ZipEntry part : java.util.Collections.list(in.entries())) {
                out.putNextEntry(new java.util.zip.ZipEntry(part.getName()));
                // replaceFirst changes only the first run of that markup in each part; parts
                // without it are copied unchanged.
                out.write(new String(in.getInputStream(part).readAllBytes(), "UTF-8")
                        .replaceFirst("<sz val=\"10\"/><name val=\"Arial\"/>", "<sz val=\"10.5\"/><name val=\"Arial\"/>").getBytes("UTF-8"));
            }
        }
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(book), XLSX));
        saveAndReopen(sheet);
        String styles = SheetStructureJobsTest.savedPart(sheet, "xl/styles.xml");
        // The saved sheet holds a 10 pt DejaVu Sans font next to the 10.5 pt Arial one, so the
        // half point is written as it was read.
        assertTrue(styles, styles.contains("<sz val=\"10\"/><name val=\"DejaVu Sans\"/>") && styles.contains("<sz val=\"10.5\"/><name val=\"Arial\"/>"));
    }

    /** A workbook whose second font has a double underline is saved from the menu: the saved style sheet keeps the double underline. */
    @Test
    public void aDoubleUnderlineIsSavedAsItWas() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        java.io.File book = new java.io.File(Program.context().getExternalFilesDir(null), "double.xlsx");
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(Program.fixture("sample.xlsx").getPath());
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(book))) {
            for (java.util.zip.ZipEntry part : java.util.Collections.list(in.entries())) {
                out.putNextEntry(new java.util.zip.ZipEntry(part.getName()));
                // Adds a double underline element in front of the first matching font's size.
                out.write(new String(in.getInputStream(part).readAllBytes(), "UTF-8")
                        .replaceFirst("<sz val=\"10\"/><name val=\"Arial\"/>", "<u val=\"double\"/><sz val=\"10\"/><name val=\"Arial\"/>").getBytes("UTF-8"));
            }
        }
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(book), XLSX));
        saveAndReopen(sheet);
        String styles = SheetStructureJobsTest.savedPart(sheet, "xl/styles.xml");
        assertTrue(styles, styles.contains("<u val=\"double\"/><sz val=\"10\"/><name val=\"Arial\"/>"));
    }

    /** A named cell style "Good & Bad" and a font "Gill & Co" are written to the style sheet so that it parses and reads back as they were. */
    @Test
    public void styleAndFontNamesWithAnAmpersandAreSavedReadably() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        // Registers a named cell style whose name contains an ampersand, so the writer has to
        // escape it.
        unnamed.CellStyleEntry named = new unnamed.CellStyleEntry();
        named.name = "Good & Bad";
        unnamed.CellStyleRegistry.register(named);
        // Renames font index 1 in the shared fonts container so that a font name also needs
        // escaping.
        org.apache.poi.xssf.usermodel.XPOIFontsContainer.getFont(1).setName("Gill & Co");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new unnamed.CellStyleSheetWriter((unnamed.WorkbookDocument) Quicksheet.qsModelOf(sheet).getWorkbook()).writeStyleSheet(out);
        // Parsing with the platform DOM parser is itself a check: a raw ampersand would make the
        // parse throw.
        org.w3c.dom.Document styles = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(out.toByteArray()));
        org.w3c.dom.NodeList cellStyles = styles.getElementsByTagName("cellStyle");
        // The registered style is expected as the last cellStyle element, after those the workbook
        // already had.
        assertEquals("Good & Bad", ((org.w3c.dom.Element) cellStyles.item(cellStyles.getLength() - 1)).getAttribute("name"));
        // The second name element in document order must read back with its ampersand as a single
        // character.
        assertEquals("Gill & Co", ((org.w3c.dom.Element) styles.getElementsByTagName("name").item(1)).getAttribute("val"));
    }

    /** 123456789 in 0.00E+00, 2.75 in # ?/? and 12.125 in # ??/100, set by their codes, are drawn as wide as the texts 1.23E+08, 2 3/4 and 12 13/100 below them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scientificAndFractionFormatsAreDrawnAsTheyRead() throws Exception {
        Quicksheet sheet = open("ledger.xlsx", XLSX);
        SheetEditorController editor = sheet.getSheetViewController();
        unnamed.SpreadsheetTouchController touch = editor.getTouchController();
        // Entries at even indices are numbers that get a format; each entry after one is a formula
        // that yields the expected display as plain text, in the row just below.
        String[] typed = {"123456789", "=\"1.23E+08\"", "2.75", "=\"2 3/4\"", "12.125", "=\"12 13/100\""};
        String[] formats = {"0.00E+00", "# ?/?", "# ??/100"};
        int[] widths = new int[6];
        for (int row = 1; row <= 6; row++) {
            // Enters the six values into E2 to E7, rows 1 to 6 of column 4.
            SheetJobsTest.enter(sheet, row, 4, typed[row - 1]);
        }
        // Counts down over rows 5, 3 and 1; formats[row / 2] gives index 2, 1 and 0, so E6 gets #
        // ??/100, E4 gets # ?/? and E2 gets 0.00E+00.
        for (int row = 5; row >= 1; row -= 2) {
            select(sheet, row, 4, 0, 0);
            SheetStructureJobsTest.formatButton(sheet, R.id.button_number_format);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            find(dialog.getWindow().getDecorView(), EditText.class).setText(formats[row / 2]);
            Program.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        Quicksheet.qsModelOf(sheet).selectCell(10, 0);
        for (int row = 1; row <= 6; row++) {
            // Each cell of column E is sampled 3 px inside its edges, as in the percent and date
            // test.
            Rect cell = new Rect(touch.getColumnOffset(4) + 3, touch.getRowOffset(row) + 3, touch.getColumnOffset(5) - 3, touch.getRowOffset(row + 1) - 3);
            cell.offset(editor.getRowHeaderWidth() - touch.getScrollX(), editor.getColumnHeaderHeight() - touch.getScrollY());
            editor.getSheetGrid().renderToBitmap(cell);
            Program.settle();
            widths[row - 1] = SheetJobsTest.inkWidth(editor.getSheetGrid().renderToBitmap(cell));
        }
        // Each formatted number must be within 1 px of the width of its text twin below it.
        assertEquals("E2 is drawn as wide as E3's text 1.23E+08", widths[1], widths[0], 1);
        assertEquals("E4 is drawn as wide as E5's text 2 3/4", widths[3], widths[2], 1);
        assertEquals("E6 is drawn as wide as E7's text 12 13/100", widths[5], widths[4], 1);
    }

    /** The text the grid's renderer draws for the cell, read off a canvas that records it. */
    static String drawnText(Quicksheet sheet, int row, int column) {
        StringBuilder drawn = new StringBuilder();
        // The canvas is backed by a 300 by 100 bitmap. Only text the renderer draws through
        // drawTextRun is recorded, pieced together in call order.
        new CellTextRenderer(Quicksheet.qsModelOf(sheet).getCell(row, column)).drawText(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                // Appends only the characters from start to end of each run, not the surrounding
                // context.
                drawn.append(text, start, end);
            }
        });
        return drawn.toString();
    }

    /** On a tablet at density 2 a typed 12.125 that fits its column is drawn whole. */
    @Test
    @Config(qualifiers = "xlarge-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNumberThatFitsIsDrawnWholeAtDensity2() throws Exception {
        Quicksheet sheet = open("ledger.xlsx", XLSX);
        SheetJobsTest.enter(sheet, 1, 4, "12.125");
        // At density 2 the full 12.125 must be drawn, with no digits dropped or rounded away.
        assertEquals("12.125", drawnText(sheet, 1, 4));
    }

    /** 123456789.891 under the tablet's Number format (0) is too wide for its column: it is drawn as hashes, not shortened. */
    @Test
    @Config(qualifiers = "xlarge-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFixedFormatTooWideForItsColumnIsDrawnAsHashes() throws Exception {
        Quicksheet sheet = open("ledger.xlsx", XLSX);
        View window = sheet.getWindow().getDecorView();
        SheetJobsTest.enter(sheet, 1, 4, "123456789.891");
        // Selects E2, the cell the number was entered in, before the format is chosen.
        Quicksheet.qsModelOf(sheet).selectCell(1, 4);
        Program.settle();
        SheetTabletTest.tapBar(sheet, R.id.menu_quicksheet_menu_format);
        SheetStructureJobsTest.clickText(window, sheet.getString(R.string.menu_qs_cell));
        Program.tap(window.findViewById(R.id.button_number_format));
        // The list child at index 1 is the Number entry; its popup is then confirmed with done.
        Program.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        Program.tap(shadowOf(sheet.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.number_format_done));
        // The format is confirmed as "0" before the drawing is checked.
        assertEquals("0", style(Quicksheet.qsModelOf(sheet), 1, 4).getFormatName());
        // The drawn text must be made only of hashes; a shortened number would fail this pattern.
        assertTrue(drawnText(sheet, 1, 4), drawnText(sheet, 1, 4).matches("#+"));
    }

    /** A text 12.125 under # ?/8 stays text after the tablet's Number format > Fraction is cancelled and after it is pasted into D11: both drawn 12.125 and saved as text. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTextThatReadsAsANumberStaysTextAfterACancelledFractionAndAPaste() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        java.io.File book = new java.io.File(Program.context().getExternalFilesDir(null), "texts.xlsx");
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(Program.fixture("ledger.xlsx").getPath());
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(book))) {
            for (java.util.zip.ZipEntry part : java.util.Collections.list(in.entries())) {
                out.putNextEntry(new java.util.zip.ZipEntry(part.getName()));
                // The copy of ledger.xlsx gains a text cell B11 holding 12.125 as a shared string.
                // The replaces add a numFmts block defining id 164 as # ?/8, raise the cellXfs
                // count from 3 to 4 and append an xf that applies it, which B11 uses with s="3".
                out.write(new String(in.getInputStream(part).readAllBytes(), "UTF-8")
                        .replace("<v>11</v></c>", "<v>11</v></c><c r=\"B11\" s=\"3\" t=\"s\"><v>3</v></c>")
                        .replace("</sst>", "<si><t>12.125</t></si></sst>")
                        .replace("<fonts", "<numFmts count=\"1\"><numFmt numFmtId=\"164\" formatCode=\"# ?/8\"/></numFmts><fonts")
                        .replace("<cellXfs count=\"3\">", "<cellXfs count=\"4\">")
                        .replace("</cellXfs>", "<xf numFmtId=\"164\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\" applyNumberFormat=\"1\"/></cellXfs>")
                        .getBytes("UTF-8"));
            }
        }
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(book), XLSX));
        View window = sheet.getWindow().getDecorView();
        // B11, row 10 and column 1, on its own.
        select(sheet, 10, 1, 0, 0);
        SheetTabletTest.tapBar(sheet, R.id.menu_quicksheet_menu_format);
        SheetStructureJobsTest.clickText(window, sheet.getString(R.string.menu_qs_cell));
        Program.tap(window.findViewById(R.id.button_number_format));
        // Opens the list entry at index 7, the Fraction choice in this test, and then cancels its
        // popup.
        Program.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(7));
        Program.tap(shadowOf(sheet.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.number_format_cancel));
        // Ctrl+C copies B11; after the selection moves to D11, Ctrl+V pastes it there.
        key(sheet, KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_ON);
        select(sheet, 10, 3, 0, 0);
        key(sheet, KeyEvent.KEYCODE_V, KeyEvent.META_CTRL_ON);
        // Both cells must be drawn as the text 12.125, not as a fraction.
        assertEquals("12.125|12.125", drawnText(sheet, 10, 1) + "|" + drawnText(sheet, 10, 3));
        // Opened by another app, the tablet's File offers Save as, which writes the workbook to a copy.
        menu(sheet, R.id.menu_quicksheet_save_as);
        Program.waitUntil("the copy is handed on", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        String saved;
        // The started activity carries the written copy's Uri in the SourceUri extra; its path is
        // opened as a zip.
        try (java.util.zip.ZipFile copy = new java.util.zip.ZipFile(android.net.Uri.parse(String.valueOf(
                shadowOf(sheet).getNextStartedActivity().getExtras().get("com.lormelio.android.SourceUri"))).getPath())) {
            saved = new String(copy.getInputStream(copy.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), "UTF-8");
        }
        // (?s) lets . match line breaks. B11 must stay a shared string, and D11 may be a shared or
        // an inline string, either of which is text and not a number.
        assertTrue(saved, saved.matches("(?s).*<c r=\"B11\"[^>]* t=\"s\".*<c r=\"D11\"[^>]* t=\"(s|inlineStr)\".*"));
    }
}
