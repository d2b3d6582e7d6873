package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The archive entries a {@link ZipRegistry} holds, by the path they were unpacked to.
 */
public final class EntryTable {
    public final Map<String, ArchiveEntryBuffer> entries = new HashMap<String, ArchiveEntryBuffer>();
}
