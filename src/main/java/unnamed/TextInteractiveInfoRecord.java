package unnamed;

/** The text range an interactive action (hyperlink) of a .ppt text covers (type 4063). */
public class TextInteractiveInfoRecord extends WritableAtom {

    public static final int TYPE = 4063;

    private int start;
    private int end;

    public TextInteractiveInfoRecord() {
        super(TYPE);
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    protected byte[] payload() {
        byte[] b = new byte[8];
        putInt(b, 0, start);
        putInt(b, 4, end);
        return b;
    }
}
