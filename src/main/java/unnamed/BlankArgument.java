package unnamed;

/** The value of an empty cell. There is one instance; compare by identity. */
public final class BlankArgument implements EvalValue {

    public static final BlankArgument INSTANCE = new BlankArgument();

    private BlankArgument() {
    }

    @Override
    public String toString() {
        return "BlankArgument";
    }
}
