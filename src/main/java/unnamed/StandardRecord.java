package unnamed;

/**
 * A BIFF8 record read from a workbook stream whose fields the reader keeps as the raw data bytes
 * of the record, so the record can be recognised by its type and written back unchanged.
 */
public abstract class StandardRecord extends BiffRecord {

    private final byte[] data;

    /** Reads the rest of the current record of the stream as this record's data. */
    protected StandardRecord(RecordInputStream in) {
        data = in.readRemainder();
    }

    /** The record's data, without the 4-byte header. */
    public byte[] getData() {
        return data;
    }
}
