package unnamed;

import com.qo.android.quickword.Quickword;

final class UndoLastEditAction extends NamedAction
{
    private TextCursorController owner;

    UndoLastEditAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // Pending edits are committed before the last edit is undone.
        owner.commitPendingUndo();
        Quickword.undoLastEdit();
    }
}
