package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The BIFF8 MSODRAWINGGROUP record (sid 0xEB): the workbook's drawing group (Escher) data. A
 * drawing group larger than one record continues in further MSODRAWINGGROUP or CONTINUE
 * records, whose data is appended to the first record.
 */
public final class DrawingGroupRecord extends BiffRecord {

    public static final short SID = 0xEB;

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public DrawingGroupRecord(RecordInputStream in) {
        byte[] bytes = in.readRemainder();
        data.write(bytes, 0, bytes.length);
    }

    /** Appends the data of a following MSODRAWINGGROUP record that continues this one. */
    public void appendRecord(DrawingGroupRecord next) {
        appendContinueData(next.getData());
    }

    /** Appends the data of a CONTINUE record that follows this one. */
    public void appendContinueData(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
    }

    /** All the drawing group data read so far. */
    public byte[] getData() {
        return data.toByteArray();
    }

    @Override
    public short getSid() {
        return SID;
    }
}
