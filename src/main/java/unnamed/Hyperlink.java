package unnamed;

/**
 * A link found in or set on a run of text: the address it leads to and the character range
 * (start inclusive, end exclusive) of the paragraph it covers.
 */
public class Hyperlink {

    public String address;
    public int start;
    public int end;

    public Hyperlink(String address, int start, int end) {
        this.address = address;
        this.start = start;
        this.end = end;
    }

    public final String getAddress() {
        return address;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }
}
