package unnamed;

/** A storage (directory) entry of an OLE2 compound file. */
public final class StorageEntry extends DirectoryEntryBase {

    public StorageEntry(int index, byte[] data, int offset) {
        super(index, data, offset);
    }
}
