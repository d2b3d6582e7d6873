package unnamed;

/**
 * The interactive information container of a hyperlink in a .ppt text (type 4082), holding the
 * atom with the action.
 */
public class HyperlinkInfoRecord extends RecordContainer {

    private final TextActionRecord actionRecord = new TextActionRecord();

    public HyperlinkInfoRecord() {
        super(org.apache.poi.hslf.record.RecordTypes.InteractiveInfo.typeID);
        setChildren(new DocumentRecord2[] { actionRecord });
    }

    /** The atom with the action, sound and hyperlink references. */
    public TextActionRecord getActionRecord() {
        return actionRecord;
    }
}
