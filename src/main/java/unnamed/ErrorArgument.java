package unnamed;

/**
 * The argument a function receives for an operand whose evaluation failed; it converts to no
 * number. There is one instance; compare by identity.
 */
public final class ErrorArgument implements EvalValue {

    public static final ErrorArgument INSTANCE = new ErrorArgument();

    private ErrorArgument() {
    }

    @Override
    public String toString() {
        return "ErrorArgument";
    }
}
