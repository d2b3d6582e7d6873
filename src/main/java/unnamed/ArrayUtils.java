package unnamed;

/**
 * Array sizing helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * A byte-array length of at least the given one that leaves no waste in the allocator's
     * power-of-two blocks (less their 12-byte header).
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }
}
