package unnamed;

public class FormulaCache {
}
