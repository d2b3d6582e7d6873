package unnamed;

import java.util.Formatter;

/**
 * Helper class for various utility operations
 *
 */
public final class HexUtils {

    public final static char[] emptyChars = new char[] { };
    private static int[] emptyInts = new int[] { };
    private static float[] emptyFloats = new float[] { };

    /**
     * Uppercase hex padded to at least two digits, e.g. 10 gives 0A; values above 255 give more
     * digits.
     */
    private static String toHexPair(int i) {

        StringBuffer buf = new StringBuffer();
        Formatter f = new Formatter(buf);
        f.format("%x", i);
        String res = buf.toString().toUpperCase();
        if (res.length() == 1) {
            return "0" + res;
        }
        return res;
    }

    /**
     * Convert color to hexadecimal format
     *
     * @param color
     * @param reverse whether the lowest byte comes first
     * @return hexadecimal color
     */
    public static String toHexColor(int color, boolean reverse) {
        // Uses the low 24 bits. 0x123456 gives 123456, or 563412 with reverse true.
        int rgb = color;
        int blue = rgb & 0xFF;
        int green = (rgb & 0xFF00) >> 8;
        int red = (rgb & 0xFF0000) >> 16;

        int red2 = red;
        if (!reverse) {
            red2 = (rgb & 0xFF0000) >> 16;
        } else {
            red2 = blue;
            blue = red;
        }

        String s = toHexPair(red2);
        s += toHexPair(green);
        s += toHexPair(blue);
        return s;
    }

    /**
     * Replace control chars with escapes of four hexadecimal digits.
     *
     * @param s the given string
     * @return StringBuilder
     */
    public static StringBuilder escapeControlChars(CharSequence s) {

        StringBuilder sb = new StringBuilder(s.length());
        for (int idx = 0; idx < s.length(); ++idx) {
            // Chars below space become \x plus four zero-padded hex digits, e.g. tab gives \x0009.
            if (s.charAt(idx) < ' ') { // control char
                String hex = Integer.toHexString(s.charAt(idx));
                sb.append("\\x");
                for (int i = 0; i < (4 - hex.length()); ++i) {
                    sb.append("0");
                }
                sb.append(hex);
            } else {
                sb.append(s.charAt(idx));
            }
        }

        return sb;
    }
}
