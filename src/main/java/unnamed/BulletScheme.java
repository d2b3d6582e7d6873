package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The 2000-format text master style atom of a .ppt master: for each indent level of one text
 * type (the record instance) the auto-numbering of its bullets, if any.
 */
public class BulletScheme extends DocumentRecord2 {

    /** Record type of the 2000-format text master style atom. */
    public static final int TYPE = 4013;

    // paragraph masks of the 2000 format
    private static final int MASK_BULLET_BLIP = 1 << 23;
    private static final int MASK_BULLET_HAS_SCHEME = 1 << 25;
    private static final int MASK_BULLET_SCHEME = 1 << 24;
    // character mask: a run id follows
    private static final int MASK_PP10_EXT = 1 << 20;

    private final List<BulletInfo> levels = new ArrayList<BulletInfo>();

    public BulletScheme(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
        read();
    }

    /** The text type the levels are for (the record instance). */
    public final int getType() {
        return getInstance();
    }

    /** The bullet numbering of the indent level, or null when the atom has no such level. */
    public final BulletInfo getBulletInfo(int level) {
        return level >= 0 && level < levels.size() ? levels.get(level) : null;
    }

    private void read() {
        if (data.length < 2) {
            return;
        }
        int count = readUShort(data, 0);
        int pos = 2;
        for (int level = 0; level < count; level++) {
            if (getInstance() >= 5) {
                // the indent level of the style
                pos += 2;
            }
            if (pos + 4 > data.length) {
                return;
            }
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
            levels.add(new BulletInfo(hasAutoNumber, scheme, startAt));
            if (pos + 4 > data.length) {
                return;
            }
            int charMask = readInt(data, pos);
            pos += 4;
            if ((charMask & MASK_PP10_EXT) != 0) {
                pos += 4;
            }
        }
    }
}
