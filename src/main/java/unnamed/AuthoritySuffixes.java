package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hssf.util.CellReference;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shared static state of the app: the suffix appended to every content-provider authority of
 * this build (empty here, so the authorities are the ones the manifest declares), the workbook
 * currently open in the sheet editor, the dialog whose input view gets the focus back, and small
 * helpers that go with them.
 */
public final class AuthoritySuffixes {

    /** Appended to the base authority of each content provider of the app. */
    public static final String suffix = "";

    /** The workbook loaded in the sheet editor, or null when none is loaded. */
    public static volatile ChartWorkbook workbook;

    /** The dialog whose input view receives the focus when a dialog above it is dismissed. */
    public static DialogViewHolder dialogHolder;

    private AuthoritySuffixes() {
    }

    /**
     * Whether the chart subtype code is one of the 3-D types: 3-D bar and column (4-19, 24-35),
     * 3-D line (42), 3-D pie (47, 48) and 3-D area (52-54).
     */
    public static boolean is3dType(int chartSubtype) {
        return (chartSubtype >= 4 && chartSubtype <= 19)
                || (chartSubtype >= 24 && chartSubtype <= 35)
                || chartSubtype == 42
                || chartSubtype == 47 || chartSubtype == 48
                || (chartSubtype >= 52 && chartSubtype <= 54);
    }

    /** Hides the soft keyboard shown for the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Reads the numbers in the cells a chart series refers to, from the open workbook, keyed by
     * the reference's position in the list. A reference without a sheet name reads from
     * defaultSheet; empty cells and references to unknown sheets are left out.
     */
    public static Map<Integer, Double> readValues(ArrayList<CellReference> references,
            ChartSheetModel defaultSheet, int seriesIndex) {
        Map<Integer, Double> values = new TreeMap<Integer, Double>();
        ChartWorkbook book = workbook;
        if (book == null || references == null) {
            return values;
        }
        for (int i = 0; i < references.size(); i++) {
            CellReference reference = references.get(i);
            ChartSheetModel sheet = defaultSheet;
            if (reference.getSheetName() != null) {
                int sheetIndex = book.sheetIndexByName(reference.getSheetName());
                sheet = sheetIndex >= 0 ? book.getSheet(sheetIndex) : null;
            }
            if (sheet == null) {
                continue;
            }
            ChartRow row = sheet.getRow(reference.getRow());
            CellEvaluationContext cell = row != null ? row.getCell(reference.getCol()) : null;
            if (cell != null) {
                values.put(Integer.valueOf(i), Double.valueOf(cell.getNumericValue()));
            }
        }
        return values;
    }
}
