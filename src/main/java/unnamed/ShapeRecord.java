package unnamed;

/**
 * The file shape address (FSPA) of a drawing shape of a Word binary document: the shape id and
 * the rectangle of the shape in twips relative to its anchor, with the placement flags.
 */
public final class ShapeRecord {

    /** The length of an FSPA entry in the shape plex. */
    public static final int SIZE = 26;

    private final int shapeId;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int height;
    private short flags;

    public ShapeRecord(int shapeId) {
        this.shapeId = shapeId;
    }

    public int getShapeId() {
        return shapeId;
    }

    /** The width in twips. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The height in twips. */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    /** The left edge in twips from the horizontal anchor. */
    public int getOffsetX() {
        return left;
    }

    /** The top edge in twips from the vertical anchor. */
    public int getOffsetY() {
        return top;
    }

    /** What the left edge is measured from: 0 margin, 1 page, 2 column. */
    public int getHorizontalRelation() {
        return (flags >> 1) & 0x3;
    }

    /** What the top edge is measured from: 0 margin, 1 page, 2 paragraph. */
    public int getVerticalRelation() {
        return (flags >> 3) & 0x3;
    }

    /** How text wraps around the shape: 0 like 2 with no text on either side, 1 top and bottom, 2 square, 3 none, 4 tight, 5 through. */
    public int getWrapType() {
        return (flags >> 5) & 0xF;
    }

    /** True when the shape lies below the text. */
    public boolean isBehindText() {
        return (flags & 0x4000) != 0;
    }

    /** Makes the rectangle span the width and height from its top-left corner. */
    public void update() {
        right = left + width;
        bottom = top + height;
    }

    /** Reads FSPA bytes as {@link #toFieldData()} writes them. */
    public static ShapeRecord fromFieldData(byte[] data) {
        ShapeRecord record = new ShapeRecord(readInt(data, 0));
        record.left = readInt(data, 4);
        record.top = readInt(data, 8);
        record.right = readInt(data, 12);
        record.bottom = readInt(data, 16);
        record.width = record.right - record.left;
        record.height = record.bottom - record.top;
        record.flags = (short) ((data[20] & 0xFF) | (data[21] & 0xFF) << 8);
        return record;
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    /** The FSPA bytes: shape id, left, top, right, bottom (little-endian ints) and the flags. */
    public byte[] toFieldData() {
        byte[] data = new byte[SIZE];
        writeInt(data, 0, shapeId);
        writeInt(data, 4, left);
        writeInt(data, 8, top);
        writeInt(data, 12, right);
        writeInt(data, 16, bottom);
        data[20] = (byte) flags;
        data[21] = (byte) (flags >> 8);
        return data;
    }

    private static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }
}
