package unnamed;

public class FormulaEditor {
}
