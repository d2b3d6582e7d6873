package unnamed;

import java.util.Locale;

/**
 * A language offered for choice (spell check, proofing): the locale, the label shown for it (its
 * display name, such as "English (United States)") and its identifier (such as "en_US").
 */
public class LocaleInfo {

    private final Locale locale;
    private final String label;
    private final String identifier;

    private LocaleInfo(Locale locale) {
        this.locale = locale;
        this.label = locale.getDisplayName();
        this.identifier = locale.toString();
    }

    public static LocaleInfo fromLocale(Locale locale) {
        return new LocaleInfo(locale);
    }

    public Locale getLocale() {
        return locale;
    }

    public String getLabel() {
        return label;
    }

    public String getIdentifier() {
        return identifier;
    }
}
