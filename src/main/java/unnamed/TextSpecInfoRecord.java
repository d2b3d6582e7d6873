package unnamed;

/**
 * The text special information atom of a .ppt text (type 4010): one run covering the text
 * (its length counts the closing return) that states the spelling information (none).
 */
public class TextSpecInfoRecord extends WritableAtom {

    public static final int TYPE = 4010;

    private int length;

    public TextSpecInfoRecord() {
        super(TYPE);
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    protected byte[] payload() {
        byte[] b = new byte[10];
        putInt(b, 0, length);
        // mask: the spelling information field is present
        putInt(b, 4, 1);
        return b;
    }
}
