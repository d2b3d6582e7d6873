/*
 * Menu action that calls the owning cursor controller's refresh.
 */
package unnamed;

final class RefreshAction2 extends NamedAction
{
    private TextCursorController owner;

    RefreshAction2(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        owner.refresh();
    }
}
