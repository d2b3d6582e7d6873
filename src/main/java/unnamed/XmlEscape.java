package unnamed;

/** Decodes the _xHHHH_ escapes OOXML uses in cell text for characters XML cannot carry. */
public final class XmlEscape {

    private XmlEscape() {
    }

    /** Replaces every _xHHHH_ escape (four hex digits) with its character; other text is kept. */
    public static String unescape(String value) {
        if (value == null || value.indexOf("_x") < 0) {
            return value;
        }
        StringBuilder out = new StringBuilder(value.length());
        int i = 0;
        int length = value.length();
        while (i < length) {
            char ch = value.charAt(i);
            if (ch == '_' && i + 6 < length && value.charAt(i + 1) == 'x' && value.charAt(i + 6) == '_'
                    && isHex(value, i + 2, i + 6)) {
                out.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
                i += 7;
            } else {
                out.append(ch);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String value, int start, int end) {
        for (int i = start; i < end; i++) {
            if (Character.digit(value.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
