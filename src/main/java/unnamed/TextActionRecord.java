package unnamed;

/**
 * The interactive information atom the .ppt writer puts into the hyperlink container of a text
 * (16 bytes): the sound reference, the hyperlink reference, the action, the OLE verb, the jump,
 * flags and the hyperlink type, as {@link InteractiveInfo.Atom} reads them back.
 */
public class TextActionRecord extends DocumentRecord2 {

    private static final int LENGTH = 16;

    public TextActionRecord() {
        super(0, InteractiveInfo.ATOM_TYPE, new byte[LENGTH], 0, LENGTH);
    }

    /** Sets the id of the sound played on click. */
    public void setSoundRef(int soundRef) {
        writeInt(0, soundRef);
    }

    /** Sets the id of the external hyperlink record the click follows. */
    public void setHyperlinkRef(int hyperlinkRef) {
        writeInt(4, hyperlinkRef);
    }

    /** Sets the action (0 none, 1 macro, 2 run program, 3 jump, 4 hyperlink, 5 OLE object ...). */
    public void setAction(int action) {
        data[8] = (byte) action;
    }

    /** Sets the jump of a jump action (next, previous, first, last slide ...). */
    public void setJump(int jump) {
        data[10] = (byte) jump;
    }

    public void setFlags(int flags) {
        data[11] = (byte) flags;
    }

    public void setHyperlinkType(int hyperlinkType) {
        data[12] = (byte) hyperlinkType;
    }

    private void writeInt(int pos, int value) {
        data[pos] = (byte) value;
        data[pos + 1] = (byte) (value >> 8);
        data[pos + 2] = (byte) (value >> 16);
        data[pos + 3] = (byte) (value >> 24);
    }
}
