package unnamed;

/** Holds the cell whose c element the sheet parser is reading, for the handlers of its children (is, f). */
public final class ParseListeners {

    private static XmlCell currentCell;

    private ParseListeners() {
    }

    /** The cell being read, or null outside a c element. */
    public static XmlCell getCurrentCell() {
        return currentCell;
    }

    /** Set by the c element handler when a cell starts, and to null when it ends. */
    public static void setCurrentCell(XmlCell cell) {
        currentCell = cell;
    }
}
