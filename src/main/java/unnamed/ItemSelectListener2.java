/*
 * Dialog click listener that passes the chosen string to notifyFileSaved, pins the document, then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickword.Quickword;

final class ItemSelectListener2
    implements android.content.DialogInterface.OnClickListener
{

    private TextCursorController owner;
    private String items[];

    ItemSelectListener2(TextCursorController owner, String items[])
    {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which must index items, whose order has to match the dialog's list.
        String item = items[which];
        Quickword.getInstance().notifyFileSaved(item);
        Quickword.getInstance().pinDocument();
        dialog.dismiss();
    }
}
