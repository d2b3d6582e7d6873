/*
 * Turns a list counter into its label text by choosing a case on the numFmt name, with a null name
 * giving plain decimal; the roman and letter helpers give zero and negative values back as decimal
 * digits too.
 */
package unnamed;

/**
 * Formats a list counter in a WordprocessingML number format (w:numFmt): decimal, decimalZero,
 * upperRoman, lowerRoman, upperLetter, lowerLetter, ordinal, none, bullet. Other formats fall
 * back to decimal.
 */
public final class NumberFormatter {
    /**
     * Paired index by index with ROMAN_DIGITS, largest first and including the subtractive pairs
     * such as 900 and 4, so a greedy walk gives the usual numerals.
     */
    private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
    private static final String[] ROMAN_DIGITS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

    private NumberFormatter() {
    }

    public static String format(int value, String numFormat) {
        if (numFormat == null) {
            return String.valueOf(value);
        }
        switch (numFormat) {
            case "none":
            case "bullet":
                return "";
            case "decimalZero":
                // Only 0 to 9 get a leading zero: 7 gives 07, while 12 and -3 stay as they are.
                return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
            case "upperRoman":
                return toRoman(value);
            case "lowerRoman":
                return toRoman(value).toLowerCase();
            case "upperLetter":
                return toLetters(value);
            case "lowerLetter":
                return toLetters(value).toLowerCase();
            case "ordinal":
                return value + ordinalSuffix(value);
            default:
                return String.valueOf(value);
        }
    }

    private static String toRoman(int value) {
        if (value <= 0) {
            return String.valueOf(value);
        }
        StringBuilder result = new StringBuilder();
        int rest = value;
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            // Takes each value as often as it still fits: 1994 gives M, CM, XC, IV, so MCMXCIV.
            while (rest >= ROMAN_VALUES[i]) {
                result.append(ROMAN_DIGITS[i]);
                rest -= ROMAN_VALUES[i];
            }
        }
        return result.toString();
    }

    /** Word's letter numbering: A..Z, then AA..ZZ, AAA.. (the letter repeated). */
    private static String toLetters(int value) {
        if (value <= 0) {
            return String.valueOf(value);
        }
        // The letter cycles every 26 values and the repeat count rises by one each cycle: 28 gives
        // (27 % 26) = 1, so B, and 27 / 26 + 1 = 2 copies, so BB.
        char letter = (char) ('A' + (value - 1) % 26);
        int count = (value - 1) / 26 + 1;
        StringBuilder result = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            result.append(letter);
        }
        return result.toString();
    }

    private static String ordinalSuffix(int value) {
        // 11, 12 and 13 take th whatever their last digit, so 112 gives 112th while 21 gives 21st
        // and 102 gives 102nd.
        int lastTwo = Math.abs(value) % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return "th";
        }
        switch (Math.abs(value) % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }
}
