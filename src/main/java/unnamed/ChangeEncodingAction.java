package unnamed;

final class ChangeEncodingAction extends NamedAction
{
    private TextCursorController owner;

    ChangeEncodingAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // The "change encoding" item: the list of charsets to save plain text in.
        TextCursorController.showEncodingDialog(owner);
    }
}
