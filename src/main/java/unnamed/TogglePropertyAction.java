package unnamed;

final class TogglePropertyAction extends NamedAction
{
    private TextCursorController owner;

    TogglePropertyAction(TextCursorController owner, String name)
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
