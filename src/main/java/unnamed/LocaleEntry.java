package unnamed;

import android.content.Context;

import java.util.Currency;
import java.util.Locale;

/**
 * One entry of the currency-symbol list in the number-format panel: the text shown, the symbol
 * written into the format code, and the locale id the code names (-1 for none).
 */
public final class LocaleEntry {
    private final String text;
    private final String symbol;
    private final int localeId;

    private LocaleEntry(String text, String symbol, int localeId) {
        this.text = text;
        this.symbol = symbol;
        this.localeId = localeId;
    }

    private static String symbolOf(Locale locale) {
        try {
            return Currency.getInstance(locale).getSymbol(locale);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The entry for no currency symbol. */
    public static LocaleEntry none() {
        return new LocaleEntry("None", "", -1);
    }

    /** The symbol of the device's locale, with the locale's name. */
    public static LocaleEntry forContext(Context context) {
        return forLocale(context.getResources().getConfiguration().locale);
    }

    /** The locale's currency symbol followed by the locale's name, for example "€ German (Germany)". */
    public static LocaleEntry forLocale(Locale locale) {
        String symbol = symbolOf(locale);
        return new LocaleEntry(symbol + " " + locale.getDisplayName(), symbol, LocaleIds.toId(locale));
    }

    /** The locale's currency symbol on its own, with no locale. */
    public static LocaleEntry currencyOf(Locale locale) {
        String symbol = symbolOf(locale);
        return new LocaleEntry(symbol, symbol, -1);
    }

    public String getText() {
        return this.text;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public int getLocaleId() {
        return this.localeId;
    }
}
