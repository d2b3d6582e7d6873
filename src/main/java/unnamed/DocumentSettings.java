package unnamed;

/**
 * The document-wide settings a Word binary document stores with its text: the creation date (as
 * the packed date-and-time value), whether changes are tracked and whether empty paragraphs are
 * ignored.
 */
public final class DocumentSettings {
    private int created;
    private boolean trackChanges;
    private boolean ignoreEmpty;

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public boolean isTrackChanges() {
        return trackChanges;
    }

    public void setTrackChanges(boolean trackChanges) {
        this.trackChanges = trackChanges;
    }

    public boolean isIgnoreEmpty() {
        return ignoreEmpty;
    }

    public void setIgnoreEmpty(boolean ignoreEmpty) {
        this.ignoreEmpty = ignoreEmpty;
    }
}
