package unnamed;

/**
 * The font table of a binary Word document: its font records in the order the document's
 * character properties refer to them by index.
 */
public final class FontData {

    private final Ffn[] records;

    public FontData(Ffn[] records) {
        this.records = records;
    }

    public Ffn[] getRecords() {
        return records;
    }

    /** The name of the font at the index. */
    public String getFontName(int index) {
        return records[index].getName();
    }
}
