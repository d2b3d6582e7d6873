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
    /** #NULL!: two areas that do not intersect. */
    public static final EvalErrorCode NULL_INTERSECTION = new EvalErrorCode(0x00, "#NULL!");
    /** #DIV/0!: a division by zero. */
    public static final EvalErrorCode DIV_ZERO = new EvalErrorCode(0x07, "#DIV/0!");
    /** #NAME?: an unknown function or name. */
    public static final EvalErrorCode NAME_INVALID = new EvalErrorCode(0x1D, "#NAME?");
    /** #NUM!: a number out of range. */
    public static final EvalErrorCode NUM_ERROR = new EvalErrorCode(0x24, "#NUM!");

    private static final EvalErrorCode[] ALL = {NULL_INTERSECTION, DIV_ZERO, VALUE_INVALID, REF_INVALID,
            NAME_INVALID, NUM_ERROR, NOT_AVAILABLE};

    /** The error of that text (e.g. "#DIV/0!"), ignoring case; null when there is none. */
    public static EvalErrorCode valueOf(String text) {
        for (EvalErrorCode e : ALL) {
            if (e.text.equalsIgnoreCase(text)) {
                return e;
            }
        }
        return null;
    }

    /** The error of that BIFF code; null when there is none. */
    public static EvalErrorCode valueOf(int code) {
        for (EvalErrorCode e : ALL) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }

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
