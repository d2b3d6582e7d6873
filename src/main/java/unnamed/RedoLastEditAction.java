package unnamed;

import com.qo.android.quickword.Quickword;

final class RedoLastEditAction extends NamedAction
{
    private TextCursorController owner;

    RedoLastEditAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // Pending edits are committed before the last undone edit is redone.
        owner.commitPendingUndo();
        Quickword.redoLastEdit();
    }
}
