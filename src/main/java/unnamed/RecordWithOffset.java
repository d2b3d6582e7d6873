package unnamed;

/** A record of a .ppt document stream that knows its offset in the stream. */
public interface RecordWithOffset {

    /** The offset of the record's header in the "PowerPoint Document" stream. */
    int getOffset();

    void setOffset(int offset);
}
