package unnamed;

/** Formula token for a pair of parentheses around the expression before it, as in (A1+B1)*2. */
public final class GroupToken extends FormulaToken {

    @Override
    public String toFormulaString() {
        return "()";
    }

    /** The text of the expression in parentheses. */
    public String toFormulaString(String operand) {
        return "(" + operand + ")";
    }
}
