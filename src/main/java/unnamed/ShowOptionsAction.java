package unnamed;

import com.qo.android.quickword.Quickword;

final class ShowOptionsAction extends NamedAction
{
    private TextCursorController owner;

    ShowOptionsAction(TextCursorController owner, String name)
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
