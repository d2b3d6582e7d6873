package unnamed;

/** Renders parsed formula tokens of a workbook back into formula text (without the '='). */
public final class FormulaTextBuilder {

    private FormulaTextBuilder() {
    }

    public static String build(WorkbookDocument workbook, FormulaToken[] tokens) {
        return IoUtils.formulaToString(FormulaContext.create(workbook), tokens);
    }
}
