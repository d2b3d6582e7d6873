package unnamed;

/**
 * The shape id atom kept for the round trip in a .ppt shape: the id the shape had in the
 * document it was converted from.
 */
public class RoundTripShapeId extends DocumentRecord2 {

    public RoundTripShapeId(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    public final int getShapeId() {
        return data.length >= 4 ? readInt(data, 0) : 0;
    }
}
