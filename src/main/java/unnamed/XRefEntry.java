package unnamed;

/**
 * One cross-reference entry of an incremental PDF update: an object's number, generation and the
 * byte offset at which it was written.
 */
public final class XRefEntry {

    public final int num;
    public final int gen;
    public final int offset;

    public XRefEntry(int num, int gen, int offset) {
        this.num = num;
        this.gen = gen;
        this.offset = offset;
    }
}
