package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the cells whose formulas call volatile functions (NOW, TODAY, RAND ...), whose results
 * change without any cell changing. When attached to a workbook it tells whether any of them lies
 * in it, so the workbook needs recalculating.
 */
public class FormulaCache {

    private static final String[] VOLATILE_FUNCTIONS = {"NOW(", "TODAY(", "RAND(", "RANDBETWEEN(", "OFFSET(",
            "INDIRECT("};
    private static final FormulaCache INSTANCE = new FormulaCache();
    private static final List<CellEvaluationContext> TRACKED = new ArrayList<CellEvaluationContext>();

    private ChartWorkbook workbook;

    protected FormulaCache() {
    }

    public static FormulaCache getInstance() {
        return INSTANCE;
    }

    /** True when the formula text calls a volatile function. */
    public static boolean shouldTrack(String formulaText) {
        if (formulaText == null) {
            return false;
        }
        String upper = formulaText.toUpperCase(Locale.ENGLISH).replace(" ", "");
        for (String f : VOLATILE_FUNCTIONS) {
            int at = upper.indexOf(f);
            if (at == 0 || (at > 0 && !Character.isLetterOrDigit(upper.charAt(at - 1)))) {
                return true;
            }
        }
        return false;
    }

    public static void track(CellEvaluationContext cell) {
        synchronized (TRACKED) {
            if (!TRACKED.contains(cell)) {
                TRACKED.add(cell);
            }
        }
    }

    /** Forgets every tracked cell. */
    public static void clear() {
        synchronized (TRACKED) {
            TRACKED.clear();
        }
    }

    public void attach(ChartWorkbook workbook) {
        this.workbook = workbook;
    }

    /** True when a tracked cell lies on a sheet of the attached workbook. */
    public boolean needsRecalc() {
        if (workbook == null) {
            return false;
        }
        synchronized (TRACKED) {
            for (CellEvaluationContext cell : TRACKED) {
                if (isInWorkbook(cell)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isInWorkbook(CellEvaluationContext cell) {
        return cell.getWorkbook() != null && workbook.indexOfSheet(cell.getWorkbook()) >= 0;
    }
}
