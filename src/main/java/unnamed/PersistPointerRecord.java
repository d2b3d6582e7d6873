package unnamed;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A persist directory block of a .ppt document (record type 6002): runs of persist ids, each run
 * a header (first id in the low 20 bits, count in the upper 12) and the stream offset of each
 * object. Before saving, the writer fills {@link #getOffsetTable} with the old and new offsets of
 * the records it moves and {@link #updateOffsets} points the entries at the new ones.
 */
public class PersistPointerRecord extends DocumentRecord2 {

    /** Record type of a persist directory block. */
    public static final int TYPE = 6002;

    /** Persist id to offset, in the order of the block. */
    private final Map<Integer, Integer> entries = new LinkedHashMap<Integer, Integer>();

    /** Old offset to new offset of the records moved by the writer. */
    private final Hashtable<Integer, Integer> offsetTable = new Hashtable<Integer, Integer>();

    public PersistPointerRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
        int pos = 0;
        while (pos + 4 <= data.length) {
            int info = readInt(data, pos);
            int first = info & 0xFFFFF;
            int count = (info >>> 20) & 0xFFF;
            pos += 4;
            for (int k = 0; k < count && pos + 4 <= data.length; k++, pos += 4) {
                entries.put(first + k, readInt(data, pos));
            }
        }
    }

    /** The table of old to new offsets the writer fills. */
    public final Hashtable<Integer, Integer> getOffsetTable() {
        return offsetTable;
    }

    /** Points each entry whose offset is in the offset table at its new offset. */
    public final void updateOffsets() {
        int pos = 0;
        while (pos + 4 <= data.length) {
            int info = readInt(data, pos);
            int first = info & 0xFFFFF;
            int count = (info >>> 20) & 0xFFF;
            pos += 4;
            for (int k = 0; k < count && pos + 4 <= data.length; k++, pos += 4) {
                Integer moved = offsetTable.get(readInt(data, pos));
                if (moved != null) {
                    writeInt(data, pos, moved);
                    entries.put(first + k, moved);
                }
            }
        }
    }

    /** Points the entry of the persist id at the offset; an id not in the block is left alone. */
    public final void setPersistOffset(int persistId, int offsetValue) {
        int pos = 0;
        while (pos + 4 <= data.length) {
            int info = readInt(data, pos);
            int first = info & 0xFFFFF;
            int count = (info >>> 20) & 0xFFF;
            pos += 4;
            for (int k = 0; k < count && pos + 4 <= data.length; k++, pos += 4) {
                if (first + k == persistId) {
                    writeInt(data, pos, offsetValue);
                    entries.put(persistId, offsetValue);
                }
            }
        }
    }

    /** The persist ids of the block. */
    public final int[] getSlideIds() {
        int[] ids = new int[entries.size()];
        int i = 0;
        for (Integer id : entries.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    /** The offset of each persist id of the block. */
    public final Hashtable<Integer, Integer> getSlideOffsets() {
        return new Hashtable<Integer, Integer>(entries);
    }

    private static void writeInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }
}
