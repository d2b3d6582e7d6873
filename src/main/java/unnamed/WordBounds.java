package unnamed;

/**
 * Finds words in a paragraph's text: runs of letters and digits. Bounds are [start, end) offsets;
 * {@link #NOT_FOUND} (compared by identity) means there is no such word.
 */
public final class WordBounds {

    public static final int[] NOT_FOUND = new int[0];

    private WordBounds() {
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '\'';
    }

    /**
     * The word the offset is in or at the start of.
     */
    public static int[] findWordAt(String text, int offset) {
        if (text == null || offset < 0 || offset >= text.length() || !isWordChar(text.charAt(offset))) {
            return NOT_FOUND;
        }
        int start = offset;
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        int end = offset;
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        return new int[] { start, end };
    }

    /**
     * The nearest word that starts before the offset (the word the offset is inside, or the last
     * word before it).
     */
    public static int[] findWordBefore(String text, int offset) {
        if (text == null || offset <= 0) {
            return NOT_FOUND;
        }
        int end = Math.min(offset, text.length());
        while (end > 0 && !isWordChar(text.charAt(end - 1))) {
            end--;
        }
        if (end == 0) {
            return NOT_FOUND;
        }
        int start = end;
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        return new int[] { start, end };
    }
}
