package unnamed;

public class FormulaToken {
}
