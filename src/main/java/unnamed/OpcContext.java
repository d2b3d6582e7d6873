package unnamed;

/**
 * State shared by the readers and writers of document packages.
 */
public final class OpcContext {
    /** The in-memory entries of unpacked archives. */
    public static final ZipRegistry zipRegistry = new ZipRegistry();

    private OpcContext() {
    }
}
