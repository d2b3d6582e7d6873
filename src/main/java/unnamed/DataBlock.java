package unnamed;

/** A block of the directory stream of an OLE2 compound file, read as whole bytes. */
public interface DataBlock {

    /** The number of bytes in the block. */
    int length();

    /** Copies the bytes of the block to the start of target, which holds at least {@link #length()} bytes. */
    void copyTo(byte[] target);
}
