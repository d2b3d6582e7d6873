package unnamed;

/**
 * Formula token for parentheses kept only for display spacing; the grouping itself is carried by
 * {@link GroupToken}. It renders as nothing of its own.
 */
public final class ParenthesisToken extends FormulaToken {

    @Override
    public String toFormulaString() {
        return "";
    }
}
