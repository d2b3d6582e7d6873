package unnamed;

/**
 * Prepares text typed into the search and replace fields for the regular-expression search of
 * the sheet: every character with a special meaning gets a backslash before it, so the text is
 * matched literally and, used as a replacement, is inserted literally too.
 */
public final class WordBoundaries {
    private static final String SPECIAL_CHARACTERS = "\\^$.|?*+()[]{}";

    private WordBoundaries() {
    }

    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (SPECIAL_CHARACTERS.indexOf(c) >= 0) {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }
}
