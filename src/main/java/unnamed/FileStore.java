package unnamed;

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
}
