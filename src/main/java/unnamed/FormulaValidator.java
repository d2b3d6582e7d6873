package unnamed;

public class FormulaValidator {
}
