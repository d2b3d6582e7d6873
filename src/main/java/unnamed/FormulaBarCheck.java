package unnamed;

public class FormulaBarCheck {
}
