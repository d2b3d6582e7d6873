/*
 * Holds a logical lookup value and orders it against another through Boolean.compare.
 */
package unnamed;

/** A logical lookup value; FALSE orders before TRUE. */
public final class BooleanValueRef extends BaseValueRef {

    private final boolean value;

    public BooleanValueRef(BooleanArgument arg) {
        super(arg);
        value = arg.getBooleanValue();
    }

    @Override
    protected SearchStep compareSameType(Aligner other) {
        // Example: false against TRUE gives -1 for SearchStep.valueOf.
        return SearchStep.valueOf(Boolean.compare(value, ((BooleanArgument) other).getBooleanValue()));
    }
}
