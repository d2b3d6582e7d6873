package unnamed;

/**
 * The animation information atom of a .ppt shape: dim colour, flags, sound, delay, build order,
 * slide count, and the build type, effect and effect direction of the shape's entrance.
 */
public class AnimationDetail extends DocumentRecord2 {

    /** Record type of the animation information atom. */
    public static final int TYPE = 4081;

    public AnimationDetail(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** A new animation information atom (28 bytes, for the .ppt writer) with no effect set. */
    public AnimationDetail() {
        this(0, TYPE, new byte[28], 0, 28);
    }

    /** Sets the entrance effect (low byte) and its direction (next byte). */
    public final void setAnimation(int animation) {
        data[21] = (byte) animation;
        data[22] = (byte) (animation >> 8);
    }

    /**
     * The entrance animation of the shape: the effect in the low byte and its direction in the
     * next byte (0 when the shape has no effect).
     */
    public final int getAnimation() {
        if (data.length < 22) {
            return 0;
        }
        int effect = data[21] & 0xFF;
        int direction = data.length > 22 ? data[22] & 0xFF : 0;
        return effect | (direction << 8);
    }
}
