package unnamed;

/** The BIFF8 SheetProperties record (sid 0x1044) of a workbook stream. */
public final class SheetPropertiesRecord extends StandardRecord {

    public static final short SID = 0x1044;

    public SheetPropertiesRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
