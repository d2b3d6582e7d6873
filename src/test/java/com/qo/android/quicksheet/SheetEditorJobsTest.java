package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.qo.android.Program;
import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;

/** The Sheet editor's own start-up after loading, and the function picker of its fx button. */
@RunWith(RobolectricTestRunner.class)
public class SheetEditorJobsTest {

    static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Program.settle();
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
        sheet.findViewById(R.id.sheet_fx_label).performClick();
        Program.settle();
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
        sheet.findViewById(R.id.sheet_fx_label).performClick();
        Program.settle();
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
        sheet.findViewById(R.id.sheet_fx_label).performClick();
        Program.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.listViewSelected);
        clickItem(list, "Math & Trig");
        clickItem(list, "SUM");
        picker.findViewById(R.id.button_ok).performClick();
        Program.settle();
        assertFalse("the picker closes on OK", picker.isShowing());
        EditText bar = sheet.getFormulaBarController().getEditText();
        assertEquals("=SUM(", bar.getText().toString());
        // The range is typed at the caret, after the bracket.
        bar.getText().insert(bar.getSelectionStart(), "B2:B3)");
        sheet.getApplyButton().performClick();
        Program.settle();
        assertEquals("=SUM(B2:B3)", model.getCellText(5, 1));
        assertEquals("5", model.getDisplayText(5, 1));
    }
}
