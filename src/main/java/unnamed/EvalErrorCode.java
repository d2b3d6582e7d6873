package unnamed;

/**
 * An error a formula evaluates to, with its BIFF error code (the code cells and formula results
 * store it as).
 */
public final class EvalErrorCode implements EvalValue {

    /** #N/A: no value is available, e.g. a lookup found no match. */
    public static final EvalErrorCode NOT_AVAILABLE = new EvalErrorCode(0x2A, "#N/A");
    /** #VALUE!: an argument has the wrong type or cannot be converted. */
    public static final EvalErrorCode VALUE_INVALID = new EvalErrorCode(0x0F, "#VALUE!");
    /** #REF!: a reference does not point at a valid cell or area. */
    public static final EvalErrorCode REF_INVALID = new EvalErrorCode(0x17, "#REF!");

    private final int code;
    private final String text;

    private EvalErrorCode(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getErrorCode() {
        return code;
    }

    /** The text a cell with this error shows, e.g. "#N/A". */
    @Override
    public String toString() {
        return text;
    }
}
