package unnamed;

/**
 * A link on a run of text: the address it leads to, the text it covers and its character range
 * (start inclusive, end exclusive), and for the binary .ppt format the interactive information
 * it is written with: its id in the document's hyperlink list, the action (value), the jump, the
 * hyperlink type, flags, sound, and the ids of the external hyperlink records.
 */
public class Hyperlink {

    public String address;
    public String text;
    public int start;
    public int end;
    private int id;
    private int value;
    private int jump;
    private int type;
    private int flags;
    private int sound;
    private int linkId;
    private int extraId;

    public Hyperlink() {
    }

    public Hyperlink(String address, int start, int end) {
        this.address = address;
        this.start = start;
        this.end = end;
    }

    public final String getAddress() {
        return address;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final int getStart() {
        return start;
    }

    public final void setStartIndex(int start) {
        this.start = start;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEndIndex(int end) {
        this.end = end;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /** The action a click runs (4 follows a hyperlink, 3 jumps within the show). */
    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /** The jump of a jump action (next, previous, first, last slide ...). */
    public final int getJump() {
        return jump;
    }

    public final void setJump(int jump) {
        this.jump = jump;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getSound() {
        return sound;
    }

    public final void setSound(int sound) {
        this.sound = sound;
    }

    public final int getLinkId() {
        return linkId;
    }

    public final void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public final int getExtraId() {
        return extraId;
    }

    public final void setExtraId(int extraId) {
        this.extraId = extraId;
    }
}
