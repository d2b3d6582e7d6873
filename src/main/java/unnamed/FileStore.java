package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing records (Escher records) of a binary Word document: the drawing group with the
 * picture store, and the drawings of the main text and the headers.
 */
public final class FileStore {
    /** The top-level records, in document order. */
    public final List<EscherRecord> records = new ArrayList<EscherRecord>();

    public List<EscherRecord> getRecords() {
        return records;
    }

    /** The first top-level record with the given id, or null. */
    public EscherRecord findRecord(short recordId) {
        return findChildRecord(recordId, records);
    }

    /** The first record of the list with the given id, or null. */
    public EscherRecord findChildRecord(short recordId, List<EscherRecord> children) {
        for (EscherRecord record : children) {
            if (record.getRecordId() == recordId) {
                return record;
            }
        }
        return null;
    }

    /** Record id of a drawing (DgContainer). */
    private static final short DRAWING_CONTAINER = (short) 0xF002;

    /** The drawing of the main text (the first drawing container), or null. */
    public EscherContainerRecord getMainDrawing() {
        return findDrawing(0);
    }

    /** The drawing of the headers and footers (the second drawing container), or null. */
    public EscherContainerRecord getSubdocumentDrawing() {
        return findDrawing(1);
    }

    /** Adds an empty drawing for the main text, ahead of any other drawing, and returns it. */
    public EscherContainerRecord createMainDrawing() {
        EscherContainerRecord drawing = newDrawing();
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getRecordId() == DRAWING_CONTAINER) {
                records.add(i, drawing);
                return drawing;
            }
        }
        records.add(drawing);
        return drawing;
    }

    /**
     * Adds an empty drawing for the headers and footers and returns it. The main text's drawing
     * comes first, so it is added too when missing.
     */
    public EscherContainerRecord createSubdocumentDrawing() {
        if (getMainDrawing() == null) {
            createMainDrawing();
        }
        EscherContainerRecord drawing = newDrawing();
        records.add(drawing);
        return drawing;
    }

    private EscherContainerRecord findDrawing(int index) {
        int found = 0;
        for (EscherRecord record : records) {
            if (record.getRecordId() == DRAWING_CONTAINER && record instanceof EscherContainerRecord) {
                if (found == index) {
                    return (EscherContainerRecord) record;
                }
                found++;
            }
        }
        return null;
    }

    private static EscherContainerRecord newDrawing() {
        EscherContainerRecord drawing = new EscherContainerRecord();
        drawing.setRecordId(DRAWING_CONTAINER);
        return drawing;
    }
}
