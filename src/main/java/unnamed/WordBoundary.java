package unnamed;

/**
 * Finds words in paragraph text: a word is a run of letters and digits (apostrophes inside a word
 * count as part of it). Results are {start, end} offsets, end exclusive.
 */
public final class WordBoundary {
    /** Returned when there is no word in the searched direction. */
    public static final int[] NOT_FOUND = new int[0];

    private WordBoundary() {
    }

    private static boolean isWordChar(String text, int i) {
        char c = text.charAt(i);
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        // an apostrophe between two word characters belongs to the word
        return (c == '\'' || c == '\u2019') && i > 0 && i + 1 < text.length()
                && Character.isLetterOrDigit(text.charAt(i - 1)) && Character.isLetterOrDigit(text.charAt(i + 1));
    }

    /** The first word that ends after offset from (the word under from, or the next one). */
    public static int[] findForward(String text, int from) {
        if (text == null) {
            return NOT_FOUND;
        }
        int i = Math.max(0, from);
        // back up to the start of a word the offset is inside of
        while (i > 0 && i <= text.length() && isWordChar(text, i - 1) && i < text.length() && isWordChar(text, i)) {
            i--;
        }
        while (i < text.length() && !isWordChar(text, i)) {
            i++;
        }
        if (i >= text.length()) {
            return NOT_FOUND;
        }
        int end = i;
        while (end < text.length() && isWordChar(text, end)) {
            end++;
        }
        return new int[] { i, end };
    }

    /** The last word that starts before offset from (the word under from, or the previous one). */
    public static int[] findBackward(String text, int from) {
        if (text == null) {
            return NOT_FOUND;
        }
        int i = Math.min(text.length(), from);
        // move forward to the end of a word the offset is inside of
        while (i > 0 && i < text.length() && isWordChar(text, i) && isWordChar(text, i - 1)) {
            i++;
        }
        while (i > 0 && !isWordChar(text, i - 1)) {
            i--;
        }
        if (i <= 0) {
            return NOT_FOUND;
        }
        int start = i;
        while (start > 0 && isWordChar(text, start - 1)) {
            start--;
        }
        return new int[] { start, i };
    }

    /** The word the offset is in or at the start of. */
    public static int[] findWordAt(String text, int offset) {
        if (text == null || offset < 0 || offset >= text.length() || !isWordChar(text, offset)) {
            return NOT_FOUND;
        }
        int start = offset;
        while (start > 0 && isWordChar(text, start - 1)) {
            start--;
        }
        int end = offset;
        while (end < text.length() && isWordChar(text, end)) {
            end++;
        }
        return new int[] { start, end };
    }

    /** The word that ends at or before the offset (the word the offset is inside, or the last one before it). */
    public static int[] findWordBefore(String text, int offset) {
        if (text == null || offset <= 0) {
            return NOT_FOUND;
        }
        int end = Math.min(offset, text.length());
        while (end > 0 && !isWordChar(text, end - 1)) {
            end--;
        }
        if (end == 0) {
            return NOT_FOUND;
        }
        int start = end;
        while (start > 0 && isWordChar(text, start - 1)) {
            start--;
        }
        return new int[] { start, end };
    }
}
