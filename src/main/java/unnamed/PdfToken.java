package unnamed;

import java.util.Vector;

/**
 * One operator of a content stream with its operands (Integer, Float, "/Name" strings, text
 * strings). {@link #value()} hands the operands out from the last to the first.
 */
public final class PdfToken {
    public final String operator;
    private final Vector<Object> operands;

    public PdfToken(String operator, Vector<Object> operands) {
        this.operator = operator;
        this.operands = operands;
    }

    /** The last operand not yet taken; null when none is left. */
    public Object value() {
        return operands.isEmpty() ? null : operands.remove(operands.size() - 1);
    }
}
