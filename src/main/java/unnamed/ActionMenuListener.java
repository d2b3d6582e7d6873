/*
 * Dialog click listener for an action menu: the tapped position picks a NamedAction, whose perform
 * runs before the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

final class ActionMenuListener
    implements android.content.DialogInterface.OnClickListener
{
    private TextCursorController owner;
    private NamedAction actions[];

    ActionMenuListener(TextCursorController owner, NamedAction actions[])
    {
        this.owner = owner;
        this.actions = actions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // An index outside actions throws before dismiss is reached, so the dialog stays open.
        actions[which].perform();
        dialog.dismiss();
    }
}
