package unnamed;

/**
 * Keeps in memory the entries of unpacked document archives while it is enabled, so package parts
 * can be read from memory instead of from the unpacked files.
 */
public final class ZipRegistry {
    /** Whether newly unpacked entries are kept. */
    public boolean enabled;
    public final EntryTable table = new EntryTable();

    /** Whether an entry unpacked to the given path is kept. */
    public boolean contains(String path) {
        return table.entries.containsKey(path);
    }

    /** The entry unpacked to the given path, or null. */
    public ArchiveEntryBuffer get(String path) {
        return table.entries.get(path);
    }
}
