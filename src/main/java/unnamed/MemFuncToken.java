package unnamed;

/**
 * Formula token that marks a reference expression whose value is computed when the formula is
 * evaluated. It only steers evaluation and renders as nothing.
 */
public final class MemFuncToken extends FormulaToken {

    @Override
    public String toFormulaString() {
        return "";
    }
}
