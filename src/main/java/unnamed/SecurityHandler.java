package unnamed;

/**
 * The security handler state of the last document opened: set when its /Encrypt dictionary
 * names a handler other than the standard password handler.
 */
public final class SecurityHandler {
    public static boolean nonStandardSecurity;

    private SecurityHandler() {
    }
}
