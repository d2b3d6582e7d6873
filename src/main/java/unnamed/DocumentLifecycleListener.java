package unnamed;

/**
 * Told about the stages of an open document: load finished, pause and resume of the editor,
 * save, reset and close.
 */
public interface DocumentLifecycleListener {

    void onLoadComplete();

    void onPause();

    void onResume();

    void onSave();

    void onReset();

    void onClose();
}
