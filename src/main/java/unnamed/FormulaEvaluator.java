package unnamed;

public class FormulaEvaluator {
}
