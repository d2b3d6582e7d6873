package unnamed;

/** The texts TRUE and FALSE that formulas accept as logical values. */
public final class BooleanLiterals {

    private BooleanLiterals() {
    }

    /** TRUE for "true", FALSE for "false" (in any case), null for any other text. */
    public static Boolean parseBoolean(String text) {
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
