package unnamed;

/** The error a cell holds once its formula evaluated to an error. */
public final class ErrorValue implements EvalValue {

    private final EvalErrorCode error;

    public ErrorValue(EvalErrorCode error) {
        this.error = error;
    }

    public EvalErrorCode getError() {
        return error;
    }

    public int getErrorCode() {
        return error.getErrorCode();
    }

    @Override
    public String toString() {
        return error.toString();
    }
}
