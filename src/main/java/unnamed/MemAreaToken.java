package unnamed;

/**
 * Formula token that marks the start of a memory area (a pre-calculated reference block). It
 * only steers evaluation and renders as nothing.
 */
public final class MemAreaToken extends FormulaToken {

    @Override
    public String toFormulaString() {
        return "";
    }
}
