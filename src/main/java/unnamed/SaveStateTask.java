package unnamed;

final class SaveStateTask implements Runnable
{
    private AutoRestoreManager owner;

    SaveStateTask(AutoRestoreManager o)
    {
        this.owner = o;
    }

    @Override
    public final void run()
    {
        // Reads the persister and data source when the task runs, not when it is scheduled.
        // Nothing is saved when there is nothing to undo or redo.
        if (owner.persister != null && owner.dataSource.canUndoOrRedo())
            owner.persister.save(owner.dataSource.getSnapshot());
    }
}
