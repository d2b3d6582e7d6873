package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;

import com.qo.android.Program;
import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
