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
        // Pending undo is committed before the file is flagged as not saved.
        owner.commitPendingUndo();
        Quickword.notifyFileNotSaved();
    }
}
