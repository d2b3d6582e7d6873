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
        // Only commits the owner's pending input; nothing is toggled here.
        owner.commitInput();
    }
}
