package unnamed;

/** The BIFF8 ScenarioProtect record (sid 0xDD) of a workbook stream. */
public final class ScenarioProtectRecord extends StandardRecord {

    public static final short SID = 0xDD;

    public ScenarioProtectRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
