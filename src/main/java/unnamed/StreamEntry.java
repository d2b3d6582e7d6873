package unnamed;

/** A stream (document) entry of an OLE2 compound file. */
public final class StreamEntry extends DirectoryEntryBase {

    public StreamEntry(int index, byte[] data, int offset) {
        super(index, data, offset);
    }
}
