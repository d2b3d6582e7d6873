package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date and time formats of a slide's date field (datetime1 ... datetime13), applied to the
 * current date and time.
 */
public final class DateTimeFormats {

    private static final String[] PATTERNS = {
        "M/d/yyyy",
        "EEEE, MMMM dd, yyyy",
        "dd MMMM yyyy",
        "MMMM dd, yyyy",
        "dd-MMM-yy",
        "MMMM yy",
        "MMM-yy",
        "M/d/yyyy h:mm a",
        "M/d/yyyy h:mm:ss a",
        "H:mm",
        "H:mm:ss",
        "h:mm a",
        "h:mm:ss a",
    };

    private DateTimeFormats() {
    }

    /** The current date in the format of the 0-based index; an index out of range uses the first. */
    public static String format(int index) {
        String pattern = index >= 0 && index < PATTERNS.length ? PATTERNS[index] : PATTERNS[0];
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
