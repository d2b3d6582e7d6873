package unnamed;

/** RK (sid 0x27E): a cell holding a number in the compressed 32-bit RK form. */
public final class RKRecord extends CellRecord {

    public static final short SID = 0x27E;

    private final int rkNumber;

    public RKRecord(RecordInputStream in) {
        super(in);
        rkNumber = in.readInt();
    }

    /** The number the RK value stands for. */
    public double getRKNumber() {
        return decodeRK(rkNumber);
    }

    /**
     * Decodes an RK value: bit 1 set means a 30-bit signed integer, otherwise the upper 30 bits
     * of an IEEE double; bit 0 set means the value was multiplied by 100.
     */
    public static double decodeRK(int rk) {
        double value;
        if ((rk & 0x02) != 0) {
            value = rk >> 2;
        } else {
            value = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        }
        if ((rk & 0x01) != 0) {
            value /= 100;
        }
        return value;
    }

    @Override
    public short getSid() {
        return SID;
    }
}
