package unnamed;

/**
 * A user edit atom of a .ppt document (record type 0x0FF5), written at each save: the offset of
 * the previous user edit atom (0 for the first) and the offset of the persist directory block of
 * this edit, both in the "PowerPoint Document" stream.
 */
public class UserEditAtom extends DocumentRecord2 {

    /** Record type of a user edit atom. */
    public static final int TYPE = 0x0FF5;

    public UserEditAtom(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The offset of the previous user edit atom, 0 when there is none. */
    public final int getLastEditOffset() {
        return data.length >= 12 ? readInt(data, 8) : 0;
    }

    /** The offset of the persist directory block of this edit. */
    public final int getPersistPtrOffset() {
        return data.length >= 16 ? readInt(data, 12) : 0;
    }

    public final void setLastEditOffset(int offset) {
        writeInt(8, offset);
    }

    public final void setPersistPtrOffset(int offset) {
        writeInt(12, offset);
    }

    /** Makes the highest persist id the edit uses (offset 20) at least the given id. */
    public final void raisePersistIdSeed(int persistId) {
        if (data.length >= 24 && readInt(data, 20) < persistId) {
            writeInt(20, persistId);
        }
    }

    private void writeInt(int pos, int value) {
        if (data.length >= pos + 4) {
            data[pos] = (byte) value;
            data[pos + 1] = (byte) (value >> 8);
            data[pos + 2] = (byte) (value >> 16);
            data[pos + 3] = (byte) (value >> 24);
        }
    }
}
