package unnamed;

/**
 * A record read from a binary workbook stream.
 */
public abstract class Record {

    /**
     * Size of the record in the stream, header included, in bytes.
     */
    public abstract int getSize();
}
