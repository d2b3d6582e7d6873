package unnamed;

/**
 * Puts a delimiter between listed items: the first time it is appended it gives an empty string,
 * every later time the delimiter.
 */
public final class Separator {

    private final String delimiter;
    private boolean first = true;

    public Separator(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public String toString() {
        if (first) {
            first = false;
            return "";
        }
        return delimiter;
    }
}
