package unnamed;

import android.content.Context;

import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A number format code taken apart into what the format panel edits: its type (0 general,
 * 1 number, 2 currency, 3 accounting, 4 date, 5 time, 6 percent, 7 fraction, 8 text), decimal
 * places, thousands separator, negative-number style, currency symbol and the code itself.
 * index is the type's position in the panel's list of number formats.
 */
public final class FormatSpec {
    private static final Pattern LOCALE_SYMBOL = Pattern.compile("\\[\\$([^\\]-]*)(?:-[0-9A-Fa-f]+)?\\]");
    private static final String CURRENCY_SIGNS = "$\u20AC\u00A3\u00A5\u20A9\uFFE6\u20B9\u20BD";

    public int type;
    public int index;
    public String formatCode;
    public int decimalPlaces;
    public boolean useSeparator;
    public int negativeFormat;
    public String symbol = "";
    public String symbolText = "";

    private FormatSpec() {
    }

    public static FormatSpec create(String formatCode, Context context) {
        return parse(formatCode, context);
    }

    /** Takes a format code apart; a null or empty code is the general format. */
    public static FormatSpec parse(String formatCode, Context context) {
        FormatSpec spec = new FormatSpec();
        String code = formatCode == null || formatCode.length() == 0 ? DateFormats.generalFormat() : formatCode;
        spec.formatCode = code;
        String positive = code.split(";", -1)[0];
        String plain = positive.replaceAll("\"[^\"]*\"", "").replaceAll("\\[[^\\]$]*\\]", "");
        if (code.equalsIgnoreCase(DateFormats.generalFormat())) {
            spec.setType(0);
        } else if (code.equals(DateFormats.textFormat())) {
            spec.setType(8);
        } else if (plain.contains("%")) {
            spec.setType(6);
        } else if (plain.contains("/") && plain.contains("?")) {
            spec.setType(7);
            int slash = plain.indexOf('/');
            spec.decimalPlaces = Math.max(0, countOf(plain.substring(slash), '?') - 1);
            return spec;
        } else if (isDateOrTime(plain)) {
            String lower = plain.toLowerCase(Locale.US).replace("am/pm", "");
            boolean date = lower.matches(".*[dy].*") || lower.matches(".*m{3,}.*")
                    || (lower.contains("m") && !lower.contains("h") && !lower.contains("s"));
            spec.setType(date ? 4 : 5);
            return spec;
        } else {
            String sym = findSymbol(positive);
            if (sym != null) {
                spec.setType(code.contains("* ") || code.startsWith("_(") ? 3 : 2);
                spec.symbol = sym;
                spec.symbolText = sym;
            } else {
                spec.setType(1);
            }
        }
        spec.useSeparator = plain.contains("#,##");
        int dot = plain.indexOf('.');
        if (dot >= 0) {
            int places = 0;
            while (dot + 1 + places < plain.length() && plain.charAt(dot + 1 + places) == '0') {
                places++;
            }
            spec.decimalPlaces = places;
        }
        String[] sections = code.split(";", -1);
        if (sections.length > 1) {
            boolean red = sections[1].contains("[Red]");
            boolean parentheses = sections[1].contains("(");
            spec.negativeFormat = parentheses ? (red ? 3 : 2) : (red ? 1 : 0);
        }
        if (spec.type == 2 || spec.type == 3) {
            return spec;
        }
        if (spec.type == 1 && context != null) {
            // A number code gets the device currency, so switching to currency starts from it.
            Locale locale = context.getResources().getConfiguration().locale;
            try {
                spec.symbol = Currency.getInstance(locale).getSymbol(locale);
                spec.symbolText = spec.symbol;
            } catch (IllegalArgumentException e) {
                spec.symbol = "";
            }
        }
        return spec;
    }

    private static int countOf(String s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                n++;
            }
        }
        return n;
    }

    private static boolean isDateOrTime(String plain) {
        String lower = plain.toLowerCase(Locale.US).replace("am/pm", "");
        return lower.matches(".*[dmyhs].*") && !lower.contains("#");
    }

    private static String findSymbol(String section) {
        Matcher m = LOCALE_SYMBOL.matcher(section);
        if (m.find() && m.group(1).length() > 0) {
            return m.group(1);
        }
        for (int i = 0; i < section.length(); i++) {
            if (CURRENCY_SIGNS.indexOf(section.charAt(i)) >= 0) {
                return String.valueOf(section.charAt(i));
            }
        }
        return null;
    }

    /**
     * True when the code writes "No" as its currency symbol: the panel's "No" entry then stays that
     * symbol rather than a shown text.
     */
    public boolean keepsNoAsSymbol() {
        return "No".equals(this.symbol);
    }

    /** Sets the type; the list index follows it. */
    public void setType(int type) {
        this.type = type;
        this.index = type;
    }
}
