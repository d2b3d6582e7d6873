package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;

/** Locales offered by the currency-symbol list of the number-format panel, and lookup by entry text. */
public final class LocaleLookup {

    private LocaleLookup() {
    }

    /** The system's locales that name a country (only those have a currency). */
    public static LinkedList<Locale> getLocales() {
        LinkedList<Locale> locales = new LinkedList<Locale>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().length() == 2) {
                locales.add(locale);
            }
        }
        return locales;
    }

    /** A copy of the locales ordered by their names in the system's current language. */
    public static LinkedList<Locale> updateToSystem(LinkedList<Locale> locales) {
        LinkedList<Locale> sorted = new LinkedList<Locale>(locales);
        Collections.sort(sorted, new Comparator<Locale>() {
            @Override
            public int compare(Locale a, Locale b) {
                return a.getDisplayName().compareTo(b.getDisplayName());
            }
        });
        return sorted;
    }

    /**
     * The locale whose list entry shows symbolText (the device's locale first), or null when no
     * entry shows it.
     */
    public static Locale findLocale(Context context, String symbolText) {
        if (symbolText == null) {
            return null;
        }
        Locale deviceLocale = context.getResources().getConfiguration().locale;
        if (symbolText.equals(LocaleEntry.forLocale(deviceLocale).getText())) {
            return deviceLocale;
        }
        for (Locale locale : getLocales()) {
            if (symbolText.equals(LocaleEntry.forLocale(locale).getText())) {
                return locale;
            }
        }
        return null;
    }
}
