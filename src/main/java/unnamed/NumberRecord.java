/*
 * A numeric cell record: the stream constructor lets the CellRecord constructor read its part of
 * the stream first and then reads the double that follows; the empty constructor leaves the value
 * at 0.
 */
package unnamed;

/** NUMBER (sid 0x203): a cell holding a floating-point number. */
public final class NumberRecord extends CellRecord {

    public static final short SID = 0x203;

    private double value;

    public NumberRecord() {
    }

    public NumberRecord(RecordInputStream in) {
        super(in);
        value = in.readDouble();
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public short getSid() {
        return SID;
    }
}
