package unnamed;

/**
 * Settings of a loaded document package: the directory its parts are unpacked to and the cache
 * that keeps parsed parts in memory. The shared instance describes the running editor itself and
 * has no package.
 */
public class Config {
    /** The editor's own settings, not tied to a document. */
    public static final Config instance = new Config(null);

    /** Directory the document's parts are unpacked to. */
    public final String packageRoot;
    /** Where the document's shared objects (loaded sheets ...) are kept under their shared ids. */
    public final ObjectIdStore objectIds;

    public Config(String packageRoot) {
        this(packageRoot, null);
    }

    public Config(String packageRoot, ObjectIdStore objectIds) {
        this.packageRoot = packageRoot;
        this.objectIds = objectIds;
    }

    /** Whether documents may be edited in this edition of the editor. */
    public final boolean isEditingEnabled() {
        return DeviceUtils.isEditingEnabled();
    }
}
