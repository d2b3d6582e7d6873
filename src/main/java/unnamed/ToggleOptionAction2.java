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
        // Only commits the owner's pending input; nothing is toggled.
        owner.commitInput();
    }
}
