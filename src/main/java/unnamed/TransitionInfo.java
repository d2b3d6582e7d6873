package unnamed;

/**
 * The transition of a slide in a binary .ppt file (the slide show slide info atom): the advance
 * time in milliseconds, the sound to play, the effect type with its direction flags, the
 * transition flags and the speed (0 slow, 1 medium, 2 fast).
 */
public final class TransitionInfo {

    /** Size of the atom's data in bytes. */
    public static final int SIZE = 16;

    private final int advanceTime;
    private final int soundRef;
    private final int effectFlags;
    private final int effectType;
    private final int transitionFlags;
    private final int speed;

    /** Reads the atom's data (without its record header) starting at offset. */
    public TransitionInfo(byte[] data, int offset) {
        advanceTime = readInt(data, offset);
        soundRef = readInt(data, offset + 4);
        effectFlags = data[offset + 8] & 0xFF;
        effectType = data[offset + 9] & 0xFF;
        transitionFlags = (data[offset + 10] & 0xFF) | ((data[offset + 11] & 0xFF) << 8);
        speed = data[offset + 12] & 0xFF;
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
    }

    /** Time in milliseconds after which the show moves on by itself. */
    public int getAdvanceTime() {
        return advanceTime;
    }

    /** Reference to the sound played with the transition, 0 for none. */
    public int getSoundRef() {
        return soundRef;
    }

    /** The effect's direction or variant, whose meaning depends on the effect type. */
    public int getEffectFlags() {
        return effectFlags;
    }

    public int getEffectType() {
        return effectType;
    }

    /** Flags such as manual advance, hidden slide, sound looping and automatic advance. */
    public int getTransitionFlags() {
        return transitionFlags;
    }

    /** 0 slow, 1 medium, 2 fast. */
    public int getSpeed() {
        return speed;
    }
}
