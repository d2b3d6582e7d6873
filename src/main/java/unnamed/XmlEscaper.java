/*
 * Escapes the five XML special characters and builds a new string only once the first of them is
 * found, so text needing no change is returned as the same object.
 */
package unnamed;

/**
 * Escapes text for XML content and attribute values.
 */
public final class XmlEscaper {
    private XmlEscaper() {
    }

    /** Replaces &amp;, &lt;, &gt;, &quot; and &apos; by their entities; null stays null. */
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String entity;
            switch (c) {
                case '&': entity = "&amp;"; break;
                case '<': entity = "&lt;"; break;
                case '>': entity = "&gt;"; break;
                case '"': entity = "&quot;"; break;
                case '\'': entity = "&apos;"; break;
                default: entity = null;
            }
            if (entity != null) {
                if (result == null) {
                    // On the first special character the untouched prefix is copied in; for a<b, i
                    // is 1, so a is copied, then &lt; and b follow, giving a&lt;b.
                    result = new StringBuilder(text.length() + 16).append(text, 0, i);
                }
                result.append(entity);
            } else if (result != null) {
                result.append(c);
            }
        }
        return result != null ? result.toString() : text;
    }
}
