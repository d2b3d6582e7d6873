package unnamed;

/**
 * One token of a parsed formula, in reverse Polish order. Each token renders its own part of
 * the formula text.
 */
public abstract class FormulaToken {

    /** The text this token stands for in a formula. */
    public abstract String toFormulaString();
}
