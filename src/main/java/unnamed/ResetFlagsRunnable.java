/*
 * Clears the owner's dragging and long-press flags when run; the helper keeps it as its
 * resetRunnable.
 */
package unnamed;

final class ResetFlagsRunnable
    implements Runnable
{

    private CursorDragHelper owner;

    ResetFlagsRunnable(CursorDragHelper owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.dragging = false;
        owner.longPressed = false;
    }
}
