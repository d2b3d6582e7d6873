package unnamed;

/**
 * The undo history as the auto-save/restore code sees it: it can be snapshotted, refilled from a
 * snapshot, listened to and told when an action has finished.
 */
public interface ActionDataSource {

    ActionList getSnapshot();

    void importActions(ActionList data);

    boolean canUndoOrRedo();

    void addListener(UndoRedoListener listener);

    void onActionFinished(UndoableAction action);
}
