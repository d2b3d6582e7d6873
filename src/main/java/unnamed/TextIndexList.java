package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The 2000-format style atom of one .ppt text (its binary tag data): a list of entries, each the
 * bullet numbering of the runs whose character flags carry the entry's index, whether the
 * bullets are numbers, the numbering scheme and the first number.
 */
public class TextIndexList extends DocumentRecord2 {

    /** Record type of the 2000-format text style atom. */
    public static final int TYPE = 4012;

    // paragraph masks of the 2000 format
    private static final int MASK_BULLET_BLIP = 1 << 23;
    private static final int MASK_BULLET_HAS_SCHEME = 1 << 25;
    private static final int MASK_BULLET_SCHEME = 1 << 24;
    // character mask: a run id follows
    private static final int MASK_PP10_EXT = 1 << 20;
    // masks of the special information that ends each entry, with the size of what they add
    private static final int[][] SPECIAL_INFO_FIELDS = { { 0x1, 2 }, { 0x2, 2 }, { 0x4, 2 }, { 0x40, 2 },
            { 0x20, 4 } };
    private static final int MASK_SMART_TAG = 0x200;

    private final List<BulletInfo> entries = new ArrayList<BulletInfo>();

    public TextIndexList(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
        read();
    }

    /**
     * The atom the .ppt writer makes for a text, one entry per value in order: -1 for no
     * numbering, a picture index (below 65536) for a picture bullet, else the first number in the
     * high 16 bits and the numbering scheme in the low 16 bits.
     */
    public TextIndexList(List<Integer> entries) {
        this(write(entries));
    }

    private TextIndexList(byte[] bytes) {
        this(0, TYPE, bytes, 0, bytes.length);
    }

    private static byte[] write(List<Integer> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Integer entry : entries) {
            int value = entry.intValue();
            if (value == -1) {
                writeInt(out, 0);
            } else if (value >= 0 && value < 0x10000) {
                writeInt(out, MASK_BULLET_BLIP);
                writeShort(out, value);
            } else {
                writeInt(out, MASK_BULLET_HAS_SCHEME | MASK_BULLET_SCHEME);
                writeShort(out, 1);
                writeShort(out, value & 0xFFFF);
                writeShort(out, value >>> 16);
            }
            // no character and no special information properties
            writeInt(out, 0);
            writeInt(out, 0);
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value);
        writeShort(out, value >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /** The entries in file order; a run's character flags bits 10..13 give its entry index. */
    public final BulletInfo[] getEntries() {
        return entries.toArray(new BulletInfo[entries.size()]);
    }

    private void read() {
        int pos = 0;
        while (pos + 4 <= data.length) {
            int mask = readInt(data, pos);
            pos += 4;
            if ((mask & MASK_BULLET_BLIP) != 0) {
                pos += 2;
            }
            boolean hasAutoNumber = false;
            if ((mask & MASK_BULLET_HAS_SCHEME) != 0) {
                if (pos + 2 > data.length) {
                    return;
                }
                hasAutoNumber = readUShort(data, pos) != 0;
                pos += 2;
            }
            int scheme = 0;
            int startAt = 1;
            if ((mask & MASK_BULLET_SCHEME) != 0) {
                if (pos + 4 > data.length) {
                    return;
                }
                scheme = readUShort(data, pos);
                startAt = readUShort(data, pos + 2);
                pos += 4;
            }
            entries.add(new BulletInfo(hasAutoNumber, scheme, startAt));
            if (pos + 4 > data.length) {
                return;
            }
            int charMask = readInt(data, pos);
            pos += 4;
            if ((charMask & MASK_PP10_EXT) != 0) {
                pos += 4;
            }
            if (pos + 4 > data.length) {
                return;
            }
            int specialMask = readInt(data, pos);
            pos += 4;
            for (int[] field : SPECIAL_INFO_FIELDS) {
                if ((specialMask & field[0]) != 0) {
                    pos += field[1];
                }
            }
            if ((specialMask & MASK_SMART_TAG) != 0 && pos + 4 <= data.length) {
                // a count followed by that many 4-byte tag ids
                pos += 4 + 4 * readInt(data, pos);
            }
        }
    }
}
