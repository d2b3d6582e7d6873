package unnamed;

/**
 * A width as the binary (.doc) format stores it: a 16-bit value and a unit code (0 nil, 1 auto,
 * 2 fiftieths of a percent, 3 twips).
 */
public final class CtWidth {
    public short value;
    public byte type;
}
