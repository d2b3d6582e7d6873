/*
 * Classifies display text as a web link or an email address using prefix checks and one regular
 * expression; isLink tries the email test first and then the URL test.
 */
package unnamed;

import java.util.regex.Pattern;

public final class UrlValidator {
    private static Pattern EMAIL_PATTERN = Pattern.compile(".+@.+\\.[a-zA-Z]+");

    public static boolean isUrl(String displayedValue) {
        boolean z;
        if (displayedValue == null || displayedValue.contains(" ")) {
            return false;
        }
        try {
            if (displayedValue.length() > 7 && displayedValue.toLowerCase().startsWith("http://")) {
                z = true;
            } else if (displayedValue.length() > 8 && displayedValue.toLowerCase().startsWith("https://")) {
                z = true;
            } else if (displayedValue.length() > 6 && displayedValue.toLowerCase().startsWith("ftp://")) {
                z = true;
            } else if (displayedValue.length() > 9 && displayedValue.toLowerCase().startsWith("gopher://")) {
                z = true;
            } else if (displayedValue.length() > 7 && displayedValue.toLowerCase().startsWith("news://")) {
                z = true;
            } else z = displayedValue.length() > 4 && displayedValue.toLowerCase().startsWith("www.");
        } catch (RuntimeException e) {
            z = false;
        }
        return z;
    }

    /**
     * A "mailto:" prefix counts, case-sensitively, only with at least one character after it; any
     * other text must match EMAIL_PATTERN.
     */
    public static boolean isEmail(String str) {
        boolean z;
        if (str == null) {
            return false;
        }
        try {
            if (str.length() > 7 && str.startsWith("mailto:")) {
                z = true;
            } else z = EMAIL_PATTERN.matcher(str).matches();
        } catch (RuntimeException e) {
            z = false;
        }
        return z;
    }

    public static boolean isLink(String displayedValue) {
        return isEmail(displayedValue) || isUrl(displayedValue);
    }
}
