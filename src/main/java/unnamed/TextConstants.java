package unnamed;

/** Text constants of the HTTP logging. */
public final class TextConstants {

    /** The platform line separator, ending each line of a logged request or response. */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private TextConstants() {
    }
}
