package unnamed;

/**
 * The text box of one shape in a .ppt drawing: the id of the shape and the text records of its
 * client text box (text header, outline text reference, ruler, ...).
 */
public final class SlideEntry {

    private final int shapeId;
    private final DocumentRecord2[] records;

    public SlideEntry(int shapeId, DocumentRecord2[] records) {
        this.shapeId = shapeId;
        this.records = records;
    }

    public int getShapeId() {
        return shapeId;
    }

    public DocumentRecord2[] getRecords() {
        return records;
    }
}
