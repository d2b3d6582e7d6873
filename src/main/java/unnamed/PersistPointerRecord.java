package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

    /** Enters a persist id the block did not hold (a record added since reading) with its offset. */
    public final void addEntry(int persistId, int offsetValue) {
        entries.put(persistId, offsetValue);
    }

    /** Points the entry of the persist id at the offset; an id not in the block is left alone. */
    public final void setPersistOffset(int persistId, int offsetValue) {
        if (entries.containsKey(persistId)) {
            entries.put(persistId, offsetValue);
        }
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

    /**
     * Writes the block from its entries as they are now: each run of consecutive persist ids as
     * its first id and count (low 20 and high 12 bits) followed by their offsets.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        byte[] word = new byte[4];
        Integer[] ids = entries.keySet().toArray(new Integer[entries.size()]);
        int start = 0;
        while (start < ids.length) {
            int end = start + 1;
            while (end < ids.length && ids[end] == ids[end - 1] + 1 && end - start < 0xFFF) {
                end++;
            }
            writeInt(word, 0, ids[start] | ((end - start) << 20));
            payload.write(word, 0, 4);
            for (int k = start; k < end; k++) {
                writeInt(word, 0, entries.get(ids[k]));
                payload.write(word, 0, 4);
            }
            start = end;
        }
        byte[] bytes = payload.toByteArray();
        writeInt(word, 0, getOptions() | (getRecordType() << 16));
        out.write(word, 0, 4);
        writeInt(word, 0, bytes.length);
        out.write(word, 0, 4);
        out.write(bytes);
    }

    private static void writeInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }
}
