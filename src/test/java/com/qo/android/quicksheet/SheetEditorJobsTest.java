package com.qo.android.quicksheet;

import static com.qo.android.quicksheet.SheetFormatJobsTest.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qo.android.Program;
import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.SpreadsheetTouchController;

/** The Sheet editor's own start-up after loading, and the function picker of its fx button. */
@RunWith(RobolectricTestRunner.class)
public class SheetEditorJobsTest {

    static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                com.lormelio.mx.FileManagerJobsTest.tapItem(list, i);
                return;
            }
        }
        throw new AssertionError("the list shows " + text);
    }

    @Test
    public void loadingFinishesTheEditorSetupAndOpensTheFormatPanel() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        // On phones with editing the format panel opens once the workbook is loaded.
        assertTrue("the format panel shows", sheet.getFormatDialog().isShown());
        assertTrue(sheet.findViewById(R.id.sheet_fx_label).isEnabled());
    }

    @Test
    public void fxButtonOpensTheFunctionPickerAndAPickedFunctionIsRecent() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        Program.tap(sheet.findViewById(R.id.sheet_fx_label));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the function picker shows", picker.isShowing());
        ListView list = picker.findViewById(R.id.listViewSelected);
        assertEquals("All", list.getAdapter().getItem(0).toString());
        clickItem(list, "Math & Trig");
        clickItem(list, "SUM");
        list.requestFocus();
        picker.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Program.settle();
        assertFalse("the picker closes on Enter", picker.isShowing());
        Program.tap(sheet.findViewById(R.id.sheet_fx_label));
        clickItem(list, "Recent");
        assertEquals("SUM", list.getAdapter().getItem(0).toString());
    }

    @Test
    public void aFunctionPickedWithOkGoesIntoTheFormulaBarAndTheCellGetsItsValue() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // B6, empty, is tapped.
        SheetEditorController editor = sheet.getSheetViewController();
        int[] b6 = SheetTouchJobsTest.onGrid(editor,
            (editor.getTouchController().getColumnOffset(1) + editor.getTouchController().getColumnOffset(2)) / 2,
            (editor.getTouchController().getRowOffset(5) + editor.getTouchController().getRowOffset(6)) / 2);
        SheetTouchJobsTest.drag(editor.getSheetGrid(), b6, b6);
        assertEquals("B6 is active", 5, model.selection.getFirstRow());
        assertEquals(1, model.selection.getFirstCol());
        Program.tap(sheet.findViewById(R.id.sheet_fx_label));
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.listViewSelected);
        clickItem(list, "Math & Trig");
        clickItem(list, "SUM");
        Program.tap(picker.findViewById(R.id.button_ok));
        assertFalse("the picker closes on OK", picker.isShowing());
        EditText bar = sheet.getFormulaBarController().getEditText();
        assertEquals("=SUM(", bar.getText().toString());
        // The range is typed at the caret, after the bracket.
        bar.getText().insert(bar.getSelectionStart(), "B2:B3)");
        Program.tap(sheet.getApplyButton());
        assertEquals("=SUM(B2:B3)", model.getCellText(5, 1));
        assertEquals("5", model.getDisplayText(5, 1));
    }

    /** At the category list the picker's Cancel closes it; over a category's functions its Back goes to the list. */
    @Test
    public void thePickersBackGoesToTheCategoriesAndItsCancelClosesIt() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        Program.tap(sheet.findViewById(R.id.sheet_fx_label));
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.listViewSelected);
        clickItem(list, "Math & Trig");
        Program.tap(picker.findViewById(R.id.button_back));
        assertEquals("All", list.getAdapter().getItem(0).toString());
        Program.tap(picker.findViewById(R.id.button_back));
        assertFalse("Cancel closes the picker", picker.isShowing());
    }

    /** 42 typed over D2's =B2*C2 is its value alone: in the formula bar, and saved and reopened. */
    @Test
    public void aNumberTypedOverAFormulaIsSavedAndReopenedAsTheNumber() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        tap(sheet, 1, 3);
        type(sheet, "42\n");
        tap(sheet, 1, 3);
        assertEquals("42", sheet.getFormulaBarController().getEditText().getText().toString());
        SpreadsheetController reopened = SheetFormatJobsTest.saveAndReopen(sheet);
        assertEquals("42", reopened.getCellText(1, 3));
        assertFalse(SheetStructureJobsTest.savedPart(sheet, "xl/worksheets/sheet1.xml").contains("B2*C2"));
    }

    /** One finger taps the middle of the cell. */
    static void tap(Quicksheet sheet, int row, int column) {
        SheetEditorController editor = sheet.getSheetViewController();
        SpreadsheetTouchController touch = editor.getTouchController();
        int[] at = SheetTouchJobsTest.onGrid(editor, (touch.getColumnOffset(column) + touch.getColumnOffset(column + 1)) / 2,
            (touch.getRowOffset(row) + touch.getRowOffset(row + 1)) / 2);
        SheetTouchJobsTest.drag(editor.getSheetGrid(), at, at);
    }

    @Test
    public void aTappedCellShowsInTheFormulaBarAndTakesTheTypedText() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        EditText bar = sheet.getFormulaBarController().getEditText();
        tap(sheet, 1, 3);
        assertEquals("=B2*C2", bar.getText().toString());
        tap(sheet, 2, 0);
        assertEquals("Pear", bar.getText().toString());
        // A key typed on the grid goes into the cell tapped last, each time.
        tap(sheet, 5, 0);
        key(sheet, KeyEvent.KEYCODE_7, 0);
        key(sheet, KeyEvent.KEYCODE_ENTER, 0);
        tap(sheet, 6, 1);
        key(sheet, KeyEvent.KEYCODE_8, 0);
        key(sheet, KeyEvent.KEYCODE_ENTER, 0);
        assertEquals("7", model.getCellText(5, 0));
        assertEquals("8", model.getCellText(6, 1));
        assertEquals("8", bar.getText().toString());
    }

    /** Taps the formula bar and types the text on the keyboard into it. */
    static void typeInBar(Quicksheet sheet, String text) {
        Program.tap(sheet.getFormulaBarController().getEditText());
        type(sheet, text);
    }

    /** Types the text on the keyboard, into the view that has the focus. */
    static void type(Quicksheet sheet, String text) {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            sheet.getWindow().getDecorView().dispatchKeyEvent(key);
            shadowOf(android.os.Looper.getMainLooper()).idle(); // a frame between keys, as on a keyboard
        }
        Program.settle();
    }

    @Test
    public void textTypedInTheFormulaBarIsAppliedOrDiscardedByItsButtons() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        tap(sheet, 5, 1);
        typeInBar(sheet, "=B2+B3");
        Program.tap(sheet.getApplyButton());
        assertEquals("=B2+B3", model.getCellText(5, 1));
        assertEquals("5", model.getDisplayText(5, 1));
        tap(sheet, 2, 0);
        typeInBar(sheet, "Kiwi");
        Program.tap(sheet.findViewById(R.id.sheet_fx_discard));
        assertEquals("Pear", model.getCellText(2, 0));
        assertEquals("Pear", sheet.getFormulaBarController().getEditText().getText().toString());
    }

    /** IFERROR and ISERROR typed over a division by zero give their fallback and TRUE, not #DIV/0!. */
    @Test
    public void iferrorAndIserrorOfADivisionByZeroShowTheirOwnResult() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        tap(sheet, 5, 1);
        typeInBar(sheet, "=IFERROR(1/0,7)");
        Program.tap(sheet.getApplyButton());
        assertEquals("7", model.getDisplayText(5, 1));
        tap(sheet, 6, 1);
        typeInBar(sheet, "=ISERROR(B2/0)");
        Program.tap(sheet.getApplyButton());
        assertEquals("TRUE", model.getDisplayText(6, 1));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void cellsTappedWhileTheBarHoldsAFormulaGoIntoTheBarBetweenTheKeysTyped() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        tap(sheet, 5, 1);
        typeInBar(sheet, "=SUM(");
        tap(sheet, 3, 1); // B4, the sum of Qty: 5
        assertEquals("=SUM(B4", sheet.getFormulaBarController().getEditText().getText().toString());
        type(sheet, ",");
        tap(sheet, 1, 1); // B2: 3
        type(sheet, ")");
        Program.tap(sheet.getApplyButton());
        assertEquals("=SUM(B4,B2)", model.getCellText(5, 1));
        assertEquals("8", model.getDisplayText(5, 1));
    }

    @Test
    public void aNumberTypedOnATappedCellIsItsValueOnEnter() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        tap(sheet, 2, 1);
        type(sheet, "42");
        assertEquals("42", sheet.getFormulaBarController().getEditText().getText().toString());
        type(sheet, "\n");
        assertEquals("42", Quicksheet.qsModelOf(sheet).getDisplayText(2, 1));
        assertEquals("42", sheet.getFormulaBarController().getEditText().getText().toString());
    }

    @Test
    public void aValueTypedInPlaceIsKeptWhenAnotherCellIsTappedAndSpaceStartsAnEdit() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        tap(sheet, 2, 1);
        type(sheet, "42");
        tap(sheet, 5, 0);
        assertEquals("42", model.getDisplayText(2, 1));
        assertEquals("A6 is selected", 5, model.getSelectionRow());
        type(sheet, " kiwi\n");
        assertEquals(" kiwi", model.getCellText(5, 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void aCellTappedDuringAFormulaTypedInPlaceGoesInOnce() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        tap(sheet, 5, 1);
        type(sheet, "=SUM(");
        tap(sheet, 2, 1); // B3: 2
        type(sheet, ")\n");
        assertEquals("=SUM(B3)", model.getCellText(5, 1));
        assertEquals("2", model.getDisplayText(5, 1));
        tap(sheet, 5, 2);
        type(sheet, "=B3*");
        tap(sheet, 2, 1);
        type(sheet, "\n"); // Enter at once after the tap
        assertEquals("=B3*B3", model.getCellText(5, 2));
    }

    @Test
    public void anInvalidFormulaIsRefusedTypedInPlaceAndInTheBar() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        EditText bar = sheet.getFormulaBarController().getEditText();
        tap(sheet, 5, 1);
        type(sheet, "=C2+\n");
        assertEquals(sheet.getString(R.string.formula_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", model.getCellText(5, 1));
        assertEquals("the edit goes on", "=C2+", bar.getText().toString());
        tap(sheet, 5, 2);
        typeInBar(sheet, "=SUM(B2+");
        Program.tap(sheet.getApplyButton());
        assertEquals("=SUM(B2+", bar.getText().toString());
        assertEquals("", model.getCellText(5, 2));
    }

    @Test
    public void keysTypedOnTheGridGoIntoTheCellInTheirOrder() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        tap(sheet, 5, 0);
        key(sheet, KeyEvent.KEYCODE_X, 0);
        key(sheet, KeyEvent.KEYCODE_Y, 0);
        key(sheet, KeyEvent.KEYCODE_Z, 0);
        assertEquals("xyz", sheet.getFormulaBarController().getEditText().getText().toString());
        key(sheet, KeyEvent.KEYCODE_ENTER, 0);
        tap(sheet, 5, 1);
        key(sheet, KeyEvent.KEYCODE_4, 0);
        key(sheet, KeyEvent.KEYCODE_2, 0);
        key(sheet, KeyEvent.KEYCODE_ENTER, 0);
        assertEquals("xyz|42||", SheetJobsTest.row(model, 5));
    }

    @Test
    public void goToCellSelectsTheCellAndABadEntryGetsTheSheetsMessage() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_go_to_cell);
        SheetStructureJobsTest.answer("not a cell!");
        assertEquals(sheet.getString(R.string.formula_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, model.getSelectionRow());
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_go_to_cell);
        SheetStructureJobsTest.answer("c3");
        assertEquals("C3 is selected", 2, model.getSelectionRow());
        assertEquals(2, model.getSelectionColumn());
        assertEquals("2", sheet.getFormulaBarController().getEditText().getText().toString());
    }

    @Test
    public void replacedNumbersAreRecalculatedAndTheirUndoToo() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_find);
        View bar = sheet.findViewById(R.id.searchBar);
        ((EditText) bar.findViewById(R.id.dlg_search_edit_field)).setText("1.5");
        Program.tap(bar.findViewById(R.id.dlg_search_ok_button));
        Program.tap(bar.findViewById(R.id.panelHandleButton)); // opens the replace row
        ((EditText) bar.findViewById(R.id.dlg_replace_edit_field)).setText("4");
        Program.tap(bar.findViewById(R.id.dlg_replace_ok_button));
        Program.waitUntil("the replaced cell is calculated", () -> "Apple|3|4|12".equals(SheetJobsTest.row(model, 1)));
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the undo is calculated", () -> "Apple|3|1.5|4.5".equals(SheetJobsTest.row(model, 1)));
        Program.tap(bar.findViewById(R.id.dlg_replace_all_ok_button));
        Program.waitUntil("the replaced cells are calculated", () -> "Sum|5||16".equals(SheetJobsTest.row(model, 3)));
        assertEquals("Apple|3|4|12", SheetJobsTest.row(model, 1));
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the undo is calculated", () -> "Sum|5||8.5".equals(SheetJobsTest.row(model, 3)));
        assertEquals("Apple|3|1.5|4.5", SheetJobsTest.row(model, 1));
    }

    /** Find reaches every row: a word typed in B81, below the sheet's data, is found and selected. */
    @Test
    public void findSelectsAWordFarBelowTheData() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetJobsTest.enter(sheet, 80, 1, "Kiwi");
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_go_to_cell);
        SheetStructureJobsTest.answer("a1");
        SheetJobsTest.menu(sheet, R.id.menu_quicksheet_find);
        View bar = sheet.findViewById(R.id.searchBar);
        ((EditText) bar.findViewById(R.id.dlg_search_edit_field)).setText("kiwi");
        Program.tap(bar.findViewById(R.id.dlg_search_ok_button));
        Program.waitUntil("B81 is selected", () -> model.getSelectionRow() == 80 && model.getSelectionColumn() == 1);
    }

    @Test
    public void backOnAnEditedWorkbookSavesItAndClosesTheEditor() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SheetJobsTest.enter(sheet, 2, 0, "Plum");
        sheet.onBackPressed();
        Program.settle();
        Program.waitUntil("the copy is handed on", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent handedOn = shadowOf(sheet).peekNextStartedActivityForResult().intent;
        Activity saver = Program.next(sheet);
        shadowOf(sheet).receiveResult(handedOn, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        Program.settle();
        assertEquals("File saved to sample.xlsx", ShadowToast.getTextOfLatestToast());
        assertTrue("the editor closes", sheet.isFinishing());
        assertEquals("one save", null, shadowOf(sheet).peekNextStartedActivity());
        Quicksheet reopened = (Quicksheet) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(sheet.getIntent().getData(), SheetJobsTest.XLSX)));
        Program.waitUntil("the saved workbook is loaded", reopened::isDocumentReady);
        assertEquals("Plum|2|2|4", SheetJobsTest.row(Quicksheet.qsModelOf(reopened), 2));
    }

    @Test
    public void aSavedWorkbookHoldsItsOwnNamedStylesOnly() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX).finish();
        // The licence agreement, accepted once, is not asked again.
        Quicksheet sheet = SheetJobsTest.loaded(Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Program.fixture("rows.xlsx"), SheetJobsTest.XLSX))));
        SheetJobsTest.enter(sheet, 1, 0, "Plum");
        SheetFormatJobsTest.saveAndReopen(sheet);
        try (java.util.zip.ZipFile saved = new java.util.zip.ZipFile(sheet.getIntent().getData().getPath())) {
            String styles = new String(saved.getInputStream(saved.getEntry("xl/styles.xml")).readAllBytes(), "UTF-8");
            assertEquals(styles, 1, styles.split("<cellStyle ").length - 1);
            assertTrue(styles, styles.contains("<cellStyle name=\"Normal\" xfId=\"0\""));
        }
    }

    @Test
    public void theCellToolbarCopiesATappedCellAndPastesItAtAnother() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        View toolbar = sheet.findViewById(R.id.floating_toolbar);
        tap(sheet, 2, 0);
        assertTrue("the cell toolbar shows at the tapped cell", toolbar.isShown());
        Program.tap(toolbar.findViewById(R.id.context_copy));
        tap(sheet, 5, 0);
        assertTrue(toolbar.isShown());
        Program.tap(toolbar.findViewById(R.id.context_paste));
        Program.waitUntil("the copied cell is pasted", () -> "Pear".equals(model.getCellText(5, 0)));
        assertEquals("Pear", model.getCellText(2, 0));
    }

    /** A workbook whose editor died mid-edit offers its edits back when opened again, and Restore replays them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void editsOfAnEditorEndedMidEditAreOfferedAndRestored() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        tap(sheet, 1, 1);
        type(sheet, "9\n");
        tap(sheet, 5, 0);
        type(sheet, "Plum\n");
        new android.app.Instrumentation().callActivityOnPause(sheet);
        // the editor dies here, without finishing; the file on disk is unchanged
        ShadowDialog.reset();
        Quicksheet again = (Quicksheet) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(sheet.getIntent().getData(), SheetJobsTest.XLSX)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        SpreadsheetController model = Quicksheet.qsModelOf(again);
        assertEquals("the file itself is unchanged", "Apple|3|1.5|4.5", SheetJobsTest.row(model, 1));
        com.lormelio.mx.FileManagerJobsTest.tapItem(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        Program.waitUntil("the edits are restored", () -> "Apple|9|1.5|13.5".equals(SheetJobsTest.row(model, 1)));
        assertEquals("Plum", model.getCellText(5, 0));
        Program.waitUntil("the formula bar and sheet tabs show", () -> again.findViewById(R.id.sheet_fx_container).isShown()
                && again.findViewById(R.id.sheets_bar_container).isShown());
    }

    /** fx shows the formula bar and its keypad: the function picker it opens is cancelled, the keypad opened by its handle. */
    static void keypad(Quicksheet sheet) {
        Program.tap(sheet.findViewById(R.id.sheet_fx_label));
        Program.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_back));
        Program.tap(sheet.findViewById(R.id.replacePanel).findViewById(R.id.panelHandleButton));
    }

    @Test
    public void aKeypadKeyEndingAnEditGoesIntoTheCell() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        tap(sheet, 5, 1);
        keypad(sheet);
        EditText bar = sheet.getFormulaBarController().getEditText();
        bar.getText().append("Sale");
        bar.setSelection(bar.length());
        Program.tap(sheet.findViewById(R.id.button_exclam));
        assertEquals("Sale!", bar.getText().toString());
        Program.tap(sheet.getApplyButton());
        assertEquals("Sale!", model.getCellText(5, 1));
    }

    /** On the tablet 0.000321 and 12345678.9, joined to text or measured by formulas typed by keys, read as General writes them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aFractionalNumberJoinedToTextReadsAsGeneralWritesIt() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        tap(sheet, 7, 1);
        type(sheet, "0.000321\n");
        key(sheet, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        type(sheet, "12345678.9\n");
        tap(sheet, 7, 2);
        type(sheet, "=B8&\"\"\n");
        key(sheet, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        type(sheet, "=B9&\"x\"\n");
        key(sheet, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        type(sheet, "=LEN(B9)\n");
        assertEquals("=B9&\"x\"", Quicksheet.qsModelOf(sheet).getCellText(8, 2));
        assertEquals("0.000321", SheetFormatJobsTest.drawnText(sheet, 7, 2));
        assertEquals("12345678.9x", SheetFormatJobsTest.drawnText(sheet, 8, 2));
        assertEquals("10", SheetFormatJobsTest.drawnText(sheet, 8, 3));
    }
}
