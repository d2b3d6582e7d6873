package unnamed;

/** Checks HTTP tokens (RFC 7230), such as request method names. */
final class TokenChecker {

    private static final String SEPARATORS = "()<>@,;:\\\"/[]?={} \t";

    private TokenChecker() {
    }

    /** True for a non-empty string of visible ASCII characters other than separators. */
    static boolean isToken(String s) {
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c <= 32 || c >= 127 || SEPARATORS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }
}
