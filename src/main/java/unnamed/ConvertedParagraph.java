package unnamed;

/**
 * A paragraph read from a Word binary (.doc) story, ready to be converted: the paragraph store
 * with the id of the table that owns it (0 outside tables).
 */
public class ConvertedParagraph extends PropertyStore {
    private final int ownerId;

    public ConvertedParagraph(DocumentModel model, CharacterPropertiesData paragraphProperties, int styleIndex,
            int start, int end, int ownerId) {
        super(model, paragraphProperties, styleIndex, start);
        setEnd(end);
        this.ownerId = ownerId;
    }

    /** The id of the table the paragraph belongs to; 0 outside tables. */
    public int getOwnerId() {
        return ownerId;
    }

    /** Whether the paragraph ends a table row. */
    boolean isRowEnd() {
        CharacterPropertiesData props = getParagraphProperties();
        return props != null && props.getTableRowEnd() != null && props.getTableRowEnd().byteValue() != 0;
    }

    /** Whether the paragraph ends a table cell (its text ends with the cell mark). */
    boolean isCellEnd() {
        String text = getText();
        return text.length() > 0 && text.charAt(text.length() - 1) == '\u0007';
    }
}
