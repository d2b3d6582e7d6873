/*
 * Keeps a StringArgument's text from construction and orders it against another text argument
 * without regard to case.
 */
package unnamed;

/** A text lookup value; texts compare ignoring case. */
public final class StringValueRef extends BaseValueRef {

    private final String value;

    public StringValueRef(StringArgument arg) {
        super(arg);
        value = arg.getStringValue();
    }

    @Override
    protected SearchStep compareSameType(Aligner other) {
        // other must be a StringArgument for the cast; "apple" against "APPLE" compares as 0.
        return SearchStep.valueOf(value.compareToIgnoreCase(((StringArgument) other).getStringValue()));
    }
}
