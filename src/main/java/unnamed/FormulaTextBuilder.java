package unnamed;

public class FormulaTextBuilder {
}
