/*
 * Hands out one BitField per mask from a static map, so equal masks share one instance; forMask is
 * synchronized because the HashMap is not thread-safe.
 */
package unnamed;

import java.util.HashMap;

import org.apache.poi.util.BitField;

/**
 * Hands out one shared BitField per mask.
 */
public final class BitFields {
    private static final HashMap<Integer, BitField> CACHE = new HashMap<Integer, BitField>();

    private BitFields() {
    }

    public static synchronized BitField forMask(int mask) {
        BitField field = CACHE.get(mask);
        if (field == null) {
            field = new BitField(mask);
            CACHE.put(mask, field);
        }
        return field;
    }
}
