package unnamed;

/**
 * The transition atom (SSSlideInfoAtom, record type 1017) of a .ppt slide, written in place in
 * its 16 bytes: advance time (ms, offset 0), sound reference (4), effect direction (8), effect
 * type (9), transition flags (10, bit 2 hidden), speed (12: 0 slow, 1 medium, 2 fast).
 */
public final class TransitionRecord extends DocumentRecord2 {

    /** Record type of the transition atom. */
    public static final int TYPE = 1017;

    private static final int FLAG_HIDDEN = 0x0004;

    public TransitionRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** A new transition atom: no effect, manual advance, fast. */
    public static TransitionRecord create() {
        byte[] bytes = new byte[TransitionInfo.SIZE];
        bytes[12] = 2;
        return new TransitionRecord(0, TYPE, bytes, 0, bytes.length);
    }

    private void writeInt(int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }

    private void writeShort(int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }

    public void setAdvanceTime(int milliseconds) {
        writeInt(0, milliseconds);
    }

    public void setSoundRef(int soundRef) {
        writeInt(4, soundRef);
    }

    /** Sets the effect: its type in the high byte of the code, its direction in the low byte. */
    public void setEffect(int effectCode) {
        data[8] = (byte) (effectCode & 0xFF);
        data[9] = (byte) ((effectCode >> 8) & 0xFF);
    }

    public void setFlags(int flags) {
        writeShort(10, flags);
    }

    public void setSpeed(int speed) {
        data[12] = (byte) speed;
    }

    public void setHidden(boolean hidden) {
        int flags = readUShort(data, 10);
        writeShort(10, hidden ? flags | FLAG_HIDDEN : flags & ~FLAG_HIDDEN);
    }

    /** The atom read as a transition for the slide model. */
    public TransitionInfo getInfo() {
        return new TransitionInfo(data, 0);
    }
}
