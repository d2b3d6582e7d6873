/*
 * Checks the column letters, the absolute addresses and the range expansion that the cell-address
 * helpers produce.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Cell addresses as the sheet editor and its charts write and read them. */
public class CellRefsTest {

    @Test
    public void columnLabelsRunFromAToZThenAA() {
        // Columns are 1-based: 26 letters cover 1 to 26, and the 676 two-letter labels end at 702,
        // so 703 is the first column with three letters.
        assertEquals("Z", CellRefs.columnLabel(26));
        assertEquals("AA", CellRefs.columnLabel(27));
        assertEquals("AZ", CellRefs.columnLabel(52));
        assertEquals("AAA", CellRefs.columnLabel(703));
        assertEquals("AZ", CellRefs.columnLetters(52));
    }

    @Test
    public void absoluteAddressesParseBack() {
        // Row comes first, then column: 28 is 26 + 2, so it gives AB, and both flags add the
        // dollar signs.
        String address = CellRefs.formatCellAddress(5, 28, true, true);
        assertEquals("$AB$5", address);
        assertEquals(28, CellRefs.parseColumnIndex(address));
        assertEquals(5, CellRefs.parseRowIndex(address));
    }

    @Test
    public void rangesExpandRowByRowAndReversedRangesAreEmpty() {
        // The sheet prefix is copied onto every cell and the dollar signs are dropped, with cells
        // listed across each row before the next row.
        assertEquals(Arrays.asList("S!A1", "S!B1", "S!A2", "S!B2"), CellRefs.expandRange("S!$A$1:B2"));
        assertEquals(0, CellRefs.expandRange("B2:A1").size());
    }
}
