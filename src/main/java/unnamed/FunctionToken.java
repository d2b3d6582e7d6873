package unnamed;

/**
 * Formula token that takes operands from the tokens before it: a function call such as SUM(A1,B2)
 * or an operator (binary +, -, *, /, ^, &amp;, comparisons; unary minus/plus; postfix %).
 */
public final class FunctionToken extends FormulaToken {

    /** How the token combines its operands in the formula text. */
    public enum Kind { FUNCTION, BINARY, PREFIX, POSTFIX }

    private final String name;
    private final int operandCount;
    private final Kind kind;

    public FunctionToken(String name, int operandCount, Kind kind) {
        this.name = name;
        this.operandCount = operandCount;
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public int getOperandCount() {
        return operandCount;
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public String toFormulaString() {
        return name;
    }

    /** The text of the token applied to the texts of its operands. */
    public String toFormulaString(String[] operands) {
        switch (kind) {
            case BINARY:
                return operands[0] + name + operands[1];
            case PREFIX:
                return name + operands[0];
            case POSTFIX:
                return operands[0] + name;
            default:
                StringBuilder sb = new StringBuilder(name).append('(');
                for (int i = 0; i < operands.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    sb.append(operands[i]);
                }
                return sb.append(')').toString();
        }
    }
}
