package unnamed;

public class FormulaCell {
}
