package unnamed;

/***
 * Class that implements the Runnable interface to update the UndoRedo state
 * when is called.
 */
final class UndoRedoStateUpdater implements Runnable
{
    private QuickSheetToolbar owner;
    private boolean undoEnabled;
    private boolean redoEnabled;

    /**
     * The flags are captured when the runnable is posted. run applies them even if the container
     * has changed since then.
     */
    UndoRedoStateUpdater(QuickSheetToolbar o, boolean undoEnabled, boolean redoEnabled)
    {
        this.undoEnabled = undoEnabled;
        this.redoEnabled = redoEnabled;
        this.owner = o;
    }

    @Override
    public final void run()
    {
        owner.onFlagChanged(ResourceUtils.getId("menu_quicksheet_undo"), undoEnabled);
        owner.onFlagChanged(ResourceUtils.getId("menu_quicksheet_redo"), redoEnabled);
    }
}
