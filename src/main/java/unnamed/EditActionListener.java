/*
 * Callbacks for clipboard, select-all, undo and redo edit actions.
 */
package unnamed;

public interface EditActionListener {
    void onCopy();
    void onCut();
    void onPaste();
    void onSelectAll();
    void onUndo();
    void onRedo();
}
