package unnamed;

/**
 * The formula context of a workbook document: resolves sheet names and indexes for parsing and
 * rendering formulas, and evaluates them.
 */
public class FormulaContext extends FormulaEvaluator {

    private FormulaContext(WorkbookDocument workbook) {
        super(workbook);
    }

    public static FormulaContext create(WorkbookDocument workbook) {
        return new FormulaContext(workbook);
    }
}
