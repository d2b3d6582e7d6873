package unnamed;

import java.util.Locale;

/** The query suffix appended to the help and support web addresses: the user's language. */
public final class SupportInfo {
    private SupportInfo() {
    }

    public static String urlSuffix() {
        return "?lang=" + Locale.getDefault().getLanguage();
    }
}
