package unnamed;

/**
 * Told by a FileListModel whenever its files, order or check marks change.
 */
public interface DataChangeListener {
    void onDataChanged();
}
