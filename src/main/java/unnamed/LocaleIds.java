package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Converts between Java locales and the numeric locale ids (Windows LCIDs) that spreadsheet
 * number formats carry, as in "[$€-407]", and tells where a locale puts its currency symbol.
 */
public final class LocaleIds {
    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();
    private static final Map<Integer, Locale> LOCALES = new HashMap<Integer, Locale>();
    /** Locale used when an id is not known. */
    private static Locale currentLocale = Locale.getDefault();

    static {
        put("en_US", 0x409); put("en_GB", 0x809); put("en_AU", 0xC09); put("en_CA", 0x1009);
        put("en_IE", 0x1809); put("en_NZ", 0x1409); put("en_IN", 0x4009); put("en_ZA", 0x1C09);
        put("de_DE", 0x407); put("de_AT", 0xC07); put("de_CH", 0x807); put("fr_FR", 0x40C);
        put("fr_BE", 0x80C); put("fr_CA", 0xC0C); put("fr_CH", 0x100C); put("it_IT", 0x410);
        put("it_CH", 0x810); put("es_ES", 0xC0A); put("es_MX", 0x80A); put("es_AR", 0x2C0A);
        put("pt_PT", 0x816); put("pt_BR", 0x416); put("nl_NL", 0x413); put("nl_BE", 0x813);
        put("sv_SE", 0x41D); put("da_DK", 0x406); put("nb_NO", 0x414); put("fi_FI", 0x40B);
        put("pl_PL", 0x415); put("cs_CZ", 0x405); put("sk_SK", 0x41B); put("hu_HU", 0x40E);
        put("ro_RO", 0x418); put("bg_BG", 0x402); put("el_GR", 0x408); put("tr_TR", 0x41F);
        put("ru_RU", 0x419); put("uk_UA", 0x422); put("he_IL", 0x40D); put("ar_SA", 0x401);
        put("ja_JP", 0x411); put("ko_KR", 0x412); put("zh_CN", 0x804); put("zh_TW", 0x404);
        put("zh_HK", 0xC04); put("th_TH", 0x41E); put("hi_IN", 0x439); put("id_ID", 0x421);
    }

    private LocaleIds() {
    }

    private static void put(String tag, int id) {
        String[] parts = tag.split("_");
        IDS.put(tag, id);
        LOCALES.put(id, new Locale(parts[0], parts[1]));
    }

    /** Sets the locale that stands for unknown ids. */
    public static void setLocale(Locale locale) {
        currentLocale = locale;
    }

    /** The id of the locale, or -1 when it has none. */
    public static int toId(Locale locale) {
        Integer id = IDS.get(locale.getLanguage() + "_" + locale.getCountry());
        return id != null ? id : -1;
    }

    /** The locale of the id; the current locale for an unknown id. */
    public static Locale fromId(int id) {
        Locale locale = LOCALES.get(id);
        return locale != null ? locale : currentLocale;
    }

    /** True when the locale writes its currency symbol before the amount. */
    public static boolean isSymbolFirst(Locale locale) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        if (format instanceof DecimalFormat) {
            return ((DecimalFormat) format).getPositivePrefix().trim().length() > 0;
        }
        return true;
    }
}
