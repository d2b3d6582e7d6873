package unnamed;

/**
 * The document container of a .ppt document (record type 1000): the slide lists, the drawing
 * group with the pictures' blip store, and the environment with fonts and default text styles.
 */
public class PptDocumentContainer extends DocumentRecord2 {

    /** Record type of the document container. */
    public static final int TYPE = 1000;

    public PptDocumentContainer(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The drawing group of the document, or null. */
    public final PptDrawingGroup getDrawingGroup() {
        DocumentRecord2 record = findChild(PptDrawingGroup.TYPE);
        return record instanceof PptDrawingGroup ? (PptDrawingGroup) record : null;
    }

    /** The environment of the document, or null. */
    public final EnvironmentRecord getEnvironment() {
        DocumentRecord2 record = findChild(EnvironmentRecord.TYPE);
        return record instanceof EnvironmentRecord ? (EnvironmentRecord) record : null;
    }

    /**
     * The slide list of the kind instance (0 slides, 1 masters, 2 notes pages), or null when the
     * document has none.
     */
    public final SlideListWithText getSlideListWithText(int instance) {
        for (DocumentRecord2 record : getRecords()) {
            if (record instanceof SlideListWithText && record.getInstance() == instance) {
                return (SlideListWithText) record;
            }
        }
        return null;
    }

    /** Record type of the document atom, which holds the slide size and first slide number. */
    private static final int DOCUMENT_ATOM = 1001;

    /** The slide size from the document atom (its first two 32-bit values); 0 x 0 without one. */
    public final PageSize getPageSize() {
        DocumentRecord2 atom = findChild(DOCUMENT_ATOM);
        if (atom == null || atom.getData().length < 8) {
            return new PageSize(0, 0);
        }
        return new PageSize(readInt(atom.getData(), 0), readInt(atom.getData(), 4));
    }

    /** The number of the first slide, from the document atom (offset 32); 1 when it has none. */
    public final int getFirstSlideNumber() {
        DocumentRecord2 atom = findChild(DOCUMENT_ATOM);
        if (atom == null || atom.getData().length < 34) {
            return 1;
        }
        return readUShort(atom.getData(), 32);
    }
}
