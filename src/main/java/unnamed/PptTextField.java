package unnamed;

/**
 * A field placed in a .ppt text (slide number, date-time or date atom): the character position
 * it stands at and, for a date-time, the index of its display format.
 */
public final class PptTextField {

    private final int position;
    private final int formatIndex;

    public PptTextField(int position, int formatIndex) {
        this.position = position;
        this.formatIndex = formatIndex;
    }

    /** The character position of the field in the text. */
    public int getPosition() {
        return position;
    }

    /** The index of the date-time display format (0 for the first format). */
    public int getFormatIndex() {
        return formatIndex;
    }
}
