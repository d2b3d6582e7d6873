package unnamed;

/**
 * Interface defining what a Paragraph Format supports.
 */
public interface ParagraphFormatListener {

    /**
     * Horizontal name first, then vertical.
     */
    public abstract void setAlignmentByName(String hor, String vert);

    public abstract void onListTypeChanged(int listKind);

    /**
     * The panel's buttons pass only -1 or 1.
     */
    public abstract void onIndentChanged(int indentLevel);
}
