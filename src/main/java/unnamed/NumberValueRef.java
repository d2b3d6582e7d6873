/*
 * A lookup key holding a number; compareSameType orders it against another number argument with
 * Double.compare and maps the sign to a SearchStep.
 */
package unnamed;

/** A number lookup value. */
public final class NumberValueRef extends BaseValueRef {

    private final double value;

    public NumberValueRef(NumberArgument arg) {
        super(arg);
        value = arg.getNumberValue();
    }

    @Override
    protected SearchStep compareSameType(Aligner other) {
        return SearchStep.valueOf(Double.compare(value, ((NumberArgument) other).getNumberValue()));
    }
}
