package unnamed;

final class ToggleOptionAction2 extends NamedAction
{
    private TextCursorController owner;

    ToggleOptionAction2(TextCursorController owner, String name)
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
