package unnamed;

import org.apache.poi.ddf.EscherBlipRecord;

/**
 * A metafile picture record (EMF, WMF or PICT): the picture's 16-byte id, the metafile header
 * (size, bounds, size in EMU, saved size, compression and filter) and the picture bytes, which
 * are stored uncompressed.
 */
public class MetafileBlipRecord extends EscherBlipRecord {

    /** Metafile header length after the id. */
    private static final int METAFILE_HEADER = 34;
    private static final byte COMPRESSION_NONE = (byte) 0xFE;
    private static final byte FILTER_NONE = (byte) 0xFE;

    private byte[] uid = new byte[16];

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public byte[] getUid() {
        return uid;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        byte[] picture = getPictureData();
        writeHeader(data, offset, 16 + METAFILE_HEADER + picture.length);
        int pos = offset + HEADER_SIZE;
        System.arraycopy(uid, 0, data, pos, 16);
        pos += 16;
        writeIntLE(data, pos, picture.length);       // uncompressed size
        for (int i = 4; i < 28; i++) {
            data[pos + i] = 0;                      // bounds and size are not known
        }
        writeIntLE(data, pos + 28, picture.length);  // saved size
        data[pos + 32] = COMPRESSION_NONE;
        data[pos + 33] = FILTER_NONE;
        System.arraycopy(picture, 0, data, pos + METAFILE_HEADER, picture.length);
        return getRecordSize();
    }


    private static void writeIntLE(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + 16 + METAFILE_HEADER + getPictureData().length;
    }
}
