package unnamed;

import java.nio.charset.Charset;

/**
 * A 128-byte entry of the directory of an OLE2 compound file: its name, type, the ids of its
 * left, right and child entries, its first sector and its size.
 */
public abstract class DirectoryEntryBase {

    private static final Charset UTF_16LE = Charset.forName("UTF-16LE");

    /** The id used for "no entry" in the sibling and child fields. */
    public static final int NO_ENTRY = -1;

    private final int index;
    private final String name;
    private final int type;
    private final int leftSibling;
    private final int rightSibling;
    private final int child;
    private final int startSector;
    private final int size;

    /** Reads the entry at offset of data; index is its id in the directory. */
    protected DirectoryEntryBase(int index, byte[] data, int offset) {
        this.index = index;
        int nameBytes = Math.max(0, Math.min(64, (data[offset + 64] & 0xFF) | (data[offset + 65] & 0xFF) << 8) - 2);
        this.name = new String(data, offset, nameBytes, UTF_16LE);
        this.type = data[offset + 66];
        this.leftSibling = readInt(data, offset + 68);
        this.rightSibling = readInt(data, offset + 72);
        this.child = readInt(data, offset + 76);
        this.startSector = readInt(data, offset + 116);
        this.size = readInt(data, offset + 120);
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /** 1 storage, 2 stream, 5 root. */
    public int getType() {
        return type;
    }

    public int getLeftSibling() {
        return leftSibling;
    }

    public int getRightSibling() {
        return rightSibling;
    }

    public int getChild() {
        return child;
    }

    public int getStartSector() {
        return startSector;
    }

    public int getSize() {
        return size;
    }
}
