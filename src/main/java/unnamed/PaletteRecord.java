package unnamed;

/** The BIFF8 Palette record (sid 0x92) of a workbook stream. */
public final class PaletteRecord extends StandardRecord {

    public static final short SID = 0x92;

    public PaletteRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
