package unnamed;

/**
 * Roman numerals for numbered lists.
 */
public final class RomanNumerals {

    private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
    private static final String[] SYMBOLS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

    private RomanNumerals() {
    }

    /**
     * The number in upper-case Roman numerals; numbers below 1 give an empty string.
     */
    public static String toRoman(int number) {
        StringBuilder result = new StringBuilder();
        int rest = number;
        for (int i = 0; i < VALUES.length && rest > 0; i++) {
            while (rest >= VALUES[i]) {
                result.append(SYMBOLS[i]);
                rest -= VALUES[i];
            }
        }
        return result.toString();
    }
}
