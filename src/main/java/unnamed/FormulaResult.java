package unnamed;

public class FormulaResult {
}
