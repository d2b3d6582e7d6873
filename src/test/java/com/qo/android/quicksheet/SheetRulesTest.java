/*
 * Checks how the editor evaluates what is typed: each test opens a workbook, types into zero-based
 * cells with the shared enter helper, and reads back either the stored text or the shown text.
 * Formula results, error codes, recalculation through a dependent formula, percent and mixed
 * input, and the speed of a long fraction format are covered.
 */
package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpreadsheetController;

/** Rules the Sheet editor's jobs rest on: how typed formulas and values are evaluated and shown. */
@RunWith(RobolectricTestRunner.class)
public class SheetRulesTest {

    @Test
    public void typedFormulasAreEvaluatedAgainstTheSheet() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // (5, 0) is A6. The results fit B2 = 3, C2 = 1.5, B3 = 2 and C3 = 2: 3 + 1.5 * 2 = 6, the
        // SUM of the four is 8.5, and (3 - 2) * 10 / 4 = 2.5.
        SheetJobsTest.enter(sheet, 5, 0, "=B2+C2*2");
        assertEquals("6", model.getDisplayText(5, 0));
        SheetJobsTest.enter(sheet, 5, 1, "=SUM(B2:C3)");
        assertEquals("8.5", model.getDisplayText(5, 1));
        SheetJobsTest.enter(sheet, 5, 2, "=(B2-B3)*10/4");
        assertEquals("2.5", model.getDisplayText(5, 2));
        SheetJobsTest.enter(sheet, 5, 3, "=B2/0");
        assertEquals("#DIV/0!", model.getDisplayText(5, 3));
        // A formula over a formula cell follows it when its input changes.
        SheetJobsTest.enter(sheet, 6, 0, "=D4*2");
        assertEquals("17", model.getDisplayText(6, 0));
        // (2, 2) is C3; going from 2 to 3 must raise D4 by 2, so twice D4 moves from 17 to 21.
        SheetJobsTest.enter(sheet, 2, 2, "3");
        assertEquals("21", model.getDisplayText(6, 0));
    }

    @Test
    public void aFractionWithLongDenominatorsIsFoundAtOnce() {
        long start = System.nanoTime();
        // 22 / 7 is 3.142857…; with denominators of up to eight digits, 1/7 must still be found,
        // and in under a second.
        assertEquals("3 1/7", unnamed.TextFormatter.formatValue("# ????????/????????", "", 22.0 / 7));
        assertTrue("found within a second", System.nanoTime() - start < 1_000_000_000L);
    }

    @Test
    public void typedValuesKeepTheirKind() throws Exception {
        Quicksheet sheet = SheetJobsTest.open("sample.xlsx", SheetJobsTest.XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetJobsTest.enter(sheet, 5, 0, "50%");
        // The stored value drops the percent sign and keeps the number 0.5.
        assertEquals("0.5", model.getCellText(5, 0));
        SheetJobsTest.enter(sheet, 5, 1, "12abc");
        assertEquals("12abc", model.getDisplayText(5, 1));
        // Text is not summed.
        SheetJobsTest.enter(sheet, 5, 2, "=A2+B2");
        // A2 holds a name, so adding it to B2 gives the #VALUE! error rather than treating the
        // text as zero.
        assertEquals("#VALUE!", model.getDisplayText(5, 2));
    }
}
