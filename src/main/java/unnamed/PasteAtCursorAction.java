package unnamed;

import com.qo.android.quickword.Quickword;

final class PasteAtCursorAction extends NamedAction
{
    private TextCursorController owner;

    PasteAtCursorAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // Pastes at the cursor only while the clipboard holds something.
        if(!Quickword.getCopyStore().isEmpty())
        {
            owner.paste();
        }
    }
}
