package unnamed;

public class FormulaContext {
}
