/*
 * Holds formula text that can never be null.
 */
package unnamed;

/** A text argument of a formula function. */
public final class StringArgument implements StringValueArgument {

    private final String value;

    public StringArgument(String value) {
        // Rejecting null here lets getStringValue and callers such as StringValueRef use the text
        // without checks.
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }
        this.value = value;
    }

    @Override
    public String getStringValue() {
        return value;
    }

    @Override
    public String toString() {
        return "StringArgument [" + value + "]";
    }
}
