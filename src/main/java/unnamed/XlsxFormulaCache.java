package unnamed;

/**
 * The formula cache of .xlsx workbooks: a tracked cell counts only while its formula still calls
 * a volatile function, since the text of .xlsx cells can be edited after loading.
 */
public final class XlsxFormulaCache extends FormulaCache {

    private static final XlsxFormulaCache INSTANCE = new XlsxFormulaCache();

    private XlsxFormulaCache() {
    }

    public static XlsxFormulaCache getInstance() {
        return INSTANCE;
    }

    @Override
    protected boolean isInWorkbook(CellEvaluationContext cell) {
        return shouldTrack(cell.getFormulaText()) && super.isInWorkbook(cell);
    }
}
