package unnamed;

/**
 * A 16-byte class id (GUID) of a property set or storage. The bytes are kept in the order the
 * GUID is written as text; in the file the first three groups are little-endian.
 */
public final class ClassIdValue {

    private final byte[] bytes;

    /** Reads a class id stored in the file layout at offset of src. */
    public ClassIdValue(byte[] src, int offset) {
        bytes = new byte[16];
        bytes[0] = src[3 + offset];
        bytes[1] = src[2 + offset];
        bytes[2] = src[1 + offset];
        bytes[3] = src[offset];
        bytes[4] = src[5 + offset];
        bytes[5] = src[4 + offset];
        bytes[6] = src[7 + offset];
        bytes[7] = src[6 + offset];
        System.arraycopy(src, 8 + offset, bytes, 8, 8);
    }

    /** Writes the class id in the file layout at offset of dst. */
    public void writeTo(byte[] dst, int offset) {
        dst[offset] = bytes[3];
        dst[1 + offset] = bytes[2];
        dst[2 + offset] = bytes[1];
        dst[3 + offset] = bytes[0];
        dst[4 + offset] = bytes[5];
        dst[5 + offset] = bytes[4];
        dst[6 + offset] = bytes[7];
        dst[7 + offset] = bytes[6];
        System.arraycopy(bytes, 8, dst, 8 + offset, 8);
    }
}
