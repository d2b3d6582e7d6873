package unnamed;

/**
 * The text ruler atom of a .ppt text: the number of indent levels, the default tab size, the tab
 * stops, and for each of the five levels the left margin and the first-line indent, all in
 * master units; each value is present only when its flag in the leading mask is set.
 */
public class Ruler extends DocumentRecord2 {

    /** Record type of the text ruler atom. */
    public static final int TYPE = 4006;

    private int levelCount = -1;
    private int defaultTabSize = -1;
    private int[] tabPositions = new int[0];
    private int[] tabTypes = new int[0];
    private final int[] leftMargins = { -1, -1, -1, -1, -1 };
    private final int[] indents = { -1, -1, -1, -1, -1 };

    public Ruler(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
        read();
    }

    private void read() {
        if (data.length < 4) {
            return;
        }
        int mask = readInt(data, 0);
        int pos = 4;
        if ((mask & 0x2) != 0 && pos + 2 <= data.length) {
            levelCount = readUShort(data, pos);
            pos += 2;
        }
        if ((mask & 0x1) != 0 && pos + 2 <= data.length) {
            defaultTabSize = readUShort(data, pos);
            pos += 2;
        }
        if ((mask & 0x4) != 0 && pos + 2 <= data.length) {
            int count = readUShort(data, pos);
            pos += 2;
            count = Math.max(0, Math.min(count, (data.length - pos) / 4));
            tabPositions = new int[count];
            tabTypes = new int[count];
            for (int i = 0; i < count; i++) {
                tabPositions[i] = readUShort(data, pos);
                tabTypes[i] = readUShort(data, pos + 2);
                pos += 4;
            }
        }
        for (int level = 0; level < 5; level++) {
            if ((mask & (0x8 << level)) != 0 && pos + 2 <= data.length) {
                leftMargins[level] = readUShort(data, pos);
                pos += 2;
            }
            if ((mask & (0x100 << level)) != 0 && pos + 2 <= data.length) {
                indents[level] = readUShort(data, pos);
                pos += 2;
            }
        }
    }

    /** The number of indent levels, -1 when not given. */
    public final int getLevelCount() {
        return levelCount;
    }

    /** The default tab size, -1 when not given. */
    public final int getDefaultTabSize() {
        return defaultTabSize;
    }

    /** The tab stop positions in order. */
    public final int[] getTabPositions() {
        return tabPositions;
    }

    /** The tab stop types (0 left, 1 centre, 2 right, 3 decimal), parallel to the positions. */
    public final int[] getTabTypes() {
        return tabTypes;
    }

    /** The left margin of each of the five levels, -1 where not given. */
    public final int[] getLeftMargins() {
        return leftMargins;
    }

    /** The first-line indent of each of the five levels, -1 where not given. */
    public final int[] getIndents() {
        return indents;
    }
}
