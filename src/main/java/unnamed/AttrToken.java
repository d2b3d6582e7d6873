package unnamed;

/**
 * Formula attribute token: an evaluation hint (optimized IF/CHOOSE, skip, space, volatile) or the
 * SUM-of-one-operand shortcut. Only the SUM kind shows in the formula text.
 */
public final class AttrToken extends FormulaToken {

    /** The kinds of attribute a token can carry. */
    public enum Kind { SEMI_VOLATILE, OPTIMIZED_IF, OPTIMIZED_CHOOSE, SKIP, SUM, SPACE }

    private final Kind kind;

    public AttrToken(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    public boolean isSemiVolatile() {
        return kind == Kind.SEMI_VOLATILE;
    }

    public boolean isOptimizedIf() {
        return kind == Kind.OPTIMIZED_IF;
    }

    public boolean isOptimizedChoose() {
        return kind == Kind.OPTIMIZED_CHOOSE;
    }

    public boolean isSkip() {
        return kind == Kind.SKIP;
    }

    public boolean isSum() {
        return kind == Kind.SUM;
    }

    public boolean isSpace() {
        return kind == Kind.SPACE;
    }

    /** The SUM attribute sums exactly the one operand before it. */
    public static int getSumOperandCount() {
        return 1;
    }

    @Override
    public String toFormulaString() {
        return isSum() ? "SUM" : "";
    }

    /** The text of the SUM attribute applied to its operand. */
    public String toFormulaString(String[] operands) {
        return "SUM(" + operands[0] + ")";
    }

    @Override
    public String toString() {
        return "AttrToken[" + kind + "]";
    }
}
