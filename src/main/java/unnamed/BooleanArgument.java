package unnamed;

/** A logical (TRUE/FALSE) argument of a formula function. There are two instances. */
public final class BooleanArgument implements StringValueArgument {

    public static final BooleanArgument TRUE = new BooleanArgument(true);
    public static final BooleanArgument FALSE = new BooleanArgument(false);

    private final boolean value;

    private BooleanArgument(boolean value) {
        this.value = value;
    }

    public static BooleanArgument valueOf(boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean getBooleanValue() {
        return value;
    }

    /** The text the value shows as in a cell: TRUE or FALSE. */
    @Override
    public String getStringValue() {
        return value ? "TRUE" : "FALSE";
    }

    @Override
    public String toString() {
        return "BooleanArgument [" + getStringValue() + "]";
    }
}
