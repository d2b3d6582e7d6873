package unnamed;

/** The root storage entry of an OLE2 compound file; its first sector and size are those of the mini stream. */
public final class RootEntry extends DirectoryEntryBase {

    public RootEntry(int index, byte[] data, int offset) {
        super(index, data, offset);
    }
}
