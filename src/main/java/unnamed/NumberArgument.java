/*
 * An immutable holder for one double that formula functions receive as a number argument; ZERO is
 * a shared instance holding 0.
 */
package unnamed;

/** A number argument of a formula function. */
public final class NumberArgument implements EvalValue {

    public static final NumberArgument ZERO = new NumberArgument(0);

    private final double value;

    public NumberArgument(double value) {
        this.value = value;
    }

    public double getNumberValue() {
        return value;
    }

    @Override
    public String toString() {
        return "NumberArgument [" + value + "]";
    }
}
