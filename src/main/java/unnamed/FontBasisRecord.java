package unnamed;

/** The BIFF8 FontBasis record (sid 0x1060) of a workbook stream. */
public final class FontBasisRecord extends StandardRecord {

    public static final short SID = 0x1060;

    public FontBasisRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
