package unnamed;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The text patterns that link detection and the registration form look for: web addresses,
 * e-mail addresses and phone numbers (the platform's patterns), and whitespace-delimited words.
 */
public final class EmailPatterns {
    public static final Pattern WEB_URL = Patterns.WEB_URL;
    public static final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
    public static final Pattern PHONE = Patterns.PHONE;
    /** One run of non-whitespace characters. */
    public static final Pattern SPACE_DELIMITED = Pattern.compile("\\S+");

    private EmailPatterns() {
    }
}
